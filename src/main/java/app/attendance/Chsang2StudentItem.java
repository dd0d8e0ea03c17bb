package app.attendance;

/**
 * One student row of chsang2's list (roll_book_user2): the student's id, name and attendance status.
 */
public final class Chsang2StudentItem {
    public String userId;
    public String name;
    public String status;
}
