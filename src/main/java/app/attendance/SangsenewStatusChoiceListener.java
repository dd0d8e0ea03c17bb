/*
 * Click handler for one status option on an attendance row. On click it works out a flat index
 * from the size of sangsenew's static groupList, the stride and the position. It then passes the
 * record's week info number, its student id and a status code to the activity's sendStatus.
 * Finally it swaps the option layout back to the button.
 */
package app.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lormeno.shu_abookn.sangsenew;

/**
 * Sends one fixed code for the row: kind 0 sends "14", 1 sends "11", 2 sends "12", and any other
 * kind sends "13".
 */
public final class SangsenewStatusChoiceListener implements View.OnClickListener {
   public final Button button;
   public final int kind;
   /**
    * Only its activity field is used. It is cast to sangsenew on every click, so that cast fails
    * at click time if the adapter holds a different activity.
    */
   public final ModeExpandableAdapter holder;
   public final LectureRecord item;
   public final LinearLayout layout;
   public final int position;
   public final int stride;

   public SangsenewStatusChoiceListener(ModeExpandableAdapter holder, int position, int stride, LectureRecord item, LinearLayout layout, Button button, int kind) {
      this.kind = kind;
      this.holder = holder;
      this.position = position;
      this.stride = stride;
      this.item = item;
      this.layout = layout;
      this.button = button;
   }

   @Override
   public final void onClick(View view) {
      sangsenew target;
      int index;
      LectureRecord row;
      // The four branches differ only in the code string, so any change to the index or the view
      // swap must be made in all four.
      switch (this.kind) {
         case 0:
            target = (sangsenew)this.holder.activity;
            // groupList.size() is read at click time, not at construction. For example, 4 groups,
            // stride 2 and position 1 give index 9.
            index = sangsenew.groupList.size() * this.stride + this.position;
            row = this.item;
            target.sendStatus(row.weekInfoNum, index, row.studentId, "14");
            // After sending, the option layout is hidden and the button is shown again.
            this.layout.setVisibility(View.GONE);
            this.button.setVisibility(View.VISIBLE);
            return;
         case 1:
            target = (sangsenew)this.holder.activity;
            index = sangsenew.groupList.size() * this.stride + this.position;
            row = this.item;
            target.sendStatus(row.weekInfoNum, index, row.studentId, "11");
            this.layout.setVisibility(View.GONE);
            this.button.setVisibility(View.VISIBLE);
            return;
         case 2:
            target = (sangsenew)this.holder.activity;
            index = sangsenew.groupList.size() * this.stride + this.position;
            row = this.item;
            target.sendStatus(row.weekInfoNum, index, row.studentId, "12");
            this.layout.setVisibility(View.GONE);
            this.button.setVisibility(View.VISIBLE);
            return;
         // Any kind outside 0 to 2, negatives included, lands here and sends "13".
         default:
            target = (sangsenew)this.holder.activity;
            index = sangsenew.groupList.size() * this.stride + this.position;
            row = this.item;
            target.sendStatus(row.weekInfoNum, index, row.studentId, "13");
            this.layout.setVisibility(View.GONE);
            this.button.setVisibility(View.VISIBLE);
      }
   }
}
