package app.attendance;

/**
 * Holds a pair of string values.
 */
public final class MemberItem {
    /**
     * Both fields start null until assigned.
     */
    public String name = null;
    public String id = null;
}
