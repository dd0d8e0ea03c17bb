package app.attendance;

/**
 * One sent survey of sgrouptab1, a row of the psresearchse table: number, subject, date and
 * response count.
 */
public final class CountItem {
    public final String researchNum;
    public final String title;
    public final String value;
    public final String count;

    public CountItem(String researchNum, String title, String value, String count) {
        this.researchNum = researchNum;
        this.title = title;
        this.value = value;
        this.count = count;
    }
}
