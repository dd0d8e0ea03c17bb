package app.attendance;

/**
 * One row of ClassListFragment's date and student lists: its label, the key gongprosangse opens
 * it with, the total and the counts of g_status '0', '1' and '2'. Fields start null.
 */
public final class RollRecord {
    public String name;
    public String code;
    public String firstCount;
    public String secondCount;
    public String thirdCount;
    public String fourthCount;
}
