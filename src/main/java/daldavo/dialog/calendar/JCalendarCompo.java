/*
 * Builds a Swing month calendar as a single JLabel: a header with year and month, a seven-by-seven
 * grid whose first row holds weekday names and whose other six rows hold dates, and a line listing
 * holiday names. The GregorianCalendar field holds the month on display. calendarComponent creates
 * all the labels and must be called before changeAddShow, changeSetShow or changeReSetShow. Those
 * methods clear the grid with reSetDayLabel, move the calendar and refill the grid. inValue does
 * the filling with HolidayCalendar, padding the grid with small-font dates from the neighbouring
 * months and marking holidays and today.
 */
package daldavo.dialog.calendar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ****************************************************************************************************
 * カレンダーを作成しJLabelで出力
 ***************************************************************************************************** */
public class JCalendarCompo {

	/** ** ***********まず Property Box 　**** ********** */

	private static final String toDayGif = "today.gif";

	/**
	 * CL_SUN and CL_HOL hold the same red, so a holiday cell looks like a Sunday cell.
	 */
	private static final Color CL_DAY = new Color(50, 50, 50); //通日	
	private static final Color CL_SAT = new Color(0, 0, 200); //土曜	
	private static final Color CL_SUN = new Color(255, 80, 100); //日曜
	private static final Color CL_HOL = new Color(255, 80, 100); //祝日
	private static final Color CL_TOMON = new Color(0, 200, 0); //今月
	private static final Color CL_MON = new Color(50, 50, 50); //今月以外
	private static final Color CL_HOLIDAY_STR = new Color(200, 150, 200); //祝日名

	private static final int YearSize = 10; //年カレンダーﾌｫﾝﾄｻｲｽﾞ	
	private static final int MonSize = 15; //月カレンダーﾌｫﾝﾄｻｲｽﾞ
	private static final int WeekSize = 13; //週カレンダーﾌｫﾝﾄｻｲｽﾞ
	private static final int DaySize = 15; //日カレンダーﾌｫﾝﾄｻｲｽﾞ
	private static final int EmptySize = 8; //前後月足しカレンダﾌｫﾝﾄｻｲｽﾞ
	private static final int HolidaySize = 10; //祝日ﾌｫﾝﾄｻｲｽﾞ

	/**
	 * thisBackColor is used only when the current month is shown and no background icon is set;
	 * resetBackColor is used otherwise.
	 */
	private Color thisBackColor = new Color(255, 255, 255); //背景色　今月
	private Color resetBackColor = new Color(255, 255, 255); //背景色　今月以外

	/** ** ***********　Property Box 　**** ********** */

	// 本日の年・月・日
	public final int NOW_YEAR;
	/**
	 * Month is 1-based here, unlike Calendar.MONTH, and so are setMon and every inMon argument.
	 */
	public final int NOW_MONTH;
	public final int NOW_DAY;
	private static final String WEEKS[] = {"日", "月", "火", "水", "木", "金", "土"};
	/** カレンダー配列のサイズ */
	private static final int LABEL = 7 * 7;
	/**
	 * LABEL cells are indexes 0 to 48. The worst case of six leading days plus 31 days starts at
	 * index 7 and ends at index 43, and trailing padding then runs up to index 48, the last cell.
	 */
	private static final int DAY_Num = 7; // １週間の配列数
	/** カレンダーを保持する */
	private JLabel lb_pane, lb_DAY[]; // カーレンダー本体
	private ImageIcon img_BackIcon, img_ToDay; // 背景画像、今日マーク
	/** ラベル月年、休日　*/
	private JLabel lb_Year, lb_Month, lb_Holiday;

	/**
	 * Holds the displayed month. Its day-of-month is never shown, and add(MONTH) clamps it to the
	 * month's length, so only year and month matter.
	 */
	GregorianCalendar MyCalen = new GregorianCalendar();
	/** 表示中の年・月　*/
	private int setYear, setMon;

	public JCalendarCompo() {
		// Calendarオブジエクト から初期値を設定
		// 年・月・日の順番で設定
		NOW_YEAR = MyCalen.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
		NOW_MONTH = MyCalen.get(Calendar.MONTH) + 1;
		NOW_DAY = MyCalen.get(Calendar.DATE);
	}

	public JCalendarCompo(int inYear, int inMon) {
		// this() runs first, so the NOW_ fields record today before the calendar moves to the 1st
		// of the requested month; inMon - 1 converts to Calendar's 0-based month.
		this();
		// 表示する年・月を設定
		MyCalen.set(inYear, inMon - 1, 1);
	}

	// 背景Picture/IconHandle部分
	/** 背景のIconを設定 */
	public void setIcon(ImageIcon backIcon) {
		// Must be set before calendarComponent, which picks either the icon or the background
		// colour when it builds the pane; reSetDayLabel and inValue skip colour changes while an
		// icon is set.
		img_BackIcon = backIcon;
	}

	/** 背景ｶﾗｰを設定 */
	public void setBackGround(Color now) {
		thisBackColor = now;
		resetBackColor = now;
	}

	/** 背景ｶﾗｰを今月と今月以外で別々に設定 */
	public void setBackGround(Color now, Color reset) {
		thisBackColor = now;
		resetBackColor = reset;
	}

	/** **********下部の部分DateLabelのPanelを作る　*************** */
	/** カレンダー本体 */
	private JPanel calendarPanel() {
		// Labels fill the grid row by row, so index t sits in column t % 7, and column 0 is Sunday
		// as in WEEKS; the 10 is a horizontal gap in pixels.
		JPanel pn = new JPanel(new GridLayout(DAY_Num, DAY_Num, 10, 0));
		lb_DAY = new JLabel[LABEL];

		for (int t = 0; t < LABEL; t++) {
			//1.カレンダー表示
			lb_DAY[t] = new JLabel();
			pn.add(lb_DAY[t]);
		}
		/* 曜日の行を初期化　色、フオント、下線の設定 */
		int num;
		for (num = 0; num < DAY_Num; num++) {
			Color weekColr = CL_DAY;
			if (num == 0) weekColr = CL_SUN;
			else if (num == 6) weekColr = CL_SAT;

			lb_DAY[num].setHorizontalAlignment(JLabel.CENTER); //アラミネトン
			lb_DAY[num].setVerticalAlignment(JLabel.BOTTOM);

			lb_DAY[num].setFont(new Font("Serif", Font.PLAIN, WeekSize)); //フオントやLBLをセット　週
			lb_DAY[num].setForeground(weekColr); //色をセット　Red,Blue,Black
			lb_DAY[num].setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, weekColr)); // 下線を書き入れる
			lb_DAY[num].setText(WEEKS[num]);
		}

		// num continues from 7, so only the date rows get column colours here; inValue sets their
		// text and fonts later.
		for (; num < LABEL; num++) {
			Color dayColr = CL_DAY;
			if (num % DAY_Num == 0) dayColr = CL_SUN;
			else if (num % DAY_Num == 6) dayColr = CL_SAT;
			lb_DAY[num].setForeground(dayColr); //色をセット　Red,Blue,Black
			lb_DAY[num].setHorizontalAlignment(JLabel.CENTER);
		}
		return pn;
	}

	/**  月のLabelの部分　*/
	private JPanel monthPanel() {
		JPanel pn = new JPanel();
		// 年の部分
		lb_Year = new JLabel();
		lb_Year.setFont(new Font("Serif", Font.PLAIN, YearSize));
		lb_Month = new JLabel();
		lb_Month.setFont(new Font("Serif", Font.PLAIN, MonSize));

		pn.add(lb_Year);
		pn.add(lb_Month);
		return pn;
	}

	/** 休日の部分 */
	private JLabel holidayLabel() {
		JLabel lb = new JLabel();
		lb.setFont(new Font("Dialog", Font.PLAIN, HolidaySize));
		lb.setForeground(CL_HOLIDAY_STR); //色をセット
		lb.setHorizontalAlignment(JLabel.CENTER);
		return lb;
	}

	/** 日の部分１次初期化　*/
	private void reSetDayLabel() {
		// Restores the base colour because inValue may have switched the pane to thisBackColor.
		if (img_BackIcon == null) lb_pane.setBackground(resetBackColor); // backgreound設定
		// Starts at DAY_Num to keep the weekday header. Colours are restored because holiday cells
		// were set to CL_HOL, and today's icon is removed. Fonts stay as they are because inValue
		// sets the font of every cell it fills.
		for (int t = DAY_Num; t < LABEL; t++) {
			lb_DAY[t].setText("");
			Color dayColr = CL_DAY;
			if (t % DAY_Num == 0) dayColr = CL_SUN;
			else if (t % DAY_Num == 6) dayColr = CL_SAT;
			lb_DAY[t].setForeground(dayColr); //色をセット　Red,Blue,Black

			if (lb_DAY[t].getIcon() != null) lb_DAY[t].setIcon(null);
		}

		lb_Holiday.setText("");
	}

	/** **********これからColumn部分を作る　*************** */
	/** カレンダーＬａｂｅｌ */
	public JLabel calendarComponent() {
		return calendarComponent(0);
	}

	public JLabel calendarComponent(int setAmount) {
		// Each call creates new labels and replaces the fields, so later change calls update only
		// the most recently returned pane.
		if (setAmount != 0) MyCalen.add(Calendar.MONTH, setAmount);

		//** 本体ラベル */
		lb_pane = new JLabel();

		//** 今日マーク部分 */
		Image img = Toolkit.getDefaultToolkit().getImage(getClass().getResource(toDayGif));
		// today.gif is resolved relative to this class's package.
		img_ToDay = new ImageIcon(img);

		//** 月の部分 */
		JPanel pn_Month = monthPanel();
		pn_Month.setOpaque(false);
		pn_Month.setPreferredSize(new Dimension(120, 23));

		//** カレンダーの部分 */
		JPanel pn_Calendar = calendarPanel();
		pn_Calendar.setOpaque(false);
		pn_Calendar.setPreferredSize(new Dimension(200, 170));

		//** 休みの部分 */
		lb_Holiday = holidayLabel();
		lb_Holiday.setPreferredSize(new Dimension(240, 10));

		//** 本体ラベルの設定 */
		lb_pane.setPreferredSize(new Dimension(240, 260));
		lb_pane.setLayout(new FlowLayout()); // 、X,Y,W/Hはlayout
		lb_pane.setOpaque(true);
		// backgreound設定
		if (img_BackIcon == null) lb_pane.setBackground(resetBackColor);
		else {
			lb_pane.setIcon(img_BackIcon);
			lb_pane.setHorizontalAlignment(JLabel.CENTER);
		}

		/*　本体ラベルに追加する部分　*/
		lb_pane.add(pn_Month);
		lb_pane.add(pn_Calendar);
		lb_pane.add(lb_Holiday);

		// setting againの部分
		inValue(MyCalen);
		return lb_pane;
	}

	/** 前後に変更、InputTextのLabel図に出す　*/
	public void changeAddShow(int setAmount) {
		reSetDayLabel(); //label初期化
		MyCalen.add(Calendar.MONTH, setAmount); //変更のCalendarを設定にする
		inValue(MyCalen);
	}

	/** 年・月の設定,目標地に移動　*/
	public void changeSetShow(int inYear, int inMon) {
		reSetDayLabel(); //label初期化
		MyCalen.set(inYear, inMon - 1, 1); //変更のCalendarを設定にする
		inValue(MyCalen);
	}

	/** 今月に復帰、InputTextのLabel図に出す　*/
	public void changeReSetShow(int amount) {
		// Resets to today's date, then changeAddShow clears the grid and moves by amount months; 0
		// shows the current month and 1 the next.
		MyCalen.set(NOW_YEAR, NOW_MONTH - 1, NOW_DAY); //変更のCalendarを設定にする
		changeAddShow(amount); //label変更
	}

	public int getSetYear() {
		return setYear;
	}

	public int getSetMonth() {
		return setMon;
	}

	private void inValue(Calendar setCalen) {
		setYear = setCalen.get(Calendar.YEAR);
		setMon = setCalen.get(Calendar.MONTH) + 1;
		// In the current month the header shows a fixed word in green instead of the year, and the
		// current-month background is used.
		if ((setYear == NOW_YEAR) && (setMon == NOW_MONTH)) {
			// backgreound設定
			if (img_BackIcon == null) lb_pane.setBackground(thisBackColor);
			lb_Year.setForeground(CL_TOMON);
			lb_Year.setText("今月");
			lb_Month.setForeground(CL_TOMON);
		} else {
			lb_Year.setForeground(CL_MON);
			lb_Year.setText(Integer.toString(setYear));
			lb_Month.setForeground(CL_MON);
		}
		lb_Month.setText(setMon + "月");

		HolidayCalendar Hcalen;
		try {
			// If HolidayCalendar rejects the year and month, a message replaces the year and the
			// grid stays blank from the earlier reset.
			Hcalen = new HolidayCalendar(setYear, setMon);
		} catch (IllegalArgumentException e) {
			lb_Year.setText(setYear + "." + setMon + " 表示出来ません ");
			return;
		}

		int setWeek = Hcalen.getWeekIndex(1); //、当月の一日の週
		// Dates start at index 7, after the weekday header row.
		int num = DAY_Num; //カレンダー配列の指標の開始部

		/*　前月の部分 */
		if (setWeek != 0) {
			Hcalen.setLastMonthField();//一月前のカレンダーにする
			int lastEnd = Hcalen.getMonthEnd_Day(); //月終わりの一日　例＝2001.3月の31日
			int lastWeek = Hcalen.getWeekIndex(lastEnd); //月終わりの一日の曜日
			// Leading days: if last month ends on the 31st at weekday index 3, sday = 28, so 28 to
			// 31 fill columns 0 to 3 and this month's 1st follows in column 4.
			int sday = lastEnd - lastWeek;

			for (int i = sday; i <= lastEnd; i++) {
				lb_DAY[num].setText(Integer.toString(i));

				lb_DAY[num].setFont(new Font("Dialog", Font.PLAIN, EmptySize));
				String Name = Hcalen.getHolidayName(i);
				if (Name != null) lb_DAY[num].setForeground(CL_HOL);
				num++;
			}
		}
		/*　今月の日付の部分 */
		Hcalen.reSetMonthField();
		int setEndDay = Hcalen.getMonthEnd_Day(); //月終わりの一日　例＝2001.3月の31日
		StringBuffer sbff = new StringBuffer();
		for (int day = 1; day <= setEndDay; day++) {
			String Name = Hcalen.getHolidayName(day);
			if (Name != null) {
				// Holiday cells turn red, and their names are gathered, separated by spaces, for
				// the bottom label.
				lb_DAY[num].setForeground(CL_HOL); //色をセット　Red,Blue,Black
				sbff.append(Name).append(" ");
			}
			// The today icon only goes on the matching day of the current month, with the date
			// number centred over it.
			if ((NOW_YEAR == setYear) && (NOW_MONTH == setMon) && (NOW_DAY == day)) {
				lb_DAY[num].setIcon(img_ToDay);
				lb_DAY[num].setHorizontalTextPosition(JLabel.CENTER);
			}
			lb_DAY[num].setFont(new Font("SansSerif", Font.BOLD, DaySize));
			lb_DAY[num].setText(Integer.toString(day));
			num++;
		}
		// 祝日名は1948年7月以降のみ表示
		if (setYear >= 1949 || (setYear == 1948 && setMon >= 7)) {
			// Holiday text is shown only from July 1948 on, and earlier months leave the label
			// blank. A month with no holidays shows a placeholder.
			if (sbff.length() < 1) sbff.append("----- 祝日なし -----");
			lb_Holiday.setText(sbff.toString());
		}
		/*　次月の日付部分 */
		if ((num % DAY_Num) == 0) return; //当月が土曜日で終わる時は次月の部分は不要
		// Trailing days count up from 1 until num reaches a multiple of 7. For example, num 40
		// gets days 1 and 2 in cells 40 and 41.
		Hcalen.setNextMonthField();//一月後のカレンダーに設定
		int count = 1;
		for (; ((num % DAY_Num) != 0); num++) {
			lb_DAY[num].setText(Integer.toString(count));
			lb_DAY[num].setFont(new Font("Dialog", Font.PLAIN, EmptySize));
			String Name = Hcalen.getHolidayName(count);
			if (Name != null) lb_DAY[num].setForeground(CL_HOL);
			count++;
		}
	}

	public static void main(String[] args) {
		JFrame my = new JFrame();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dims = toolkit.getScreenSize();
		double w = dims.getWidth();

		my.setSize(300, 400);
		// Centres the 300-pixel frame horizontally at the top of the screen.
		my.setLocation((int) (w - 300) / 2, 0);

		JCalendarCompo jc = new JCalendarCompo();
		my.getContentPane().add(jc.calendarComponent());
		my.setVisible(true);
	}
}
