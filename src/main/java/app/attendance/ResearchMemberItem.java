package app.attendance;

/**
 * Plain data holder with two public string fields, null until set.
 */
public final class ResearchMemberItem {
    public String first;
    public String second;
}
