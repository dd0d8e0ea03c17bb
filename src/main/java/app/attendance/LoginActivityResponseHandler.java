/*
 * Handles the responses to the login screen's HTTP requests, one handler instance per request
 * kind, chosen by mode. Modes 0 to 3 decrypt the body with CipherUtil, parse it as JSON and branch
 * on whether base.xmsg is "Ok": mode 0 calls onLoginChecked, mode 1 stores the user's
 * organization, type and credentials in static Xidstory_main fields and the xid_log2 table, mode 2
 * puts the length of push_Info_List into badgeCount, and mode 3 runs the version check. Mode 4 and
 * any other mode pass the plain body text to processLoginResponse. On failure, modes 0 to 4 show
 * an error text and finish the screen, while other modes only close the progress dialog. Every
 * success path ends in a loginActivity callback, an update prompt or finish().
 */
package app.attendance;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.crypto.CryptoHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncHttpResponseHandler for the requests of loginActivity; mode selects which request is handled.
 */
public final class LoginActivityResponseHandler extends AsyncHttpResponseHandler { public final int mode;
    /**
     * The screen whose codec, progressDialog and callbacks every mode uses; the version and update
     * fields are static and are read from the loginActivity class.
     */
    public final loginActivity activity;

    /**
     * mode is fixed at construction, so each request kind needs its own handler; values outside 0
     * to 4 take the default branch of onFailure and onSuccess.
     */
    public LoginActivityResponseHandler(loginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void prepareState() {
    }

    private void resetState() {
    }

    private void releaseState() {
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        switch (this.mode) {
            case 0:
                loginActivity activity = this.activity;
                CharSequence errorText = activity.getText(2131492906);
                activity.showMessage(errorText.toString());
                activity.finish();
                break;
            case 1:
                loginActivity activity2 = this.activity;
                CharSequence errorText2 = activity2.getText(2131492906);
                activity2.showMessage(errorText2.toString());
                activity2.finish();
                break;
            case 2:
                loginActivity activity3 = this.activity;
                CharSequence errorText3 = activity3.getText(2131492906);
                activity3.showMessage(errorText3.toString());
                activity3.finish();
                break;
            case 3:
                loginActivity activity4 = this.activity;
                CharSequence errorText4 = activity4.getText(2131492906);
                activity4.showMessage(errorText4.toString());
                activity4.finish();
                break;
            case 4:
                loginActivity activity5 = this.activity;
                CharSequence errorText5 = activity5.getText(2131492906);
                activity5.showMessage(errorText5.toString());
                activity5.finish();
                break;
            default:
                // Other modes keep the screen open. removeDialog(1) discards managed dialog 1 so
                // the next showDialog(1) builds it again. progressDialog must be non-null here
                // because it is dismissed without a check.
                loginActivity activity6 = this.activity;
                activity6.progressDialog.dismiss();
                activity6.removeDialog(1);
                CharSequence errorText6 = activity6.getText(2131492906);
                activity6.showMessage(errorText6.toString());
                break;
        }
    }

    @Override
    public void onFinish() {
        // onFinish runs after onSuccess or onFailure. Modes 0 to 2 do nothing here, not even the
        // superclass call.
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                // Mode 3 closes the dialog only if it exists and is still showing, which its
                // onSuccess may already have done.
                loginActivity activity = this.activity;
                Dialog dialog = activity.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.removeDialog(1);
                }
                break;
            default:
                // Mode 4 and higher keep the superclass behaviour.
                super.onFinish();
                break;
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Each case repeats its own decrypt, parse and version steps, so a change to one mode's
        // flow must be made in that case block.
        switch (this.mode) {
            case 0:
                loginActivity activity = this.activity;
                // decoded stays empty when the body is null, so that case takes the empty-text
                // path below.
                String decoded = "";
                if (responseBody != null) {
                    try {
                        if (false) {
                            throw new UnsupportedEncodingException();
                        }
                        CryptoHelper codec = activity.codec;
                        // new String(byte[]) decodes with the platform default charset.
                        // codec.getClass() throws NullPointerException if the activity has no
                        // codec; the text itself goes through the static CipherUtil.decrypt.
                        String raw = new String(responseBody);
                        codec.getClass();
                        decoded = CipherUtil.decrypt(raw);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty result shows the error text but does not stop. new JSONObject("") then
                // throws JSONException, which the catch below handles by showing the text and
                // finishing.
                if (decoded.equals("")) {
                    activity.showMessage(activity.getText(2131492906).toString());
                }
                try {
                    // The reply must contain base.xmsg, or JSONException goes to the catch. Only
                    // the exact, case-sensitive string "Ok" counts as success.
                    JSONObject json = new JSONObject(decoded);
                    JSONObject base = json.getJSONObject("base");
                    String xmsg = base.getString("xmsg");
                    CharSequence msg = xmsg.toString();
                    CharSequence ok = "Ok";
                    if (msg.equals(ok)) {
                        activity.onLoginChecked();
                    } else {
                        // Only a non-Ok reply in mode 0 sets dualMenuFlag to "1", before the
                        // version check.
                        Xidstory_main.dualMenuFlag = "1";
                        Dialog dialog = activity.progressDialog;
                        if (dialog != null && dialog.isShowing()) {
                            activity.progressDialog.dismiss();
                            activity.removeDialog(1);
                        }
                        // A null or empty server version is replaced by "1.0" in the static field
                        // itself, so later reads see it too. Versions compare as doubles: device
                        // "1.2" against server "1.3" gives 1.2 < 1.3 and opens the update prompt,
                        // while an equal or newer device finishes the screen. deviceVersion must
                        // parse as a number, because NumberFormatException is not caught here.
                        String mVersion = loginActivity.serverVersion;
                        if (mVersion == null || mVersion.equals("")) {
                            loginActivity.serverVersion = "1.0";
                        }
                        double device = Double.parseDouble(loginActivity.deviceVersion);
                        double cloud = Double.parseDouble(loginActivity.serverVersion);
                        if (device < cloud) {
                            activity.promptUpdate(loginActivity.updateUrl);
                        } else {
                            activity.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.getMessage();
                    // Any parse or missing-key error ends the same way: error text, then finish.
                    activity.showMessage(activity.getText(2131492906).toString());
                    activity.finish();
                }
                break;
            case 1:
                loginActivity activity2 = this.activity;
                String decoded2 = "";
                if (responseBody != null) {
                    try {
                        if (false) {
                            throw new UnsupportedEncodingException();
                        }
                        CryptoHelper codec = activity2.codec;
                        String raw = new String(responseBody);
                        codec.getClass();
                        decoded2 = CipherUtil.decrypt(raw);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (decoded2.equals("")) {
                    activity2.showMessage(activity2.getText(2131492906).toString());
                }
                try {
                    JSONObject json = new JSONObject(decoded2);
                    JSONObject base = json.getJSONObject("base");
                    String xmsg = base.getString("xmsg");
                    CharSequence msg = xmsg.toString();
                    CharSequence ok = "Ok";
                    if (msg.equals(ok)) {
                        // getString throws JSONException for any absent key. user_info must
                        // therefore hold all seven fields read next, plus the code and org_* keys
                        // of every branch that runs.
                        JSONObject result = json.getJSONObject("result");
                        JSONObject userinfo = result.getJSONObject("user_info");
                        String base_org_name = userinfo.getString("sugang_student_name");
                        String org_gubun = userinfo.getString("org_gubun");
                        String organization_base_name = userinfo.getString("organization_base_name");
                        String organization_t_name = userinfo.getString("organization_t_name");
                        String organization_m_name = userinfo.getString("organization_m_name");
                        // organization_code holds the organization_name field; the matching code
                        // is read from the organization_code key in the fourth branch.
                        String organization_code = userinfo.getString("organization_name");
                        String organization_depth5_name = userinfo.getString("organization_depth5_name");
                        // The five name levels are tested from broadest to narrowest. Each level
                        // is chosen when it is set and the next one is "NONE", and later branches
                        // overwrite earlier ones, so the deepest set level wins. Example: base
                        // "A", t "B", the rest "NONE" gives "B" with organization_t_code. If every
                        // level is "NONE", the organization fields keep their previous values.
                        CharSequence empty = "NONE";
                        if (!organization_base_name.equals(empty) && organization_t_name.equals(empty)) {
                            Xidstory_main.deptName = organization_base_name;
                            Xidstory_main.organizationName = organization_base_name;
                            Xidstory_main.organizationCode = userinfo.getString("organization_base_code");
                            // These reads keep no value, but they throw JSONException when a key
                            // is absent, which sends the reply to the catch.
                            userinfo.getString("org_gubun");
                            userinfo.getString("org_status");
                            userinfo.getString("org_grade");
                            userinfo.getString("org_class");
                        }
                        if (!organization_t_name.equals(empty) && organization_m_name.equals(empty)) {
                            Xidstory_main.deptName = organization_t_name;
                            Xidstory_main.organizationName = organization_t_name;
                            Xidstory_main.organizationCode = userinfo.getString("organization_t_code");
                            userinfo.getString("org_gubun");
                            userinfo.getString("org_status");
                            userinfo.getString("org_grade");
                            userinfo.getString("org_class");
                        }
                        if (!organization_m_name.equals(empty) && organization_code.equals(empty)) {
                            Xidstory_main.deptName = organization_m_name;
                            Xidstory_main.organizationName = organization_m_name;
                            Xidstory_main.organizationCode = userinfo.getString("organization_m_code");
                            userinfo.getString("org_gubun");
                            userinfo.getString("org_status");
                            userinfo.getString("org_grade");
                            userinfo.getString("org_class");
                        }
                        if (!organization_code.equals(empty) && organization_depth5_name.equals(empty)) {
                            Xidstory_main.deptName = organization_code;
                            Xidstory_main.organizationName = organization_code;
                            Xidstory_main.organizationCode = userinfo.getString("organization_code");
                            userinfo.getString("org_gubun");
                            userinfo.getString("org_status");
                            userinfo.getString("org_grade");
                            userinfo.getString("org_class");
                        }
                        if (!organization_depth5_name.equals(empty)) {
                            Xidstory_main.deptName = organization_depth5_name;
                            Xidstory_main.organizationName = organization_depth5_name;
                            Xidstory_main.organizationCode = userinfo.getString("organization_depth5_code");
                            userinfo.getString("org_gubun");
                            userinfo.getString("org_status");
                            userinfo.getString("org_grade");
                            userinfo.getString("org_class");
                        }
                        String empty2 = "1";
                        // userType is set only when isLocked is "1"; otherwise it keeps its
                        // earlier value. org_gubun must match exactly: a title in the first list
                        // of ten gives 0, one in the second list of sixteen gives 2, and anything
                        // else gives 1.
                        if (Xidstory_main.isLocked.equals(empty2)) {
                            CharSequence s1 = "직원";
                            CharSequence s2 = "조교";
                            CharSequence s3 = "연구원";
                            CharSequence s4 = "기술직";
                            CharSequence s5 = "계약조교";
                            CharSequence s6 = "일반직";
                            CharSequence s7 = "무급조교";
                            CharSequence s8 = "별정직";
                            CharSequence s9 = "총장";
                            CharSequence s10 = "계약직";
                            if (org_gubun.equals(s1) || org_gubun.equals(s2) || org_gubun.equals(s3) || org_gubun.equals(s4) || org_gubun.equals(s5) || org_gubun.equals(s6) || org_gubun.equals(s7) || org_gubun.equals(s8) || org_gubun.equals(s9) || org_gubun.equals(s10)) {
                                Xidstory_main.userType = 0;
                            } else {
                                CharSequence k1 = "교수";
                                CharSequence k2 = "교원";
                                CharSequence k3 = "전임교수";
                                CharSequence k4 = "겸임교수";
                                CharSequence k5 = "초빙교수";
                                CharSequence k6 = "시간강사";
                                CharSequence k7 = "초빙교원";
                                CharSequence k8 = "명예교수";
                                CharSequence k9 = "외국인전임교원";
                                CharSequence k10 = "객원교원";
                                CharSequence k11 = "석좌교수";
                                CharSequence k12 = "겸임교원";
                                CharSequence k13 = "산학협력중점교원(채용형)";
                                CharSequence k14 = "정년교원";
                                CharSequence k15 = "강의중점교원";
                                CharSequence k16 = "예우교수";
                                if (org_gubun.equals(k1) || org_gubun.equals(k2) || org_gubun.equals(k3) || org_gubun.equals(k4) || org_gubun.equals(k5) || org_gubun.equals(k6) || org_gubun.equals(k7) || org_gubun.equals(k8) || org_gubun.equals(k9) || org_gubun.equals(k10) || org_gubun.equals(k11) || org_gubun.equals(k12) || org_gubun.equals(k13) || org_gubun.equals(k14) || org_gubun.equals(k15) || org_gubun.equals(k16)) {
                                    Xidstory_main.userType = 2;
                                } else {
                                    Xidstory_main.userType = 1;
                                }
                            }
                        }
                        // userName is always sugang_student_name, whichever organization branch
                        // ran.
                        Xidstory_main.userName = base_org_name;
                        // xid_menu is an app-private database; it is opened here and closed before
                        // the callback.
                        SQLiteDatabase db = activity2.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        String sql = "insert into xid_log2"
                                + "(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun,jwaseok)"
                                + " values(?,?,?,?,?,?,?);";
                        // Values are bound as text, as the former concatenation stored them
                        Object[] sqlArgs = {
                                String.valueOf(Xidstory_main.userId),
                                String.valueOf(Xidstory_main.userPassword),
                                base_org_name,
                                String.valueOf(Xidstory_main.deviceId),
                                "Android",
                                String.valueOf(Xidstory_main.userType),
                                String.valueOf(Xidstory_main.jwaseokFlag)};
                        // Dropping and recreating xid_log2 before the insert leaves only the
                        // latest login's row; without the drop, each login would add another row.
                        // The create must come after the drop and before the insert.
                        db.execSQL("drop table if exists xid_log2");
                        db.execSQL("create table if not exists xid_log2(sun INTEGER "
                                + "PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");
                        // sqlArgs bind by position to the seven placeholders, in the column order
                        // of the insert statement.
                        db.execSQL(sql, sqlArgs);
                        db.close();
                        // The database is already closed when onUserInfoSaved runs.
                        activity2.onUserInfoSaved();
                    } else {
                        // A non-Ok reply closes the dialog and runs the same version check as mode
                        // 0, without setting dualMenuFlag.
                        Dialog dialog5 = activity2.progressDialog;
                        if (dialog5 != null && dialog5.isShowing()) {
                            activity2.progressDialog.dismiss();
                            activity2.removeDialog(1);
                        }
                        String mVersion = loginActivity.serverVersion;
                        if (mVersion == null || mVersion.equals("")) {
                            loginActivity.serverVersion = "1.0";
                        }
                        double device = Double.parseDouble(loginActivity.deviceVersion);
                        double cloud = Double.parseDouble(loginActivity.serverVersion);
                        if (device < cloud) {
                            activity2.promptUpdate(loginActivity.updateUrl);
                        } else {
                            activity2.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.getMessage();
                    activity2.showMessage(activity2.getText(2131492906).toString());
                    activity2.finish();
                }
                break;
            case 2:
                loginActivity activity3 = this.activity;
                String decoded3 = "";
                if (responseBody != null) {
                    try {
                        if (false) {
                            throw new UnsupportedEncodingException();
                        }
                        CryptoHelper codec = activity3.codec;
                        String raw = new String(responseBody);
                        codec.getClass();
                        decoded3 = CipherUtil.decrypt(raw);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Mode 2 has no empty-text check, so an empty or null body fails parsing and goes
                // straight to the catch.
                try {
                    JSONObject json = new JSONObject(decoded3);
                    JSONObject base = json.getJSONObject("base");
                    String xmsg = base.getString("xmsg");
                    CharSequence msg = xmsg.toString();
                    CharSequence ok = "Ok";
                    if (msg.equals(ok)) {
                        JSONObject result = json.getJSONObject("result");
                        // badgeCount is the entry count as a decimal string: three entries give
                        // "3" and an empty list gives "0". A missing push_Info_List throws
                        // JSONException.
                        JSONArray array = result.getJSONArray("push_Info_List");
                        int length = array.length();
                        Xidstory_main.badgeCount = Integer.toString(length);
                        activity3.onPushCountLoaded();
                    } else {
                        Dialog dialog2 = activity3.progressDialog;
                        if (dialog2 != null && dialog2.isShowing()) {
                            activity3.progressDialog.dismiss();
                            activity3.removeDialog(1);
                        }
                        String mVersion = loginActivity.serverVersion;
                        if (mVersion == null || mVersion.equals("")) {
                            loginActivity.serverVersion = "1.0";
                        }
                        double device = Double.parseDouble(loginActivity.deviceVersion);
                        double cloud = Double.parseDouble(loginActivity.serverVersion);
                        if (device < cloud) {
                            activity3.promptUpdate(loginActivity.updateUrl);
                        } else {
                            activity3.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.getMessage();
                    activity3.showMessage(activity3.getText(2131492906).toString());
                    activity3.finish();
                }
                break;
            case 3:
                loginActivity activity4 = this.activity;
                String decoded4 = "";
                if (responseBody != null) {
                    try {
                        if (false) {
                            throw new UnsupportedEncodingException();
                        }
                        CryptoHelper codec = activity4.codec;
                        String raw = new String(responseBody);
                        codec.getClass();
                        decoded4 = CipherUtil.decrypt(raw);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (decoded4.equals("")) {
                    activity4.showMessage(activity4.getText(2131492906).toString());
                }
                try {
                    // Mode 3 dismisses the dialog before parsing, so it is closed even if parsing
                    // fails.
                    Dialog dialog3 = activity4.progressDialog;
                    if (dialog3 != null && dialog3.isShowing()) {
                        activity4.progressDialog.dismiss();
                        activity4.removeDialog(1);
                    }
                    JSONObject json = new JSONObject(decoded4);
                    JSONObject base = json.getJSONObject("base");
                    String xmsg = base.getString("xmsg");
                    CharSequence msg = xmsg.toString();
                    CharSequence ok = "Ok";
                    // Ok and non-Ok replies run the same version check. return skips the finish()
                    // below only when an update is offered, so an up-to-date device always
                    // finishes the screen.
                    if (msg.equals(ok)) {
                        String mVersion = loginActivity.serverVersion;
                        if (mVersion == null || mVersion.equals("")) {
                            loginActivity.serverVersion = "1.0";
                        }
                        double device = Double.parseDouble(loginActivity.deviceVersion);
                        double cloud = Double.parseDouble(loginActivity.serverVersion);
                        if (device < cloud) {
                            String url = loginActivity.updateUrl;
                            activity4.promptUpdate(url);
                            return;
                        }
                    } else {
                        String mVersion2 = loginActivity.serverVersion;
                        if (mVersion2 == null || mVersion2.equals("")) {
                            loginActivity.serverVersion = "1.0";
                        }
                        double device2 = Double.parseDouble(loginActivity.deviceVersion);
                        double cloud2 = Double.parseDouble(loginActivity.serverVersion);
                        if (device2 < cloud2) {
                            String url = loginActivity.updateUrl;
                            activity4.promptUpdate(url);
                            return;
                        }
                    }
                    activity4.finish();
                } catch (JSONException e) {
                    e.getMessage();
                    activity4.showMessage(activity4.getText(2131492906).toString());
                    activity4.finish();
                }
                break;
            case 4:
                // Mode 4 does no decryption: it passes the raw body text to processLoginResponse,
                // and a null body becomes the empty string.
                String content = responseBody != null ? new String(responseBody) : "";
                this.activity.processLoginResponse(content);
                break;
            default:
                loginActivity activity5 = this.activity;
                // Other modes first dismiss the dialog and remove managed dialog 1 without a null
                // check, so progressDialog must be set. They then handle the body as mode 4 does.
                activity5.progressDialog.dismiss();
                activity5.removeDialog(1);
                String content2 = responseBody != null ? new String(responseBody) : "";
                activity5.processLoginResponse(content2);
                break;
        }
    }
}
