/*
 * Question row; count is the chosen choice, 0 when unanswered.
 */
package app.attendance;

import java.util.ArrayList;

public final class ResearchViewQuestionItem {
    public int count;
    public ArrayList items;
    public String label;
}
