/*
 * Bundles a record's number, author, date, title and item list as final fields, while answer and
 * note stay mutable and start as empty strings rather than null.
 */
package app.attendance;

import java.util.ArrayList;

public final class ItemData {
    public final String number;
    public final String author;
    public final String date;
    public final ArrayList items;
    public final String title;
    public String answer;
    public String note;

    public ItemData(String number, String author, String date, String title, ArrayList items) {
        this.number = number;
        this.author = author;
        this.date = date;
        this.items = items;
        this.title = title;
        this.answer = "";
        this.note = "";
    }
}
