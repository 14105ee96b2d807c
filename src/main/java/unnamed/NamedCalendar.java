/*
 * Abstract holder for a pattern string and a Calendar; the calendar starts as
 * Calendar.getInstance(), the current time in the default zone, and either can be replaced.
 */
package unnamed;

import java.util.Calendar;

public abstract class NamedCalendar {

    private String pattern;
    private Calendar calendar = Calendar.getInstance();

    public Calendar getCalendar() {
        return this.calendar;
    }

    public void setCalendar(Calendar pCalendar) {
        this.calendar = pCalendar;
    }

    public String getPattern() {
        return this.pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
