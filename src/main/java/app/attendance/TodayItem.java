package app.attendance;

/**
 * One row of today's roll-book list (classsubtoday): subject code and name, weekday label, week and
 * time label, item type ("1" one class, "2" merged classes), the subject codes it covers, the codes
 * and time ranges handed to the detail screens, and the student's check policy and detail.
 */
public class TodayItem {
    public String classId;
    public String className;
    public String subtitle;
    public String timeTable;
    public String classGubun;
    public String[] classIds;
    public String[] sclass;
    public String[] stime;
    public String policy;
    public String detail;

    public TodayItem(String classId, String className, String subtitle, String timeTable, String classGubun,
            String[] classIds, String[] sclass, String[] stime, String policy, String detail) {
        this.classId = classId;
        this.className = className;
        this.subtitle = subtitle;
        this.timeTable = timeTable;
        this.classGubun = classGubun;
        this.classIds = classIds;
        this.sclass = sclass;
        this.stime = stime;
        this.policy = policy;
        this.detail = detail;
    }
}
