/*
 * Click handler for the chsang11 roll-call screen, with behaviour fixed by case_type. Case 0 ends
 * roll-taking: it counts local rows of the current roll still in status 5 or 35, then sends the
 * result, opens a Chsang11DialogListener dialog, requests class info or finishes. Case 1 toggles
 * the static view mode between text and image and stores it in the xidoption table. Any other
 * value enables Bluetooth if needed and posts message 0 to refreshHandler.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang11;

import app.util.RequestHelper;

public final class Chsang11ClickListener implements View.OnClickListener {
    public final int case_type;
    public final chsang11 activity;

    public Chsang11ClickListener(chsang11 chsang11, int i) {
        this.case_type = i;
        this.activity = chsang11;
    }

    @Override
    public final void onClick(View view) {
        switch (this.case_type) {
            case 0:
                // stateCode2 guards against repeats: the first click sets it to 1 and disables the
                // start button, and later clicks while it is still 1 do nothing.
                if (chsang11.stateCode2 != 1) {

                    chsang11.stateCode2 = 1;
                    chsang11.startButton.setEnabled(false);
                    // Drops any queued message 0 on presentHandler so it cannot be delivered after
                    // roll-taking is ended.
                    this.activity.presentHandler.removeMessages(0);
                    SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // Only the count of rows for rollNo with status 5 or 35 is kept; the cursor
                    // and database are closed right after reading it.
                    Cursor cursor = RequestHelper.rawQueryJoined(new StringBuilder("select rid,rstatus from roll_book_user2 where rno=\""), chsang11.rollNo, "\" and (rstatus='5' or rstatus='35')", database, null);
                    int cursor_count = cursor.getCount();
                    cursor.close();
                    database.close();
                    // When either option string is "0", the count is not used and the result goes
                    // out at once; both static strings must be non-null.
                    if (chsang11.optionValue11.equals("0") || chsang11.twoCheck.equals("0")) {
                        chsang11.stateCode1 = 1;
                        this.activity.sendResultRollBook();
                    } else {
                        // AlertDialog.show does not block, so the steps below run while the dialog
                        // is still open.
                        if (cursor_count > 0) {
                            // Positive button maps to Chsang11DialogListener case 2, negative to
                            // case 1, which finishes the activity, and neutral to case 0.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, AlertDialog.THEME_HOLO_LIGHT);
                            builder.setTitle("\ucc98\ub9ac");
                            builder.setMessage("\ud1f4\uc2e4\uccb4\ud06c\ub97c \ud558\uc9c0 \uc54a\uc740 \ud559\uc0dd\uc774 " + cursor_count + "\uba85 \uc788\uc2b5\ub2c8\ub2e4. \uc77c\uad04\ucc98\ub9ac \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?").setPositiveButton("\uc77c\uad04\ucc98\ub9ac", new Chsang11DialogListener(this, 2)).setNegativeButton("\ud604\uc0c1\ud0dc\ub85c\uc720\uc9c0", new Chsang11DialogListener(this, 1)).setNeutralButton("\uc77c\uad04\uacb0\uc11d\ucc98\ub9ac", new Chsang11DialogListener(this, 0)).show();
                        }

                        // retryCount and pendingTimer are reset whether or not the dialog
                        // appeared.
                        chsang11.retryCount = 3;
                        this.activity.pendingTimer = 30;
                        chsang11.stateCode1 = 1;
                        // With no rows left, sentCount above 0 leads to requestClassInfo and
                        // otherwise the screen finishes. With rows left, the dialog buttons decide
                        // what follows.
                        if (cursor_count == 0) {
                            if (chsang11.sentCount > 0) {
                                this.activity.requestClassInfo();
                            } else {
                                this.activity.finish();
                            }
                            return;
                        }
                    }
                }
                return;
            case 1: {
                SQLiteDatabase database;
                Cursor cursor;
                String str;
                // Flips the mode: text becomes image, any other value becomes text, and the button
                // label names the mode it would switch to next.
                if (Xidstory_main.viewMode.equals("text")) {
                    Xidstory_main.viewMode = "image";
                    chsang11.toggleButton.setText("Text");
                    database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // The options table is created if absent; an existing view row is updated,
                    // otherwise one is inserted.
                    cursor = RequestHelper.createAndQuery(database, "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT," + "optvalue TEXT,gita TEXT);", "select * from xidoption where optname='view'", null);
                    str = "insert into xidoption(optname,optvalue) values('view','image');";
                    if (cursor.getCount() > 0) {
                        str = "update xidoption set optvalue='image' where optname='view';";
                    }
                } else {
                    Xidstory_main.viewMode = "text";
                    chsang11.toggleButton.setText("Image");
                    database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    cursor = RequestHelper.createAndQuery(database, "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT," + "optvalue TEXT,gita TEXT);", "select * from xidoption where optname='view'", null);
                    str = "insert into xidoption(optname,optvalue) values('view','text');";
                    if (cursor.getCount() > 0) {
                        str = "update xidoption set optvalue='text' where optname='view';";
                    }

                }
                // The row count was read before this write, and the list reloads only after the
                // database is closed.
                database.execSQL(str);
                cursor.close();
                database.close();
                this.activity.loadAttendList();
                return;
            }
            default:
                chsang11.stopButton.setEnabled(false);
                chsang11 owner = this.activity;
                chsang11.titleView.setText(owner.getText(R.string.sri5_window_title).toString());
                owner.pendingTimer = 0;
                // enable() returns before the adapter is on, so refreshHandler may get message 0
                // while Bluetooth is still turning on.
                if (!owner.bluetoothAdapter.isEnabled()) {
                    owner.bluetoothAdapter.enable();
                }
                owner.refreshHandler.sendEmptyMessage(0);
                return;
        }
    }
}
