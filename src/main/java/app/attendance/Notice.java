/*
 * Holds one notice as eight final strings set once by the constructor; nothing is parsed, checked
 * or defaulted.
 */
package app.attendance;

/**
 * One received notice, a row of the hnoticedbs1 table, shown by NoticeListFragment and hgrouptab2.
 */
public final class Notice {
    public final String subject;
    public final String reply;
    public final String glName;
    public final String wtime;
    public final String noticeNum;
    public final String content;
    public final String readState;
    public final String writerId;

    /**
     * All parameters are Strings, so arguments in the wrong order still compile; noticeNum is the
     * code PushReadListener posts when marking notices read.
     */
    public Notice(String subject, String reply, String glName, String wtime, String noticeNum, String content, String readState, String writerId) {
        this.subject = subject;
        this.reply = reply;
        this.glName = glName;
        this.wtime = wtime;
        this.noticeNum = noticeNum;
        this.content = content;
        this.readState = readState;
        this.writerId = writerId;
    }
}
