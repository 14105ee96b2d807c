/*
 * Formats and parses dates with a brace-token pattern, using the calendar inherited from
 * NamedCalendar and changing that calendar in place on every call.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class DateFormatter extends NamedCalendar {

	public DateFormatter() {
		this("{Y}/{M}/{D} {h}:{m}");
	}

	public DateFormatter(String pattern) {
		this(pattern, null);
	}

	public DateFormatter(String pattern, Calendar calendar) {
		setPattern(pattern);
		if (calendar != null) {
			setCalendar(calendar);
		}
	}

	/**
	 * Sets the shared calendar to the date and replaces each token with an unpadded number; {M}
	 * adds one to the zero-based month. For example, 9 hours 7 minutes renders {h}:{m} as 9:7, not
	 * 09:07.
	 */
	public String format(Date date) {
		if (getPattern() == null) {
			throw new IllegalArgumentException("null pattern");
		}
		getCalendar().setTime(date);
		String result = getPattern();
		result = StringUtil.replaceAll(result, "{Y}", Integer.toString(getCalendar().get(Calendar.YEAR)));
		result = StringUtil.replaceAll(result, "{M}", Integer.toString(getCalendar().get(Calendar.MONTH) + 1));
		result = StringUtil.replaceAll(result, "{D}", Integer.toString(getCalendar().get(Calendar.DAY_OF_MONTH)));
		result = StringUtil.replaceAll(result, "{h}", Integer.toString(getCalendar().get(Calendar.HOUR_OF_DAY)));
		result = StringUtil.replaceAll(result, "{m}", Integer.toString(getCalendar().get(Calendar.MINUTE)));
		result = StringUtil.replaceAll(result, "{s}", Integer.toString(getCalendar().get(Calendar.SECOND)));
		return result;
	}

	/**
	 * The pattern is checked for null but not otherwise followed: the text must be date fields
	 * split by '/', a space, then time fields split by ':', with seconds optional. There must be
	 * at least three date fields and two time fields. The month is stored zero-based, and
	 * milliseconds are cleared so nothing is left over from earlier use of the calendar.
	 */
	public Date parse(String text) {
		if (getPattern() == null) {
			throw new IllegalArgumentException("null pattern");
		}
		String[] parts = StringUtil.splitByChar(text, ' ');
		String[] date = StringUtil.splitByChar(parts[0], '/');
		String[] time = StringUtil.splitByChar(parts[1], ':');
		int y = Integer.parseInt(date[0]);
		int m = Integer.parseInt(date[1]) - 1;
		int d = Integer.parseInt(date[2]);
		int h = Integer.parseInt(time[0]);
		int i = Integer.parseInt(time[1]);
		getCalendar().set(Calendar.YEAR, y);
		getCalendar().set(Calendar.MONTH, m);
		getCalendar().set(Calendar.DAY_OF_MONTH, d);
		getCalendar().set(Calendar.HOUR_OF_DAY, h);
		getCalendar().set(Calendar.MINUTE, i);
		int s = 0;
		if (time.length > 2) {
			s = Integer.parseInt(time[2]);
		}
		getCalendar().set(Calendar.SECOND, s);
		getCalendar().set(Calendar.MILLISECOND, 0);
		return getCalendar().getTime();
	}
}
