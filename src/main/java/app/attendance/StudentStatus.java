package app.attendance;

/**
 * One course's attendance totals for bojik_student_list2 and Absence_Status: total periods, attended,
 * late, absent, unmarked, and the warning level.
 */
public final class StudentStatus {
    public String sugangName;
    public String totsu;
    public String chsu;
    public String ggsu;
    public String ghsu;
    public String misu;
    public String gubun;
}
