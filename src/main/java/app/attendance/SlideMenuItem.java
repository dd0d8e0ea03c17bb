/*
 * Mutable data holder with four public fields and no behavior.
 */
package app.attendance;

public final class SlideMenuItem {
    public String label;
    public String note;
    public int index;
    public String extra;
}
