/*
 * Shows the calendar in a fixed-size window at the top-right of the screen, with a row of buttons
 * below it. RE returns to the current month, << and >> step one month back or forward, and ＊ jumps
 * to the year and month typed into the two text fields. Every button goes through actionPerformed,
 * which calls the matching JCalendarCompo method and, in most cases, copies the displayed year and
 * month back into the fields. The background image is handed to the calendar before its component
 * is built, since that is when the icon is applied.
 */
package daldavo.dialog.calendar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * ****************************************************************************************************
 * カレンダー表示、JCalendarCompo使う部分
 ***************************************************************************************************** */
public class JCalendarSingle extends JFrame implements ActionListener {

	static final String TITLE = "Japanese Calendar";
	static final String BackImage = "back.jpg";
	static final Color BGCOLOR = new Color(245, 245, 245);
	/**
	 * One instance is shared by the constructor and every button action; its NOW_ fields seed the
	 * text fields.
	 */
	JCalendarCompo JCalen = new JCalendarCompo(); //カレンダー本体
	JTextField tx_field, tx_month;
	JButton Bt1, Btp, Btn, Btr;

	public static void main(String[] args) {
		new JCalendarSingle();
	}

	public JCalendarSingle() {
		super(TITLE);
		Image img = Toolkit.getDefaultToolkit().getImage(getClass().getResource(BackImage));
		// setIcon must come before calendarComponent below, which chooses between image and colour
		// when it builds the pane.
		JCalen.setIcon(new ImageIcon(img));

		/* Button部分*/
		Bt1 = new JButton("＊");
		Bt1.setBorder(new BevelBorder(BevelBorder.RAISED));
		Bt1.setFont(new Font("Dialog", Font.PLAIN, 12));
		Btp = new JButton("<<");
		Btp.setBorder(new BevelBorder(BevelBorder.RAISED));
		Btn = new JButton(">>");
		Btn.setBorder(new BevelBorder(BevelBorder.RAISED));
		Btr = new JButton("RE");
		Btr.setBorder(new BevelBorder(BevelBorder.RAISED));
		Btr.setFont(new Font("Dialog", Font.PLAIN, 11));
		Bt1.setPreferredSize(new Dimension(20, 18));
		Btp.setPreferredSize(new Dimension(40, 18));
		Btn.setPreferredSize(new Dimension(40, 18));
		Btr.setPreferredSize(new Dimension(30, 18));
		// All four buttons share this frame as their listener, and actionPerformed tells them
		// apart by event source.
		Bt1.addActionListener(this);
		Btp.addActionListener(this);
		Btn.addActionListener(this);
		Btr.addActionListener(this);
		Bt1.setForeground(new Color(0, 50, 0));
		Btp.setForeground(new Color(0, 50, 0));
		Btn.setForeground(new Color(0, 50, 0));
		Btr.setForeground(new Color(0, 50, 0));
		// Button部分の組合せ
		JPanel pn_Button = new JPanel();
		pn_Button.setOpaque(false);

		pn_Button.add(Btr);
		pn_Button.add(Btp);
		// The text fields are created here, so tx_field and tx_month exist before any action can
		// fire.
		pn_Button.add(getJTextField());
		pn_Button.add(getJTextMonth());
		pn_Button.add(Bt1);
		pn_Button.add(Btn);

		getContentPane().setBackground(BGCOLOR);
		// Border layout constraints put the calendar in the centre and the button row at the
		// bottom.
		getContentPane().add("Center", JCalen.calendarComponent());
		getContentPane().add("South", pn_Button);

		//画面ｻｲｽﾞ取得
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dims = toolkit.getScreenSize();
		double w = dims.getWidth();

		setResizable(false);
		setSize(240, 280);
		// Places the right edge of the 240-pixel window at the right edge of the screen.
		setLocation((int) w - 240, 0);

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
		setVisible(true);
	}

	/** ***************** Event ****************** */
	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == Bt1) {
			try {
				// A non-numeric entry puts the fields back to the displayed month. Out-of-range
				// numbers go to the lenient calendar, so month 13 shows January of the next year.
				int y = Integer.parseInt(tx_field.getText());
				int m = Integer.parseInt(tx_month.getText());
				JCalen.changeSetShow(y, m);
			} catch (NumberFormatException e) {	// 数字でなければ表示中の年月に戻す
				tx_field.setText(String.valueOf(JCalen.getSetYear()));
				tx_month.setText(String.valueOf(JCalen.getSetMonth()));
			}
		} else if (ae.getSource() == Btp) {
			JCalen.changeAddShow(-1);
			tx_field.setText(String.valueOf(JCalen.getSetYear()));
			tx_month.setText(String.valueOf(JCalen.getSetMonth()));
		} else if (ae.getSource() == Btn) {
			JCalen.changeAddShow(1);
			tx_field.setText(String.valueOf(JCalen.getSetYear()));
			tx_month.setText(String.valueOf(JCalen.getSetMonth()));
		} else if (ae.getSource() == Btr) {
			// An offset of 0 makes changeReSetShow show exactly the current month.
			JCalen.changeReSetShow(0);
			tx_field.setText(String.valueOf(JCalen.getSetYear()));
			tx_month.setText(String.valueOf(JCalen.getSetMonth()));
		}
	}

	/** ***************** Text Box ****************** */
	private JTextField getJTextField() {
		tx_field = new JTextField();
		tx_field.setFont(new Font("Dialog", Font.PLAIN, 12));
		tx_field.setPreferredSize(new Dimension(38, 18));
		tx_field.setHorizontalAlignment(JTextField.CENTER);
		tx_field.setText(String.valueOf(JCalen.NOW_YEAR));
		return tx_field;
	}

	private JTextField getJTextMonth() {
		tx_month = new JTextField();
		tx_month.setFont(new Font("Dialog", Font.PLAIN, 12));
		tx_month.setPreferredSize(new Dimension(20, 18));
		tx_month.setHorizontalAlignment(JTextField.CENTER);
		tx_month.setText(String.valueOf(JCalen.NOW_MONTH));
		return tx_month;
	}
}
