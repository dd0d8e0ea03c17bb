/*
 * Plain holder for three string fields, each starting out null.
 */
package app.attendance;

public final class Chsang3StudentItem {
    public String key;
    public String tag;
    public String value;
}
