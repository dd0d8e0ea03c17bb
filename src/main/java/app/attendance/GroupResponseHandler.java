/*
 * Turns the reply of an async HTTP call into actions on an sganggrouptab3 screen, with the mode
 * given at construction choosing between two branches. On failure both branches toast the same
 * resource text and close the screen. On success the body is decrypted with CryptoHelper and its
 * xidedu.xmsg value decides: NoLogin opens the login screen, Http403 toasts a permission message,
 * and Ok either schedules a status check (mode 0) or confirms the cancellation and closes the
 * screen (other modes).
 */
package app.attendance;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sganggrouptab3;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * 수강신청 API 응답 핸들러입니다.
 * 
 */
// GroupResponseHandler: 수강신청 응답 처리
public final class GroupResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Selects the branch in both callbacks; 0 takes the first branch and any other value falls to
     * default.
     */
    public final int mode;
    public final sganggrouptab3 activity;

    public GroupResponseHandler(sganggrouptab3 parent, int mode) {
        super();
        this.mode = mode;
        this.activity = parent;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Both branches do the same thing: show the text behind that resource id and finish the
        // activity, so any failure ends the screen.
        switch (mode) {
            case 0:{
                Object failText = this.activity.getText(2131492917);
                this.activity.showToast(failText.toString());
                this.activity.finish();
                return;
            }
            default:{
                Object timeoutMsg = this.activity.getText(2131492917);
                this.activity.showToast(timeoutMsg.toString());
                this.activity.finish();
                return;
            }
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (mode) {
            case 0:{
                // Stays empty when the body is null or decryption throws
                // UnsupportedEncodingException.
                String string = "";
                if (responseBody != null) {
                    try {
                        // decode
                        string = CryptoHelper.decrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // An empty result only adds a toast; parsing still runs, and new JSONObject on an
                // empty string throws JSONException, so the catch below returns without further
                // action.
                if (string.equals("")) {
                    Object timeoutText = this.activity.getText(2131492906);
                    this.activity.showToast(timeoutText.toString());
                }

                // JSON parse
                try {
                    JSONObject json = new JSONObject(string);
                    JSONObject xidedu = json.getJSONObject("xidedu");
                    String resultMsg = xidedu.getString("xmsg");

                    // NoLogin opens the login screen in prelogin mode only if more than 10000 ms
                    // have passed since the static Xidstory_main.lastToastTime, which other
                    // handlers share; for example a NoLogin 4000 ms after the last launch is
                    // ignored. The stamp is set before the activity starts.
                    if (resultMsg.toString().equals("NoLogin")
                            && System.currentTimeMillis()
                                    - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent loginIntent = new Intent(
                                this.activity.getApplicationContext(),
                                loginActivity.class);
                        loginIntent.putExtra("mode", "prelogin");
                        this.activity.startActivity(loginIntent);
                    }
                    if (resultMsg.equals("Http403")) {
                        this.activity.showToast("수강신청 권한이 없습니다.");
                    }
                    if (resultMsg.equals("Ok")) {
                        // Posts an empty message with what 0 to statusChecker after 2000 ms
                        // instead of finishing, leaving the follow-up to that handler.
                        this.activity.statusChecker.sendEmptyMessageDelayed(0, 2000);
                    }
                } catch (JSONException e) {
                    // A missing xidedu or xmsg key, or an unparsable body, lands here and ends the
                    // callback; e.getMessage() discards its result.
                    e.getMessage();
                    return;
                }
                break;
            }
            default:{
                // 수강신청 취소 응답
                String string = "";
                if (responseBody != null) {
                    try {
                        // decode
                        string = CryptoHelper.decrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                if (string.equals("")) {
                    Object timeoutText = this.activity.getText(2131492906);
                    this.activity.showToast(timeoutText.toString());
                }

                try {
                    JSONObject json = new JSONObject(string);
                    JSONObject xidedu = json.getJSONObject("xidedu");
                    String resultMsg = xidedu.getString("xmsg");

                    // 세션 만료 처리
                    if (resultMsg.toString().equals("NoLogin")
                            && System.currentTimeMillis()
                                    - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent loginIntent = new Intent(
                                this.activity.getApplicationContext(),
                                loginActivity.class);
                        loginIntent.putExtra("mode", "prelogin");
                        this.activity.startActivity(loginIntent);
                    }

                    if (resultMsg.equals("Http403")) {
                        this.activity.showToast("수강신청 취소 권한이 없습니다.");
                    }

                    // Unlike mode 0, success here toasts a confirmation and closes the screen at
                    // once.
                    if (resultMsg.equals("Ok")) {
                        this.activity.showToast("수강신청이 취소 되었습니다");
                        this.activity.finish();
                    }
                } catch (JSONException e) {
                    e.getMessage();
                    return;
                }
                break;
            }
        }
    }

}
