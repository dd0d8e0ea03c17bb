package app.attendance;

/**
 * One row of roll_book_edit: the edit period kind (current_modify_date_num), the first and last
 * date it covers, and the start and end of the period in which it may be edited.
 */
public final class RollBookEdit {
    public String kind;
    public String startWeek;
    public String endWeek;
    public String start;
    public String end;

    public RollBookEdit(String kind, String startWeek, String endWeek, String start, String end) {
        this.kind = kind;
        this.startWeek = startWeek;
        this.endWeek = endWeek;
        this.start = start;
        this.end = end;
    }
}
