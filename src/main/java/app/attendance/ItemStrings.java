/*
 * Plain holder of six public string slots, each null until assigned.
 */
package app.attendance;

public final class ItemStrings {
	public String value1;
	public String value2;
	public String value3;
	public String value4;
	public String value5;
	public String value6;
	
	public ItemStrings() {}
}
