/*
 * Handles the buttons and check boxes of the MyOption settings screen by action number, saving
 * choices to the local SQLite database "xid_menu". Action 0 closes the screen and 1 opens an
 * inquiry dialog. Actions 2 and 3 save the auto-off and auto-sugang boxes. Action 4 and any other
 * action keep the two sort boxes opposite and save the sort key. Each save opens the database,
 * inserts or updates rows in the moptions key/value table (okey, ovalue), closes it, and copies
 * the values into static fields of Xidstory_main for the rest of the app.
 */
package app.attendance;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.lormeno.shu_abookn.MyOption;
import com.lormeno.shu_abookn.Xidstory_main;
import app.util.RequestHelper;

public final class MyOptionClickListener implements View.OnClickListener{

    public final MyOption MyOption;
    public final int action;

    public MyOptionClickListener(MyOption MyOption, int action) {
        this.action = action;
        this.MyOption = MyOption;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                MyOption.finish();
                break;
            case 1:
                AlertDialog.Builder bldr = new AlertDialog.Builder(MyOption,AlertDialog.THEME_HOLO_LIGHT);
                bldr.setTitle("문의사항");
                bldr.setMessage("문의사항을 입력해 주세요");
                EditText et = new EditText(MyOption);
                bldr.setView(et);
                // Sending passes the typed text to DialogClickListener action 1 along with this
                // listener. Cancelling goes to DialogClickListener2 action 2.
                bldr.setNeutralButton("전송", new DialogClickListener(1, this, et)).setNegativeButton("취소", new DialogClickListener2(2)).show();
                break;
            case 2:
                SQLiteDatabase db3 = MyOption.openOrCreateDatabase("xid_menu", MyOption.MODE_PRIVATE, null);
                // Each flag is "1" when its box is checked and "0" otherwise. For example,
                // auto-off checked and auto-sugang unchecked give "1" and "0".
                String exitMode = "0";
                String autoSugangFlag = "0";

                if (MyOption.checkAutoOff.isChecked()) {
                    exitMode = "1";
                }
                if (MyOption.checkAutoSugang.isChecked()) {
                    autoSugangFlag = "1";
                }
                // The static fields are set before any database work, so the in-memory settings
                // change even if a write below throws.
                Xidstory_main.exitMode = exitMode;
                Xidstory_main.autoSugangFlag = autoSugangFlag;

                String sql2 = "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)";
                // The helper is handed the CREATE TABLE statement along with the autooff lookup,
                // so the lookup can run on a fresh database that has no moptions table yet.
                Cursor c1 = RequestHelper.createTableAndQuery(db3,sql2,"select * from moptions where okey='autooff'",null);
                // With no autooff row the value is inserted; otherwise the existing row is
                // updated. This keeps one row per key as long as only this code writes it.
                if (c1.getCount() == 0)
                    db3.execSQL("insert into moptions(okey,ovalue) values(\"autooff\"," + "\"" + exitMode + "\");");
                else
                    db3.execSQL("update moptions set ovalue=\"" + exitMode + "\" where okey='autooff';");
                c1.close();
                // The table exists by now, so the autosugang lookup can use rawQuery directly.
                c1 = db3.rawQuery("select * from moptions where okey='autosugang'",null);
                c1.moveToFirst();
                if (c1.getCount() == 0)
                    db3.execSQL("insert into moptions(okey,ovalue) values(\"autosugang\"," + "\"" + autoSugangFlag + "\");");
                else
                    db3.execSQL("update moptions set ovalue=\"" + autoSugangFlag + "\" where okey='autosugang';");
                c1.close();
                // moption3 is only created here; this listener never reads or writes it.
                db3.execSQL("CREATE TABLE if not exists moption3(okey TEXT,ovalue1 TEXT,ovalue2 TEXT)");
                db3.close();
                break;
            case 3:
                SQLiteDatabase db4 = MyOption.openOrCreateDatabase("xid_menu", MyOption.MODE_PRIVATE, null);
                // Action 3 repeats action 2 step for step. exitMode and autoSugangFlag are the
                // locals declared under case 2, reassigned here because all cases of a switch
                // share one scope.
                exitMode = "0";
                autoSugangFlag = "0";
                if (MyOption.checkAutoOff.isChecked()) {
                    exitMode = "1";
                }
                if (MyOption.checkAutoSugang.isChecked()) {
                    autoSugangFlag = "1";
                }

                Xidstory_main.exitMode = exitMode;
                Xidstory_main.autoSugangFlag = autoSugangFlag;

                String sql3 = "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)";
                Cursor c2 = RequestHelper.createTableAndQuery(db4,sql3,"select * from moptions where okey='autooff'",null);
                if (c2.getCount() == 0)
                    db4.execSQL("insert into moptions(okey,ovalue) values(\"autooff\"," + "\"" + exitMode + "\");");
                else
                    db4.execSQL("update moptions set ovalue=\"" + exitMode + "\" where okey='autooff';");
                c2.close();
                c2 = db4.rawQuery("select * from moptions where okey='autosugang'",null);
                c2.moveToFirst();
                if (c2.getCount() == 0)
                    db4.execSQL("insert into moptions(okey,ovalue) values(\"autosugang\"," + "\"" + autoSugangFlag + "\");");
                else
                    db4.execSQL("update moptions set ovalue=\"" + autoSugangFlag + "\" where okey='autosugang';");
                c2.close();
                db4.execSQL("CREATE TABLE if not exists moption3(okey TEXT,ovalue1 TEXT,ovalue2 TEXT)");
                db4.close();
                break;
            case 4:
                // Action 4 is the sort-by-code box. The name box is set to its opposite, so
                // exactly one of the two ends up checked.
                if (MyOption.checkSortByCode.isChecked()) {
                    MyOption.checkSortByName.setChecked(false);
                } else {
                    MyOption.checkSortByName.setChecked(true);
                }
                SQLiteDatabase db5 = MyOption.openOrCreateDatabase("xid_menu", MyOption.MODE_PRIVATE, null);
                // moptions must already exist at this point, because no CREATE TABLE runs before
                // this query.
                Cursor c3 = db5.rawQuery("select * from moptions where okey='sortkey'",null);
                c3.moveToFirst();
                // sortkey is "1" when sorting by name and "0" when sorting by code. For example,
                // checking the code box unchecks the name box, which gives "0".
                String sql5 = MyOption.checkSortByName.isChecked() ? "1" : "0";
                if(c3.getCount() == 0) {
                    db5.execSQL("insert into moptions(okey,ovalue) values(\"sortkey\"," + "\"" + sql5 + "\");");
                } else {
                    if(MyOption.checkSortByName.isChecked()) {
                        sql5 = "1";
                    }
                    db5.execSQL("update moptions set ovalue=\"" + sql5 + "\" where okey='sortkey';");
                }
                // Xidstory_main.sortKey receives the same value that was just written.
                Xidstory_main.sortKey = sql5;
                c3.close();
                db5.close();
                break;
            default:
                // The default case is the sort-by-name box and mirrors action 4: the code box is
                // set opposite to the name box, then the same sortkey save follows.
                if (MyOption.checkSortByName.isChecked()) {
                    MyOption.checkSortByCode.setChecked(false);
                } else {
                    MyOption.checkSortByCode.setChecked(true);
                }
                SQLiteDatabase db6 = MyOption.openOrCreateDatabase("xid_menu", MyOption.MODE_PRIVATE, null);
                Cursor c4 = db6.rawQuery("select * from moptions where okey='sortkey'",null);
                c4.moveToFirst();
                String sql6 = MyOption.checkSortByName.isChecked() ? "1" : "0";
                if(c4.getCount() == 0) {
                    db6.execSQL("insert into moptions(okey,ovalue) values(\"sortkey\"," + "\"" + sql6 + "\");");
                } else {
                    if(MyOption.checkSortByName.isChecked()) {
                        sql6 = "1";
                    }
                    db6.execSQL("update moptions set ovalue=\"" + sql6 + "\" where okey='sortkey';");
                }
                Xidstory_main.sortKey = sql6;
                c4.close();
                db6.close();
                break;
        }
    }
}
