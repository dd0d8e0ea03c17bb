package app.attendance;

/**
 * One class session of SugangFragment's weekly list: its week info number, subject name,
 * professor, date (MMDD) and start and end times (HHmm).
 */
public final class RecordItem {
    public String weekInfoNum;
    public String title;
    public String professor;
    public String date;
    public String startTime;
    public String endTime;
}
