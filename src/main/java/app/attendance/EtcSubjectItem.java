package app.attendance;

/**
 * One subject row of etcsub's list: subject name (title), weekday label (day), time label (time),
 * subject code and the row's sgubun (gubun).
 */
public final class EtcSubjectItem {
    /**
     * All five fields start null; etcsub sets them.
     */
    public String title;
    public String day;
    public String code;
    public String gubun;
    public String time;
}
