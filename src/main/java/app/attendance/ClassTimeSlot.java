package app.attendance;

/**
 * One class time of a sub12 week (ClassRecord.students): its week info number (the roll-book row
 * number), date (yyyyMMdd) and start and end time (HHmm).
 */
public final class ClassTimeSlot {
    public String weekInfoNum;
    public String date;
    public String startTime;
    public String endTime;

    public ClassTimeSlot(String weekInfoNum, String date, String startTime, String endTime) {
        this.weekInfoNum = weekInfoNum;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
