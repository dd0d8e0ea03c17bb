/*
 * Handles a dialog button press on the roll book screen, picking its action from the mode fixed at
 * construction. Modes 1 and 4 only close the owner activity. Every other mode rewrites rstatus
 * values in roll_book_user2 for the roll number held in the static chsang2.rollNo, then calls the
 * activity's sendRollBook. Each database branch opens its own handle and closes it before sending.
 */
package app.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.lormeno.shu_abookn.chsang2;

/**
 * Dialog button handler that updates the roll book status and then sends it or closes the screen.
 */
public final class RollStatusDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RollBookActionListener owner;

    public RollStatusDialogListener(RollBookActionListener rollBookActionListener, int mode) {
        this.mode = mode;
        this.owner = rollBookActionListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                // Rows of the current roll whose rstatus is 5 or 35 both become 11, so the two
                // source statuses end up the same.
                SQLiteDatabase openDatabase = this.owner.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                openDatabase.execSQL("update roll_book_user2 set rstatus='11'  where rno=\"" + chsang2.rollNo + "\" and (rstatus='5' or rstatus='35') ");
                openDatabase.close();
                this.owner.activity.sendRollBook();
                return;
            // Modes 1 and 4 touch no database state and call no send.
            case 1:
                this.owner.activity.finish();
                return;
            case 2:
                // Unlike mode 0, the two source statuses stay apart here: 5 becomes 12 and 35
                // becomes 13. The two updates do not interact, because neither target value
                // matches the other statement's filter.
                SQLiteDatabase openDatabase2 = this.owner.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                openDatabase2.execSQL("update roll_book_user2 set rstatus='12'  where rno=\"" + chsang2.rollNo + "\" and (rstatus='5') ");
                openDatabase2.execSQL("update roll_book_user2 set rstatus='13'  where rno=\"" + chsang2.rollNo + "\" and (rstatus='35') ");
                openDatabase2.close();
                this.owner.activity.sendRollBook();
                return;
            case 3:
                SQLiteDatabase openDatabase3 = this.owner.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Same as mode 0 but for statuses 6 and 36, both of which become 11.
                openDatabase3.execSQL("update roll_book_user2 set rstatus='11'  where rno=\"" + chsang2.rollNo + "\" and (rstatus='6' or rstatus='36') ");
                openDatabase3.close();
                this.owner.activity.sendRollBook();
                return;
            case 4:
                this.owner.activity.finish();
                return;
            default:
                // Mode 5 and any other value fall here: 6 becomes 12 and 36 becomes 13.
                SQLiteDatabase openDatabase4 = this.owner.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                openDatabase4.execSQL("update roll_book_user2 set rstatus='12'  where rno=\"" + chsang2.rollNo + "\" and (rstatus='6') ");
                openDatabase4.execSQL("update roll_book_user2 set rstatus='13'  where rno=\"" + chsang2.rollNo + "\" and (rstatus='36') ");
                openDatabase4.close();
                this.owner.activity.sendRollBook();
                return;
        }
    }
}
