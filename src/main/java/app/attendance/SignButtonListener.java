/*
 * Runs the sign-in screen's button presses: mode 0 hides the keyboard, and any other mode runs the
 * login. The login checks connectivity and then the lengths of the id and password fields. It
 * loads the stored mac id and name from the xid_log3 table into static fields of Xidstory_main. It
 * then builds a JSON payload, encrypts it with CryptoHelper and posts it as one "key" parameter to
 * rb_login.php. LoginResponseHandler handles the reply. Every check that fails ends in a toast
 * built from a string resource.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.SignActivity;
import com.lormeno.shu_abookn.Xidstory_main;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;
import app.util.RequestHelper;

/**
 * Click listener of the sign-in screen: mode 0 hides the keyboard, any other mode logs in.
 */
public final class SignButtonListener implements View.OnClickListener {
    public final int mode;
    public final SignActivity activity;

    public SignButtonListener(SignActivity signActivity, int mode) {
        this.mode = mode;
        this.activity = signActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.passField.getWindowToken(), 0);
                return;
            default:
                SignActivity signActivity = this.activity;
                int i;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) signActivity.getSystemService("connectivity");
                    // Stop when neither mobile (0) nor wifi (1) is connected
                    if (connectivityManager.getNetworkInfo(0) == null || connectivityManager.getNetworkInfo(0).getState() == null || (connectivityManager.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED && connectivityManager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED)) {
                        // When the mobile entry is missing or not connected, login stops only if
                        // wifi is also down. Any exception thrown by these lookups is swallowed by
                        // the empty catch, and the login then goes on as if connected.
                        if (connectivityManager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
                            signActivity.showToast(signActivity.getText(2131492987).toString());
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                // Both fields must be 3 to 20 characters long, and the first failed check picks
                // the message. For example, id "ab" with a 25-character password reports the short
                // id, because that check comes first.
                if (signActivity.idField.getText().length() < 3) {
                    i = 2131492916;
                } else if (signActivity.passField.getText().length() < 3) {
                    i = 2131492918;
                } else if (signActivity.idField.getText().length() > 20) {
                    i = 2131492914;
                } else if (signActivity.passField.getText().length() > 20) {
                    i = 2131492915;
                } else {
                    try {
                        SQLiteDatabase openOrCreateDatabase = signActivity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Creating the table if it is missing lets the select below run on first
                        // use. An empty table sets both static values to "-1" rather than leaving
                        // them unset.
                        openOrCreateDatabase.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                        Cursor rawQuery = openOrCreateDatabase.rawQuery("select * from xid_log3", null);
                        rawQuery.moveToFirst();
                        if (rawQuery.getCount() != 0) {
                            // Only the first row is used: column 1 is mac_id and column 2 is
                            // mac_nm, since column 0 is the autoincrement key.
                            Xidstory_main.macId = rawQuery.getString(1);
                            Xidstory_main.macName = rawQuery.getString(2);
                        } else {
                            Xidstory_main.macId = "-1";
                            Xidstory_main.macName = "-1";
                        }
                        rawQuery.close();
                        openOrCreateDatabase.close();
                    } catch (Exception e2) {
                        // A database error is ignored, so macId keeps whatever value it already
                        // had. If that is null, the next check ends in a toast.
                        e2.getMessage();
                    }
                    if (Xidstory_main.macId != null) {
                        if (Xidstory_main.macName == null) {
                            Xidstory_main.macName = "Android";
                        }
                        String adaptMessage = Xidstory_main.getEndpointPrefix(signActivity.getApplicationContext(), "") + "rb_login.php";
                        // Spaces and double quotes are removed from the id after the length check,
                        // so "a b c" passes as 5 characters but is sent as "abc". The password is
                        // sent as typed.
                        String regex = signActivity.idField.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
                        String passBuffer2 = signActivity.passField.getText().toString();
                        String inputContent3 = Xidstory_main.deviceId;
                        // A null static deviceId blocks the login with its own message.
                        if (inputContent3 != null) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("duser_id", regex);
                                // The password and the mac name are URL-encoded inside the JSON,
                                // but the id is not. If a put fails, the remaining keys after it
                                // are missing from the payload.
                                jSONObject.put("duser_pw", URLEncoder.encode(passBuffer2, "UTF-8"));
                                jSONObject.put("device_id", inputContent3);
                                jSONObject.put("device_gubun", "Android");
                                jSONObject.put("mac_id", Xidstory_main.macId);
                                // Joins the app version, device model and OS release with hyphens,
                                // for example "1.0-Pixel-13".
                                jSONObject.put("receive", SignActivity.appVersion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);
                                jSONObject.put("mac_name", URLEncoder.encode(Xidstory_main.macName, "UTF-8"));
                            } catch (JSONException | UnsupportedEncodingException e3) {
                                e3.printStackTrace();
                            }
                            // If encryption throws, the request is still sent, with an empty "key"
                            // value.
                            String pack = "";
                            try {
                                String str5 = jSONObject.toString();
                                pack = CryptoHelper.encrypt(str5);
                            } catch (UnsupportedEncodingException e4) {
                                e4.printStackTrace();
                            }
                            RequestParams params = RequestHelper.createParams("key", pack);
                            AsyncHttpClient client = new AsyncHttpClient();
                            try {
                                // The new persistent cookie store is kept in the static
                                // Xidstory_main.cookieStore as well as attached to this client, so
                                // it outlives this request.
                                Xidstory_main.cookieStore = new PersistentCookieStore(signActivity.getApplicationContext());
                                client.setCookieStore(Xidstory_main.cookieStore);
                            } catch (Exception e5) {
                                e5.getMessage();
                            }
                            // The timeout is 25000 ms, and the progress dialog is shown just
                            // before the request is posted. The id, password and deviceId are
                            // passed on to LoginResponseHandler along with this listener.
                            client.setTimeout(25000);
                            signActivity.showDialog(1);
                            client.setUserAgent(Xidstory_main.userAgent);
                            client.post(adaptMessage, params, new LoginResponseHandler(this, regex, passBuffer2, inputContent3));
                            return;
                        }
                        i = 2131492919;
                    } else {
                        i = 2131492913;
                    }
                }
                // All the validation failures above share this one toast, using the message
                // resource chosen in i.
                signActivity.showToast(signActivity.getText(i).toString());
                return;
        }
    }
}
