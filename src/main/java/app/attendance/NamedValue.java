package app.attendance;

/**
 * Holds a fixed key and value with a changeable label.
 */
public final class NamedValue {
    public final String key;
    public final String value;
    public String label;

    /**
     * key and value are fixed at construction. label starts empty and may change.
     */
    public NamedValue(String key, String value) {
        this.key = key;
        this.value = value;
        this.label = "";
    }
}
