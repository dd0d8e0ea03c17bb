package app.attendance;

/**
 * One survey or quiz of sgrouptab4, a row of the rresearch table.
 */
public final class SurveyQuizItem {
    public final String researchNum;
    public final String title;
    public final String kind;
    public final String author;
    public final String answered;

    public SurveyQuizItem(String researchNum, String title, String kind, String author, String answered) {
        this.researchNum = researchNum;
        this.title = title;
        this.kind = kind;
        this.author = author;
        this.answered = answered;
    }
}
