/*
 * Plain holder pairing a text label with a list of items.
 */
package app.attendance;

import java.util.ArrayList;

public final class ResearchQuestionItem
{
    public String           label;
    public ArrayList        items;
}
