package app.attendance;

/**
 * Holds five string values of a student record.
 */
public final class StudentInfo2 {
    /**
     * All five fields start null, and nothing here sets them.
     */
    public String name;
    public String id;
    public String code;
    public String type;
    public String note;
}
