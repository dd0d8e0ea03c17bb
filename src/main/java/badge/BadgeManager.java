package badge;

import app.attendance.BadgeCount;

import com.lormeno.shu_abookn.BadgeTabWidget;

/**
 * Shows an unread count on the first tab of a screen's BadgeTabWidget: attach picks the widget,
 * setCount puts the number on it (0 draws no badge).
 */
public final class BadgeManager {
    public static final BadgeManager instance = new BadgeManager();
    public BadgeTabWidget widget;

    public static void attach(BadgeTabWidget widget) {
        instance.widget = widget;
    }

    public static BadgeManager getInstance() {
        return instance;
    }

    public final void setCount(int count) {
        widget.badgeCounts.put(0, new BadgeCount(count));
        widget.invalidate();
    }
}
