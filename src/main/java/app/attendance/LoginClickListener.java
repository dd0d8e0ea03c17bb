/*
 * Handles taps on the login screen, with behaviour chosen by the mode given to the constructor.
 * The login path checks input lengths and loads the stored mac id and name from the local xid_log3
 * table. It then builds a JSON payload, encodes it with the activity's codec and posts it under
 * key, with the reply going to ResponseHandler with code 27 and this listener. Other modes open a
 * help page in a browser or hide the soft keyboard. The login path writes static fields on
 * Xidstory_main and loginActivity, including the cookie store that ClassListFragment's requests
 * reuse.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginClickListener implements View.OnClickListener {
    // 0: hide the keyboard, 1: open the help page, other: log in

    public final loginActivity activity;
    public final int mode;

    public LoginClickListener(loginActivity context,int mode) {
        this.mode = mode;

        this.activity = context;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            default:
                loginActivity activity = this.activity;
                // When the activity reports it is busy, the tap does nothing.
                if (!activity.isBusy()) {
                    // The checks run in order and only the first failure is shown. The id must be
                    // 3–30 characters and the password 1–30. For example, a 31-character id with
                    // an empty password shows the password message, because that check comes
                    // before the id upper limit.
                    if (activity.idInput.getText().length() < 3) {
                        String string = activity.getText(R.string.strLoginTextMore3).toString();
                        activity.showMessage(string);

                    } else if (activity.passwordInput.getText().length() < 1) {
                        String string = activity.getText(R.string.strLoginMPassMore3).toString();
                        activity.showMessage(string);

                    } else if (activity.idInput.getText().length() > 30) {
                        String string = activity.getText(R.string.strLoginTextLess30).toString();
                        activity.showMessage(string);
                    } else if (activity.passwordInput.getText().length() > 30) {
                        String string = activity.getText(R.string.strLoginMPassLess30).toString();
                        activity.showMessage(string);
                    } else {

                        try {
                            // Any failure while reading the table is swallowed, leaving macId and
                            // macName as they were.
                            SQLiteDatabase db_ = activity.openOrCreateDatabase(
                                    "xid_menu", Context.MODE_PRIVATE,
                                    null);
                            db_.execSQL("create table if not exists xid_log3("
                                    + "sun"
                                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    + "mac_id TEXT,"
                                    + "mac_nm TEXT,"
                                    + "mac_g1 TEXT,"
                                    + "mac_g2 TEXT" + ");");

                            Cursor cusor = db_.rawQuery(
                                    "select * from xid_log3",
                                    null);


                            cusor.moveToFirst();


                            // Only the first row is used. Columns 1 and 2 are mac_id and mac_nm,
                            // since column 0 is sun.
                            if (cusor.getCount() != 0) {


                                Xidstory_main.macId = cusor.getString(1);


                                Xidstory_main.macName = cusor.getString(2);


                            }

                            cusor.close();
                            db_.close();
                        } catch (Exception e) {
                            e.getMessage();
                        }

                        // Without a mac id, from this table or an earlier run, no request is sent
                        // and the strLoginIDAuth message is shown instead.
                        if (Xidstory_main.macId != null) {
                            String url;
                            if (Xidstory_main.macName == null)
                                Xidstory_main.macName = "Android";
                            String str = activity.idInput.getText().toString();
                            // Spaces and double quotes are stripped from the id, which is then
                            // used in both the endpoint prefix and the payload. The password is
                            // sent as typed.
                            String tempStr = str.replaceAll(" ", "");
                            tempStr = tempStr.replaceAll("\"", "");
                            String mID = tempStr;
                            url = Xidstory_main.getEndpointPrefix(activity
                                    .getApplicationContext(), mID)
                                    + "rb_login.php";

                            String mPass = activity.passwordInput.getText()
                                    .toString();

                            String mDID = Xidstory_main.deviceId;

                            String ver = loginActivity.version;

                            String requestStr = "";

                            // Stored before the post is made, so these fields hold the attempt
                            // even if the request later fails.
                            loginActivity.loginId = mID;
                            loginActivity.loginPassword = mPass;

                            // Falls back to a fixed device id when none was loaded from xid_log2.
                            if (mDID == null)
                                mDID = "abcdefg123456789012345678901234567890123456789012345678901234567890";


                            // Any of these three mac id values is replaced by "Android", and the
                            // cleaned login id is sent as the mac name.
                            if (Xidstory_main.macId.equals("02:00:00:00:00:00")
                                    || Xidstory_main.macId.equals("Android")
                                    || Xidstory_main.macId.equals("")) {
                                Xidstory_main.macId = "Android";
                                Xidstory_main.macName = mID;
                            }


                            JSONObject json = new JSONObject();
                            try {
                                json.put("duser_id", mID);
                                json.put("duser_pw",
                                        URLEncoder.encode(mPass, "UTF-8"));
                                // In this mode the device id is sent blank and device_gubun is
                                // "pc"; otherwise the loaded device id is sent with "Android".
                                if (Xidstory_main.smartCheckMode != null && Xidstory_main.smartCheckMode.equals("pcuser01")) {
                                    json.put("device_id", "");
                                    json.put("device_gubun", "pc");
                                } else {
                                    json.put("device_id", mDID);
                                    json.put("device_gubun", "Android");
                                }
                                json.put("mac_id", Xidstory_main.macId);
                                // Joins the app version, device model and OS release with hyphens.
                                json.put("receive", ver + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);
                                String macNameEncoded = "";
                                if (Xidstory_main.macName != null) {
                                    macNameEncoded = URLEncoder.encode(Xidstory_main.macName, "UTF-8");
                                }
                                // The 40-character limit applies to the encoded text, so a name
                                // with many escaped characters keeps fewer than 40 of its own
                                // characters.
                                if(macNameEncoded.length() > 40) {
                                    macNameEncoded = macNameEncoded.substring(0, 40);
                                }
                                json.put("mac_name", macNameEncoded);

                            } catch (JSONException | UnsupportedEncodingException e) {
                                e.getMessage();
                            }

                            json.toString();

                            try {
                                // If encoding throws, requestStr stays empty and the post is still
                                // sent.
                                requestStr = activity.codec.encode(json.toString());
                            } catch (UnsupportedEncodingException e) {
                                e.getMessage();
                            }

                            Xidstory_main.writeDebugLog("login", "loginclick");
                            Xidstory_main.writeDebugLog("login", "device_id" + mDID);
                            Xidstory_main.writeDebugLog("login", "mac_name"
                                    + Xidstory_main.macName);
                            Xidstory_main.writeDebugLog("login", "mac_id"
                                    + Xidstory_main.macId);

                            RequestParams params = new RequestParams();
                            params.put("key", requestStr);

                            AsyncHttpClient client = new AsyncHttpClient();
                            try {
                                // A new PersistentCookieStore is created for each login and stored
                                // statically, so later ClassListFragment requests reuse it.
                                Xidstory_main.cookieStore = new PersistentCookieStore(
                                        activity.getApplicationContext());
                                client.setCookieStore(Xidstory_main.cookieStore);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            client.setTimeout(25000);
                            // Dialog 1 is shown before the post starts.
                            activity.showDialog(1);

                            client.setUserAgent(Xidstory_main.userAgent);
                            // The reply goes to ResponseHandler with code 27 and this listener,
                            // which gives it access to the activity.
                            client.post(url, params, new ResponseHandler(27, this));
                        } else {
                            String string = activity.getText(R.string.strLoginIDAuth).toString();
                            activity.showMessage(string);
                        }
                    }
                }
                break;
            case 1:
                // Opens the help page through ACTION_VIEW, so whichever app handles web links
                // shows it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://qna.support.example/index.html?scCode=10033"));
                this.activity.startActivity(intent);
                break;
            case 0:
                loginActivity context_div = this.activity;
                InputMethodManager imm = (InputMethodManager) context_div.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the password field's window token; it hides the keyboard for the activity
                // window that both inputs share.
                imm.hideSoftInputFromWindow(context_div.passwordInput.getWindowToken(), 0);
        }
    }
}
