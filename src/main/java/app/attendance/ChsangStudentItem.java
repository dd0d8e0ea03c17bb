/*
 * Holds five public text strings for one student entry, with no behaviour.
 */
package app.attendance;

public final class ChsangStudentItem {
   public String firstText;
   public String secondText;
   public String thirdText;
   public String fourthText;
   public String fifthText;
}
