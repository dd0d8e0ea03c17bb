package app.attendance;

/**
 * One subject row of the weekly roll-book list (classsub): subject code and name, weekday label,
 * time label, class (section), item type ("1" one class, "2" merged classes), the subject codes it
 * covers, group number (alternates the row background), weekday number (sweek), and the codes and
 * time ranges handed to the detail screens.
 */
public class SubjectItem {
    public String classId;
    public String className;
    public String subtitle;
    public String timeTable;
    public String amount;
    public String classGubun;
    public String[] classIds;
    public int index;
    public String weekday;
    public String[] sclass;
    public String[] stime;

    public SubjectItem(String classId, String className, String subtitle, String timeTable, String amount,
            String classGubun, String[] classIds, int index, String weekday, String[] sclass, String[] stime) {
        this.classId = classId;
        this.className = className;
        this.subtitle = subtitle;
        this.timeTable = timeTable;
        this.amount = amount;
        this.classGubun = classGubun;
        this.classIds = classIds;
        this.index = index;
        this.weekday = weekday;
        this.sclass = sclass;
        this.stime = stime;
    }
}
