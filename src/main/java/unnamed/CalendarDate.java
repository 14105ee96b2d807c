package unnamed;

/**
 * A date given as year, 0-based month and day.
 */

public class CalendarDate {
	private int year;
	private int month;
	private int day;
	/**
	 * Constructs an empty date
	 */
	public CalendarDate() { 		
	}
	
	/**
	 * Constructs a date
	 */
	public CalendarDate(int year, int month, int day){
		// Values are stored unchecked, so a month of 12 or a day of 0 is kept as given; the
		// calendar conversions read month as 0-based.
		this.year = year;
		this.month = month;
		this.day = day;
	}
	
	public void setYear(int year) {
		this.year = year;
	}
	
	public int getYear() {
		return year;
	}
	
	public void setMonth(int month) {
		this.month = month;
	}
	
	public int getMonth() {
		return month;
	}
	
	public void setDay(int day) {
		this.day = day;
	}
	
	public int getDay() {
		return day;
	}
}
