/*
 * Pairs a title string with an untyped list of items.
 */
package app.attendance;

import java.util.ArrayList;

public final class QuestionGroup {
   public String title;
   public ArrayList items;
}
