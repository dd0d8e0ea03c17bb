/*
 * Handles the detail screen's buttons. Action 0 closes the screen. Any other action flips the
 * shared viewMode between "text" and "image", saves the new mode in the xidoption table of the
 * xid_menu database, and reloads the current data. The toggle button's label always names the mode
 * not in use. After the database is closed, the request made depends on the static category and,
 * for the "indi" categories, on userType.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.util.RequestHelper;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.sangse;

// 상세 화면의 닫기 버튼과 텍스트/이미지 보기 전환 버튼을 처리합니다.
public final class SangseClickListener implements View.OnClickListener {
    public final int action;
    public final sangse activity;


    public SangseClickListener(sangse sangse,int action) {
        this.action = action;
        activity = sangse;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 :
                activity.finish();
                break;
            default :
                SQLiteDatabase db;
                Cursor results;
                // Any value other than "text" is treated as image mode and switched to text.
                if (Xidstory_main.viewMode.equals("text")) {
                    Xidstory_main.viewMode = "image";
                    sangse.toggleButton.setText("Text");
                    db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // The query's row count picks the write: with no 'view' row the mode is
                    // inserted, otherwise it is updated, which rewrites every row whose optname is
                    // 'view' if duplicates exist.
                    results = RequestHelper.createAndQuery(db, "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);", "select * from xidoption where optname='view'", null);
                    if (results.getCount() <= 0) {
                        db.execSQL("insert into xidoption(optname,optvalue) values('view','image');");
                    } else {
                        db.execSQL("update xidoption set optvalue='image' where optname='view';");
                    }
                } else {
                    Xidstory_main.viewMode = "text";
                    sangse.toggleButton.setText("Image");
                    db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    results = RequestHelper.createAndQuery(db, "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);", "select * from xidoption where optname='view'", null);
                    if (results.getCount() <= 0) {
                        db.execSQL("insert into xidoption(optname,optvalue) values('view','text');");
                    } else {
                        db.execSQL("update xidoption set optvalue='text' where optname='view';");
                    }
                }
                results.close();
                db.close();
                // Categories must match exactly, so one not listed here, such as "indistu" with a
                // season prefix, triggers no request after the mode change.
                if (sangse.category.equals("week") || sangse.category.equals("season_week")) {
                    activity.requestCheckInfo();
                } else if (sangse.category.equals("indi") || sangse.category.equals("season_indi")) {
                    // userType 1 loads the student detail; every other value loads the individual
                    // detail, as "indistu" does.
                    if (Xidstory_main.userType == 1) {
                        activity.requestStudentDetail();
                    } else {
                        activity.requestIndividualDetail();
                    }
                } else if (sangse.category.equals("chkch") || sangse.category.equals("season_chkch")) {
                    activity.requestCheckData();
                } else if (sangse.category.equals("indistu")) {
                    activity.requestIndividualDetail();
                }
                break;
        }
    }
}
