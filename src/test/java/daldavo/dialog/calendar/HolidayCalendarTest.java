/*
 * Checks the holiday calendar in two ways. One test drives a JCalendarSingle window on the event
 * thread through its year and month fields and its buttons, then reads every non-empty JLabel text
 * in component order to check the header, the day grid and the month's holiday line. The other
 * runs HolidayCalendar.getHolidayName over a table of dates with expected names or null, then
 * checks month moves, weekday index, month length and the constructor's range checks.
 */
package daldavo.dialog.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class HolidayCalendarTest {

	private JCalendarSingle calen;

	@Test
	public void calendarMovesAndShowsTheHolidays() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The window is built and filled on the event thread; labels are read afterwards
				// from the test thread.
				calen = new JCalendarSingle();
				calen.tx_field.setText("2024");
				calen.tx_month.setText("2");
				calen.Bt1.doClick(); // ＊
			}
		});
		List<String> labels = labels(calen.getContentPane());
		// 年、月、曜日7つ、前月の 28～31、今月の 1～
		assertEquals("2024", labels.get(0));
		assertEquals("2月", labels.get(1));
		// 2024 February starts on a Thursday, so January 28 to 31 fill Sunday to Wednesday before
		// days 1 and 2.
		assertEquals("[日, 月, 火, 水, 木, 金, 土, 28, 29, 30, 31, 1, 2]", labels.subList(2, 15).toString());
		// The last label joins the month's holidays, each followed by a space; February 11 falls
		// on a Sunday, so the 12th is a substitute holiday.
		assertEquals("建国記念の日 振替休日 天皇誕生日 ", labels.get(labels.size() - 1));

		click(calen.Btn); // >>
		assertEquals("3月", labels(calen.getContentPane()).get(1));
		assertEquals("春分の日 ", last(labels(calen.getContentPane())));
		click(calen.Btp); // <<
		// Two steps back from March reach January, and the year field is unchanged.
		click(calen.Btp);
		assertEquals("1月", labels(calen.getContentPane()).get(1));
		assertEquals("2024", calen.tx_field.getText());
		click(calen.Btr); // RE
		assertEquals("今月", labels(calen.getContentPane()).get(0));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				calen.tx_field.setText("1800");
				calen.tx_month.setText("1");
				calen.Bt1.doClick();
				calen.dispose();
			}
		});
		// 1800 is outside HolidayCalendar's range, so the first label shows the year.month text
		// with a notice instead of a month.
		assertEquals("1800.1 表示出来ません ", labels(calen.getContentPane()).get(0));
	}

	@Test
	public void holidayRules() {
		String[][] cases = {
				// 固定の祝日
				{ "2024-01-01", "元日" }, { "1948-11-03", "文化の日" }, { "1966-02-11", null }, { "1967-02-11", "建国記念の日" },
				// ハッピーマンデー（2000年、2003年から）
				{ "1999-01-15", "成人の日" }, { "2000-01-15", null }, { "2000-01-10", "成人の日" },
				{ "2002-07-20", "海の日" }, { "2003-07-21", "海の日" }, { "2004-09-20", "敬老の日" }, { "2000-10-09", "体育の日" },
				// 春分・秋分
				{ "1948-09-23", "秋分の日" }, { "1960-03-20", "春分の日" }, { "2024-03-20", "春分の日" },
				{ "2024-09-22", "秋分の日" }, { "2026-09-23", "秋分の日" },
				// 振替休日：1973.4.12 から、2006年までは翌月曜のみ、2007年からは連休の次の日
				{ "1973-02-12", null }, { "1973-04-30", "振替休日" }, { "2008-05-06", "振替休日" }, { "2024-11-04", "振替休日" },
				// 国民の休日：1985.12.27 から、2006年までは日曜を除く
				{ "1985-05-04", null }, { "1988-05-04", "国民の休日" }, { "2003-05-04", null }, { "2009-09-22", "国民の休日" },
				{ "2026-09-22", "国民の休日" },
				// 2019～2021年
				{ "2019-04-30", "国民の休日" }, { "2019-05-01", "天皇の即位の日" }, { "2019-05-02", "国民の休日" },
				{ "2019-05-06", "振替休日" }, { "2019-10-22", "即位礼正殿の儀" }, { "2020-07-24", "スポーツの日" },
				{ "2020-10-12", null }, { "2021-07-22", "海の日" }, { "2021-08-08", "山の日" }, { "2021-08-09", "振替休日" },
				{ "2022-10-10", "スポーツの日" },
				// 天皇誕生日と4月29日
				{ "1988-04-29", "天皇誕生日" }, { "1989-04-29", "みどりの日" }, { "2007-04-29", "昭和の日" },
				{ "2018-12-23", "天皇誕生日" }, { "2019-12-23", null }, { "2019-02-23", null }, { "2020-02-23", "天皇誕生日" },
				// 一度きりの祝日
				{ "1989-02-24", "昭和天皇の大喪の礼" }, { "1959-04-10", "皇太子明仁親王の結婚の儀" } };
		for (String[] c : cases) {
			// Each case is a year-month-day string; the constructor takes the year and month and
			// getHolidayName the day, with null expected for ordinary days.
			String[] ymd = c[0].split("-");
			HolidayCalendar h = new HolidayCalendar(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]));
			assertEquals(c[0], c[1], h.getHolidayName(Integer.parseInt(ymd[2])));
		}

		// 前後の月、曜日、月末
		HolidayCalendar h = new HolidayCalendar(2024, 1);
		// 2024 January 1 is a Monday, so the index is 1.
		assertEquals(1, h.getWeekIndex(1)); // 月曜
		h.setLastMonthField();
		assertEquals(31, h.getMonthEnd_Day());
		// setNextMonthField moves from the stored January, not from the December just shown,
		// giving February with 29 days; getHolidayName then reads February.
		h.setNextMonthField();
		assertEquals(29, h.getMonthEnd_Day());
		assertEquals("建国記念の日", h.getHolidayName(11));
		// Resetting brings back January, where day 8 is the second Monday.
		h.reSetMonthField();
		assertEquals("成人の日", h.getHolidayName(8));

		// 範囲外
		int[][] wrong = { { 1899, 12 }, { 2100, 1 }, { 2024, 0 }, { 2024, 13 } };
		for (int[] w : wrong) {
			try {
				new HolidayCalendar(w[0], w[1]);
				fail(w[0] + "." + w[1]);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	private static void click(final javax.swing.JButton b) throws Exception {
		// invokeAndWait makes the click and the relabelling finish before the labels are read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}

	/** カレンダーの JLabel の文字（本体ラベルの空文字は除く） */
	private static List<String> labels(Component c) {
		List<String> list = new ArrayList<String>();
		// Only labels with non-empty text are collected, so blank day cells do not shift the
		// indexes.
		if (c instanceof JLabel && ((JLabel) c).getText() != null && !((JLabel) c).getText().isEmpty()) list.add(((JLabel) c).getText());
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) list.addAll(labels(child));
		}
		return list;
	}
}
