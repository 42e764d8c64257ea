package daldavo.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Message dialog with one OK button. The constructor builds, places and shows it, so with modal
 * true it returns only after the dialog is closed.
 */
public class DialogConfirm extends JDialog implements ActionListener {
	private static final String imgPath = "images/p.png";
	private JButton bt_Ok;

/**
 * コンストラクタ1
 * @param main JFrame
 * @param m 表示メッセージ
 * @param title タイトル
 */
public DialogConfirm(final JFrame main, final String m , final String title) {
	this(main, new String[]{m}, title,true);
}


/**
 * コンストラクタ2
 * @param main JFrame
 * @param m 表示メッセージ
 * @param title タイトル
 * @param modal true,false
 */
public DialogConfirm(final JFrame main, final String m , final String title , final boolean modal) {
	this(main, new String[]{m}, title,modal);
}


/**
 * コンストラクタ3
 * @param main JFrame
 * @param msg 表示メッセージ一列
 * @param title タイトル
 */
public DialogConfirm(final JFrame main, final String[] msg, final String title) {
	this(main, msg, title,true);
}


/**
 * コンストラクタ4
 * @param main Jframe
 * @param msg 表示一列メッセージ
 * @param title タイトル
 * @param modal modal（表示してロックする）
 */
public DialogConfirm(final JFrame main, final String[] msg , final String title, final boolean modal) {
	super(main,title,modal);

	// イメージの用意
    final Image image =
        Toolkit.getDefaultToolkit().getImage(getClass().getResource(imgPath));
    //イメージアイコン
    final ImageIcon Img_icon = new ImageIcon(image);
	final JLabel lb_img = new JLabel(Img_icon);

	// 内容
	final JPanel pn_msg = new JPanel();
	// One grid row per message line. An empty array gives zero rows and zero columns, which
	// GridLayout rejects with an exception.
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


	// Button
	bt_Ok = new JButton("  O K  ");
	bt_Ok.setFont(new Font(Font.DIALOG, Font.PLAIN,  12));
	bt_Ok.setPreferredSize( new Dimension( 80 ,  20) );
	bt_Ok.addActionListener(this);


	// Button
	final JPanel c = new JPanel();
	c.add(bt_Ok);
	c.setOpaque(false);

	// パネル予備
	final Container cp = this.getContentPane();
	cp.setBackground(new Color(255,240,255));
	cp.setLayout(new BorderLayout());
	cp.add(pn_Set,BorderLayout.CENTER);
	cp.add(c,BorderLayout.SOUTH);

	//表示座標の計算
    final Dimension Dim = main.getSize();
    final double w = Dim.getWidth();
    final double h = Dim.getHeight();

    //パネルの出力
	this.pack();
    // pack above must run first, since getWidth and getHeight are only the real size after it. The
    // dialog is centred horizontally and placed at one third of the spare height. E.g. main
    // 800x600 at (100,50) and a 300x150 dialog give (350,200).
    this.setLocation(main.getX() + (int)(w - this.getWidth()) / 2, main.getY() + (int)(h - this.getHeight()) / 3);
    this.setAlwaysOnTop(true); //常に手前
    this.setResizable(false); //サイズ変更無効
	// Shown last, because with modal true setVisible blocks until the dialog closes.
	this.setVisible(true);
}


/**
 *
 * @param ae  ActionEvent
 */
@Override
public void actionPerformed(final ActionEvent ae) {
	// Any action closes and releases the dialog; OK is the only button.
	this.setVisible(false);
	this.dispose();
	return;
}

}
