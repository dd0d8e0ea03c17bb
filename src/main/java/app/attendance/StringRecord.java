/*
 * Plain holder of five mutable strings, each null until assigned.
 */
package app.attendance;

public final class StringRecord {
	public String text1;
	public String text2;
	public String text3;
	public String text4;
	public String text5;
}
