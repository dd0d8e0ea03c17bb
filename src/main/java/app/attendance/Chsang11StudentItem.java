/*
 * Holds one student's id, name and value as public mutable strings.
 */
package app.attendance;

public final class Chsang11StudentItem {
	public String id;
	public String name;
	public String value;
}
