/*
 * Parses the encrypted JSON replies to the attendance requests made by sangse and writes the
 * results back into sangse's static fields. Each handler is built with a mode, and onSuccess and
 * onFailure branch on it. Every success path decrypts the body, reads xidedu.xmsg, and acts only
 * when it equals "Ok". The list modes copy rows into a temporary SQLite table, read them back in
 * sorted order, and rebuild sangse.items, listAdapter and listView. The default mode fills
 * per-class lookup arrays and then calls the next sangse request for the current category, so
 * these requests run one after another.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sangse;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * Response handler for the attendance requests of {@link sangse}.
 * The {@link #mode} value selects which request the response belongs to.
 */
public final class SangseResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Picks the branch in onSuccess and onFailure: 0 is the per-week student list, 1 the week
     * roll, 2 the per-order detail, 3 the filtered attendance list, 4 the re-dispatch after a
     * check, and any other value loads class data.
     */
    public final int mode;
    /**
     * Screen whose dialog, toast and request methods are called, and whose database the temporary
     * tables are created in.
     */
    public final sangse activity;

    public SangseResponseHandler(sangse context, int mode) {
        this.mode = mode;
        this.activity = context;
    }

    /**
     * On any failure the handler shows the network error toast and finishes the screen, so the
     * user goes back to the previous screen and no partial list is left.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        switch (mode) {
            case 0: {
                // Dismisses the progress dialog only when it exists and is showing, then removes
                // managed dialog 1 so it is rebuilt on its next use.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.removeDialog(1);
                }
                activity.showToast(activity.getText(R.string.sang_network_err).toString());
                activity.finish();
                break;
            }
            case 1: {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.removeDialog(1);
                }
                activity.showToast(activity.getText(R.string.sang_network_err).toString());
                activity.finish();
                break;
            }
            case 2: {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.removeDialog(1);
                }
                activity.showToast(activity.getText(R.string.sang_network_err).toString());
                activity.finish();
                break;
            }
            case 3: {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.removeDialog(1);
                }
                activity.showToast(activity.getText(R.string.sang_network_err).toString());
                activity.finish();
                break;
            }
            // Mode 4 and the default mode do not touch the progress dialog here, and their success
            // paths do not either.
            case 4: {
                activity.showToast(activity.getText(R.string.sang_network_err).toString());
                activity.finish();
                break;
            }
            default:
                activity.showToast(activity.getText(R.string.sang_network_err).toString());
                activity.finish();
                break;
        }
    }

    /**
     * For modes 1, 3 and 4 the work is passed to helper methods. The other modes are handled
     * inline with the same decrypt, xmsg check and list rebuild.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        switch (mode) {
            case 0: {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.removeDialog(1);
                }
                // result stays empty when the body is null or decryption throws
                // UnsupportedEncodingException, and the empty result is handled below.
                String result = "";
                if (responseBytes != null) try {
                    result = CryptoHelper.decrypt(new String(responseBytes));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // After this toast, new JSONObject("") throws a JSONException that the outer catch
                // swallows, so nothing else changes on screen.
                if (result.equals("")) {
                    activity.showToast(activity.getText(R.string.sang_network_err).toString());
                }

                try {
                    JSONObject response = new JSONObject(result);
                    JSONObject error = response.getJSONObject("xidedu");
                    String message = error.getString("xmsg");
                    // A NoLogin reply does not return here. Its message is not "Ok", so the list
                    // code below is skipped.
                    if (message.toString().equals("NoLogin")) {
                        // The login screen opens at most once per 10000 ms, using the timestamp
                        // shared through Xidstory_main. For example, a second NoLogin 4 s after
                        // the first opens nothing.
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            activity.startActivity(intent);
                        }
                    }
                    if (message.equals("Ok")) {
                        // Dropping imsi_user before creating it gives an empty table even if an
                        // earlier run left rows behind.
                        SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        db.execSQL("drop table if exists imsi_user");
                        db.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + "sugang_week_info_num TEXT," + "sugang_student_id TEXT,"
                                + "sugang_student_name TEXT," + "sugang_attend_kind TEXT,"
                                + "sugang_attend_memo TEXT," + "dept TEXT," + "grade TEXT" + ");");
                        // If a JSONException is thrown inside this try, endTransaction rolls back
                        // the inserts and the final drop, and the exception still reaches the
                        // outer catch.
                        db.beginTransaction();
                        try {

                        // 주별 출석 정보
                        JSONArray week_j = response.getJSONArray("rollbookweek");
                        // 학생 정보
                        JSONArray rollbookweek_j = response.getJSONArray("sugangUserInfoList");

                        // Each entry of rollbookweek becomes one row. Entries of
                        // sugangUserInfoList only supply department and grade.
                        int no = week_j.length();

                        for (int i = 0; i < no; i++) {
                            String dept = "", grade = "";

                            // Linear search over the user list for every week entry. The last
                            // match wins, and with no match dept and grade stay empty strings.
                            for (int v = 0; v < rollbookweek_j.length(); v++) {
                                if (week_j.getJSONObject(i).getString("sugang_student_id")
                                        .equals(rollbookweek_j.getJSONObject(v).getString("sugang_student_id"))) {
                                    dept = rollbookweek_j.getJSONObject(v).getString("sugang_department_name");
                                    grade = rollbookweek_j.getJSONObject(v).getString("sugang_grade");
                                }
                            }

                            // Values are bound as parameters. The memo has each single quote
                            // replaced by a backtick before it is stored, and that altered text is
                            // what the list shows.
                            db.execSQL(
                                    "insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade) "
                                            + "values(?,?,?,?,?,?,?);", new Object[]{
                                            week_j.getJSONObject(i).getString("sugang_week_info_num"),
                                            week_j.getJSONObject(i).getString("sugang_student_id"),
                                            week_j.getJSONObject(i).getString("sugang_student_name"),
                                            week_j.getJSONObject(i).getString("sugang_attend_kind"),
                                            week_j.getJSONObject(i).getString("sugang_attend_memo").replaceAll("'", "`"),
                                            dept, grade});
                        }
                        // items is replaced, not cleared in place, so any reference to the
                        // previous list no longer tracks sangse.items.
                        sangse.items = new ArrayList<SangseStudentItem>(1);
                        sangse.items.clear();

                        // 학생 명단을 이름 순서대로 받음.
                        Cursor c1 = db.rawQuery("select "
                                        + "sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade "
                                        + "from imsi_user order by sugang_student_name",
                                null);

                        c1.moveToFirst();

                        // Cursor rows are read in student-name order. Calling moveToFirst before
                        // the loop puts the cursor on row 0 for the first getString.
                        if (c1.getCount() > 0) for (int i = 0; i < c1.getCount(); i++) {
                            // The display name is the student name followed by the id in
                            // parentheses, for example "Name (1234)". Columns 5 and 6 become dept
                            // and grade.
                            SangseStudentItem walk = new SangseStudentItem(c1.getString(0), c1.getString(1), c1.getString(2) + " ("
                                    + c1.getString(1) + ")", c1.getString(3), c1.getString(4), c1.getString(5), c1.getString(6));
                            sangse.items.add(walk);
                            c1.moveToNext();
                        }
                        // The cursor is closed before the drop, and the table is dropped inside
                        // the transaction, so a successful run leaves no imsi_user table behind.
                        c1.close();
                        db.execSQL("drop table if exists imsi_user");

                        // Only reached when every insert and read succeeded, and it is what makes
                        // endTransaction commit rather than roll back.
                        db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                            db.close();
                        }

                        // A new adapter is built over the new items list and attached again.
                        // Because the list object was replaced, notifying the old adapter would
                        // not be enough.
                        sangse.listAdapter = new NoticeAdapter(activity, activity.getApplicationContext(), sangse.items, 14);
                        sangse.listView.setDividerHeight(1);
                        sangse.listView.setAdapter(sangse.listAdapter);
                        sangse.listAdapter.notifyDataSetChanged();

                        // Scrolls the list to the index held in sangse.encodedCode after each
                        // rebuild.
                        sangse.listView.setSelection(sangse.encodedCode);
                    }
                } catch (JSONException e) {
                    // JSON errors are dropped without a message or toast, so a malformed reply
                    // leaves the previous list on screen.
                    e.getMessage();
                }
                break;
            }
            case 1: {
                // Week roll view, sorted by order number, in loadWeekRoll.
                loadWeekRoll(statusCode, headers, responseBytes);
                break;
            }
            case 2: {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.removeDialog(1);
                }
                String result = "";
                if (responseBytes != null) try {
                    result = CryptoHelper.decrypt(new String(responseBytes));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (result.equals("")) {
                    activity.showToast(activity.getText(R.string.sang_network_err).toString());
                }

                try {
                    JSONObject response = new JSONObject(result);
                    JSONObject error = response.getJSONObject("xidedu");
                    String message = error.getString("xmsg");
                    if (message.toString().equals("NoLogin")) {
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            activity.startActivity(intent);
                        }
                    }
                    if (message.equals("Ok")) {
                        // Builds one row per dated order for a single student directly from
                        // rollbooksang, with no temporary table.
                        sangse.items = new ArrayList<SangseStudentItem>(1);
                        sangse.items.clear();
                        JSONObject data = response.getJSONObject("rollbooksang");

                        // 1~20 차수의 출석 정보, "0000" 은 날짜가 없는 차수
                        for (int order = 1; order <= 20; order++) {
                            // Orders 1 to 20 are read by building key names such as
                            // sugang_order_7_date. A missing key throws JSONException and the
                            // whole list is abandoned.
                            String date = data.getString("sugang_order_" + Integer.toString(order) + "_date");
                            // Orders whose date is "0000" are skipped, so the list holds only
                            // dated orders in ascending order.
                            if (date != null && !date.equals("0000")) {
                                // A date of four or more characters is split after two digits,
                                // with the escaped suffix characters added. For example, "0315"
                                // becomes "03" + suffix + " 15" + suffix. Shorter dates are shown
                                // as they are.
                                if (date.length() > 3) {
                                    date = date.substring(0, 2) + "\uc6d4 " + date.substring(2, 4) + "\uc77c";
                                }
                                // The title is the order number, the localized week label, and the
                                // date in parentheses, for example "3" + label + " ( " + date + "
                                // )".
                                String title = Integer.toString(order)
                                        + activity.getText(R.string.sang_checking_list_week).toString() + " ( " + date + " )";
                                // The per-order value takes the slot used elsewhere for
                                // sugang_week_info_num. The student id is the same for every row,
                                // and dept and grade are empty.
                                SangseStudentItem walk = new SangseStudentItem(data.getString("sugang_order_" + Integer.toString(order)),
                                        data.getString("sugang_student_id"), title,
                                        data.getString("sugang_order_" + Integer.toString(order) + "_kind"),
                                        data.getString("sugang_order_" + Integer.toString(order) + "_memo")
                                                .replaceAll("'", "`"), "", "");
                                sangse.items.add(walk);
                            }
                        }

                        sangse.listAdapter = new NoticeAdapter(activity, activity.getApplicationContext(), sangse.items, 14);
                        sangse.listView.setDividerHeight(1);
                        sangse.listView.setAdapter(sangse.listAdapter);
                        sangse.listAdapter.notifyDataSetChanged();

                        sangse.listView.setSelection(sangse.encodedCode);
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
                break;
            }
            case 3: {
                // The subject list, filtered by attend kind, is built in loadAttendList.
                loadAttendList(statusCode, headers, responseBytes);
                break;
            }
            case 4: {
                // After a check, dispatchAfterCheck starts the follow-up request for the current
                // category.
                dispatchAfterCheck(statusCode, headers, responseBytes);
                break;
            }
            default: {
                // The default mode sets up the per-class arrays that later requests rely on, then
                // calls the request that matches sangse.category.
                String result = "";
                if (responseBytes != null) try {
                    result = CryptoHelper.decrypt(new String(responseBytes));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (result.equals("")) {
                    activity.showToast(activity.getText(R.string.sang_network_err).toString());
                }

                try {
                    JSONObject response = new JSONObject(result);
                    JSONObject error = response.getJSONObject("xidedu");
                    String message = error.getString("xmsg");
                    if (message.toString().equals("NoLogin")) {
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            activity.startActivity(intent);
                        }
                    }
                    if (message.equals("Ok")) {
                        JSONObject data = response.getJSONObject("rollbooksang");
                        // The four tables have one row per entry of sangse.classIds, in the same
                        // order. Each row is replaced in the loop by arrays sized to that class's
                        // reply.
                        sangse.rowsA = new String[sangse.classIds.length][20];
                        sangse.rowsB = new String[sangse.classIds.length][20];
                        sangse.rowsC = new String[sangse.classIds.length][20];
                        sangse.rowsD = new String[sangse.classIds.length][20];

                        // 차수(sugang_order) 순서대로 배열에 넣음
                        for (int i = 0; i < sangse.classIds.length; i++) {
                            // rollbooksang must hold an array under each class id. A missing id
                            // throws JSONException and the category request is skipped.
                            JSONArray rows = data.getJSONArray(sangse.classIds[i]);
                            String[] infoNums = new String[rows.length()];
                            String[] dates = new String[rows.length()];
                            String[] startTimes = new String[rows.length()];
                            String[] endTimes = new String[rows.length()];
                            for (int v = 0; v < rows.length(); v++) {
                                JSONObject row = rows.getJSONObject(v);
                                row.getString("sugang_week_info_num");
                                // Rows are placed by order, not by arrival position. For example,
                                // an entry with sugang_order "3" fills index 2 of all four arrays.
                                int index = Integer.parseInt(row.getString("sugang_order")) - 1;
                                infoNums[index] = row.getString("sugang_week_info_num");
                                // Dates go through Xidstory_main.shiftDateToNextYear before they
                                // are stored, while start and end times are stored as received.
                                dates[index] = Xidstory_main.shiftDateToNextYear(row.getString("rdate"));
                                startTimes[index] = row.getString("rstime");
                                endTimes[index] = row.getString("retime");
                            }
                            // Row i of each table pairs with classIds[i]. Slot k of each row holds
                            // info number, date, start time and end time for order k+1.
                            sangse.rowsA[i] = infoNums;
                            sangse.rowsB[i] = dates;
                            sangse.rowsC[i] = startTimes;
                            sangse.rowsD[i] = endTimes;
                        }

                        // Extras are read only in the chkch branch below, to fill sangse.roomNos.
                        BaseBundle extras = activity.getIntent().getExtras();

                        // week and season_week use the same request, as do the indi and chkch
                        // pairs. Any other category starts nothing after the arrays are filled.
                        if (sangse.category.equals("week")
                                || sangse.category.equals("season_week")) {// 주별 출석관리일 경우
                            activity.requestCheckInfo();
                        } else if (sangse.category.equals("indi")
                                || sangse.category.equals("season_indi")) {// 개인별 출석관리일 경우
                            // For indi categories, userType 1 requests the student detail view and
                            // every other user type requests the individual detail view.
                            if (Xidstory_main.userType == 1) {
                                activity.requestStudentDetail();
                            } else {
                                activity.requestIndividualDetail();
                            }
                        } else if (sangse.category.equals("chkch")
                                || sangse.category.equals("season_chkch")) {
                            // For the chkch categories, roomNos must be set from the "srno"
                            // extra before requestCheckData runs.
                            sangse.roomNos = extras.getStringArray("srno");
                            activity.requestCheckData();
                        } else if (sangse.category.equals("indistu")) {
                            activity.requestIndividualDetail();
                        }
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
                break;
            }
        }
    }

    /**
     * Fills the list with one row per week entry, titled by order and date and sorted by order. It
     * uses imsi_user1 and stores the title in the name column.
     */
    private void loadWeekRoll(int statusCode, Header[] headers, byte[] responseBytes) {
        // 주별출결 목록 조회
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.removeDialog(1);
        }
        String result = "";
        if (responseBytes != null) try {
            result = CryptoHelper.decrypt(new String(responseBytes));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (result.equals("")) {
            activity.showToast(activity.getText(R.string.sang_network_err).toString());
        }

        try {
            JSONObject response = new JSONObject(result);
            JSONObject error = response.getJSONObject("xidedu");
            String message = error.getString("xmsg");

            if (message.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            if (message.equals("Ok")) {
                // items is replaced here and again after the inserts, so only the list built from
                // the cursor is shown.
                sangse.items = new ArrayList<SangseStudentItem>(1);
                sangse.items.clear();

                JSONArray week_j = response.getJSONArray("rollbookweek");
                JSONArray rollbookweek_j = response.getJSONArray("sugangUserInfoList");
                int no = week_j.length();

                // DB 에 넣고날 더 이상 sangse 에서 쓰이지 않기때문에 temperary table 로
                // 하고있다.
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // imsi_user1 is created without a drop first. It is dropped only at the end of a
                // successful run, and a rolled-back run leaves it empty.
                db.execSQL("create table if not exists imsi_user1(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "sugang_week_info_num TEXT," + "sugang_student_id TEXT," + "sugang_student_name TEXT,"
                        + "sugang_attend_kind TEXT," + "sugang_attend_memo TEXT," + "sugang_department_name TEXT,"
                        + "sugang_grade TEXT," + "sugang_order TEXT" + ");");

                db.beginTransaction();
                try {

                String date;
                for (int i = 0; i < no; i++) {

                    // Department and grade come from the last entry in sugangUserInfoList with the
                    // same student id, or stay empty when none matches.
                    String sugang_department_name = "";
                    String sugang_grade = "";
                    for (int v = 0; v < rollbookweek_j.length(); v++) {
                        if (week_j.getJSONObject(i).getString("sugang_student_id")
                                .equals(rollbookweek_j.getJSONObject(v).getString("sugang_student_id"))) {
                            sugang_department_name = rollbookweek_j.getJSONObject(v)
                                    .getString("sugang_department_name");
                            sugang_grade = rollbookweek_j.getJSONObject(v).getString("sugang_grade");
                        }
                    }

                    // Padding is needed because the query sorts this column as text. Unpadded,
                    // "10" would sort before "9", while "09" sorts before "10".
                    String sugang_order = week_j.getJSONObject(i).getString("sugang_order");
                    // sugang_order 두자리 문자열로 만들기 (9 -> "09")
                    if (sugang_order != null && sugang_order.length() == 1) sugang_order = "0" + sugang_order;

                    // The date is reformatted only when it has more than three characters. A
                    // shorter date is placed in the title unchanged.
                    date = week_j.getJSONObject(i).getString("sugang_date");

                    if (date != null && date.length() > 3)
                        date = date.substring(0, 2) + "\uc6d4 " + date.substring(2, 4) + "\uc77c";

                    // 주 순서 넣기

                    date = week_j.getJSONObject(i).getString("sugang_order")
                            + activity.getText(R.string.sang_checking_list_week).toString() + " ( " + date + " )";

                    // Column order matters: the title built above goes into sugang_student_name,
                    // and the padded order goes into sugang_order, which is the sort key.
                    db.execSQL("insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order)"
                            + " values(?,?,?,?,?,?,?,?);", new Object[]{
                            week_j.getJSONObject(i).getString("sugang_week_info_num"),
                            week_j.getJSONObject(i).getString("sugang_student_id"), date,
                            week_j.getJSONObject(i).getString("sugang_attend_kind"),
                            week_j.getJSONObject(i).getString("sugang_attend_memo").replaceAll("'", "`"),
                            sugang_department_name, sugang_grade, sugang_order});
                }

                // listview 에 item 들 넣기
                sangse.items = new ArrayList<SangseStudentItem>(1);
                // The cursor is read back through the columns listed in the select, so the order
                // column is used only for sorting and never reaches the item.
                sangse.items.clear();

                // Rows are ordered by the two-character order text built above. Columns 0 to 6 map
                // directly to the SangseStudentItem constructor arguments.
                Cursor c1 = db.rawQuery("select " + "sugang_week_info_num,"
                                + "sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade "
                                + "from imsi_user1 order by sugang_order", null);
                // Cursor 를 제일 앞으로
                c1.moveToFirst();

                // Cursor 에 data들이 있으면 돌면서 items 에 추가
                if (c1.getCount() > 0) for (int i = 0; i < c1.getCount(); i++) {
                    // Unlike mode 0, the name slot gets the week title unchanged, without the id
                    // appended.
                    SangseStudentItem walk = new SangseStudentItem(c1.getString(0), c1.getString(1), c1.getString(2),
                            c1.getString(3), c1.getString(4), c1.getString(5), c1.getString(6));
                    sangse.items.add(walk);
                    c1.moveToNext();
                }

                // The cursor is closed before the table is dropped inside the same transaction.
                c1.close();
                // 사용한후엔 지운다.
                db.execSQL("drop table if exists imsi_user1");

                // Commits the inserts and the drop together. Without this call, endTransaction
                // would roll both back.
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }

                // The list is attached and positioned the same way as in the other list modes.
                sangse.listAdapter = new NoticeAdapter(activity, activity.getApplicationContext(), sangse.items, 14);
                sangse.listView.setDividerHeight(1);
                sangse.listView.setAdapter(sangse.listAdapter);
                sangse.listAdapter.notifyDataSetChanged();

                sangse.listView.setSelection(sangse.encodedCode);

            }

        } catch (JSONException e) {
            e.getMessage();
        }

    }

    /**
     * Like mode 0, but it keeps only the week entries whose attend kind matches the group chosen
     * in sangse.userId, and lists them by student name.
     */
    private void loadAttendList(int statusCode, Header[] headers, byte[] responseBytes) {
        // 과목별 출석관리
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.removeDialog(1);
        }
        String result = "";
        if (responseBytes != null) try {
            result = CryptoHelper.decrypt(new String(responseBytes));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (result.equals("")) {
            activity.showToast(activity.getText(R.string.sang_network_err).toString());
        }

        try {
            JSONObject response = new JSONObject(result);
            JSONObject error = response.getJSONObject("xidedu");
            String message = error.getString("xmsg");
            if (message.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            if (message.equals("Ok")) {
                sangse.items = new ArrayList<SangseStudentItem>(1);
                sangse.items.clear();

                // DB 에 넣고날 더 이상 sangse 에서 쓰이지 않기때문에 temperary table 로
                // 하고있다.
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // The same imsi_user table as mode 0 is dropped and recreated empty, so rows from
                // either mode never mix.
                db.execSQL("drop table if exists imsi_user");
                db.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "sugang_week_info_num TEXT," + "sugang_student_id TEXT,"
                        + "sugang_student_name TEXT," + "sugang_attend_kind TEXT,"
                        + "sugang_attend_memo TEXT," + "dept TEXT," + "grade TEXT" + ");");

                db.beginTransaction();
                try {

                // 주별 출석 정보
                JSONArray week_j = response.getJSONArray("rollbookweek");
                // 학생 정보
                JSONArray rollbookweek_j = response.getJSONArray("sugangUserInfoList");

                int no = week_j.length();

                // sangse.userId "0" keeps attend kinds 0, 1 and 11, "1" keeps 2 and 12, and "2"
                // keeps 13. Any other userId value inserts nothing and gives an empty list.
                for (int i = 0; i < no; i++) {

                    // 선택된 구분(sangse.userId)에 해당하는 출결 종류만 넣음
                    if ((sangse.userId.equals("0") && (week_j.getJSONObject(i).getString("sugang_attend_kind")
                            .equals("0") || week_j.getJSONObject(i).getString("sugang_attend_kind").equals("1")
                            || week_j.getJSONObject(i).getString("sugang_attend_kind").equals("11")))
                            || (sangse.userId.equals("1") && (week_j.getJSONObject(i).getString("sugang_attend_kind")
                            .equals("2") || week_j.getJSONObject(i).getString("sugang_attend_kind").equals("12")))
                            || (sangse.userId.equals("2") && week_j.getJSONObject(i).getString("sugang_attend_kind")
                            .equals("13"))) {

                        // 뒤에 붙일 문자열에 쓰일 정보를 구함..
                        String dept = "", grade = "";

                        // Department and grade are looked up only for the entries that pass the
                        // filter, with the last id match winning.
                        for (int v = 0; v < rollbookweek_j.length(); v++) {
                            if (week_j.getJSONObject(i).getString("sugang_student_id")
                                    .equals(rollbookweek_j.getJSONObject(v).getString("sugang_student_id"))) {
                                dept = rollbookweek_j.getJSONObject(v).getString("sugang_department_name");
                                grade = rollbookweek_j.getJSONObject(v).getString("sugang_grade");
                            }
                        }

                        // The memo again has each single quote replaced by a backtick before it is
                        // bound.
                        db.execSQL(
                                "insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade) "
                                        + "values(?,?,?,?,?,?,?);", new Object[]{
                                        week_j.getJSONObject(i).getString("sugang_week_info_num"),
                                        week_j.getJSONObject(i).getString("sugang_student_id"),
                                        week_j.getJSONObject(i).getString("sugang_student_name"),
                                        week_j.getJSONObject(i).getString("sugang_attend_kind"),
                                        week_j.getJSONObject(i).getString("sugang_attend_memo").replaceAll("'", "`"),
                                        dept, grade});
                    }
                }
                sangse.items = new ArrayList<SangseStudentItem>(1);
                sangse.items.clear();

                // 학생 명단을 이름 순서대로 받음.
                Cursor c1 = db.rawQuery("select "
                                + "sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade "
                                + "from imsi_user order by sugang_student_name",
                        null);

                c1.moveToFirst();

                if (c1.getCount() > 0) for (int i = 0; i < c1.getCount(); i++) {
                    // The name shows as "name (id)", the same as in mode 0.
                    SangseStudentItem walk = new SangseStudentItem(c1.getString(0), c1.getString(1), c1.getString(2) + " ("
                            + c1.getString(1) + ")", c1.getString(3), c1.getString(4), c1.getString(5), c1.getString(6));
                    sangse.items.add(walk);
                    c1.moveToNext();
                }
                c1.close();
                // The table is dropped inside the transaction, so it is gone only if the commit
                // happens.
                db.execSQL("drop table if exists imsi_user");

                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }

                // The filtered items replace whatever list was shown before.
                sangse.listAdapter = new NoticeAdapter(activity, activity.getApplicationContext(), sangse.items, 14);
                sangse.listView.setDividerHeight(1);
                sangse.listView.setAdapter(sangse.listAdapter);
                sangse.listAdapter.notifyDataSetChanged();

                sangse.listView.setSelection(sangse.encodedCode);

            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Handles the reply to a check request and, on "Ok", calls the same category request that the
     * default mode calls after loading the arrays. It leaves sangse.roomNos as it is.
     */
    private void dispatchAfterCheck(int statusCode, Header[] headers, byte[] responseBytes) {
        String result = "";
        if (responseBytes != null) try {
            result = CryptoHelper.decrypt(new String(responseBytes));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (result.equals("")) {
            activity.showToast(activity.getText(R.string.sang_network_err).toString());
        }
        try {
            // An empty result, from a null body or a failed decrypt, makes this constructor throw,
            // and the catch below ends the method.
            JSONObject jobj = new JSONObject(result);

            JSONObject error = jobj.getJSONObject("xidedu");
            String message = error.getString("xmsg");// 에러 메세지 있는지 확인하기
            // Here NoLogin shows a toast instead of opening the login screen. It shares the same
            // 10000 ms throttle timestamp.
            if (message.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    activity.showToast(activity.getText(R.string.sang_need_login).toString());
                }
            }

            // The same category mapping as the default mode: week pair to requestCheckInfo, indi
            // pair by userType, chkch pair to requestCheckData, and indistu to
            // requestIndividualDetail.
            if (message.equals("Ok")) {
                if (sangse.category.equals("week")
                        || sangse.category.equals("season_week")) {// 주별 출석관리일 경우
                    activity.requestCheckInfo();
                } else if (sangse.category.equals("indi")
                        || sangse.category.equals("season_indi")) {// 개인별 출석관리일 경우
                    if (Xidstory_main.userType == 1) {
                        activity.requestStudentDetail();
                    } else {
                        activity.requestIndividualDetail();
                    }
                } else if (sangse.category.equals("chkch")
                        || sangse.category.equals("season_chkch")) {
                    // requestCheckData runs with the roomNos already stored from the earlier
                    // default-mode reply.
                    activity.requestCheckData();
                } else if (sangse.category.equals("indistu")) {
                    activity.requestIndividualDetail();
                }
            }
        } catch (JSONException e) {
            // JSON errors are swallowed, and no request follows.
            e.getMessage();
        }
    }
}
