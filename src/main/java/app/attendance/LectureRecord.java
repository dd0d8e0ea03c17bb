package app.attendance;

/**
 * One attendance row of sangsenew's lists (groupList and itemList): week info number (the session
 * row), student id, display name, attendance kind (stateCode), memo (attendText), department
 * (professor) and grade (contact) shown under the name, extra info mark, class time (dayText), date
 * (weekText) and session order. expandFlag "1" keeps the row's state buttons open.
 */
public final class LectureRecord {
    public String weekInfoNum;
    public String studentId;
    public String studentName;
    public String stateCode;
    public String attendText;
    public String professor;
    public String contact;
    public String mark;
    public String dayText;
    public String weekText;
    public String order;
    public String expandFlag = "0";

    public LectureRecord(String weekInfoNum, String studentId, String studentName, String stateCode,
            String attendText, String professor, String contact, String mark, String dayText, String weekText,
            String order) {
        this.weekInfoNum = weekInfoNum;
        this.studentId = studentId;
        this.studentName = studentName;
        this.stateCode = stateCode;
        this.attendText = attendText;
        this.professor = professor;
        this.contact = contact;
        this.mark = mark;
        this.dayText = dayText;
        this.weekText = weekText;
        this.order = order;
    }
}
