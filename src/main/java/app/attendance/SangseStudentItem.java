package app.attendance;

/**
 * One student row of sangse's list: week info number (rno), student id, display title
 * ("name (id)"), attendance status code, memo (note), department (subtitle) and grade
 * (subtitleDetail).
 */
public final class SangseStudentItem {
    public String rno;
    public String userId;
    public String title;
    public String statusCode;
    public String note;
    public String subtitle;
    public String subtitleDetail;

    public SangseStudentItem(String rno, String userId, String title, String statusCode, String note, String subtitle,
            String subtitleDetail) {
        this.rno = rno;
        this.userId = userId;
        this.title = title;
        this.statusCode = statusCode;
        this.note = note;
        this.subtitle = subtitle;
        this.subtitleDetail = subtitleDetail;
    }
}
