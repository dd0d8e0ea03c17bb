package app.attendance;

public final class BeaconEntry {
	public String macAddress;
	public String customerName;
    public String userId;
    public String userName;
    public String password;
    public String deptName;
}
