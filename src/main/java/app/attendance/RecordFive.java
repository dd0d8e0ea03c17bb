/*
 * Plain record of a member's group, id, MAC address, name and phone.
 */
package app.attendance;

public final class RecordFive {
	public String group;
	public String id;
	public String macAddress;
	public String name;
	public String phone;
}
