/*
 * Handles replies to the attendance detail screen's HTTP requests, and the mode fixed at
 * construction picks one of three branches. Each reply body is decoded with CryptoHelper, parsed
 * as JSON and checked for the xidedu.xmsg status. A NoLogin status is throttled through the shared
 * Xidstory_main.lastToastTime, and an Ok status goes on to the branch's own work. Mode 0 fills the
 * static sangsesub.table and weekInfoNumbers and then calls requestSeriesOfWeek; mode 1 turns the
 * student list into SangseStudentItem rows for the list view; any other mode calls
 * requestSeriesOfWeek again on Ok. Modes 0 and 1 read sangsesub.classTimes, roomNumber and
 * periodTimes, so these must be set before a reply arrives.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sangsesub;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * sangsesub의 네트워크 요청 결과를 처리하는 응답 처리기 (멀티 모드).
 *
 * mode=0:   rollbooksang 응답으로 교시별 주차 표를 만들고 현재 주차 열을 선택
 * mode=1:   rollbookuser 응답을 임시 테이블에 넣고 교시순으로 읽어 ListView 갱신
 * default:  결과가 Ok이면 requestSeriesOfWeek() 호출
 */
public final class SangsesubResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Chooses the branch in onFailure and onSuccess; 0 and 1 have their own handling and every
     * other value falls to the default branch.
     */
    public final int mode;
    public final sangsesub activity;

    public SangsesubResponseHandler(sangsesub activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /** 네트워크 실패 시 (모든 모드 공통) */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // All three branches do the same thing: show the parsing error toast and close the screen,
        // so any transport failure ends the activity whatever the mode.
        switch(mode){
            case 0:
                this.activity.showToast(activity.getText(R.string.parsing_error).toString());
                this.activity.finish();
                break;
            case 1:
                this.activity.showToast(activity.getText(R.string.parsing_error).toString());
                this.activity.finish();
                break;
            default:
                this.activity.showToast(activity.getText(R.string.parsing_error).toString());
                this.activity.finish();
                break;
        }
    }

    /**
     * 모드에 따라 다른 응답 처리 로직을 실행합니다.
     *
     * mode=0: rollbooksang → 교시별 주차 표 작성 후 requestSeriesOfWeek()
     * mode=1: rollbookuser 배열로 ListView 갱신
     * default: 결과 확인 후 requestSeriesOfWeek()
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch(mode){
            case 0: {//교시별 주차 표 읽어오기
                String response = "";
                if(responseBody != null) {
                    try {
                        // The bytes become a String with the platform default charset before
                        // decoding; a decoding failure leaves response as the empty string.
                        response = CryptoHelper.decode(new String(responseBody));
                    }
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The toast is shown but parsing still goes on; an empty string makes new
                // JSONObject throw, which lands in the catch below.
                if(response.equals("")) {//응답없음
                    this.activity.showToast(activity.getText(R.string.parsing_error).toString());
                }
                try {
                    JSONObject root = new JSONObject(response);
                    JSONObject rt = root.getJSONObject("xidedu");
                    String xmsg = rt.getString("xmsg");
                    if (xmsg.toString().equals("NoLogin")) {
                        // Throttles the login redirect across screens: if lastToastTime was set 4
                        // s ago nothing happens; if it was 12 s ago the timestamp is reset and the
                        // login activity opens in prelogin mode.
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent i = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                            i.putExtra("mode", "prelogin");
                            activity.startActivity(i);
                        }
                    }
                    // A NoLogin reply does not match here, so no table is built for it.
                    if (xmsg.equals("Ok")) {
                        JSONObject rb = root.getJSONObject("rollbooksang");
                        // 교시별로 sugang_order 위치에 주차 번호를 채운 표
                        sangsesub.table = new String[sangsesub.classTimes.length][20];
                        // The width 20 is only a placeholder, because each row is replaced below
                        // by an array sized for that period.
                        for (int x = 0; x < sangsesub.classTimes.length; x++) {
                            JSONArray js = rb.getJSONArray(sangsesub.classTimes[x]);
                            // Row length is the larger of the entry count and the highest
                            // sugang_order, so orders with gaps still fit: entries with orders 1,
                            // 2 and 5 give len 5, with indexes 2 and 3 left null.
                            int len = js.length();
                            for (int y = 0; y < js.length(); y++) {
                                len = Math.max(len, Integer.parseInt(js.getJSONObject(y).getString("sugang_order")));
                            }
                            String[] ttt = new String[len];
                            for (int y = 0; y < js.length(); y++) {
                                String imsi1 = js.getJSONObject(y).getString("sugang_week_info_num");
                                String imsi2 = js.getJSONObject(y).getString("sugang_order");
                                // sugang_order is 1-based, hence the -1, and a repeated order
                                // overwrites the earlier entry; imsi1 and imsi2 are not used.
                                ttt[Integer.parseInt(js.getJSONObject(y).getString("sugang_order")) - 1] = js.getJSONObject(y).getString("sugang_week_info_num");
                            }
                            sangsesub.table[x] = ttt;
                        }
                        sangsesub.weekInfoNumbers = new String[sangsesub.classTimes.length];
                        // sel stays 0 when no cell matches roomNumber, so the first column is
                        // used.
                        int sel = 0;
                        for (int x = 0; x < sangsesub.classTimes.length; x++) {
                            // Scans every period and column, and the last match wins: if period 0
                            // holds roomNumber at column 3 and period 1 holds it at column 4, sel
                            // ends as 4.
                            for (int y = 0; y < sangsesub.table[x].length; y++) {
                                if (sangsesub.table[x][y] != null && sangsesub.table[x][y].equals(sangsesub.roomNumber)) {
                                    sel = y;
                                }
                            }
                        }
                        for (int x = 0; x < sangsesub.classTimes.length; x++) {
                            // Rows can differ in length, so a period whose row is shorter than
                            // sel+1 gets null rather than an index error.
                            sangsesub.weekInfoNumbers[x] = sel < sangsesub.table[x].length ? sangsesub.table[x][sel] : null;
                            String bi = Integer.toString(sel);
                            String nn = sangsesub.weekInfoNumbers[x];
                        }
                        // Called only once both static arrays hold the new values.
                        activity.requestSeriesOfWeek();
                    }
                }
                catch (JSONException e) {
                    // A JSON error ends the branch without further action. The static fields stay
                    // as they were, or are left partly rebuilt if the error came mid-loop.
                    String err = e.getMessage();
                }

                break;
            }
            case 1: {//학생별 출결 목록 읽어오기
                String response = "";
                if(responseBody != null) {
                    try {
                        response = CryptoHelper.decode(new String(responseBody));
                    }
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if(response.equals("")) {//응답없음
                    this.activity.showToast(activity.getText(R.string.parsing_error).toString());
                }
                try {
                    JSONObject root = new JSONObject(response);
                    JSONObject rt = root.getJSONObject("xidedu");
                    String xmsg = rt.getString("xmsg");
                    if (xmsg.toString().equals("NoLogin")) {
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent i = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                            i.putExtra("mode", "prelogin");
                            activity.startActivity(i);
                        }
                    }
                    if (xmsg.equals("Ok")) {
                        JSONArray ru = root.getJSONArray("rollbookuser");
                        // The xid_menu database is opened for each reply, and imsi_user4 is
                        // dropped first so rows from an earlier reply cannot mix in.
                        SQLiteDatabase db = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        db.execSQL("drop table if exists imsi_user4");
                        db.execSQL("create table if not exists imsi_user4(sun INTEGER PRIMARY KEY AUTOINCREMENT,temp1 TEXT,temp2 TEXT,temp3 TEXT,temp4 TEXT,temp5 TEXT,temp6 TEXT,temp7 TEXT);");
                        for (int x = 0; x < ru.length(); x++) {
                            //0주차번호 1학번 2교시 3출결방식 4증빙내용 5예비 6예비
                            String human = "";
                            // Maps sugang_code to a display period through the parallel arrays
                            // classTimes and periodTimes; with no match, human stays empty and
                            // that row sorts first.
                            for (int y = 0; y < sangsesub.classTimes.length; y++) {
                                if (sangsesub.classTimes[y].equals(ru.getJSONObject(x).getString("sugang_code"))) {
                                    human = sangsesub.periodTimes[y];
                                }
                            }
                            // Values go in as bind arguments, the memo has single quotes swapped
                            // for backticks, and temp6 and temp7 are stored as empty strings.
                            db.execSQL
                                    (
                                            "insert into imsi_user4(temp1,temp2,temp3,temp4,temp5,temp6,temp7) " +
                                                    "values(?,?,?,?,?,'','');",
                                            new Object[]{
                                                    ru.getJSONObject(x).getString("sugang_week_info_num"),
                                                    ru.getJSONObject(x).getString("sugang_student_id"),
                                                    human,
                                                    ru.getJSONObject(x).getString("sugang_attend_kind"),
                                                    ru.getJSONObject(x).getString("sugang_attend_memo").replaceAll("\'", "`")
                                            }
                                    );
                        }
                        // A fresh list replaces the shared one, so the adapter built below never
                        // sees rows from an older reply.
                        sangsesub.items = new ArrayList<SangseStudentItem>(1);
                        sangsesub.items.clear();
                        // Sorting by temp3 is textual, so period labels order by character, not by
                        // number: a label "10" would come before "2".
                        Cursor cursor = db.rawQuery("select temp1,temp2,temp3,temp4,temp5,temp6,temp7 from imsi_user4 order by temp3", null);
                        cursor.moveToFirst();
                        // The count check guards the empty case, where moveToFirst has no row to
                        // position on.
                        if (cursor.getCount() > 0) {
                            for (int i = 0; i < cursor.getCount(); i++) {
                                String aa1 = cursor.getString(0);
                                String aa2 = cursor.getString(1);
                                String aa3 = cursor.getString(2);
                                String aa4 = cursor.getString(3);
                                String aa5 = cursor.getString(4);
                                String aa6 = cursor.getString(5);
                                String aa7 = cursor.getString(6);
                                SangseStudentItem item = new SangseStudentItem(aa1, aa2, aa3, aa4, aa5, aa6, aa7);
                                sangsesub.items.add(item);
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                        // The temp table exists only for this sort and is dropped before the
                        // database is closed.
                        db.execSQL("drop table if exists imsi_user4");
                        db.close();
                        sangsesub.adapter = new NoticeAdapter(this.activity, this.activity.getApplicationContext(),
                                sangsesub.items, 15);
                        sangsesub.listView.setDividerHeight(1);
                        sangsesub.listView.setAdapter(sangsesub.adapter);
                        sangsesub.adapter.notifyDataSetChanged();
                        // Restores the scroll position kept in selectedIndex after the adapter
                        // swap.
                        sangsesub.listView.setSelection(sangsesub.selectedIndex);
                    }
                }
                catch (JSONException e) {
                    String err = e.getMessage();
                }
                break;
            }
            // Only checks the status: on Ok it reloads the week data, and it builds no table or
            // list itself.
            default: {//결과 확인 후 다시 읽어오기
                String response = "";
                if (responseBody != null) {
                    try {
                        response = CryptoHelper.decode(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (response.equals("")) {//응답없음
                    this.activity.showToast(activity.getText(R.string.parsing_error).toString());
                }
                try {
                    JSONObject rt = new JSONObject(response).getJSONObject("xidedu");
                    String xmsg = rt.getString("xmsg");
                    if (xmsg.toString().equals("NoLogin")) {
                        // Unlike modes 0 and 1, a NoLogin status here shows the no_session toast
                        // instead of opening the login screen, under the same 10 s throttle.
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            activity.showToast(activity.getText(R.string.no_session).toString());
                        }
                    }
                    if (xmsg.equals("Ok")) {
                        activity.requestSeriesOfWeek();
                    }
                } catch (JSONException e) {
                    String err = e.getMessage();
                }
            }
            break;

        }
    }
}
