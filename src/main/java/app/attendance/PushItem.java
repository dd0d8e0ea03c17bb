package app.attendance;

/**
 * One sent push of hgrouptab1 and SentPushFragment: send time, SMS and push counts, the push
 * number (held twice, as noticeNum and glName) and the contents.
 */
public final class PushItem {
    public final String subject;
    public final String sms;
    public final String push;
    public final String noticeNum;
    public final String glName;
    public final String content;

    public PushItem(String subject, String sms, String push, String noticeNum, String glName, String content) {
        this.subject = subject;
        this.sms = sms;
        this.push = push;
        this.noticeNum = noticeNum;
        this.glName = glName;
        this.content = content;
    }
}
