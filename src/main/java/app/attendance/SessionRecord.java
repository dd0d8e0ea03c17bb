package app.attendance;

/**
 * Plain holder of six string fields, all starting null.
 */
public final class SessionRecord {
    public String label;
    public String address;
    public String value;
    public String code;
    public String detail;
    public String extra;
}
