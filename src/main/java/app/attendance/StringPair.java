package app.attendance;

/**
 * A mutable pair of strings; both fields start null.
 */
public final class StringPair {

    public String first;

    public String second;
}
