/*
 * Turns each asynchronous server reply of the two-pass screen into actions on twopass_main. It
 * decrypts the body with CryptoHelper, parses the JSON, branches on base.xmsg, and then calls the
 * activity's next step or edits its static views. State carries across calls through static
 * fields. Mode 5 stores checkFlag "1", which a later mode 2 reply reads to choose get_device_id
 * over send_second_feedback. Modes 3, 4, 5 and the default branch share
 * Xidstory_main.lastToastTime to throttle the login screen. Modes 3 and 4 can wipe the local
 * twopass tables that mode 5 updates, and onFailure handles failed requests without parsing
 * anything.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.twopass_auth1;
import com.lormeno.shu_abookn.twopass_auth2;
import com.lormeno.shu_abookn.twopass_main;

import androidx.appcompat.widget.ThemeUtils;
import app.crypto.CryptoHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the encrypted replies of the two-pass screen. The mode picks the request, and each reply
 * arrives as cipher text whose JSON carries its status in base.xmsg.
 */
public final class TwopassMainResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Picks the branch in both callbacks. Cases 0 to 5 have their own code, and any other value,
     * negative ones included, takes the default branch. It is fixed at construction, so an
     * instance always takes the same branch.
     */
    public final int mode;
    /**
     * Supplies cipherHelper, the text resources and the next-step methods. The views changed here
     * are static fields of twopass_main, not of this instance.
     */
    public final twopass_main activity;

    public TwopassMainResponseHandler(twopass_main activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Every case ends in a return, both on success and in its JSONException catch, so no case
     * falls through into the next.
     */
    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Every branch decrypts the body first. A null body leaves the text empty. An empty text
        // shows a toast and then fails JSON parsing, and that JSONException ends the branch
        // silently.
        switch (this.mode) {
            case 0:
                // An UnsupportedEncodingException from decrypt also leaves this empty, because the
                // assignment below never happens.
                String str = "";
                twopass_main activity = this.activity;
                try {
                    if (responseBody != null) {
                        CryptoHelper kISACipher = activity.cipherHelper;
                        // new String uses the platform default charset, so the cipher text has to
                        // be representable in it.
                        String str2 = new String(responseBody);
                        // Throws NullPointerException before decrypting if the activity's
                        // cipherHelper is null.
                        kISACipher.getClass();
                        // decrypt is called statically, so the instance fetched above takes part
                        // only through the null check before it.
                        str = CryptoHelper.decrypt(str2);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The toast uses resource 2131492906, the same text onFailure shows, so an empty
                // reply and a failed request give the user the same message.
                if (str.equals("")) {
                    activity.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    JSONObject object = new JSONObject(str);
                    // Only "Ok" passes the result string on. Any other xmsg, or a missing base or
                    // result key, ends without any effect.
                    if (object.getJSONObject("base").getString("xmsg").toString().equals("Ok")) {
                        // A missing result key throws here, so response_otp only receives a value
                        // that is present in the reply.
                        this.activity.response_otp(object.getString("result"));
                        return;
                    }
                    return;
                } catch (JSONException e2) {
                    return;
                }
            // Only an Ok reply changes the screen, switching it to the completed message below. No
            // activity method is called in this mode.
            case 1:
                String str3 = "";
                // Same decrypt-and-parse steps as mode 0. Only the action taken on Ok differs.
                twopass_main activity2 = this.activity;
                try {
                    if (responseBody != null) {
                        CryptoHelper kISACipher2 = activity2.cipherHelper;
                        String str4 = new String(responseBody);
                        kISACipher2.getClass();
                        str3 = CryptoHelper.decrypt(str4);
                    }
                } catch (UnsupportedEncodingException e3) {
                    e3.printStackTrace();
                }
                if (str3.equals("")) {
                    activity2.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    // The match is exact and case-sensitive, so "OK" or "ok" leave the screen
                    // unchanged.
                    if (new JSONObject(str3).getJSONObject("base").getString("xmsg").toString().equals("Ok")) {
                        // The visibility value 0 is View.VISIBLE. The screen's static views are
                        // updated directly, so this must run on the main thread, where
                        // AsyncHttpResponseHandler delivers by default.
                        twopass_main.fingerprintImage.setVisibility(View.VISIBLE);
                        // The color comes from a theme attribute resolved against activity2, so it
                        // follows that activity's theme.
                        twopass_main.statusText.setTextColor(ThemeUtils.getThemeAttrColor(activity2, 2130968618));
                        twopass_main.statusText.setText("인증이 완료되었습니다");
                        // Swaps the picture in fingerprintImage for a fixed drawable, after the
                        // view was made visible above.
                        twopass_main.fingerprintImage.setImageResource(2131099906);
                        // Type 2 is the default notification sound.
                        RingtoneManager.getRingtone(activity2, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
                        // The hidden button is shown last, after the sound has started.
                        twopass_main.hiddenButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                } catch (JSONException e4) {
                    return;
                }
            // Mode 2 sorts the reply into four outcomes by xmsg: close on a failed login, a lock
            // dialog, the next step on Ok, or nothing for any other value.
            case 2:
                String str5 = "";
                twopass_main activity3 = this.activity;
                try {
                    if (responseBody != null) {
                        CryptoHelper kISACipher3 = activity3.cipherHelper;
                        String str6 = new String(responseBody);
                        kISACipher3.getClass();
                        str5 = CryptoHelper.decrypt(str6);
                    }
                } catch (UnsupportedEncodingException e5) {
                    e5.printStackTrace();
                }
                if (str5.equals("")) {
                    activity3.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    JSONObject object2 = new JSONObject(str5);
                    String string = object2.getJSONObject("base").getString("xmsg");
                    // NoLogin and NoIdPass both close the screen. Exceeded shows a lock dialog and
                    // leaves the screen open.
                    if (string.toString().equals("NoLogin") || string.equals("NoIdPass")) {
                        // The toast is queued first and the screen is closed after it.
                        this.activity.showToast("로그인이 실패하였습니다.");
                        this.activity.finish();
                        return;
                    } else if (string.equals("Exceeded")) {
                        // The title, icon and button text come from resources, and the positive
                        // button is wired to DialogActionListener2 with kind 7 and this handler.
                        new AlertDialog.Builder(this.activity, AlertDialog.THEME_HOLO_LIGHT).setTitle(this.activity.getText(2131493163).toString()).setMessage("비밀번호 오류가 연속 5회가 되어 계정 잠금 상태가 되었습니다. \n학술정보원에 문의바랍니다.").setIcon(2131099954).setPositiveButton(this.activity.getText(2131493157).toString(), new DialogActionListener2(7, this)).show();
                        return;
                    } else if (string.equals("Ok")) {
                        if (object2.has("sTime")) {
                            try {
                                String string2 = object2.getString("sTime");
                                long currentTimeMillis = System.currentTimeMillis() - new SimpleDateFormat("yyyyMMddHHmmss").parse(string2).getTime();
                                String l = Long.toString(currentTimeMillis);
                            } catch (ParseException e6) {
                                e6.printStackTrace();
                            }
                        }
                        // checkFlag is "1" only after mode 5 succeeded, or if something else set
                        // it. In that case the device is checked again (mode 3). Otherwise the
                        // second feedback step runs.
                        if (twopass_main.checkFlag.equals("1")) {
                            this.activity.get_device_id();
                            return;
                        } else {
                            this.activity.send_second_feedback();
                            return;
                        }
                    } else {
                        // Any other xmsg, including an empty one, ends here with no toast.
                        return;
                    }
                } catch (JSONException e7) {
                    return;
                }
            // Mode 3 compares the device id held by the server with twopass_main.deviceId. It then
            // either moves on to the OTP, runs the second feedback step, or wipes local data.
            case 3:
                String str7 = "";
                twopass_main activity4 = this.activity;
                try {
                    if (responseBody != null) {
                        CryptoHelper kISACipher4 = activity4.cipherHelper;
                        String str8 = new String(responseBody);
                        kISACipher4.getClass();
                        str7 = CryptoHelper.decrypt(str8);
                    }
                } catch (UnsupportedEncodingException e8) {
                    e8.printStackTrace();
                }
                if (str7.equals("")) {
                    activity4.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    JSONObject object3 = new JSONObject(str7);
                    String string3 = object3.getJSONObject("base").getString("xmsg");
                    // Logging in again is throttled through a timestamp shared with Xidstory_main.
                    // For example, a NoLogin 4 s after the last prompt is ignored, and one after
                    // 11 s opens login. The "Ok" check below still runs, but it cannot match
                    // NoLogin.
                    if (string3.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        // lastToastTime is a static field of Xidstory_main, so modes 3, 4, 5 and
                        // the default branch share one 10-second window. A prompt opened by one
                        // mode also holds back the others.
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        // The current screen is not closed, so the login screen opens on top of
                        // it.
                        intent.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent);
                    }
                    if (string3.equals("Ok")) {
                        // getString throws if DVC_ID is missing. A JSON null arrives as the text
                        // "null", so that case goes to the second feedback step.
                        String string4 = object3.getJSONObject("result").getString("DVC_ID");
                        if (string4 == null || string4.equals("null")) {
                            this.activity.send_second_feedback();
                        } else if (!string4.equals(twopass_main.deviceId)) {
                            SQLiteDatabase openOrCreateDatabase = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            // Dropping and recreating both tables empties them while keeping the
                            // same schema that mode 5 and the default branch use in their own
                            // create statements.
                            openOrCreateDatabase.execSQL("drop table if exists  twopass;");
                            openOrCreateDatabase.execSQL("create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);");
                            openOrCreateDatabase.execSQL("drop table if exists  twopasssub;");
                            openOrCreateDatabase.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
                            // The database is closed before finish, so the handle is not left open
                            // when the screen goes away.
                            openOrCreateDatabase.close();
                            this.activity.finish();
                        } else {
                            // The server's device id matches the local one, so the screen moves on
                            // to waiting for the OTP.
                            this.activity.waiting_otp();
                        }
                    }
                    // Also reached for every xmsg other than Ok, so a throttled NoLogin ends here
                    // with no feedback.
                    return;
                } catch (JSONException e9) {
                    return;
                }
            // Mode 4 moves on to save_otp_device on Ok. On Http410 it clears the local two-pass
            // tables exactly as a device mismatch does in mode 3, and then it closes the screen.
            case 4:
                String str9 = "";
                twopass_main activity5 = this.activity;
                try {
                    if (responseBody != null) {
                        CryptoHelper kISACipher5 = activity5.cipherHelper;
                        String str10 = new String(responseBody);
                        kISACipher5.getClass();
                        str9 = CryptoHelper.decrypt(str10);
                    }
                } catch (UnsupportedEncodingException e10) {
                    e10.printStackTrace();
                }
                if (str9.equals("")) {
                    activity5.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    String string5 = new JSONObject(str9).getJSONObject("base").getString("xmsg");
                    if (string5.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent2 = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent2.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent2);
                    }
                    if (string5.equals("Ok")) {
                        // save_otp_device is the only follow-up on Ok, and nothing local is
                        // written in this branch.
                        this.activity.save_otp_device();
                        return;
                    } else if (string5.equals("Http410")) {
                        SQLiteDatabase openOrCreateDatabase2 = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        openOrCreateDatabase2.execSQL("drop table if exists  twopass;");
                        openOrCreateDatabase2.execSQL("create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);");
                        openOrCreateDatabase2.execSQL("drop table if exists  twopasssub;");
                        openOrCreateDatabase2.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
                        openOrCreateDatabase2.close();
                        this.activity.finish();
                        return;
                    } else {
                        // Other values, NoLogin included, end with no local change.
                        return;
                    }
                } catch (JSONException e11) {
                    return;
                }
            // Mode 5 acts only on Ok: it marks the local twopass rows, sets the shared checkFlag
            // and then waits for the OTP.
            case 5:
                String str11 = "";
                twopass_main activity6 = this.activity;
                try {
                    if (responseBody != null) {
                        CryptoHelper kISACipher6 = activity6.cipherHelper;
                        String str12 = new String(responseBody);
                        kISACipher6.getClass();
                        str11 = CryptoHelper.decrypt(str12);
                    }
                } catch (UnsupportedEncodingException e12) {
                    e12.printStackTrace();
                }
                if (str11.equals("")) {
                    activity6.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    String string6 = new JSONObject(str11).getJSONObject("base").getString("xmsg");
                    if (string6.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent3 = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent3.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent3);
                    }
                    if (string6.equals("Ok")) {
                        SQLiteDatabase openOrCreateDatabase3 = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Creating the table first keeps the update from failing on a fresh
                        // database. The update marks every row, not just one.
                        openOrCreateDatabase3.execSQL("create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);");
                        // With an empty table the update touches no rows, yet checkFlag is still
                        // set and waiting_otp still runs.
                        openOrCreateDatabase3.execSQL("update twopass set chk='1';");
                        openOrCreateDatabase3.close();
                        // Set after the database write so that later mode 2 replies take the
                        // device check path.
                        twopass_main.checkFlag = "1";
                        // waiting_otp also follows a matching device id in mode 3, so both paths
                        // end in the same waiting step.
                        this.activity.waiting_otp();
                        return;
                    }
                    return;
                } catch (JSONException e13) {
                    return;
                }
            // Any other mode reads a pending request. On Ok it stores the key, shows the site and
            // starts the auth method saved locally in twopasssub under subno '0'.
            default:
                String str13 = "";
                twopass_main activity7 = this.activity;
                try {
                    if (responseBody != null) {
                        CryptoHelper kISACipher7 = activity7.cipherHelper;
                        String str14 = new String(responseBody);
                        kISACipher7.getClass();
                        str13 = CryptoHelper.decrypt(str14);
                    }
                } catch (UnsupportedEncodingException e14) {
                    e14.printStackTrace();
                }
                if (str13.equals("")) {
                    activity7.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    JSONObject object4 = new JSONObject(str13);
                    String string7 = object4.getJSONObject("base").getString("xmsg");
                    if (string7.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent4 = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent4.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent4);
                    }
                    if (string7.equals("Ok")) {
                        JSONObject jSONObject = object4.getJSONObject("result");
                        // Without waitingKey there is nothing to approve, so the screen shows the
                        // empty state and the hidden button.
                        if (jSONObject.has("waitingKey")) {
                            // otpValue is set before site and role are read. A reply that lacks
                            // either one throws and leaves otpValue changed while infoText keeps
                            // its old text.
                            twopass_main.otpValue = jSONObject.getString("waitingKey");
                            twopass_main.extraValue = jSONObject.getString("site");
                            jSONObject.getString("role");
                            twopass_main.infoText.setText(twopass_main.extraValue);
                            SQLiteDatabase openOrCreateDatabase4 = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            // Created if absent, so the select below works on a fresh database and
                            // simply finds no row.
                            openOrCreateDatabase4.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
                            // Column 2 is subvalue (sun, subno, subvalue, …). It is read only when
                            // a row exists. With no row the method stays "" and nothing is
                            // started.
                            Cursor rawQuery = openOrCreateDatabase4.rawQuery("select * from twopasssub where subno='0'", null);
                            // The return value of moveToFirst is ignored. The getCount check below
                            // keeps an empty cursor from being read.
                            rawQuery.moveToFirst();
                            String str15 = "";
                            if (rawQuery.getCount() > 0) {
                                str15 = rawQuery.getString(2);
                            }
                            rawQuery.close();
                            openOrCreateDatabase4.close();
                            // subvalue must not be NULL in a matching row, because getString would
                            // return null and this equals call would then throw.
                            if (str15.equals("1")) {
                                // Methods "1" and "2" open their own auth screens with request
                                // code 0. "3" starts the fingerprint flow in place. Other values
                                // do nothing here.
                                this.activity.startActivityForResult(new Intent(this.activity.getApplicationContext(), twopass_auth1.class), 0);
                                return;
                            } else if (str15.equals("2")) {
                                this.activity.startActivityForResult(new Intent(this.activity.getApplicationContext(), twopass_auth2.class), 0);
                                return;
                            } else if (str15.equals("3")) {
                                // The prompt text and image are set before initFingerprint, so
                                // they are already in place when the sensor flow starts.
                                twopass_main.statusText.setText("지문 로그인을 위해\n지문센서에 손가락을 올려주세요");
                                twopass_main.fingerprintImage.setVisibility(View.VISIBLE);
                                this.activity.initFingerprint();
                                return;
                            } else if (str15.equals("4")) {
                                // Values "4", "5" and anything else end here with only otpValue,
                                // extraValue and the site text updated.
                                return;
                            } else {
                                str15.equals("5");
                                return;
                            }
                        } else {
                            // Without waitingKey the site text is cleared, so a site left over
                            // from an earlier reply is not shown.
                            twopass_main.infoText.setText("");
                            twopass_main.statusText.setText("인증정보가 없습니다.");
                            twopass_main.fingerprintImage.setVisibility(View.GONE);
                            twopass_main.hiddenButton.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (JSONException e15) {
                    return;
                }
        }
    }

    /**
     * None of the parameters are read, so every failure in a given mode, whether a timeout or an
     * HTTP error, is handled the same way.
     */
    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Modes 0 and 1 fail silently. Modes 2, 4 and 5 show the toast and close the screen,
        // because the flow cannot go on. Mode 3 and the default only show the toast.
        switch (this.mode) {
            case 0:
            case 1:
                return;
            case 2:
                // The toast is shown before finish, using the same resource text that onSuccess
                // shows for an empty decrypted reply.
                this.activity.showToast(this.activity.getText(2131492906).toString());
                this.activity.finish();
                return;
            case 3:
                // Mode 3 keeps the screen open on failure, so the user stays on the current step.
                this.activity.showToast(this.activity.getText(2131492906).toString());
                return;
            case 4:
                this.activity.showToast(this.activity.getText(2131492906).toString());
                this.activity.finish();
                return;
            case 5:
                this.activity.showToast(this.activity.getText(2131492906).toString());
                this.activity.finish();
                return;
            default:
                this.activity.showToast(this.activity.getText(2131492906).toString());
                return;
        }
    }
}
