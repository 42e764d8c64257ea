/*
 * Settings panel for basic mail-check behaviour: an automatic-check checkbox, a check interval in
 * minutes, a cache mail limit, a ring-tone file, a mail application and a database path. Through
 * SetUpFace it fills its controls from a string map keyed by Final constants (fileLoad), applies
 * defaults (setValueCompo), or validates and collects the values into a new map (getValueMap).
 * getValueMap returns null after showing a warning whenever a check fails. Each "." button opens a
 * file chooser for its text field, and the sound-test button plays the ring-tone path as typed.
 */
package daldavo.dialog.regist;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import daldavo.Final;
import daldavo.mouseevent.MyPopUpMenuJText;
import daldavo.unit.Audio;

/**
 * 基本動作設定の変数設定パネル
 *
 */
public class SetUp0 extends JPanel
		implements SetUpFace, ActionListener {

	/**
	 * The owner dialog, used as the parent for warning boxes and the file chooser.
	 */
	JDialog main;
	/**
	 * The combo items are strings; getValueMap parses the selected interval as an int.
	 */
	JComboBox<String> _boxTime;
	JComboBox<String> _boxCash;
	private JTextField _tfAudio;
	private JButton _btAudio;
	private JButton _btTest;
	private JTextField _tfAppli;
	private JButton _btAppli;
	private JTextField _tfSource;
	private JButton _btSource;
	private JCheckBox _chCheck;

	public SetUp0 (JDialog main) {
		// A null layout, so every child below is placed with absolute setBounds values.
		super(null);
		this.main = main;
		// // ▼タブの項目住所・初期設定
		JLabel lb_check = new JLabel("■メールチェック初期動作");
		_chCheck = new JCheckBox("自動");
		_chCheck.addActionListener(this);
		_chCheck.setFont(new Font("Monospaced",Font.PLAIN, 13));
		// ▼自動時のメール・チェック時間間隔
		JLabel lb_time = new JLabel("■自動時のメールチェック間隔時間");
		JLabel lb_moji = new JLabel("分");
		_boxTime = new JComboBox<String>();
		_boxTime.setFont(new Font("Dialog",Font.BOLD, 12));
		// 数値の入力
		_boxTime.addItem("1");
		_boxTime.addItem("3");
		_boxTime.addItem("5");
		_boxTime.addItem("10");
		_boxTime.addItem("15");
		_boxTime.addItem("30");
		_boxTime.addItem("45");
		_boxTime.addItem("60");
		// ▼ メールキャッシュ上限数
		JLabel lb_cash = new JLabel("■キャッシュメール保存上限数");
		JLabel lb_moji2 = new JLabel("通");
		_boxCash = new JComboBox<String>();
		_boxCash.setFont(new Font("Dialog",Font.BOLD, 12));
		// 数値の入力
		_boxCash.addItem("100");
		_boxCash.addItem("200");
		_boxCash.addItem("300");
		_boxCash.addItem("400");
		// ▼ 着信音
		JLabel lb_audio = new JLabel("■着信音");
		_tfAudio = new JTextField();
		_tfAudio.addMouseListener(new MyPopUpMenuJText(_tfAudio));
		_btAudio = new JButton(".");
		_btAudio.addActionListener(this);
		_btTest = new JButton("sound test");
		_btTest.setFont(new Font("Dialog",Font.PLAIN, 11));
		_btTest.addActionListener(this);
		// ▼ メールソフト登録
		JLabel lb_appli =  new JLabel("■メールソフト登録 （必要なければ空白）");
		_tfAppli = new JTextField();
		_tfAppli.addMouseListener(new MyPopUpMenuJText(_tfAppli));
		_btAppli = new JButton(".");
		_btAppli.addActionListener(this);
		// ▼ データベースファイルパスの登録
		JLabel lb_source =  new JLabel("■データベースファイルパス");
		_tfSource = new JTextField();
		_tfSource.addMouseListener(new MyPopUpMenuJText(_tfSource));
		_btSource = new JButton(".");
		_btSource.addActionListener(this);
		//▼レイアウト指定
		lb_check.setBounds( 20,10, 350,20);
		_chCheck.setBounds( 25,32,100,20);
		lb_time.setBounds( 20,56,350,20);
		_boxTime.setBounds( 25,78, 50,22);
		lb_moji.setBounds( 82,78, 50,20);
		lb_cash.setBounds( 20,120,350,20);
		_boxCash.setBounds( 25,142, 50,22);
		lb_moji2.setBounds( 82,142, 50,20);
		lb_audio.setBounds( 20,180, 70,20);
		_btTest.setBounds(	90,182, 90,16);
		_tfAudio.setBounds( 25,202,310,20);
		_btAudio.setBounds(337,202, 30,18);
		lb_appli.setBounds( 20,240,360,20);
		_tfAppli.setBounds( 25,262,310,20);
		_btAppli.setBounds(337,262, 30,18);
		lb_source.setBounds(20,290,360,20);
		_tfSource.setBounds(25,312,310,20);
		_btSource.setBounds(337,312, 30,18);
		// ▼組み付け
		add(lb_check);
		add(_chCheck);
		add(lb_time);
		add(_boxTime);
		add(lb_moji);
		add(lb_cash);
		add(_boxCash);
		add(lb_moji2);
		add(lb_audio);
		add(_btTest);
		add(_tfAudio);
		add(_btAudio);
		add(lb_appli);
		add(_tfAppli);
		add(_btAppli);
		add(lb_source);
		add(_tfSource);
		add(_btSource);
	}

// ==============================================

	@Override	// Interface : SetUpFace
	public void fileLoad(HashMap<String, String> map) {
		String sAuto = map.get(Final.BASE_AUTO);
		// Only the exact string "true" ticks the box; a missing key or any other value leaves it
		// as it is.
		if ( (sAuto != null) && sAuto.equals("true") ) {
			_chCheck.setSelected(true);
		}
		// For these non-editable combos, a stored value that is not among the items, or a missing
		// key, leaves the current selection unchanged.
		_boxTime.setSelectedItem(map.get(Final.BASE_AUTOTIME));
		_boxCash.setSelectedItem(map.get(Final.SET_CASH));
		// A missing key makes setText receive null, which clears the field.
		_tfAudio.setText(map.get(Final.BASE_AUDIO));
		_tfAppli.setText(map.get(Final.BASE_APPLI));
		_tfSource.setText(map.get(Final.BASE_SOURCE));

	}
	
	@Override	// Interface : SetUpFace
	public void setValueCompo() {
		// Only the interval, the cache limit and the ring-tone path get defaults; the checkbox and
		// the other two fields keep what they hold.
		_boxTime.setSelectedItem("30");
		_boxCash.setSelectedItem("200");
		_tfAudio.setText(Final.SOUND_PATH);
	}

	@Override	// Interface : SetUpFace
	public HashMap<String, String> getValueMap() {
		// 数値の見直し
		String tm = (String)_boxTime.getSelectedItem();
		int it = Integer.parseInt(tm);
		if (it < 1) {
			JOptionPane.showMessageDialog(main,
				"基本設定フォーム：\n　メールチェック間隔時間が設定されていません！",
						"WARNING", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		String cash = (String)_boxCash.getSelectedItem();
		cash = cash.trim();
		if (cash.length() < 2) {
			JOptionPane.showMessageDialog(main,
					"基本設定フォーム：\n　メールチェック間隔時間が設定されていません！",
							"WARNING", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		String audio = _tfAudio.getText();
		audio = audio.trim();
		// ファイルが辺でないか確認する
		File f = new File(audio);
		// An empty path is accepted, but a non-empty one must name an existing regular file, so a
		// directory or a mistyped path is rejected.
		if ( (audio.length() > 0) && (!f.isFile()) ) {
			JOptionPane.showMessageDialog(main,
					"基本設定フォーム：\n　着信音登録が、正しくありません！",
							"WARNING!", JOptionPane.WARNING_MESSAGE);
			return null;	
		}
		String appli = _tfAppli.getText();
		appli = appli.trim();
		// ファイルが辺でないか確認する
		f = new File(appli);
		// Same rule as for the ring tone: a blank field is accepted, otherwise the path must be an
		// existing file.
		if ( (appli.length() > 0) && (!f.isFile()) ) {
			JOptionPane.showMessageDialog(main,
					"基本設定フォーム：\n　アプリケーション登録が、正しくありません！",
							"WARNING!", JOptionPane.WARNING_MESSAGE);
			return null;	
		}

		// 値の設定をして終了
		HashMap<String, String> map = new HashMap<String, String>();
		String sAuto = _chCheck.isSelected() ? "true" : "false"; 
		map.put(Final.BASE_AUTO, sAuto);
		map.put(Final.BASE_AUTOTIME, tm);
		map.put(Final.SET_CASH, cash);
		map.put(Final.BASE_AUDIO, audio);
		map.put(Final.BASE_APPLI, appli);
		// The database path is only trimmed; unlike the two fields above, it is not checked for
		// existence.
		map.put(Final.BASE_SOURCE, _tfSource.getText().trim());
		return map;
	}
	
	@Override	// Interface : ActionListener
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == _btAudio) {
			String path = _tfAudio.getText();
			appliChooser(_tfAudio, path);
		}else if (ae.getSource() == _btAppli) {
			String path = _tfAppli.getText();
			appliChooser(_tfAppli, path);
		}else if (ae.getSource() == _btSource) {
			String path = _tfSource.getText();
			appliChooser(_tfSource, path);
		}else if (ae.getSource() == _btTest) {
			String audio = _tfAudio.getText();
			audio = audio.trim();
			// Plays the trimmed path currently typed, even if it has not been validated or saved.
			Audio.soundEngine(audio);
		}
	}
	
	private void appliChooser(JTextField tf, String path) {
		// パスが空ならカレントディレクトリから選択
		if (path.equals("")) path = System.getProperty("user.dir");
		JFileChooser fc = new javax.swing.JFileChooser(path); 
		int ret = fc.showOpenDialog(main);	// shellの呼び出し
		// Only an approved choice overwrites the field, so cancelling the chooser keeps the
		// existing text.
		if (ret == JFileChooser.APPROVE_OPTION) {
			File obj = fc.getSelectedFile();
			tf.setText(obj.getPath());
		}
	}

}
