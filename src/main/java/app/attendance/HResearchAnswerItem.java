/*
 * Five string fields; the click listener sends roomNo, subject and date.
 */
package app.attendance;

public final class HResearchAnswerItem {
   public String date;
   public String roomNo;
   public String status;
   public String subject;
   public String time;
}
