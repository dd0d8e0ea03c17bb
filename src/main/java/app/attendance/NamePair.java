/*
 * Immutable holder of two strings, set once in the constructor.
 */
package app.attendance;

public final class NamePair {
    public final String first;
    public final String second;

    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
