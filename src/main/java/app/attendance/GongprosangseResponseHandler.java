/*
 * Handles the server's reply to a gongprosangse request; mode picks which g_status value a success
 * writes. onSuccess decodes the body with CryptoHelper and reads xidedu.xmsg from the JSON. On
 * NoLogin it may open loginActivity. On Ok it writes g_status for each checked row into the local
 * gong_list table, reloads the activity's list and shows a toast. onFailure shows the connection
 * toast and closes the activity. The activity's Check array and item list are read when the reply
 * arrives, so they must still describe the rows the request was sent for.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.gongprosangse;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class GongprosangseResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Activity whose Check, item, gubun and code fields drive the update and reload; onFailure
     * finishes it.
     */
    public final gongprosangse activity;
    /**
     * Only compared with 0; failure handling is the same for every value.
     */
    public final int mode;

    public GongprosangseResponseHandler(gongprosangse gongprosangse, int i) {
        this.mode = i;
        this.activity = gongprosangse;
    }

    @Override
    public final void onSuccess(int i, Header[] headers, byte[] body) {
        // mode 0 sets g_status 1 on the checked entries, any other mode sets g_status 2
        switch (this.mode) {
            case 0:
                gongprosangse gongprosangse = this.activity;
                // Stays empty when body is null or decoding throws, and both the empty check and
                // the catch below rely on that.
                String response = "";
                if (body != null) {
                    try {
                        response = CryptoHelper.decode(new String(body));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty reply toasts here, and then the JSONObject constructor throws on the
                // empty text. The catch skips its own toast because response is empty, so the user
                // sees one toast, not two.
                if (response.equals("")) {
                    gongprosangse.showToast(gongprosangse.getText(R.string.internetchk).toString());
                }
                try {
                    String message = new JSONObject(response).getJSONObject("xidedu").getString("xmsg");
                    // 10000 is milliseconds. If lastToastTime was set 4000 ms ago, nothing happens
                    // and the reply is dropped, since NoLogin is not Ok. The stamp is a static on
                    // Xidstory_main, so any code that updates it also holds this back.
                    if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(gongprosangse.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        gongprosangse.startActivity(intent);
                    }
                    // Any xmsg other than Ok or NoLogin ends the call with no change and no
                    // message.
                    if (message.equals("Ok")) {
                        SQLiteDatabase database = gongprosangse.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Check positions index into item, so Check must not be longer than item,
                        // or get throws IndexOutOfBoundsException.
                        for (int index = 0; index < gongprosangse.Check.length; index++) {
                            if (gongprosangse.Check[index]) {
                                TimeItem timeItem = gongprosangse.item.get(index);
                                // weekInfoNum and studentId are bound as arguments, not spliced
                                // into the SQL text, and a row with no match changes nothing.
                                database.execSQL("update gong_list set g_status=1 where sugang_week_info_num=? and sugang_student_id=?", new Object[]{timeItem.weekInfoNum, timeItem.studentId});
                            }
                        }
                        // Closed before loadSugangList, so the reload comes after every checked
                        // row has been written.
                        database.close();
                        gongprosangse.loadSugangList(gongprosangse.gubun, gongprosangse.code);
                        gongprosangse.showToast("유고결석이 처리되었습니다.");
                    }
                    return;
                } catch (JSONException e) {
                    // A JSONException also covers a missing xidedu or xmsg key; only a nonempty
                    // reply gets the toast here.
                    e.getMessage();
                    if (!response.equals("")) {
                        gongprosangse.showToast(gongprosangse.getText(R.string.internetchk).toString());
                    }
                    return;
                }
            default:
                // Same steps as case 0, except for the g_status value written below.
                gongprosangse = this.activity;
                response = "";
                if (body != null) {
                    try {
                        response = CryptoHelper.decode(new String(body));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (response.equals("")) {
                    gongprosangse.showToast(gongprosangse.getText(R.string.internetchk).toString());
                }
                try {
                    String message = new JSONObject(response).getJSONObject("xidedu").getString("xmsg");
                    if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(gongprosangse.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        gongprosangse.startActivity(intent);
                    }
                    if (message.equals("Ok")) {
                        SQLiteDatabase database = gongprosangse.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        for (int index = 0; index < gongprosangse.Check.length; index++) {
                            if (gongprosangse.Check[index]) {
                                TimeItem timeItem = gongprosangse.item.get(index);
                                // Writes 2 instead of 1; the toast that follows has the same text
                                // as in case 0.
                                database.execSQL("update gong_list set g_status=2 where sugang_week_info_num=? and sugang_student_id=?", new Object[]{timeItem.weekInfoNum, timeItem.studentId});
                            }
                        }
                        database.close();
                        gongprosangse.loadSugangList(gongprosangse.gubun, gongprosangse.code);
                        gongprosangse.showToast("유고결석이 처리되었습니다.");
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.getMessage();
                    if (!response.equals("")) {
                        gongprosangse.showToast(gongprosangse.getText(R.string.internetchk).toString());
                    }
                    return;
                }
        }
    }

    @Override
    public final void onFailure(int i, Header[] headers, byte[] body, Throwable error) {
        // Both branches toast and finish the activity, so a failed request in any mode leaves the
        // screen; the body and error are not read.
        switch (this.mode) {
            case 0:
                gongprosangse gongprosangse = this.activity;
                gongprosangse.showToast(gongprosangse.getText(R.string.internetchk).toString());
                gongprosangse.finish();
                return;
            default:
                gongprosangse gongprosangse2 = this.activity;
                gongprosangse2.showToast(gongprosangse2.getText(R.string.internetchk).toString());
                gongprosangse2.finish();
                return;
        }
    }
}
