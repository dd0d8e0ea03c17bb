/*
 * Plain mutable record of one beacon's identifiers and signal strength, all as strings.
 */
package app.attendance;

public final class BeaconEntry {
	public String macAddress;
	public String customerName;
    public String uuid;
    public String minor;
    public String major;
    public String rssi;
}
