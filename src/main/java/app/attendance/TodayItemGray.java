package app.attendance;

/**
 * The TodayItem row of RollBookFragment's today list (drawn in grey by AttendanceAdapter).
 */
public final class TodayItemGray extends TodayItem {

    public TodayItemGray(String classId, String className, String subtitle, String timeTable, String classGubun,
            String[] classIds, String[] sclass, String[] stime, String policy, String detail) {
        super(classId, className, subtitle, timeTable, classGubun, classIds, sclass, stime, policy, detail);
    }
}
