package app.attendance;

import java.util.ArrayList;

/**
 * One ResearchView2 question: number, title, type ("1" is a written answer), its answer options,
 * the chosen option (1-based, 0 for none) and the written answer.
 */
public final class SelectionHolder {
    public final String id;
    public final String title;
    public final String type;
    public final ArrayList<NamePair> answers;
    public int selected;
    public String text;

    public SelectionHolder(String id, String title, String type, ArrayList<NamePair> answers) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.answers = answers;
    }
}
