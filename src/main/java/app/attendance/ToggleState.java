/*
 * Holds an int flag, with shared constants ON for 1 and OFF for 0.
 */
package app.attendance;

public final class ToggleState {
    public static final ToggleState ON = new ToggleState(1);
    public static final ToggleState OFF = new ToggleState(0);
    public final int value;

    public ToggleState(int value) {
        this.value = value;
    }
}
