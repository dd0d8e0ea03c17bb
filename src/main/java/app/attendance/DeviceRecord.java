package app.attendance;

public final class DeviceRecord {
    public String label;
    public String note;
    public int index;
    public String extra;
}
