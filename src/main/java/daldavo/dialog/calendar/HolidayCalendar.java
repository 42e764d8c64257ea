/*
 * Works out which Japanese holiday, if any, falls on a given day of a displayed month, for years
 * 1900 to 2099. The constructor checks and stores a year and month, then points a
 * GregorianCalendar at day 1 of that month. The three month setters always reposition that
 * calendar from the stored year and month, never from the month currently shown. getHolidayName
 * first asks getBaseName for a fixed or weekday-based holiday, then derives substitute holidays
 * and in-between citizens' holidays by looking at neighbouring days through dayOf. getBaseName
 * uses getEquinox to find the equinox days.
 */
package daldavo.dialog.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * ****************************************************************************************************
 * 日本の祝日（国民の祝日、振替休日、国民の休日）を求めるカレンダー
 ***************************************************************************************************** */
public class HolidayCalendar {

	/** 指定された年・月 */
	private int setYear, setMon;
	/** 表示中の月 */
	private GregorianCalendar MyCalen = new GregorianCalendar();

	/**
	 * @param year 1900～2099（春分・秋分の計算式の範囲）
	 * @param month 1～12
	 */
	public HolidayCalendar(int year, int month) {
		// The year bounds match the range of the equinox formula in getEquinox; the exception
		// message has the form year.month, e.g. "1800.1".
		if (year < 1900 || year > 2099 || month < 1 || month > 12) {
			throw new IllegalArgumentException(year + "." + month);
		}
		setYear = year;
		setMon = month;
		reSetMonthField();
	}

	/** 一月前にする */
	public void setLastMonthField() {
		// Calendar months are 0-based, so setMon - 2 is the previous month; for month 1 this gives
		// -1, which the lenient calendar turns into December of the year before. Calling it twice
		// still shows only one month back.
		MyCalen.set(setYear, setMon - 2, 1);
	}

	/** 一月後にする */
	public void setNextMonthField() {
		// Because months are 0-based, setMon names the following month; month 12 gives index 12,
		// which rolls over to January of the next year.
		MyCalen.set(setYear, setMon, 1);
	}

	/** 指定された月に戻す */
	public void reSetMonthField() {
		MyCalen.set(setYear, setMon - 1, 1);
	}

	/** 月末の日 */
	public int getMonthEnd_Day() {
		// Counts days in the displayed month, not the stored one; after setNextMonthField from
		// 2024 January it returns 29.
		return MyCalen.getActualMaximum(Calendar.DATE);
	}

	/** 曜日 0=日曜 ～ 6=土曜 */
	public int getWeekIndex(int day) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6.
		return dayOf(day, 0).get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 祝日名
	 * @param day 表示中の月の日
	 * @return 祝日でなければ null
	 */
	public String getHolidayName(int day) {
		Calendar cal = dayOf(day, 0);
		String name = getBaseName(cal);
		if (name != null) return name;
		int year = cal.get(Calendar.YEAR);
		// Packs the date as a yyyymmdd integer so the rule start points compare as plain numbers,
		// e.g. 2024, month 2, day 12 gives 20240212.
		int date = year * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DATE);
		// 振替休日 1973.4.12～ 日曜の祝日の翌日、2007年からは祝日の続く後の最初の日
		if (date >= 19730412) {
			// Walks back over the run of base holidays just before this non-holiday day; finding a
			// Sunday in that run makes this day a substitute holiday. Before 2007 only the day
			// right before is checked. Example 2008: May 5 (Monday) continues the walk and May 4
			// is a Sunday, so May 6 qualifies.
			for (int i = -1; ; i--) {
				Calendar before = dayOf(day, i);
				if (getBaseName(before) == null) break;
				if (before.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) return "振替休日";
				if (year < 2007) break;
			}
		}
		// 国民の休日 1985.12.27～ 祝日に挟まれた日（2006年までは日曜を除く）
		if (date >= 19851227 && (year >= 2007 || cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
				&& getBaseName(dayOf(day, -1)) != null && getBaseName(dayOf(day, 1)) != null) {
			// Both neighbours must be base holidays, so a substitute holiday next door does not
			// count. Example 2009: September 21 (third Monday) and the equinox on September 23 put
			// the 22nd in between.
			return "国民の休日";
		}
		return null;
	}

	/** 表示中の月の day 日から amount 日ずらした日 */
	private Calendar dayOf(int day, int amount) {
		// Works on a clone so the displayed month never moves; day + amount may leave the month,
		// e.g. day 0 becomes the last day of the previous month and day 32 becomes a day of the
		// next month.
		Calendar cal = (Calendar) MyCalen.clone();
		cal.set(Calendar.DATE, day + amount);
		return cal;
	}

	/** 国民の祝日（振替休日・国民の休日を除く） */
	private static String getBaseName(Calendar cal) {
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		// 月曜なら第何月曜か、それ以外は 0
		int monday = (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) ? (d - 1) / 7 + 1 : 0;
		switch (m) {
		case 1:
			if (d == 1 && y >= 1949) return "元日";
			if ((y >= 1949 && y <= 1999 && d == 15) || (y >= 2000 && monday == 2)) return "成人の日";
			break;
		case 2:
			if (d == 11 && y >= 1967) return "建国記念の日";
			if (d == 23 && y >= 2020) return "天皇誕生日";
			if (d == 24 && y == 1989) return "昭和天皇の大喪の礼";
			break;
		case 3:
			if (y >= 1949 && d == getEquinox(y, 20.8357, 20.8431)) return "春分の日";
			break;
		case 4:
			if (d == 29 && y >= 1949) return (y <= 1988) ? "天皇誕生日" : (y <= 2006) ? "みどりの日" : "昭和の日";
			if (d == 10 && y == 1959) return "皇太子明仁親王の結婚の儀";
			break;
		case 5:
			if (d == 1 && y == 2019) return "天皇の即位の日";
			if (d == 3 && y >= 1949) return "憲法記念日";
			if (d == 4 && y >= 2007) return "みどりの日";
			if (d == 5 && y >= 1949) return "こどもの日";
			break;
		case 6:
			if (d == 9 && y == 1993) return "皇太子徳仁親王の結婚の儀";
			break;
		case 7:
			// For 2020 and 2021 the July rules return at once, even null, so the third-Monday rule
			// below never applies in those years.
			if (y == 2020) return (d == 23) ? "海の日" : (d == 24) ? "スポーツの日" : null;
			if (y == 2021) return (d == 22) ? "海の日" : (d == 23) ? "スポーツの日" : null;
			if ((y >= 1996 && y <= 2002 && d == 20) || (y >= 2003 && monday == 3)) return "海の日";
			break;
		case 8:
			// As in July, 2020 and 2021 return here even when the day is not the holiday, which
			// skips the fixed day-11 rule.
			if (y == 2020) return (d == 10) ? "山の日" : null;
			if (y == 2021) return (d == 8) ? "山の日" : null;
			if (d == 11 && y >= 2016) return "山の日";
			break;
		case 9:
			if ((y >= 1966 && y <= 2002 && d == 15) || (y >= 2003 && monday == 3)) return "敬老の日";
			if (y >= 1948 && d == getEquinox(y, 23.2588, 23.2488)) return "秋分の日";
			break;
		case 10:
			if ((y >= 1966 && y <= 1999 && d == 10) || (y >= 2000 && y <= 2019 && monday == 2)) return "体育の日";
			if (y >= 2022 && monday == 2) return "スポーツの日";
			if (d == 22 && y == 2019) return "即位礼正殿の儀";
			break;
		case 11:
			if (d == 3 && y >= 1948) return "文化の日";
			if (d == 23 && y >= 1948) return "勤労感謝の日";
			if (d == 12 && y == 1990) return "即位礼正殿の儀";
			break;
		case 12:
			if (d == 23 && y >= 1989 && y <= 2018) return "天皇誕生日";
			break;
		}
		return null;
	}

	/** 春分・秋分の日（1900～2099） */
	private static int getEquinox(int y, double base1900, double base1980) {
		// The double result is truncated; (y - 1983) / 4 is integer division rounding toward zero.
		// Example 1960 spring: 20.8357 - 4.84388 + 5 = 20.99 gives day 20; 2024 spring: 20.8431 +
		// 10.6565 - 11 = 20.50 gives day 20.
		if (y < 1980) return (int) (base1900 + 0.242194 * (y - 1980) - (y - 1983) / 4);
		return (int) (base1980 + 0.242194 * (y - 1980) - (y - 1980) / 4);
	}
}
