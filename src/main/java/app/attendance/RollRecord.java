package app.attendance;

/**
 * Plain holder of six string fields for a roll row, starting null.
 */
public final class RollRecord {
    public String rowId;
    public String status;
    public String macId;
    public String date;
    public String note;
    public String time;
}
