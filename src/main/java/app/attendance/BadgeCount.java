package app.attendance;

/**
 * The number BadgeTabWidget draws on one tab.
 */
public final class BadgeCount {
    public final int count;

    public BadgeCount(int count) {
        this.count = count;
    }
}
