package app.attendance;

/**
 * Holds lecture string values and a list of tags.
 */
public final class LectureInfo {
    public String id;
    public String name;
    public String code;
    public String type;
    public String note;
    /**
     * tags stays null until assigned, like the string fields.
     */
    public String[] tags;
}
