/*
 * Holds three mutable string fields with no behaviour; all start null.
 */
package app.attendance;

public final class ChatMessageItem {
    public String first;
    public String second;
    public String third;
}
