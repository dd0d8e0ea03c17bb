/*
 * Click handler for the roll book screen with three actions. Action 0 flips the shared view mode
 * between text and image, stores it as the 'view' option in xid_menu and rebuilds the lists.
 * Action 1 disables the submit button and shows a status text. Any other action closes the roll
 * once: it stops the timer, counts this roll's students in two pending statuses, offers a dialog
 * for each non-empty group, and finishes the screen when both counts are zero.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;

import app.util.RequestHelper;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang2;

public final class RollBookActionListener implements View.OnClickListener {
    public final int action;
    public final chsang2 activity;

    public RollBookActionListener(chsang2 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // viewMode must be non-null here. Any value other than "text" is treated as image,
                // and the tap switches it to text.
                boolean isText = Xidstory_main.viewMode.equals("text");
                // The update to 'image' is the default statement. The text branch replaces it, and
                // either branch swaps in an insert when no 'view' row exists yet.
                String sql = "update xidoption set optvalue='image' where optname='view';";
                chsang2 chsang2Var = activity;
                SQLiteDatabase db;
                Cursor cursor;
                if (isText) {
                    Xidstory_main.viewMode = "image";
                    // The button label names the mode the next tap would switch to, which is the
                    // opposite of the one now active.
                    chsang2.toggleButton.setText("Text");

                    db = chsang2Var.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    cursor = RequestHelper.createAndQuery(db,
                            "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);",
                            "select * from xidoption where optname='view'", null);
                    if (cursor.getCount() <= 0) {
                        sql = "insert into xidoption(optname,optvalue) values('view','image');";
                    }
                } else {
                    Xidstory_main.viewMode = "text";
                    chsang2.toggleButton.setText("Image");

                    sql = "update xidoption set optvalue='text' where optname='view';";
                    db = chsang2Var.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    cursor = RequestHelper.createAndQuery(db,
                            "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);",
                            "select * from xidoption where optname='view'", null);
                    if (cursor.getCount() <= 0) {
                        sql = "insert into xidoption(optname,optvalue) values('view','text');";
                    }
                }
                // A single statement runs for either branch, after that branch's cursor count has
                // chosen between update and insert.
                db.execSQL(sql);
                cursor.close();
                db.close();

                chsang2Var.refreshLists();
                return;
            }
            case 1: {
                chsang2.submitButton.setEnabled(false);
                chsang2.codeView.setText(activity.getText(2131492947).toString());

                // this action always ends in a NullPointerException
                throw null;
            }
            default: {
                // resultCode acts as a once-only latch: after the first tap every later tap
                // returns here, and nothing in this listener clears it.
                if (chsang2.resultCode == 1) {
                    return;
                }

                chsang2.resultCode = 1;
                chsang2.nextButton.setEnabled(false);

                // sendState is set to 3 and pageState to 1 before any query runs, so both values
                // hold even if the screen stays open for a dialog.
                int state = 3;
                chsang2.sendState = state;

                chsang2 chsang2Var3 = activity;
                chsang2.pageState = 1;

                Handler timerHandler = chsang2Var3.timerHandler;
                // Removing the pending message 0 halts the timer's delayed repost chain before the
                // roll is closed.
                timerHandler.removeMessages(0);

                String dbName2 = "xid_menu";
                SQLiteDatabase db5 = chsang2Var3.openOrCreateDatabase(dbName2, Context.MODE_PRIVATE, null);

                // cnt6 counts this roll's rows with rstatus 5 or 35, which the first dialog
                // describes as students who have not checked out.
                Cursor cur6 = RequestHelper.appendAndQuery(
                        new StringBuilder("select rid,rstatus from roll_book_user2 where rno=\""),
                        chsang2.rollNo, "\" and (rstatus='5' or rstatus='35')", db5, null);

                int cnt6 = cur6.getCount();
                cur6.close();

                // Create another query for rstatus='6'
                Cursor cur7 = RequestHelper.appendAndQuery(
                        new StringBuilder("select rid,rstatus from roll_book_user2 where rno=\""),
                        chsang2.rollNo, "\" and (rstatus='6' or rstatus='36')", db5, null);

                int cnt7 = cur7.getCount();
                // totalCount only decides whether the screen closes. When both counts are
                // positive, both dialogs are shown, the second on top of the first.
                int totalCount = cnt6 + cnt7;

                cur7.close();
                db5.close();

                // If cnt6 > 0, show the dialog about students without a checkout check
                if (cnt6 > 0) {
                    chsang2 chsang2Var4 = activity;
                    AlertDialog.Builder builder = new AlertDialog.Builder(chsang2Var4, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setTitle("처리");

                    String message = "퇴실체크를 하지 않은 학생이 " + cnt6 + "명 있습니다. 일괄처리 하시겠습니까?";
                    AlertDialog.Builder dbl = builder.setMessage(message);

                    // Each button gets its own code: 2, 1 and 0 here for batch process, keep as is
                    // and mark all absent, and 5, 4 and 3 in the position dialog.
                    RollStatusDialogListener listener1 = new RollStatusDialogListener(this, 2);
                    AlertDialog.Builder positiveBtn = dbl.setPositiveButton("일괄처리", listener1);

                    RollStatusDialogListener listener2 = new RollStatusDialogListener(this, 1);
                    AlertDialog.Builder negBtn = positiveBtn.setNegativeButton("현상태로유지", listener2);

                    RollStatusDialogListener listener3 = new RollStatusDialogListener(this, 0);
                    negBtn.setNeutralButton("일괄결석처리", listener3).show();
                }

                // If cnt7 > 0, show the dialog about mismatched position
                if (cnt7 > 0) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(chsang2Var3, AlertDialog.THEME_HOLO_LIGHT);
                    builder2.setTitle("처리");

                    String message2 = "위치가 맞지 않는 학생이 " + cnt7 + "명 있습니다. 일괄처리 하시겠습니까?";
                    AlertDialog.Builder dbl2 = builder2.setMessage(message2);

                    RollStatusDialogListener l1 = new RollStatusDialogListener(this, 5);
                    AlertDialog.Builder posBtn2 = dbl2.setPositiveButton("일괄처리", l1);

                    RollStatusDialogListener l2 = new RollStatusDialogListener(this, 4);
                    AlertDialog.Builder neg2 = posBtn2.setNegativeButton("현상태로유지", l2);

                    RollStatusDialogListener l3 = new RollStatusDialogListener(this, 3);
                    neg2.setNeutralButton("일괄결석처리", l3).show();
                }

                // If no issues, finish activity
                if (totalCount == 0) {
                    // The screen stays open whenever a dialog was shown.
                    chsang2Var3.finish();
                }
                return;
            }
        }
    }
}
