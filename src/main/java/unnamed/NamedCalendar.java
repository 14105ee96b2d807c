package unnamed;

import java.util.Calendar;

public abstract class NamedCalendar {

    private String name;
    private Calendar calendar = Calendar.getInstance();

    public Calendar getCalendar() {
        return this.calendar;
    }

    public void setCalendar(Calendar pCalendar) {
        this.calendar = pCalendar;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String pName) {
        this.name = pName;
    }
}
