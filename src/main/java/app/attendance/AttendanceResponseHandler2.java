/*
 * Handles encrypted server replies for three attendance screens, picked by mode, which also fixes
 * how activity, code and data are read. Every success branch decrypts the body, reads xidedu.xmsg,
 * and opens the login screen on NoLogin, throttled through the static Xidstory_main.lastToastTime.
 * Mode 0 writes the new status for one student into the local roll_book_user2 table and refreshes
 * the list. Mode 1 sends a follow-up resultrollbook2 request that lists the students whose attend
 * kind is NONE as absent. Any other mode counts attend kinds into three totals, stores them with
 * the subject's time range in imsi_bis, and rebuilds the list view from that table.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang;
import com.lormeno.shu_abookn.chsangpronew;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sub1sub;

import app.crypto.CryptoHelper;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.io.UnsupportedEncodingException;

public final class AttendanceResponseHandler2 extends AsyncHttpResponseHandler {
    /**
     * Selects the branch: 0 needs a chsang, 1 needs a chsangpronew, and any other value needs a
     * sub1sub; any other activity type fails with a ClassCastException.
     */
    public final int mode;
    public final Activity activity;
    /**
     * Mode 0 uses it as the status written to rstatus, mode 1 as the single roll number sent, and
     * other modes as the subject code.
     */
    public final String code;
    /**
     * Holds a student id String in mode 0, the RequestParams to reuse in mode 1, and the rno
     * String stored into imsi_bis in other modes.
     */
    public final Serializable data;

    public AttendanceResponseHandler2(Activity activity, String code, Serializable serializable, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
        this.code = code;
        this.data = serializable;
    }

    /**
     * Nothing after the NoLogin check returns early on that path, but it then fails the Ok test,
     * so no other work is done.
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (this.mode) {
            case 0: {
                String studentId = (String) data;
                chsang screen = (chsang) activity;
                // The loading dialog is closed before any parsing, so it goes away even when the
                // body is empty or malformed.
                screen.loadingDialog.dismiss();
                screen.removeDialog(1);
                String body;
                // A null body or a decrypt failure both give an empty body.
                if (responseBody != null) {
                    try {
                        body = CryptoHelper.decrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        body = "";
                    }
                } else {
                    body = "";
                }

                // An empty body shows the toast, and then parsing the empty string throws a
                // JSONException, which is caught silently, so nothing else runs.
                if (body.equals("")) {
                    screen.showToast(screen.getText(R.string.dialog_msg_05).toString());
                }

                try {
                    String xmsg = new JSONObject(body).getJSONObject("xidedu").getString("xmsg");
                    // Reopen the login screen at most once every 10 seconds
                    if (xmsg.toString().equals("NoLogin") && (System.currentTimeMillis() - Xidstory_main.lastToastTime) > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Context applicationContext = screen.getApplicationContext();
                        Intent intent = new Intent(applicationContext, loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        screen.startActivity(intent);
                    }

                    if (xmsg.equals("Ok")) {
                        screen.db = screen.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Date and time are stored as Korean-labelled text with the KOREA locale,
                        // not as numbers.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
                        DateFormat timeFormat = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                        Date now = new Date(System.currentTimeMillis());
                        String dateText = dateFormat.format(now);
                        String timeText = timeFormat.format(now);
                        String sql = "update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=?";
                        // The row is matched on the static chsang.rollNo, as a string, and on the
                        // student id passed in as data.
                        Object[] sqlArgs = new Object[] {code, dateText, timeText, String.valueOf(chsang.rollNo), studentId};
                        chsang.rno_no = studentId;
                        // execSQL finishes before the database is closed and refreshList is
                        // called.
                        screen.db.execSQL(sql, sqlArgs);
                        screen.db.close();
                        screen.refreshList();
                        chsang.rno_no = studentId;
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
                return;
            }
            case 1: {
                // The caller's params object is reused for the follow-up post, so any parameters
                // it already holds are sent as well.
                RequestParams params = (RequestParams) this.data;
                chsangpronew screen = (chsangpronew) this.activity;
                String body;
                if (responseBody != null) {
                    try {
                        body = CryptoHelper.decrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        body = "";
                    }
                } else {
                    body = "";
                }

                if (body.equals("")) {
                    screen.showToast(screen.getText(R.string.dialog_msg_05).toString());
                }

                JSONObject response;
                try {
                    response = new JSONObject(body);
                    String xmsg = response.getJSONObject("xidedu").getString("xmsg");
                    // Reopen the login screen at most once every 10 seconds
                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Context applicationContext = screen.getApplicationContext();
                        Intent intent = new Intent(applicationContext, loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        screen.startActivity(intent);
                    }

                    // Any reply other than Ok, including NoLogin, stops here without sending the
                    // follow-up.
                    if (!xmsg.equals("Ok")) {
                        return;
                    }
                } catch (JSONException e) {
                    e.getMessage();
                    e.printStackTrace();
                    return;
                }

                try {
                    JSONObject request = new JSONObject();
                    JSONArray rollNos = new JSONArray();
                    JSONArray absentList = new JSONArray();
                    // The follow-up names only the roll number passed in as code.
                    rollNos.put(this.code);
                    request.put("drnoList", rollNos);
                    request.put("gl_num", chsangpronew.classId);
                    request.put("gl_name", URLEncoder.encode(chsangpronew.className, "UTF-8"));
                    // A missing rollbookweek array throws, which the broad catch below only
                    // prints, so no request is sent.
                    JSONArray week = response.getJSONArray("rollbookweek");
                    int length = week.length();
                    int absentIndex = 0;

                    // Example: kinds NONE, 1, NONE give two absent entries at positions 0 and 1,
                    // holding the ids from weeks 0 and 2.
                    for (int i = 0; i < length; i++) {
                        String kind = week.getJSONObject(i).getString("sugang_attend_kind");
                        if (kind.equals("NONE")) {
                            JSONObject absent = new JSONObject();
                            absent.put("drid", week.getJSONObject(i).getString("sugang_student_id"));
                            absent.put("dstatus", kind);
                            absentList.put(absentIndex, absent);
                            absentIndex++;
                        }
                    }

                    request.put("absentList", absentList);
                    request.put("checkpage", "chsangpronew");
                    String url = Xidstory_main.getEndpointPrefix(screen.getApplicationContext(), "") + "resultrollbook2";
                    // The JSON is encrypted and sent as the key parameter.
                    String key = CryptoHelper.encrypt(request.toString());
                    params.put("key", key);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.cookieStore);
                    // This call has a 25 second timeout.
                    client.setTimeout(25000);
                    client.setUserAgent(Xidstory_main.userAgent);
                    // ResultHandler in mode 4 handles the reply to resultrollbook2.
                    client.post(url, params, new ResultHandler(4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                // The subject code picks the roll_book_subject row for the time range and is
                // stored as cid.
                String subjectCode = this.code;
                sub1sub screen = (sub1sub) this.activity;
                String startTime = "";
                String body;
                if (responseBody != null) {
                    try {
                        body = CryptoHelper.decrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        body = "";
                    }
                } else {
                    body = "";
                }

                if (body.equals("")) {
                    screen.showToast(screen.getText(R.string.dialog_msg_05).toString());
                }

                try {
                    JSONObject response = new JSONObject(body);
                    String xmsg = response.getJSONObject("xidedu").getString("xmsg");
                    // Reopen the login screen at most once every 10 seconds
                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Context applicationContext = screen.getApplicationContext();
                        Intent intent = new Intent(applicationContext, loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        screen.startActivity(intent);
                    }

                    if (xmsg.equals("Ok")) {
                        JSONArray jsonArray = response.getJSONArray("rollbookweek");
                        int length = jsonArray.length();
                        int row = 0;
                        int chCount = 0;
                        int ggCount = 0;
                        int ghCount = 0;

                        // Kinds 2 and 12 count as ch, 13 as gg, and 0, 1 and 11 as gh; any other
                        // kind is not counted. For example, kinds 2, 13, 1 and 5 give 1, 1, 1.
                        for (int i = 0; i < length; i++) {
                            if (!jsonArray.getJSONObject(i).getString("sugang_attend_kind").equals("2")
                                    && !jsonArray.getJSONObject(i).getString("sugang_attend_kind").equals("12")) {
                                if (jsonArray.getJSONObject(i).getString("sugang_attend_kind").equals("13")) {
                                    ggCount++;
                                } else if (jsonArray.getJSONObject(i).getString("sugang_attend_kind").equals("0")
                                        || jsonArray.getJSONObject(i).getString("sugang_attend_kind").equals("1")
                                        || jsonArray.getJSONObject(i).getString("sugang_attend_kind").equals("11")) {
                                    ghCount++;
                                }
                            } else {
                                chCount++;
                            }
                        }

                        screen.LDB = screen.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        Cursor subjectCursor = screen.LDB.rawQuery(
                                "select sstarttime,sendtime from roll_book_subject where scode=?", new String[] {subjectCode});
                        subjectCursor.moveToFirst();
                        String endTime;
                        // Times need at least four characters; 0930 becomes 09:30. With no subject
                        // row, both parts are empty and timestr is just "~".
                        if (subjectCursor.getCount() > 0) {
                            // Stored times are "HHmm"; format them as "HH:mm"
                            startTime = subjectCursor.getString(0).substring(0, 2) + ":" + subjectCursor.getString(0).substring(2, 4);
                            endTime = subjectCursor.getString(1).substring(0, 2) + ":" + subjectCursor.getString(1).substring(2, 4);
                        } else {
                            endTime = "";
                        }

                        subjectCursor.close();
                        // Each Ok reply adds a row, so imsi_bis collects one line per handled
                        // reply until something else clears it.
                        String insertSql = "insert into imsi_bis(cid,rno,timestr,chcnt,ghcnt,ggcnt) values(?,?,?,?,?,?);";
                        Object[] insertArgs = new Object[] {
                                subjectCode,
                                (String) this.data,
                                startTime + "~" + endTime,
                                Integer.toString(chCount),
                                Integer.toString(ghCount),
                                Integer.toString(ggCount)
                        };
                        screen.LDB.execSQL(insertSql, insertArgs);
                        // timestr starts with zero-padded HH:mm, so sorting the text puts 09:00
                        // before 13:00.
                        Cursor rows = screen.LDB.rawQuery("select * from imsi_bis order by timestr", null);
                        rows.moveToFirst();
                        if (rows.getCount() > 0) {
                            int count = rows.getCount();
                            sub1sub.list2 = new ArrayList<>(count);
                            sub1sub.list2.clear();

                            // Columns 2 through 6 of each row go into text1 through text5 of a
                            // StringRecord, in column order.
                            for (; row < rows.getCount(); row++) {
                                rows.getString(1);
                                String text2 = rows.getString(2);
                                String text3 = rows.getString(3);
                                String text4 = rows.getString(4);
                                String text5 = rows.getString(5);
                                String text6 = rows.getString(6);
                                StringRecord record = new StringRecord();
                                record.text1 = text2;
                                record.text2 = text3;
                                record.text3 = text4;
                                record.text4 = text5;
                                record.text5 = text6;
                                sub1sub.list2.add(record);
                                rows.moveToNext();
                            }
                        }

                        rows.close();
                        screen.LDB.close();
                        Context applicationContext = screen.getApplicationContext();
                        ArrayList pendingList = sub1sub.list2;
                        // The adapter is rebuilt from the static list2 on every Ok reply,
                        // which replaces what the list view showed before.
                        sub1sub.adapter2 = new Sub1subListAdapter(screen, applicationContext, pendingList, 1);
                        // Setting the new adapter and notifying it redraws the list from list2.
                        sub1sub.lv.setDividerHeight(1);
                        sub1sub.lv.setAdapter(sub1sub.adapter2);
                        sub1sub.adapter2.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
                return;
            }
        }
    }

    /**
     * Mode 0 closes its dialog and shows a toast, mode 1 does nothing, and other modes show a
     * toast and close the sub1sub screen.
     */
    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable e) {
        switch (this.mode) {
            case 0: {
                chsang screen = (chsang) activity;
                screen.loadingDialog.dismiss();
                screen.removeDialog(1);
                screen.showToast(screen.getText(R.string.dialog_msg_05).toString());
                return;
            }
            // A failed status request in mode 1 is ignored: there is no toast and no follow-up.
            case 1:
                break;
            default: {
                sub1sub screen = (sub1sub) activity;
                screen.showToast(screen.getText(R.string.dialog_msg_05).toString());
                // Finishing the activity means a failed request leaves the sub1sub screen
                // entirely.
                screen.finish();
                break;
            }
        }
    }

    private final void handleFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable e) {
    }
}
