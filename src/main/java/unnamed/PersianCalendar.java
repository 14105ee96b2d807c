package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * An implementation of the Persian (Shamsi) calendar system.
 */
public class PersianCalendar extends Calendar {
	/**
	 * February is listed as 28; both conversions add the leap day themselves.
	 */
	private static int[] gregorianMonthLengths = new int[] { // 0-based
		31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
	};
	/**
	 * Esfand is listed as 29; monthLength gives 30 in leap years.
	 */
	private static int[] persianMonthLengths = new int[] { // 0-based
		31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29
	};

	/**
	 * Creates a calendar for the default time zone, and initialized to the
	 * current time.
	 */
	public PersianCalendar() {
		setTime(new Date());
		setTimeZone(TimeZone.getDefault());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The fields are derived from a Gregorian calendar set to the same time.
	 */
	protected void computeFields() {
		// Get the associated calendar and set it to the same time
		Calendar gc = Calendar.getInstance();
		gc.setTimeZone(getTimeZone());
		gc.setTime(new Date(time));
		// Now guess the Persian fields based on the Gregorian ones
		final CalendarDate gDate = new CalendarDate();
		gDate.setYear(gc.get(Calendar.YEAR));
		gDate.setMonth(gc.get(Calendar.MONTH));
		gDate.setDay(gc.get(Calendar.DAY_OF_MONTH));
		CalendarDate pDate = toPersian(gDate);
		
		// Era, weekday and time of day are the same in both calendars and are copied unchanged.
		final int[] copied = new int[] {
				ERA, DAY_OF_WEEK,
				AM_PM, HOUR, HOUR_OF_DAY,
				MINUTE, SECOND,
				MILLISECOND
		};
		
		for (int i = 0; i < copied.length; i++) {
			fields[copied[i]] = gc.get(copied[i]);
		}
		fields[YEAR] = pDate.getYear();
		fields[MONTH] = pDate.getMonth();
		fields[DAY_OF_MONTH] = pDate.getDay();
		// Six months of 31 days, then months of 30; weeks start on Saturday, the first holds day 1
		int day = pDate.getDay(), dayOfYear = pDate.getMonth() * 31 - Math.max(pDate.getMonth() - 6, 0) + day;
		// Month 7 day 10 gives 7*31 - 1 + 10 = 226, that is 186 + 30 + 10.
		fields[DAY_OF_YEAR] = dayOfYear;
		fields[DAY_OF_WEEK_IN_MONTH] = (day - 1) / 7 + 1;
		// In the week-of-year test, (13 - DAY_OF_WEEK) % 7 is the days left in the week and 336 is
		// the first eleven months: a Tuesday on day 363 of a 365-day year has 3 left in the week
		// but 2 in the year, so it is week 1.
		fields[WEEK_OF_MONTH] = weekOf(day, fields[DAY_OF_WEEK]);
		// The days of the week that holds the next 1 Farvardin are in its first week
		fields[WEEK_OF_YEAR] = (13 - fields[DAY_OF_WEEK]) % 7 > 336 + monthLength(pDate.getYear(), 11) - dayOfYear
				? 1 : weekOf(dayOfYear, fields[DAY_OF_WEEK]);
	}

	/** The week, counted from 1 and starting on Saturday, of the given day (from 1) of a month or year. */
	private static int weekOf(int day, int dayOfWeek) {
		// The inner term is the weekday of day 1 counted from Saturday; adding 7 keeps Java's
		// remainder non-negative. Day 10 on a Monday: day 1 is a Saturday, so week 2.
		return (day - 1 + ((dayOfWeek - SATURDAY - day + 1) % 7 + 7) % 7) / 7 + 1;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * This method first builds a Persian date out of the field values, then
	 * converts the date to Gregorian, then updates the current time.
	 */
	protected void computeTime() {
		CalendarDate pDate = new CalendarDate();
		pDate.setYear(fields[YEAR]);
		pDate.setMonth(fields[MONTH]);
		pDate.setDay(fields[DAY_OF_MONTH]);
		CalendarDate gDate = toGregorian(pDate);
				
		Calendar tc = Calendar.getInstance(getTimeZone());
		// Starts from the current time; hour of day through millisecond, then the Gregorian date,
		// overwrite it, so HOUR and AM_PM are not read.
		tc.setTime(new Date(time));
		for (int i = HOUR_OF_DAY; i <= MILLISECOND; i++) {
			tc.set(i, fields[i]);
		}
		tc.set(Calendar.YEAR, gDate.getYear());
		tc.set(Calendar.MONTH, gDate.getMonth());
		tc.set(Calendar.DAY_OF_MONTH, gDate.getDay());
		
		time = tc.getTime().getTime();
	}

	// Limits by field (ERA .. DST_OFFSET): minimum (= greatest minimum), least maximum, maximum.
	private static final int[] MINIMUMS = {0, 1, 0, 1, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, -13 * 3600000, 0};
	/**
	 * Indexed by field constant: DAY_OF_MONTH (5) has a least maximum of 29 and a maximum of 31.
	 */
	private static final int[] LEAST_MAXIMUMS = {1, 292269054, 11, 52, 4, 29, 365, 7, 4, 1, 11, 23, 59, 59, 999, 14 * 3600000, 20 * 60000};
	private static final int[] MAXIMUMS = {1, 292278994, 11, 53, 6, 31, 366, 7, 6, 1, 11, 23, 59, 59, 999, 14 * 3600000, 2 * 3600000};

	public int getMinimum(int field) {
		return MINIMUMS[field];
	}

	public int getGreatestMinimum(int field) {
		return MINIMUMS[field];
	}

	public int getLeastMaximum(int field) {
		return LEAST_MAXIMUMS[field];
	}

	public int getMaximum(int field) {
		return MAXIMUMS[field];
	}

	/**
	 * Adds years or months by the Persian calendar (the day kept within the month);
	 * other fields last as long as in the Gregorian calendar, so the time moves.
	 */
	public void add(int field, int amount) {
		if (field == YEAR || field == MONTH) {
			// Counted as one month total: 1402 month 11 plus 2 gives 1403 month 1. setDate clamps
			// the day, so 31 Shahrivar plus a month is 30 Mehr.
			int months = get(YEAR) * 12 + get(MONTH) + (field == YEAR ? amount * 12 : amount);
			setDate(months / 12, months % 12, get(DAY_OF_MONTH));
		} else {
			// Other fields move by fixed milliseconds, so a day across a daylight-saving change
			// shifts the local hour.
			long unit = field == WEEK_OF_YEAR || field == WEEK_OF_MONTH || field == DAY_OF_WEEK_IN_MONTH ? 7 * 86400000L
					: field == DAY_OF_MONTH || field == DAY_OF_YEAR || field == DAY_OF_WEEK ? 86400000L
					: field == HOUR || field == HOUR_OF_DAY ? 3600000L : field == AM_PM ? 12 * 3600000L
					: field == MINUTE ? 60000L : field == SECOND ? 1000L : 1L;
			setTime(new Date(getTime().getTime() + amount * unit));
		}
	}

	/** Adds or takes one unit of the field without changing the larger fields. */
	public void roll(int field, boolean up) {
		int year = get(YEAR), month = get(MONTH), day = get(DAY_OF_MONTH);
		if (field == YEAR) {
			setDate(year + (up ? 1 : -1), month, day);
		} else if (field == MONTH) {
			// Wraps within the year: month 11 up gives 0, month 0 down gives 11.
			setDate(year, (month + (up ? 13 : 11)) % 12, day);
		} else if (field == WEEK_OF_MONTH || field == DAY_OF_WEEK_IN_MONTH || field == WEEK_OF_YEAR) {
			// The same day of the week, a week on or back, within the month or year
			int from = field == WEEK_OF_YEAR ? get(DAY_OF_YEAR) : day;
			int length = field == WEEK_OF_YEAR ? 336 + monthLength(year, 11) : monthLength(year, month);
			int to = from + (up ? 7 : -7);
			// Past the end it jumps to the first same weekday, before the start to the last:
			// length 31, day 27 up gives 6; day 3 down gives 3 + 28/7*7 = 31.
			add(DAY_OF_MONTH, (to > length ? (from - 1) % 7 + 1 : to < 1 ? from + (length - from) / 7 * 7 : to) - from);
		} else {
			int max = field == DAY_OF_MONTH ? monthLength(year, month)
					: field == DAY_OF_YEAR ? 336 + monthLength(year, 11) : getMaximum(field);
			int value = get(field) + (up ? 1 : -1);
			value = value > max ? getMinimum(field) : value < getMinimum(field) ? max : value;
			if (field == ERA || field == DAY_OF_MONTH || field >= HOUR_OF_DAY) {
				set(field, value);
			} else { // computeTime reads no hour, AM/PM, day of year or day of week: move the time (weeks start on Saturday)
				// DAY_OF_WEEK is taken modulo 7 so Saturday (7) counts as 0: a Friday rolled up
				// goes to the Saturday six days earlier, in the same week.
				add(field, field == DAY_OF_WEEK ? value % 7 - get(field) % 7 : value - get(field));
			}
		}
	}

	/**
	 * The day is clamped to the target month; year and month are not checked.
	 */
	private void setDate(int year, int month, int day) {
		set(YEAR, year);
		set(MONTH, month);
		set(DAY_OF_MONTH, Math.min(day, monthLength(year, month)));
	}

	/** The number of days of a Persian month (0-based); Esfand has 30 in leap years. */
	private static int monthLength(int year, int month) {
		// Leap test by round trip: 30 Esfand of a common year comes back as 1 Farvardin, so day 30
		// survives only in a leap year.
		return month < 11 ? persianMonthLengths[month]
				: toPersian(toGregorian(new CalendarDate(year, 11, 30))).getDay() == 30 ? 30 : 29;
	}

	/**
	 * Converts a Gregorian date to a Persian date. Months are 0-based.
	 * 
	 * @param d the Gregorian date
	 * @return the Persian date
	 */
	public static CalendarDate toPersian(CalendarDate d) {
		final int gYear = d.getYear() - 1600;
		final int gMonth = d.getMonth();
		final int gDay = d.getDay() - 1;

		// Day count from 1 January 1600, including the leap days of earlier years.
		long gDayNo = 365 * gYear + ((gYear + 3) / 4) - ((gYear + 99) / 100) + ((gYear + 399) / 400);
		for (int i = 0; i < gMonth; i++) gDayNo += gregorianMonthLengths[i];
		if (gMonth > 1 && ((gYear % 4 == 0 && gYear % 100 != 0) || (gYear % 400 == 0)))
		    gDayNo++; // leap and after Feb
		gDayNo += gDay;
		// Shifts the count so day 0 is the start of Persian year 979.
		gDayNo += -79L;

		// 33-year cycles of 33*365 + 8 = 12053 days.
		final int npl = (int) (gDayNo / 12053L); //12053 days in 33 shamsi years
		gDayNo = gDayNo % 12053L;

		int year = 979 + 33*npl + 4*(int)(gDayNo / 1461L);
		gDayNo %= 1461L;

		// The first year of each 4-year group has 366 days, the rest 365.
		if (gDayNo >= 366) {
		    year += (int)((gDayNo-1) / 365);
		    gDayNo = (gDayNo-1) % 365;
		}

		int month;
		// Esfand takes whatever remains, so the loop stops at month 11.
		for (month = 0; (month < 11) && (gDayNo >= persianMonthLengths[month]); ++month)
		    gDayNo -= persianMonthLengths[month];
		
		return new CalendarDate(year, month, (int) gDayNo + 1);
	}

	/**
	 * Converts a Persian date to a Gregorian date. Months are 0-based.
	 * 
	 * @param p the Persian date
	 * @return the Gregorian date
	 */
	public static CalendarDate toGregorian(CalendarDate p) {
		final int pyear = p.getYear() - 979;
		final int pmonth = p.getMonth();
		final int pday = p.getDay() - 1;

		final int PersianEpochConst = 79;
		// 8 leap days per full 33-year cycle, plus (n % 33 + 3) / 4 within the current one.
		int gDayNo = 365 * (pyear) + (pyear / 33) * 8 + (int) ((pyear % 33 + 3) / 4);
		for (int i = 0; i < pmonth; i++) gDayNo += persianMonthLengths[i];
		gDayNo += pday;
		gDayNo += PersianEpochConst;

		int gYear = 1600 + 400 * (gDayNo / 146097);
		gDayNo = gDayNo % 146097;
		boolean leap = true;
		// The first century of each 400-year block has 36525 days, the others 36524; the first
		// year of a later century is not leap.
		if (gDayNo >= 36525) { // 36525 = 365*100+100/4
		    gDayNo--;
		    gYear += 100 * (gDayNo / 36524); // 36524 = 365*100+100/4-1
		    gDayNo = gDayNo % 36524;
		
		    if (gDayNo >= 365) {
		        gDayNo++;
		    } else {
		        leap = false;
		    }
		}
		
		gYear += 4*(gDayNo / 1461);
		gDayNo = gDayNo % 1461;
		// In each 4-year group only the first year is leap.
		if (gDayNo >= 366) {
		    leap = false;
		    gDayNo--;
		    gYear += (gDayNo / 365);
		    gDayNo = gDayNo % 365;
		}
		
		int gMonth;
		// February gets its 29th day only when leap is set.
		for (gMonth = 0; gDayNo >= gregorianMonthLengths[gMonth] + (gMonth == 1 && leap ? 1 : 0); gMonth++)
		    gDayNo -= gregorianMonthLengths[gMonth] + (gMonth == 1 && leap ? 1 : 0);

		return new CalendarDate(gYear, gMonth, gDayNo + 1);
	}
}
