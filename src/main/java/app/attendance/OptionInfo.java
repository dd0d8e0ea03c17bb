package app.attendance;

/**
 * One answer option of a ResearchView5 question, a row of psresearchan: its number, its text and
 * the question it leads to.
 */
public final class OptionInfo {
    public final String answerNumber;
    public final String label;
    public final String date;

    public OptionInfo(String answerNumber, String label, String date) {
        this.answerNumber = answerNumber;
        this.label = label;
        this.date = date;
    }
}
