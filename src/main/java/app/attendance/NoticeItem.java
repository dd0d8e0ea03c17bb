package app.attendance;

/**
 * One notice of GNotice, a row of the roll_book_gnotic table: number, sender, message and extra text.
 */
public final class NoticeItem {
    public final String noticeKey;
    public final String sender;
    public final String title;
    public final String body;

    public NoticeItem(String noticeKey, String sender, String title, String body) {
        this.noticeKey = noticeKey;
        this.sender = sender;
        this.title = title;
        this.body = body;
    }
}
