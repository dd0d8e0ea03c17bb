/*
 * Turns the encrypted replies of three related requests into tables in the private SQLite database
 * xid_menu, for a ClassListFragment. The kind fixed at construction picks the branch. Kind 0
 * rebuilds week_list from the weekly schedule and then calls owner.requestProfessorSubjects. Kind
 * 1 rebuilds gong_pro_list and then calls owner.requestGonggyeolList. Any other kind rebuilds
 * gong_week_list2 by joining each result entry with week_list, then fills the fragment's static
 * week list and adapter. Every branch shares the same decrypt step, empty-reply toast and
 * rate-limited jump to the login screen on a NoLogin reply.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.CryptoHelper;

public final class ListResponseHandler extends AsyncHttpResponseHandler {

    private void onFailureNotice(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
    }

    private void onFailureRetry(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
    }

    private void onFailureLog(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
    }

    /**
     * Selects the onSuccess branch and is fixed at construction: 0, 1, or any other value for the
     * default branch.
     */
    public final int kind;
    /**
     * Supplies the decrypting helper, the strings, the activity whose database is opened and the
     * next request methods. Its getActivity() is dereferenced without a check, so the fragment
     * must still be attached when a reply arrives.
     */
    public final ClassListFragment owner;

    public ListResponseHandler(ClassListFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * A failed request leaves every table and the list as they were and starts no further request.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The three branches repeat the same preamble, so a change to decryption, the empty check
        // or the NoLogin handling has to be made in each of them.
        switch (kind) {
            case 0:
                {
                    // Stays empty when the body is null or decryption throws. The toast below then
                    // fires, new JSONObject throws JSONException, and the catch at the end of the
                    // branch absorbs it, so the database is not touched.
                    String responseTxt = "";
                    if (responseBody != null) {
                        try {
                            // The raw bytes become a String in the platform default charset before
                            // the helper decrypts them.
                            responseTxt = ((CryptoHelper) owner.helper).decryptResponsePublic(new String(responseBody));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (responseTxt.equals("")) owner.showToast(owner.getString(R.string.network_not_ready).toString());
                    try {
                        JSONObject responseJson = new JSONObject(responseTxt);
                        // The status lives in xidedu.xmsg; a reply without it throws JSONException
                        // and ends the branch.
                        JSONObject jObject = responseJson.getJSONObject("xidedu");
                        String xmsg = jObject.getString("xmsg");
                        String endofFile = xmsg.toString();
                        // A NoLogin reply opens loginActivity in prelogin mode only when more than
                        // 10 000 ms have passed since the shared Xidstory_main.lastToastTime. For
                        // example, a second NoLogin 4 s after the first is dropped. The stamp is
                        // set before the start, so other replies within the window are dropped
                        // too, whichever branch handles them.
                        if (endofFile.equals("NoLogin")) {
                            if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10_000L) {
                                Xidstory_main.lastToastTime = System.currentTimeMillis();
                                Intent intent = new Intent(owner.getActivity().getBaseContext(), loginActivity.class);
                                intent.putExtra("mode", "prelogin");
                                owner.startActivity(intent);
                            }
                        }
                        // Only an Ok reply touches the database; any other xmsg ends the branch
                        // with no further request.
                        if (xmsg.equals("Ok")) {
                            SQLiteDatabase my = owner.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            // Dropping and recreating the table means week_list holds only the
                            // latest reply. chk starts at "0" on every row and is set later by the
                            // default branch.
                            my.execSQL("drop table if exists week_list");
                            my.execSQL("CREATE TABLE if not exists week_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT, sugang_name TEXT, professor_id TEXT, professor_name TEXT, sugang_year TEXT, sugang_date TEXT, sugang_starttime TEXT, sugang_endtime TEXT,chk TEXT,sugang_info_num TEXT,sdcode TEXT)");
                            // The reply nests an array of courses, each with a sugang_code and an
                            // inner week_infoList of sessions. A missing key throws JSONException,
                            // which ends the loop with the rows inserted so far kept, and skips
                            // my.close() and the next request.
                            JSONArray jArray = responseJson.getJSONObject("result").getJSONArray("week_info_list");
                            int c = jArray.length();
                            for (int h = 0; h < c; h++) {
                                JSONArray jArray2 = jArray.getJSONObject(h).getJSONArray("week_infoList");
                                for (int h2 = 0; h2 < jArray2.length(); h2++) {
                                    String sugang_week_info_num = jArray2.getJSONObject(h2).getString("sugang_week_info_num");
                                    String sugang_info_num = jArray2.getJSONObject(h2).getString("sugang_info_num");
                                    String sugang_name = jArray2.getJSONObject(h2).getString("sugang_name");
                                    String professor_id = jArray2.getJSONObject(h2).getString("professor_id");
                                    String professor_name = jArray2.getJSONObject(h2).getString("professor_name");
                                    String sugang_year = jArray2.getJSONObject(h2).getString("sugang_year");
                                    String sugang_date = jArray2.getJSONObject(h2).getString("sugang_date");
                                    String sugang_starttime = jArray2.getJSONObject(h2).getString("sugang_starttime");
                                    String sugang_endtime = jArray2.getJSONObject(h2).getString("sugang_endtime");
                                    String sugang_modified_year = jArray2.getJSONObject(h2).getString("sugang_modified_year");
                                    String sugang_modified_date = jArray2.getJSONObject(h2).getString("sugang_modified_date");
                                    String sugang_modified_starttime = jArray2.getJSONObject(h2).getString("sugang_modified_starttime");
                                    String sugang_modified_endtime = jArray2.getJSONObject(h2).getString("sugang_modified_endtime");
                                    // A modified field equal to "0000" falls back to the original
                                    // value, so the row stores the modified schedule where one is
                                    // set and the original otherwise.
                                    if (sugang_modified_year.equals("0000")) sugang_modified_year = sugang_year;
                                    if (sugang_modified_date.equals("0000")) sugang_modified_date = sugang_date;
                                    if (sugang_modified_starttime.equals("0000")) sugang_modified_starttime = sugang_starttime;
                                    if (sugang_modified_endtime.equals("0000")) sugang_modified_endtime = sugang_endtime;
                                    // The code is read from the outer course object, so every
                                    // session of one course gets the same sdcode.
                                    String sugang_code = jArray.getJSONObject(h).getString("sugang_code");
                                    // sdcode keeps the leading dash-separated parts: 7 parts keep
                                    // the first 5, 8 parts keep the first 6, and any other count
                                    // keeps the whole code. For example, "A-B-C-D-E-F-G" becomes
                                    // "A-B-C-D-E".
                                    String[] sc = sugang_code.split("-");
                                    String s1 = null;
                                    if (sc.length == 7) {
                                        s1 = sc[0] + "-" + sc[1] + "-" + sc[2] + "-" + sc[3] + "-" + sc[4];
                                    } else if (sc.length == 8) {
                                        s1 = sc[0] + "-" + sc[1] + "-" + sc[2] + "-" + sc[3] + "-" + sc[4] + "-" + sc[5];
                                    } else {
                                        s1 = sugang_code;
                                    }
                                    // Skips a session whose date is still "0000" after the
                                    // fallback, which means both dates were "0000", or whose date
                                    // is the text "null".
                                    if (sugang_modified_date.equals("0000") || sugang_modified_date.equals("null")) continue;
                                    // The modified year, date and times go into the plain sugang_
                                    // columns as bound parameters, and chk starts as "0".
                                    my.execSQL("insert into week_list(sugang_week_info_num, sugang_name, professor_id, professor_name, sugang_year, sugang_date, sugang_starttime, sugang_endtime,chk,sugang_info_num,sdcode) values(?,?,?,?,?,?,?,?,?,?,?);", new Object[]{sugang_week_info_num, sugang_name, professor_id, professor_name, sugang_modified_year, sugang_modified_date, sugang_modified_starttime, sugang_modified_endtime, "0", sugang_info_num, s1});
                                }
                            }
                            my.close();
                            // The next request is issued only after every session is inserted and
                            // the database is closed.
                            owner.requestProfessorSubjects();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }

            case 1:
                {
                    String responseTxt = "";
                    if (responseBody != null) {
                        try {
                            responseTxt = ((CryptoHelper) owner.helper).decryptResponsePublic(new String(responseBody));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (responseTxt.equals("")) owner.showToast(owner.getString(R.string.network_not_ready).toString());
                    try {
                        JSONObject responseJson = new JSONObject(responseTxt);
                        JSONObject jObject = responseJson.getJSONObject("xidedu");
                        String xmsg = jObject.getString("xmsg");
                        String endofFile = xmsg.toString();
                        if (endofFile.equals("NoLogin")) {
                            if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10_000L) {
                                Xidstory_main.lastToastTime = System.currentTimeMillis();
                                Intent intent = new Intent(owner.getActivity().getBaseContext(), loginActivity.class);
                                intent.putExtra("mode", "prelogin");
                                owner.startActivity(intent);
                            }
                        }
                        if (xmsg.equals("Ok")) {
                            SQLiteDatabase my = owner.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            // gong_pro_list is rebuilt from scratch on every Ok reply, with one
                            // row per result entry.
                            my.execSQL("drop table if exists gong_pro_list");
                            my.execSQL("CREATE TABLE if not exists gong_pro_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_info_num TEXT,professor_id TEXT,professor_name TEXT)");
                            // Here result is a flat array, not an object as in the kind 0 reply.
                            JSONArray jArray = responseJson.getJSONArray("result");
                            int c = jArray.length();
                            for (int h = 0; h < c; h++) {
                                String sugang_info_num = jArray.getJSONObject(h).getString("sugang_info_num");
                                JSONObject jObject2 = jArray.getJSONObject(h).getJSONObject("idAndName");
                                // The professor_id and professor_name columns are filled from
                                // idAndName's sugang_student_id and sugang_student_name keys.
                                my.execSQL("insert into gong_pro_list(sugang_info_num,professor_id,professor_name) values(?,?,?);", new Object[]{sugang_info_num, jObject2.getString("sugang_student_id"), jObject2.getString("sugang_student_name")});
                            }
                            my.close();
                            // Reached only when every entry was inserted. A JSONException part-way
                            // skips it, and the catch below discards the exception without
                            // printing it.
                            owner.requestGonggyeolList();
                        }
                    } catch (JSONException e) {
                    }
                    return;
                }

            default:
                {
                    String responseTxt = "";
                    if (responseBody != null) {
                        try {
                            responseTxt = ((CryptoHelper) owner.helper).decryptResponsePublic(new String(responseBody));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (responseTxt.equals("")) owner.showToast(owner.getString(R.string.network_not_ready).toString());
                    try {
                        JSONObject responseJson = new JSONObject(responseTxt);
                        JSONObject jObject = responseJson.getJSONObject("xidedu");
                        String xmsg = jObject.getString("xmsg");
                        String endofFile = xmsg.toString();
                        if (endofFile.equals("NoLogin")) {
                            if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10_000L) {
                                Xidstory_main.lastToastTime = System.currentTimeMillis();
                                Intent intent = new Intent(owner.getActivity().getBaseContext(), loginActivity.class);
                                intent.putExtra("mode", "prelogin");
                                owner.startActivity(intent);
                            }
                        }
                        if (xmsg.equals("Ok")) {
                            SQLiteDatabase my = owner.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            // gong_week_list2 is rebuilt on every Ok reply. Its column order fixes
                            // the cursor indexes read further down, with sun at index 0.
                            my.execSQL("drop table if exists gong_week_list2");
                            my.execSQL("CREATE TABLE if not exists gong_week_list2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_name TEXT,is_objection TEXT,stu_log TEXT,professor_id TEXT,professor_name TEXT,g_status TEXT,admission_time TEXT,pro_log TEXT,return_msg TEXT,sugang_year TEXT,sugang_date TEXT,sugang_starttime TEXT,sugang_endtime TEXT)");
                            JSONArray jArray = responseJson.getJSONArray("result");
                            int c = jArray.length();
                            int maxNotices = 1;
                            // The shared static weekItems is replaced, so the previous reply's
                            // items are dropped; the capacity of 1 only sizes the initial array.
                            ClassListFragment.weekItems = new ArrayList<SlotItem>(maxNotices);
                            ClassListFragment.weekItems.clear();
                            for (int h = 0; h < c; h++) {
                                String sugang_week_info_num = jArray.getJSONObject(h).getString("sugang_week_info_num");
                                String is_objection = jArray.getJSONObject(h).getString("is_objection");
                                String stu_log = jArray.getJSONObject(h).getString("stu_log");
                                String professor_id = jArray.getJSONObject(h).getString("professor_id");
                                String g_status = jArray.getJSONObject(h).getString("g_status");
                                String admission_time = jArray.getJSONObject(h).getString("admission_time");
                                String pro_log = jArray.getJSONObject(h).getString("pro_log");
                                String return_msg = jArray.getJSONObject(h).getString("return_msg");
                                String sugang_name = "";
                                String sugang_year = "";
                                String sugang_date = "";
                                String sugang_starttime = "";
                                String sugang_endtime = "";
                                String professor_name = "";
                                // Name, schedule and professor name come from week_list, which the
                                // kind 0 branch fills. When no row matches, those fields stay
                                // empty strings, but the reply's own fields are still stored.
                                Cursor my2 = my.rawQuery("select sugang_year,sugang_date,sugang_starttime,sugang_endtime,sugang_name,professor_name from week_list where sugang_week_info_num=?", new String[]{sugang_week_info_num});
                                my2.moveToFirst();
                                if (my2.getCount() > 0) {
                                    sugang_year = my2.getString(0);
                                    sugang_date = my2.getString(1);
                                    sugang_starttime = my2.getString(2);
                                    sugang_endtime = my2.getString(3);
                                    sugang_name = my2.getString(4);
                                    professor_name = my2.getString(5);
                                }
                                // The cursor is closed for each entry, before the insert and the
                                // chk update.
                                my2.close();
                                my.execSQL("insert into gong_week_list2(sugang_week_info_num,sugang_name,is_objection,stu_log,professor_id,professor_name,g_status,admission_time,pro_log,return_msg,sugang_year,sugang_date,sugang_starttime,sugang_endtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{sugang_week_info_num, sugang_name, is_objection, stu_log, professor_id, professor_name, g_status, admission_time, pro_log, return_msg, sugang_year, sugang_date, sugang_starttime, sugang_endtime});
                                // Marks the matching week_list session as present in this reply.
                                // The integer 1 is kept as the text '1' under the column's TEXT
                                // affinity.
                                my.execSQL("update week_list set chk=1 where sugang_week_info_num=?", new Object[]{sugang_week_info_num});
                            }
                            ClassListFragment activity = owner;
                            SQLiteDatabase db5 = my;
                            // Rows are read back sorted as text by date, then start time, so the
                            // list order follows how those strings sort.
                            String s = "select * from gong_week_list2 order by sugang_date, sugang_starttime";
                            Cursor cu2 = db5.rawQuery(s, null);
                            cu2.moveToFirst();
                            // One false entry per row, kept parallel to weekItems by index.
                            ClassListFragment.weekSelections = new boolean[cu2.getCount()];
                            for (int h = 0; h < cu2.getCount(); h++) {
                                // Indexes follow the CREATE TABLE order above, starting at 1
                                // because sun is column 0.
                                String sugang_week_info_num = cu2.getString(1);
                                String sugang_name = cu2.getString(2);
                                String is_objection = cu2.getString(3);
                                String stu_log = cu2.getString(4);
                                String professor_id = cu2.getString(5);
                                String professor_name = cu2.getString(6);
                                String g_status = cu2.getString(7);
                                String admission_time = cu2.getString(8);
                                String pro_log = cu2.getString(9);
                                String return_msg = cu2.getString(10);
                                String sugang_year = cu2.getString(11);
                                String sugang_date = cu2.getString(12);
                                String sugang_starttime = cu2.getString(13);
                                String sugang_endtime = cu2.getString(14);
                                SlotItem slot = new SlotItem(sugang_week_info_num, sugang_name, professor_name, g_status, return_msg, sugang_date, sugang_starttime, sugang_endtime);
                                ClassListFragment.weekItems.add(slot);
                                ClassListFragment.weekSelections[h] = false;
                                cu2.moveToNext();
                            }
                            cu2.close();
                            // The database closes before the views change, since the items are
                            // already in memory.
                            my.close();
                            // With no rows, the visibility of the empty text and the list is left
                            // as it was, but a new empty adapter is still installed below.
                            if (ClassListFragment.weekItems.size() > 0) {
                                ClassListFragment.weekEmptyText.setVisibility(View.GONE);
                                ClassListFragment.weekList.setVisibility(View.VISIBLE);
                            }
                            Context mContext = activity.getActivity().getBaseContext();
                            // Each reply builds a fresh adapter over the shared weekItems and sets
                            // it on the static weekList view.
                            ClassListFragment.weekAdapter = new NoticeAdapter(activity, mContext, ClassListFragment.weekItems, 6, false);
                            ClassListFragment.weekList.setDividerHeight(0);
                            ClassListFragment.weekList.setAdapter(ClassListFragment.weekAdapter);
                            ClassListFragment.weekAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
