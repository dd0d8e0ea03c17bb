package app.attendance;

/**
 * One row of gongprotab1's date list: its label, the date gongprosangse opens it with, the total
 * and three status counts. Fields start null.
 */
public final class SessionRecord {
    public String name;
    public String code;
    public String firstCount;
    public String secondCount;
    public String thirdCount;
    public String fourthCount;
}
