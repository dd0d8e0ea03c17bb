package app.attendance;

/**
 * One student row of sub3's individual roll book (groupList and childList): student id and name,
 * attended, absent and late counts, department (detail) and grade (contact), class time and the
 * extra info mark.
 */
public final class SubItem {
    public String studentId;
    public String name;
    public String attendCount;
    public String absentCount;
    public String lateCount;
    public String detail;
    public String contact;
    public String timeText;
    public String mark;

    public SubItem(String studentId, String name, String attendCount, String absentCount, String lateCount,
            String detail, String contact, String timeText, String mark) {
        this.studentId = studentId;
        this.name = name;
        this.attendCount = attendCount;
        this.absentCount = absentCount;
        this.lateCount = lateCount;
        this.detail = detail;
        this.contact = contact;
        this.timeText = timeText;
        this.mark = mark;
    }
}
