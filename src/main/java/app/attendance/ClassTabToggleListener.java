/*
 * Click handler that, for action 0, flips the shared time mode between 0 and 1, stores the
 * matching option value in the local xid_menu database, changes the action button's background and
 * broadcasts a change notice. Any other action closes the activity. Both branches run the same
 * steps with opposite values, so each tap updates the database row, the static mode and the button
 * together.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.util.RequestHelper;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.classtab;

public final class ClassTabToggleListener implements View.OnClickListener {
    public final int action;
    public final classtab tabActivity;

    public ClassTabToggleListener(classtab activity, int action) {
        this.action = action;
        this.tabActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                classtab ctab = tabActivity;
                // The mode lives in a static field, so every screen that reads it sees the toggle.
                // Any value other than 0 is treated as the second mode and reset to 0.
                int currentVal = Xidstory_main.timeMode;

                if (currentVal == 0) {
                    // The table is created first if it is missing, then rows with optname 'time'
                    // are counted, so the very first toggle inserts a row rather than updating
                    // one.
                    SQLiteDatabase db = ctab.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    Cursor cursor = RequestHelper.createAndQuery(
                            db,
                            "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);",
                            "select * from xidoption where optname='time'",
                            null
                    );
                    int rowCount = cursor.getCount();
                    cursor.close();

                    String val = "ttime";
                    String name = "time";
                    // If one or more rows are stored, all of them are rewritten. If none are, a
                    // new row is added, so the option is never absent after a tap.
                    if (rowCount > 0) {
                        String sqlQuery = "update xidoption set optvalue='" + val + "' where optname='" + name + "';";
                        db.execSQL(sqlQuery);
                    } else {
                        String sqlQuery = "insert into xidoption(optname,optvalue) values('" + name + "','" + val + "');";
                        db.execSQL(sqlQuery);
                    }
                    db.close();

                    // The shared mode changes only after the database is closed, so the stored
                    // value and the static value already agree when the broadcast goes out.
                    Xidstory_main.timeMode = 1;
                    classtab.actionButton.setBackgroundResource(2131099879);
                    // The intent carries only gubun="change", not the new mode value.
                    Intent intent = new Intent("com.kuma.kuma_abookn.classsub");
                    intent.putExtra("gubun", "change");
                    ctab.sendBroadcast(intent);

                } else {
                    SQLiteDatabase db = ctab.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    Cursor cursor = RequestHelper.createAndQuery(
                            db,
                            "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);",
                            "select * from xidoption where optname='time'",
                            null
                    );
                    int rowCount = cursor.getCount();
                    cursor.close();

                    String val = "ptime";
                    String name = "time";
                    if (rowCount > 0) {
                        String sqlQuery = "update xidoption set optvalue='" + val + "' where optname='" + name + "';";
                        db.execSQL(sqlQuery);
                    } else {
                        String sqlQuery = "insert into xidoption(optname,optvalue) values('" + name + "','" + val + "');";
                        db.execSQL(sqlQuery);
                    }
                    db.close();

                    Xidstory_main.timeMode = 0;
                    classtab.actionButton.setBackgroundResource(2131099878);
                    Intent intent = new Intent("com.kuma.kuma_abookn.classsub");
                    intent.putExtra("gubun", "change");
                    ctab.sendBroadcast(intent);
                }
                break;
            }
            default: {
                tabActivity.finish();
                break;
            }
        }
    }
}
