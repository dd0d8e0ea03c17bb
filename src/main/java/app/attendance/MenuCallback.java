package app.attendance;

/**
 * The screen that owns a SlideMenu (Xidstory_main); a menu item click acts on it.
 */
public interface MenuCallback {
}
