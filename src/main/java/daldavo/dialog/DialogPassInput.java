/*
 * Asks for a secret string in a dialog with an icon, message lines, a masked input field and
 * OK/Cancel buttons, placed over the parent frame. The constructor builds and shows the dialog.
 * When it is modal, which is the default for the shorter constructors, setVisible blocks until the
 * dialog is disposed, so getString read after construction returns the result. OK or Enter store
 * the trimmed field text in OutValue, Cancel stores null, and closing the window leaves the
 * initial null.
 */
package daldavo.dialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import daldavo.mouseevent.MyPopUpMenuJText;

@SuppressWarnings("serial")
public class DialogPassInput extends JDialog implements ActionListener {
	private static final String imgPath = "images/sleep.png";
	private JButton bt_Ok;
	private JButton bt_Close;
	private JPasswordField tx_field;
	/**
	 * Result slot shared by the Enter handler, actionPerformed and getString; null means no value
	 * was confirmed.
	 */
	private String OutValue = null;

/**
 * 文字列入力コンストラクタ1
 * @param main JFrame
 * @param m 表示メッセージ
 * @param title タイトル
 */
public DialogPassInput(final JFrame main, final String m , final String title) {
	this(main, new String[]{m}, title,true);
}


/**
 * 文字列入力コンストラクタ2
 * @param main JFrame
 * @param m 表示メッセージ
 * @param title タイトル
 * @param modal true,false
 */
public DialogPassInput(final JFrame main, final String m , final String title , final boolean modal) {
	this(main, new String[]{m}, title,modal);
}


/**
 * 文字列入力コンストラクタ3
 * @param main JFrame
 * @param msg 表示メッセージ一列
 * @param title タイトル
 */
public DialogPassInput(final JFrame main, final String[] msg, final String title) {
	this(main, msg, title,true);
}


/**
 * 文字列入力コンストラクタ4
 * @param main Jframe
 * @param msg 表示一列メッセージ
 * @param title タイトル
 * @param modal modal（表示してロックする）
 */
public DialogPassInput(final JFrame main, final String[] msg , final String title, final boolean modal) {
	super(main,title,modal);

	// イメージの用意
    final Image image =
        Toolkit.getDefaultToolkit().getImage(getClass().getResource(imgPath));
    //イメージアイコン
    final ImageIcon Img_icon = new ImageIcon(image);
	final JLabel lb_img = new JLabel(Img_icon);

	// 内容
	final JPanel pn_msg = new JPanel();
	// One row per message line, with the column count computed. An empty msg array makes both
	// counts zero, which GridLayout rejects with IllegalArgumentException.
	pn_msg.setLayout(new GridLayout(msg.length,0));
	pn_msg.setOpaque(false);

	final JLabel[] lb_msg = new JLabel[msg.length];
	for ( int i = 0 ; i < msg.length; i++) {
		lb_msg[i] = new JLabel(msg[i]);
		lb_msg[i].setFont(new Font(Font.MONOSPACED, Font.PLAIN,  15));
		pn_msg.add(lb_msg[i]);
	}

	//レイアウトの設定など
	final JPanel pn_Set = new JPanel();
	pn_Set.setOpaque(false);
	pn_Set.add(lb_img);
	pn_Set.add(pn_msg);


	//文字入力フィールド
	tx_field = new JPasswordField();
	tx_field.setFont(new Font(Font.MONOSPACED, Font.PLAIN,  15));
	tx_field.setPreferredSize( new Dimension( 200 ,  22) );
	tx_field.addMouseListener(new MyPopUpMenuJText(tx_field));
	tx_field.addKeyListener(new KeyAdapter() {
		@Override
		public void keyPressed(final KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				// Uses the same conversion as the OK button, so Enter and OK give equal results: "
				// abc " becomes "abc" and an empty field gives "".
				OutValue = new String(tx_field.getPassword()).trim();
				setVisible(false);
				dispose();
			}
		}
	});

	// Button
	bt_Ok = new JButton("  O K  ");
	bt_Ok.setFont(new Font(Font.DIALOG, Font.PLAIN,  12));
	bt_Ok.setPreferredSize( new Dimension( 80 ,  20) );
	bt_Ok.addActionListener(this);


	// Button cancel
	bt_Close = new JButton("Cancel");
	bt_Close.setFont(new Font(Font.DIALOG, Font.PLAIN,  12));
	bt_Close.addActionListener(this);
	bt_Close.setPreferredSize( new Dimension( 80 ,  20) );

	// 文字入力パネル
	final JPanel b = new JPanel();
	b.add(tx_field);
	b.setOpaque(false);


	// ボタンパネル
	final JPanel c = new JPanel();
	c.add(bt_Ok);
	c.add(bt_Close);
	c.setOpaque(false);

	// パネル予備
	final JPanel m = new JPanel(new GridLayout(3,1)){
		@Override
		public Insets getInsets() {
			return new Insets(0,10,0,10);
		}
	};
	m.setBackground(new Color(255,240,255));
	m.add(pn_Set);
	m.add(b);
	m.add(c);

	// パネル予備
	final Container cp = this.getContentPane();
	cp.add(m);

    //サイズチェック
    final Dimension Dim = main.getSize();
    final double w = Dim.getWidth();
    final double h = Dim.getHeight();
    //位置設定
	this.pack();
    // Centered across and placed a third of the way down: a 900x600 frame at (100,50) with a
    // 300x150 dialog gives (400,200).
    this.setLocation(main.getX() + (int)(w - this.getWidth()) / 2, main.getY() + (int)(h - this.getHeight()) / 3);
    this.setAlwaysOnTop(true); //常に手前
    this.setResizable(false); //サイズ変更無効
	this.setVisible(true);
}

/**
 * 文字列入力用
 * @return String
 */
public String getString() {
	// Returns null if the dialog was closed without OK or Enter. On a modeless dialog the value is
	// only set after the user acts, so call this afterwards.
	return OutValue;
}


/**
 *
 * @param ae  ActionEvent
 */
@Override
public void actionPerformed(final ActionEvent ae) {

	// Events from any other source leave OutValue unchanged, but the dialog still closes below.
	if ( ae.getSource() == bt_Ok) {
		OutValue = new String(tx_field.getPassword()).trim();
	}
	else if (ae.getSource() == bt_Close) {
		OutValue = null;
	}

	this.setVisible(false);
	this.dispose();
	return;
}

}
