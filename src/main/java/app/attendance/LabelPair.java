/*
 * Pairs two immutable strings, kept in the order the constructor receives them.
 */
package app.attendance;

public final class LabelPair {
    public final String first;
    public final String second;

    public LabelPair(String outList, String outListName) {
        this.first = outList;
        this.second = outListName;
    }
}
