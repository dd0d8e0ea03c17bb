package app.attendance;

/**
 * One received survey of sgrouptab2: number, title, writer and kind.
 */
public final class ReceivedSurveyItem {
    public final String researchNum;
    public final String title;
    public final String writer;
    public final String kind;

    public ReceivedSurveyItem(String researchNum, String title, String writer, String kind) {
        this.researchNum = researchNum;
        this.title = title;
        this.writer = writer;
        this.kind = kind;
    }
}
