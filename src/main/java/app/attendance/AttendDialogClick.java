/*
 * Sends or stores attendance when a dialog button is pressed, depending on the kind given at
 * construction and on the static chsang.autoChange flag. For kind 0 it only clears the temporary
 * roll book and sends message 0 to the activity's timeout_handler. For other kinds, when
 * autoChange is not "1", the rows of roll_book_temp for chsang.rollNo become a JSON list, which is
 * encoded with the activity's cryptoHelper and posted to the sendmchk4 endpoint while dialog 1 is
 * showing. When autoChange is "1", the rows are copied into roll_book_user2 instead, and then the
 * temporary roll book is cleared and the handler is signalled.
 */
package app.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang;

import app.util.RequestHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AttendDialogClick implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 only clears and signals, and any other value takes the
     * send-or-copy path.
     */
    public final int kind;
    public final chsang activity;

    public AttendDialogClick(chsang activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.kind) {
            default:
                // Unless autoChange is exactly "1", the temporary rows go to the server; with "1"
                // they are written into roll_book_user2 locally.
                if (!chsang.autoChange.equals("1")) {
                chsang activity = this.activity;

                JSONArray jsonDrnoListArray2 = new JSONArray();
                JSONArray jsonDrnoListArray = new JSONArray();
                JSONObject tempDrnoObject = new JSONObject();
                JSONObject jsonNode2 = new JSONObject();

                String query = "";
                String resValue = "";
                SQLiteDatabase sqlite = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                query = "select rid,rstatus from roll_book_temp where rno=?";

                Cursor result = sqlite.rawQuery(query, new String[]{String.valueOf(chsang.rollNo)});
                int maxval = result.getCount();
                result.moveToFirst();

                for (int i = 0; i < maxval; i++) {
                    JSONObject jsonDrnotemp = new JSONObject();
                    try {
                        resValue = result.getString(1);
                        // A stored status of NONE is sent as "0"; any other status is sent
                        // unchanged.
                        if (resValue.equals("NONE"))
                            resValue = "0";
                        jsonDrnotemp.put("sugang_student_id", result.getString(0));
                        jsonDrnotemp.put("sugang_attend_kind", resValue);
                        jsonDrnoListArray.put(jsonDrnotemp);
                    } catch (JSONException e) {
                        ;
                    }
                    result.moveToNext();
                }

                result.close();
                sqlite.close();
                // With no temporary rows nothing is posted and no dialog is shown, and the
                // temporary table and timeout_handler are left untouched.
                if (jsonDrnoListArray.length() != 0) {
                    // The same student list is attached to every entry of sclass_no; for example,
                    // two entries and three students give two objects, each holding all three
                    // students.
                    for (int i = 0; i < chsang.sclass_no.length; i++) {
                        try {
                            JSONObject jsonDrnoList = new JSONObject();
                            jsonDrnoList.put("sugang_week_info_num", chsang.sclass_no[i]);
                            jsonDrnoList.put("attendKindList", jsonDrnoListArray);
                            jsonDrnoListArray2.put(jsonDrnoList);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    jsonDrnoListArray2.toString();

                    String jsonString1 = "";
                    String url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "sendmchk4";
                    RequestParams params = new RequestParams();
                    jsonNode2 = new JSONObject();

                    try {
                        jsonNode2.put("sendmchk4List", jsonDrnoListArray2);
                        jsonNode2.put("loc", "androidresend");
                    } catch (JSONException jsonError) {
                        jsonError.printStackTrace();
                    }

                    try {
                        // If encoding throws, jsonString1 keeps its initial value and the request
                        // is still posted with it.
                        jsonString1 = activity.cryptoHelper.encode(jsonNode2.toString());
                    } catch (UnsupportedEncodingException encodingError) {
                        encodingError.printStackTrace();
                    }

                    params.put("key", jsonString1);
                    // Dialog 1 is shown before the post starts. ChsangResponseHandler then gets
                    // the activity and 0.
                    activity.showDialog(1);
                    AsyncHttpClient client = new AsyncHttpClient();

                    // Uses the cookie store held in Xidstory_main, so this post carries the
                    // cookies kept there.
                    client.setCookieStore(Xidstory_main.cookieStore);
                    // Timeout in milliseconds, here 25 seconds.
                    client.setTimeout(25000);
                    client.setUserAgent("androidv2.65");
                    client.post(url, params, new ChsangResponseHandler(activity, 0));
                }} else {
                chsang activity = this.activity;

                    SQLiteDatabase sqlite = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                    // Creates the temporary table if it is missing, then selects its rows for
                    // rollNo; the column order rid, rname, rdate, rtime, rstatus, rsayu is why the
                    // update below reads indices 2 to 5 and 0.
                    Cursor result = RequestHelper.appendAndQuery(RequestHelper.execAndStartQuery(sqlite, "create table if not exists roll_book_temp(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);", "select  rid,rname,rdate,rtime,rstatus,rsayu from roll_book_temp where rno='"), chsang.rollNo, "'", sqlite, null);

                    if (result.getCount() > 0) {
                        for (int i = 0; i < result.getCount(); ++i) {
                            // copy the temporary row into the user roll book
                            sqlite.execSQL("update roll_book_user2 set rdate=?,rtime=?,rstatus=?,rsayu=? where rno=? and rid=?",
                                    new Object[]{result.getString(2), result.getString(3), result.getString(4),
                                            result.getString(5), chsang.rollNo, result.getString(0)});
                            result.moveToNext();
                        }
                    }

                    result.close();
                    sqlite.close();


                // Only the local-copy branch reaches these steps: the send counter goes up, the
                // temporary roll book is cleared and timeout_handler gets message 0.
                chsang.send_event_cnt = chsang.send_event_cnt + 1;

                activity.clearTempRollBook();

                Handler uploadHandler = activity.timeout_handler;
                uploadHandler.sendEmptyMessage(0);
            }
                return;
            // The kind 0 button skips both sending and copying.
            case 0: {
                chsang activity = this.activity;
                activity.clearTempRollBook();
                Handler uploadHandler = activity.timeout_handler;
                uploadHandler.sendEmptyMessage(0);
                return;
            }
        }}
}
