package app.attendance;

/**
 * The SubjectItem row of RollBookFragment's weekly list (drawn in grey by AttendanceAdapter).
 */
public final class SubjectItemGray extends SubjectItem {

    public SubjectItemGray(String classId, String className, String subtitle, String timeTable, String amount,
            String classGubun, String[] classIds, int index, String weekday, String[] sclass, String[] stime) {
        super(classId, className, subtitle, timeTable, amount, classGubun, classIds, index, weekday, sclass, stime);
    }
}
