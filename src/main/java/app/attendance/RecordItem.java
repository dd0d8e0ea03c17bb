package app.attendance;

public final class RecordItem {
    public String studentId;
    public String rollNumber;
    public String studentName;
    public String department;
    public String phone;
    public String memo;
}
