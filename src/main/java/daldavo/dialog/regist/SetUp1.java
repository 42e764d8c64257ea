/*
 * Settings panel for the mail server connection: a free-form connection name, the POP host, the
 * account ID, an optional password and a keep-alive (NOOP) interval in seconds. It implements
 * SetUpFace the same way the other setup panels do: fileLoad fills the fields from a map keyed by
 * Final constants, setValueCompo applies defaults, and getValueMap validates the fields in order.
 * At the first failed check, getValueMap shows a warning and returns null; otherwise it returns a
 * new map of the trimmed values.
 */
package daldavo.dialog.regist;

import java.awt.Font;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import daldavo.Final;
import daldavo.mouseevent.MyPopUpMenuJText;

/**
 * ライトJmailChecker用メールサーバの設定変数パネル
 *
 */
public class SetUp1 extends JPanel
		implements SetUpFace {

	/**
	 * The minimum length for a non-empty password; an empty password skips this check.
	 */
	private static final int PASSWORD_LENGTH = 3; // なるべく長く設定
	private JTextField tf_name;
	private JTextField tf_host;
	private JTextField tf_id;
	private JPasswordField tf_pass;
	private JTextField tf_noop;
	/**
	 * The owner dialog, used as the parent for the warning boxes.
	 */
	JDialog main;

	public SetUp1(JDialog main) {
		super(null);
		this.main = main;
		// ▼タブの項目住所・初期設定
		// ・接続先名称（自由）
		JLabel lb_name = new JLabel("■接続先名 (自由)");
		tf_name = new JTextField();
		tf_name.addMouseListener(new MyPopUpMenuJText(tf_name));
		// ・接続PopサーバアドレスURL[registator]
		JLabel lb_host = new JLabel("■POP接続アドレス");
		tf_host = new JTextField();
		tf_host.addMouseListener(new MyPopUpMenuJText(tf_host));
		// ・接続ID名
		JLabel lb_id = new JLabel("■アカウント（ID）");
		tf_id = new JTextField();
		tf_id.addMouseListener(new MyPopUpMenuJText(tf_id));
		// ・接続パスワード
		JLabel lb_pass = new JLabel("■パスワード  ( 無記入 > 手打入力 )");
		tf_pass = new JPasswordField();
		tf_pass.addMouseListener(new MyPopUpMenuJText(tf_pass));
		// ・ノーオペレーション
		JLabel lb_noop = new JLabel("■サーバタイムアウト阻止信号発信間隔");
		JLabel lb_moji = new JLabel("秒");
		tf_noop = new JTextField();
		//▼レイアウト指定
		lb_name.setBounds( 20,10,280,18);
		tf_name.setBounds( 25,32,280,22);
		tf_name.setFont(new Font("Monospaced", Font.PLAIN, 14));
		lb_host.setBounds( 20,64,210,20);
		tf_host.setBounds( 25,86,210,22);
		tf_host.setFont(new Font("Monospaced", Font.PLAIN, 14));
		lb_id.setBounds( 20,118,130,20);
		tf_id.setBounds(25,140,120,22);
		tf_id.setFont(new Font("Monospaced", Font.PLAIN, 14));
		lb_pass.setBounds(170,118,230,20);
		tf_pass.setBounds(175,140,120,22);
		tf_pass.setFont(new Font("Monospaced", Font.PLAIN, 12));
		lb_noop.setBounds(20,172,350,20);
		lb_moji.setBounds(60,194,50,20);
		tf_noop.setBounds(25,194,30,22);
		tf_noop.setFont(new Font("Monospaced", Font.PLAIN, 14));
		tf_noop.setHorizontalAlignment(SwingConstants.RIGHT);
		// ▼組み付け
		add(lb_name);
		add(tf_name);
		add(lb_host);
		add(tf_host);
		add(lb_id);
		add(tf_id);
		add(lb_pass);
		add(tf_pass);
	}

// ==============================================

	@Override	// Interface : SetUpFace
	public void fileLoad(HashMap<String, String> map) {
		tf_name.setText(map.get(Final.SET_NAME));
		tf_host.setText(map.get(Final.SET_ADDRESS));
		tf_id.setText(map.get(Final.SET_ID));
		tf_pass.setText(map.get(Final.SET_PASS));
		tf_noop.setText(map.get(Final.SET_NOOP));
	}

	@Override	// Interface : SetUpFace
	public void setValueCompo() {
		// The only default is the keep-alive interval, 90 seconds, which lies inside the accepted
		// range of 30 to 240.
		tf_noop.setText("90");	// 独自設定値
	}

	@Override	// Interface : SetUpFace
	public HashMap<String, String> getValueMap() {
		String name = tf_name.getText().trim();
		String host = tf_host.getText().trim();
		String id = tf_id.getText().trim();
		// getPassword returns a char array, which is turned into a String so it can be trimmed and
		// stored like the other fields.
		String pass = new String(tf_pass.getPassword()).trim();
		String noop = tf_noop.getText().trim();
		// 設定値のエラーチェック - 設定の実効はなし
		if (name.length() < 2) {
			JOptionPane.showMessageDialog(main,
				"接続設定：\n　接続先名を入力してください！",
						"WARNING", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		// After trimming, "ab.jp" (five characters) passes and "a.jp" (four characters) is
		// rejected.
		if (host.length() < 5) { // "X.xx.jp" 5字以上
			JOptionPane.showMessageDialog(main,
				"接続設定：\n　POP接続アドレスを入力してください！",
						"WARNING", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		if (id.length() < 2) {
			JOptionPane.showMessageDialog(main,
				"接続設定：\n　アカウント（ID）を入力してください!",
						"WARNING", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		// A blank password passes, matching the label's note that a blank one is typed in by hand;
		// with a minimum of 3, "ab" is rejected.
		if ( (!pass.equals("")) && (pass.length() < PASSWORD_LENGTH) ) {
			JOptionPane.showMessageDialog(main,
				"接続設定：\n　Password  is " + PASSWORD_LENGTH +" more characters",
						"WARNING - Password", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		// タイムアウト防止の制限値は 30以上 ~ 240秒以内
		int i;
		try {
			// Non-numeric input such as "9O" or an empty field throws here and is reported as an
			// unrecognised interval.
			i = Integer.parseInt(noop);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(main,
					"接続設定：\n　タイムアウト防止の時間指定が認識されません！",
							"WARNING", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		// Both bounds are inclusive: 30 and 240 pass, while 29 and 241 are rejected.
		if (i > 240 || i < 30) {
			JOptionPane.showMessageDialog(main,
					"接続設定：\n　タイムアウト防止の時間指定は、30秒から240秒以内です！",
							"WARNING", JOptionPane.WARNING_MESSAGE);
			return null;
		}

		// 値の設定をして終了
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Final.SET_NAME, name);
		map.put(Final.SET_ADDRESS, host);
		map.put(Final.SET_ID, id);
		map.put(Final.SET_PASS, pass);
		// The trimmed text is stored rather than the parsed int, so an input of "090" passes as 90
		// but is saved as "090".
		map.put(Final.SET_NOOP, noop);
		return map;
	}

}// class
