/*
 * Modal dialog for editing the basic settings, built around a SetUpOUT panel plus Save and Close
 * buttons. At construction it decodes the settings map from the given file with the product
 * number; if the file is missing or decoding fails, the panel shows its defaults instead. Save
 * collects the map from the panel, encodes it back to the same file and reports the outcome with a
 * message box. Because the dialog is modal and made visible at the end of the constructor, the
 * constructor returns only after the dialog closes, and the caller then reads actionResult.
 */
package daldavo.dialog.regist;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import daldavo.unit.RegistWriter;

public class DialogSetUpEdit extends JDialog implements ActionListener {

	private JButton bt_submit;
	private JButton bt_cancel;
	private File _setFile;
	/**
	 * Stays 0 until a save is attempted, becomes 1 after a successful write and -1 after a failed
	 * one; Close keeps the current value.
	 */
	private int outNumber = 0;
	private String _productNum;
	private SetUpOUT _setOut;
	
	/**
	 * 基本設定編集用のWJダイヤログ
	 * @param main メインフレーム
	 * @param setFile 基本設定用の設定ファイルまたはデータベースファイル
	 */
	public DialogSetUpEdit(JFrame main, String productNum, File setFile) {
		super(main, "基本設定", true);

		// ▼ Valuable HashMap の読込み・管理
		_setFile = setFile;
		_productNum = productNum;	// 製品番号の保存
		// SetUp のタブ設定、自動ファイル読込機能付き
		_setOut = new SetUpOUT(this);	// SetUp 用のObject
		_setOut.setSelectedIndex(0);
		_setOut.setBounds(10, 5, 412, 420);
		
		// Any exception while decoding, casting or loading the map falls back to setValueCompo
		// defaults, the same as a missing file.
		if (_setFile.exists()) {
			try {
				Object obj = RegistWriter.deCodeObjectReader(_productNum, _setFile);
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>)obj;
				_setOut.fileLoad(map);
			} catch (Exception e) {
				_setOut.setValueCompo();
			}
		}else{
			_setOut.setValueCompo();		
		}//if

		// ▼ ボタンの設定 +
		bt_submit = new JButton("保存");
		bt_submit.addActionListener(this);
		bt_submit.setFont(new Font("Monospaced", Font.PLAIN, 12));
		bt_submit.setBounds(170, 440, 90, 24);
		bt_cancel = new JButton("閉じる");
		bt_cancel.addActionListener(this);
		bt_cancel.setFont(new Font("Monospaced", Font.PLAIN, 12));
		bt_cancel.setBounds(300, 440, 90, 24);
		// With a null layout, the setBounds calls above are absolute pixel positions inside the
		// 438x500 dialog.
		JPanel pn = new JPanel(null);
		pn.add(_setOut);
		pn.add(bt_submit);
		pn.add(bt_cancel);
		getContentPane().add(pn);

		// ▼ 表示開始
		Dimension Dim = main.getSize();
		double w = Dim.getWidth();
		double h = Dim.getHeight();
		setSize(438, 500);
		// 表示位置はメイン画面の中央
		setLocation(main.getX() + (int) (w - getWidth()) / 2, main.getY() + (int) (h - getHeight()) / 7);
		setResizable(false);		//	サイズ変更を禁止
		setVisible(true);
	}// コンストラクタ

// ==============================================

	/**
	 * 出力結果を返す
	 * @return -1=Abort, 1=OK, 0=不定(Dialog閉じる)
	 */
	public int actionResult() {
		return outNumber;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == bt_submit) {
			// 見直し保存処理
			boolean flag;
			try {
				HashMap<String, String> map = _setOut.getValueMap();
				// A null map means the panel has already shown its own warning, so the dialog
				// stays open and outNumber is not changed.
				if (map == null) return; // 設定値にエラーあり
				// An exception from either collecting or writing is treated the same as a false
				// return, that is, as a failed save.
				flag = RegistWriter.enCodeObjectWriter(map, _productNum, _setFile);
			} catch (Exception e) {
				flag = false;
			}
			// 処理結果の出力
			if (flag) { // 書き込み成功の場合
				JOptionPane.showMessageDialog(this, "内容は正常に保存されました。", "設定完了", JOptionPane.PLAIN_MESSAGE);
				outNumber = 1;
			}else{ // 書き込み失敗の場合
				JOptionPane.showMessageDialog(this, "設定に失敗しました!", "ERROR", JOptionPane.ERROR_MESSAGE);
				outNumber = -1;
				// On failure the dialog is left open so the user can correct the values and save
				// again.
				return;
			}// if
			// 保存ok終了
			setVisible(false);
			dispose();
		}else if (ae.getSource() == bt_cancel) {
			// 閉じる処理
			setVisible(false);
			dispose();
		}// if
	}// action

}// class
