package app.attendance;

/**
 * One recipient of a sent push in hNoticeViewsang, a row of the noticeuser table: name, read or
 * delivery time, result, device kind and whether it went by "SMS" or "PUSH".
 */
public final class MessageItem {
    public String name;
    public String checkState;
    public String readTime;
    public String extraState;
    public String result;
    public String gubun;
    public String sendType;
}
