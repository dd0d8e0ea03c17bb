/*
 * Handles finished drawings on a PatternLockView for three screens chosen by mode. On
 * twopass_auth2 (mode 0) it checks a drawing against the pattern saved in the app-private xid_menu
 * database, and on twopass_sub2 (mode 1) and twopass_sub3 (any other mode) it registers a new
 * pattern. Registration spans two onComplete calls: the first drawing is kept in the activity's
 * patternInput, and the second must match it before the pattern is written to the twopasssub row
 * with subno '2'. The views, the status text and the reused Toast are static fields of the
 * activity classes, which this listener reads and updates directly.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.lormeno.shu_abookn.twopass_auth2;
import com.lormeno.shu_abookn.twopass_sub2;
import com.lormeno.shu_abookn.twopass_sub3;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import java.util.List;

import app.util.RequestHelper;

public final class PatternHandler implements PatternLockViewListener {

    /**
     * Picks both the branch in onComplete and the class that activity is cast to, so it must match
     * the activity type: twopass_auth2 for 0, twopass_sub2 for 1, and twopass_sub3 otherwise, or
     * the cast throws ClassCastException.
     */
    public final int mode;

    public final Activity activity;

    public PatternHandler(Activity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    // Mode 0 checks a drawn pattern against the saved one; the other modes register a new pattern in two steps
    @Override
    public final void onComplete(List<PatternLockView.Dot> list) {
        switch (this.mode) {
            case 0: {
                twopass_auth2 auth = (twopass_auth2) this.activity;
                // xid_menu is private to the app. The table is created on first use so
                // the select cannot fail on a fresh install.
                SQLiteDatabase database = auth.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                Cursor cursor = RequestHelper.createAndQuery(database,
                        "create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);",
                        "select * from twopasssub where subno='2'", null);
                // In the create statement's column order (sun, subno, subvalue, gita), index 2 is
                // subvalue, which holds the stored pattern string; with no subno '2' row, the
                // saved value is empty.
                String saved = cursor.getCount() > 0 ? cursor.getString(2) : "";
                cursor.close();
                database.close();
                // The drawing is compared in the library's string form, the same form the
                // registration branches store through patternToString.
                if (PatternLockUtils.patternToString(twopass_auth2.patternLockView, list).equals(saved)) {
                    // On a match, the caller gets RESULT_OK with gubun set to "2" on the
                    // activity's own intent, and the screen finishes.
                    Intent intent = auth.getIntent();
                    intent.putExtra("gubun", "2");
                    auth.setResult(Activity.RESULT_OK, intent);
                    auth.finish();
                } else {
                    Toast toast = twopass_auth2.toast;
                    // The Toast lives in a static field, so repeated failures update and re-show
                    // one Toast instead of creating a new one each time.
                    if (toast == null) {
                        twopass_auth2.toast = Toast.makeText(auth.getApplicationContext(),
                                "\ud328\ud134\uc774 \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uadf8\ub824\uc8fc\uc138\uc694",
                                Toast.LENGTH_SHORT);
                    } else {
                        toast.setText("\ud328\ud134\uc774 \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uadf8\ub824\uc8fc\uc138\uc694");
                    }
                    twopass_auth2.toast.show();
                    twopass_auth2.guideText.setText("\ub4f1\ub85d\ub41c \ud328\ud134\uc744 \uadf8\ub9ac\uc138\uc694");
                    // Clearing the pattern lets the user try again at once, and nothing is counted
                    // or written on failure.
                    twopass_auth2.patternLockView.clearPattern();
                }
                return;
            }
            case 1: {
                PatternLockUtils.patternToString(twopass_sub2.patternView, list);
                twopass_sub2 sub = (twopass_sub2) this.activity;
                // An empty patternInput marks the first of the two drawings: it is stored, the
                // status text asks for a repeat, and the view is cleared for the second drawing.
                if (sub.patternInput.equals("")) {
                    sub.patternInput = PatternLockUtils.patternToString(twopass_sub2.patternView, list);
                    twopass_sub2.statusText.setText("\ub3d9\uc77c\ud55c \ud328\ud134\uc744 \ud55c\ubc88\ub354 \ub4f1\ub85d\ud574 \uc8fc\uc138\uc694");
                    twopass_sub2.patternView.clearPattern();
                } else {
                    String repeated = PatternLockUtils.patternToString(twopass_sub2.patternView, list);
                    // If the second drawing is identical to the stored first one, the pattern is
                    // saved. If it differs, patternInput is reset to empty below, so the next
                    // drawing again counts as the first.
                    if (sub.patternInput.equals(repeated)) {
                        twopass_sub2.statusText.setText("\ud328\ud134\uc774 \ub4f1\ub85d \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                        SQLiteDatabase database = sub.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        Cursor cursor = RequestHelper.createAndQuery(database,
                                "create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);",
                                "select * from twopasssub where subno='2'", null);
                        // Both arms give a builder to which the pattern and the closing "');" are
                        // appended, so the statement run is the insert of the subno '2' row. When
                        // such a row already exists, chainInsert is also handed the delete of that
                        // row.
                        database.execSQL((cursor.getCount() > 0
                                ? RequestHelper.chainInsert(database, "delete from twopasssub where subno='2'",
                                "insert into twopasssub(subno,subvalue) values('2','")
                                : new StringBuilder("insert into twopasssub(subno,subvalue) values('2','"))
                                .append(sub.patternInput).append("');").toString());
                        // The cursor served only for its row count, so it can be closed after the
                        // write.
                        cursor.close();
                        // Deleting before inserting leaves a single subno '0' row, whose subvalue
                        // is '2'.
                        database.execSQL("delete from twopasssub where subno='0'");
                        database.execSQL("insert into twopasssub(subno,subvalue) values('0','2');");
                        database.close();
                        // After a saved registration, further drawings are ignored because input
                        // on the view is off.
                        twopass_sub2.patternView.setInputEnabled(false);
                    } else {
                        Toast toast = twopass_sub2.toast;
                        if (toast == null) {
                            twopass_sub2.toast = Toast.makeText(sub.getApplicationContext(),
                                    "\ud328\ud134\uc774 \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \ub4f1\ub85d\ud574\uc8fc\uc138\uc694",
                                    Toast.LENGTH_SHORT);
                        } else {
                            toast.setText("\ud328\ud134\uc774 \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \ub4f1\ub85d\ud574\uc8fc\uc138\uc694");
                        }
                        twopass_sub2.toast.show();
                        twopass_sub2.statusText.setText("\ud328\ud134\uc744 \ub4f1\ub85d\ud574 \uc8fc\uc138\uc694");
                        twopass_sub2.patternView.clearPattern();
                        // Resetting patternInput makes the next onComplete start a fresh two-step
                        // registration.
                        sub.patternInput = "";
                    }
                }
                return;
            }
            default: {
                PatternLockUtils.patternToString(twopass_sub3.patternView, list);
                // Runs the same two-step registration as mode 1, but on twopass_sub3's static
                // views and its own patternInput. It writes the same subno '2' row, so either
                // screen overwrites what the other saved.
                twopass_sub3 sub = (twopass_sub3) this.activity;
                if (sub.patternInput.equals("")) {
                    sub.patternInput = PatternLockUtils.patternToString(twopass_sub3.patternView, list);
                    twopass_sub3.statusText.setText("\ub3d9\uc77c\ud55c \ud328\ud134\uc744 \ud55c\ubc88\ub354 \ub4f1\ub85d\ud574 \uc8fc\uc138\uc694");
                    twopass_sub3.patternView.clearPattern();
                } else {
                    String repeated = PatternLockUtils.patternToString(twopass_sub3.patternView, list);
                    if (sub.patternInput.equals(repeated)) {
                        twopass_sub3.statusText.setText("\ud328\ud134\uc774 \ub4f1\ub85d \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                        SQLiteDatabase database = sub.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        Cursor cursor = RequestHelper.createAndQuery(database,
                                "create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);",
                                "select * from twopasssub where subno='2'", null);
                        // Built as in mode 1: the subno '2' insert carries patternInput, and the
                        // delete goes to chainInsert when a row already exists.
                        database.execSQL((cursor.getCount() > 0
                                ? RequestHelper.chainInsert(database, "delete from twopasssub where subno='2'",
                                "insert into twopasssub(subno,subvalue) values('2','")
                                : new StringBuilder("insert into twopasssub(subno,subvalue) values('2','"))
                                .append(sub.patternInput).append("');").toString());
                        cursor.close();
                        database.execSQL("delete from twopasssub where subno='0'");
                        database.execSQL("insert into twopasssub(subno,subvalue) values('0','2');");
                        database.close();
                        twopass_sub3.patternView.setInputEnabled(false);
                    } else {
                        Toast toast = twopass_sub3.toast;
                        if (toast == null) {
                            twopass_sub3.toast = Toast.makeText(sub.getApplicationContext(),
                                    "\ud328\ud134\uc774 \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \ub4f1\ub85d\ud574\uc8fc\uc138\uc694",
                                    Toast.LENGTH_SHORT);
                        } else {
                            toast.setText("\ud328\ud134\uc774 \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \ub4f1\ub85d\ud574\uc8fc\uc138\uc694");
                        }
                        twopass_sub3.toast.show();
                        twopass_sub3.statusText.setText("\ud328\ud134\uc744 \ub4f1\ub85d\ud574 \uc8fc\uc138\uc694");
                        twopass_sub3.patternView.clearPattern();
                        // As in mode 1, an empty patternInput restarts registration with the next
                        // drawing.
                        sub.patternInput = "";
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onProgress(List<PatternLockView.Dot> list) {
        switch (this.mode) {
            case 0:
                PatternLockUtils.patternToString(twopass_auth2.patternLockView, list);
                return;
            case 1:
                PatternLockUtils.patternToString(twopass_sub2.patternView, list);
                return;
            default:
                PatternLockUtils.patternToString(twopass_sub3.patternView, list);
                return;
        }
    }
}
