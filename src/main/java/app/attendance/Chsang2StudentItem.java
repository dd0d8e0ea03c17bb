package app.attendance;

/**
 * A mutable holder for three strings; this class neither fills nor checks them.
 */
public final class Chsang2StudentItem {
    public String userId;
    public String password;
    public String confirmId;
}
