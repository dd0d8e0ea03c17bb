/*
 * Plain holder for four string fields with no behavior.
 */
package app.attendance;

public final class TextRecord {
    public String tag;
    public String extra;
    public String label;
    public String value;
}
