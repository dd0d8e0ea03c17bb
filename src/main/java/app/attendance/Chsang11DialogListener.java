/*
 * Applies the chosen bulk action to the local roll_book_user2 rows of chsang11.rollNo and then
 * sends the roll book, or simply closes the screen.
 */
package app.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.lormeno.shu_abookn.chsang11;

/**
 * Button handler for the dialog built in Chsang11ClickListener. case_type 0 is the neutral button,
 * 1 the negative button, and any other value (2) the positive button.
 */
public final class Chsang11DialogListener implements DialogInterface.OnClickListener {
    public final int case_type;
    public final Chsang11ClickListener parent;

    public Chsang11DialogListener(Chsang11ClickListener actionClickListener2, int i) {
        this.case_type = i;
        this.parent = actionClickListener2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (case_type) {
            case 0: {
                Chsang11ClickListener listener = this.parent;
                SQLiteDatabase database = listener.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Neutral: every row of this roll still at 5 or 35 becomes 11. rollNo is bound as
                // a parameter, not spliced into the SQL.
                database.execSQL("update roll_book_user2 set rstatus='11' " + " where rno=? and (rstatus='5' or rstatus='35') ", new Object[]{chsang11.rollNo});
                database.close();
                chsang11.sentCount = 1;
                listener.activity.sendResultRollBook();
                return;
            }
            case 1:
                // Negative: no rows change and the screen just finishes.
                this.parent.activity.finish();
                return;
            default: {
                Chsang11ClickListener listener = this.parent;
                SQLiteDatabase database = listener.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Positive: status 5 maps to 12 and 35 maps to 13. The two updates touch disjoint
                // statuses, so neither sees the other's output; for example, a row at 35 ends at
                // 13.
                database.execSQL("update roll_book_user2 set rstatus='12' " + " where rno=? and (rstatus='5') ", new Object[]{chsang11.rollNo});
                database.execSQL("update roll_book_user2 set rstatus='13' " + " where rno=? and (rstatus='35') ", new Object[]{chsang11.rollNo});
                database.close();
                // Both write paths set sentCount to 1 and close the database before
                // sendResultRollBook runs.
                chsang11.sentCount = 1;
                listener.activity.sendResultRollBook();
                return;
            }
        }
    }
}
