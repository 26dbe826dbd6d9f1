/*
 * Plain holder for one calendar day, filled field by field after the no-arg constructor or all at
 * once by the full one, with no checks on any value.
 */
package kr.co.obtefen.staff.data;

/**
 * One day of the work calendar. Times are "" when the server has none.
 */
public final class WorkDayInfo {
    public String day = "";
    /**
     * Starts at 0 with the no-arg constructor; no range is enforced.
     */
    public int dayOfWeek;
    public String inTime = "";
    public String outTime = "";
    public String sideInTime = "";
    public String sideOutTime = "";
    public boolean isHoliday;
    public String holidayName = "";

    public WorkDayInfo() {
    }

    public WorkDayInfo(String day, int dayOfWeek, String inTime, String outTime, String sideInTime,
                       String sideOutTime, boolean isHoliday, String holidayName) {
        this.day = day;
        this.dayOfWeek = dayOfWeek;
        this.inTime = inTime;
        this.outTime = outTime;
        this.sideInTime = sideInTime;
        this.sideOutTime = sideOutTime;
        this.isHoliday = isHoliday;
        this.holidayName = holidayName;
    }
}
