/*
 * Handles the server's reply to a sign-in request and, on success, records the signed-in user on
 * the device. LoginResponseHandler decrypts the response body, reads the status under
 * "xidedu"/"xmsg", and shows a toast for the known failure codes. On "Ok" it derives the user type
 * from "CLSF1_NM", which it keeps in Xidstory_main.userType. It may stop for a Wi-Fi check, then
 * writes the credentials to the local "xid_menu" database and closes the sign-in screen. Both
 * callbacks first dismiss the progress dialog that the caller opened before sending the request.
 */
package app.attendance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.SignActivity;
import com.lormeno.shu_abookn.Xidstory_main;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class LoginResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Listener whose activity field gives this handler its screen, dialog, toasts and database
     * access.
     */
    public final SignButtonListener activity;

    /**
     * Values that the user entered are kept here so that they can be stored once the server
     * accepts them.
     */
    public final String id;
    public final String password;
    public final String expireDate;

    public LoginResponseHandler(SignButtonListener activity, String id, String password, String expireDate) {
        this.activity = activity;
        this.id = id;
        this.password = password;
        this.expireDate = expireDate;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // The dialog is dismissed before any parsing, so it closes even when the reply cannot be
        // read.
        activity.activity.progressDialog.dismiss();
        activity.activity.removeDialog(1);
        String s = "";

        try {
            if (responseBody != null) {
                s = CryptoHelper.decrypt(new String(responseBody));
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            s = "";
        }
        // An empty result still reaches the JSON parse below, which throws, so only the network
        // toast is shown.
        if (s.equals("")) {
            activity.activity.showToast(activity.activity.getText(R.string.networkError).toString());
        }

        try {
            JSONObject root = new JSONObject(s);
            JSONObject loginMsg = root.getJSONObject("xidedu");
            String loginMessage = loginMsg.getString("xmsg").toString();
            if (loginMessage.equals("PsOk")) {
                String m = activity.activity.getText(R.string.loginPassExpired).toString();
                activity.activity.showToast(m);
            } else if (loginMessage.equals("NoUser")) {
                String m = activity.activity.getText(R.string.loginFailed).toString();
                activity.activity.showToast(m);
            } else if (loginMessage.equals("NoIdPass")) {
                String m = activity.activity.getText(R.string.loginFailed).toString();
                activity.activity.showToast(m);
            }
            // "Ok" is checked separately from the failure codes, and any other message leads to no
            // action.
            if (loginMessage.equals("Ok")) {
                JSONObject userInfo = root.getJSONObject("xuser");
                String userName = userInfo.getString("USER_NM");
                String userPosition = userInfo.getString("CLSF1_NM");
                String userDepartment = userInfo.getString("DEPT_NM");
                String oldVersion = userInfo.getString("android_version");
                String newVersion = SignActivity.appVersion;


                // Staff map to 0 and professors to 2. Every other position, students included,
                // maps to 1.
                if (userPosition.equals("직원")) {
                    Xidstory_main.userType = 0;
                } else if (userPosition.equals("교수")) {
                    Xidstory_main.userType = 2;
                } else {
                    Xidstory_main.userType = 1;
                }

                Context c = activity.activity;
                try {
                    // On Wi-Fi, only type 1 users are stopped, and then nothing is saved and the
                    // screen stays open. Any error while reading the state skips the check.
                    NetworkInfo.State wifi = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                    if (wifi == NetworkInfo.State.CONNECTED && Xidstory_main.userType == 1) {
                        activity.activity.showToast("WI-FI환경에서는 인증할수 없습니다. 3G/LTE로 변경후 다시 시도하세요");
                        return;
                    }
                } catch (Exception e) {
                    // network state unavailable: skip the Wi-Fi check
                }

                SQLiteDatabase db = activity.activity.openOrCreateDatabase("xid_menu", SignActivity.MODE_PRIVATE, null);

                // Tables are created if absent, so the first sign-in on a device works without a
                // prior setup step.
                db.execSQL("CREATE TABLE if not exists sign(privacy TEXT,gita TEXT)");
                String sql1 = "create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,"
                        + "xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);";
                db.execSQL(sql1);

                db.execSQL("insert into sign(privacy) values('ok');");
                String updateSql = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,?,?,?);";
                // The password is stored URL-encoded, so "a b" is saved as "a+b". The user type is
                // stored as its decimal text, for example "1".
                db.execSQL(updateSql, new Object[]{id, URLEncoder.encode(password, "UTF-8"), userName, expireDate, "Android", String.valueOf(Xidstory_main.userType)});
                db.close();
                // Finishing the activity only after the rows are written means the next screen can
                // read them.
                activity.activity.finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any HTTP or transport failure gets the same cleanup and the same generic network-error
     * toast.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        activity.activity.progressDialog.dismiss();
        activity.activity.removeDialog(1);
        activity.activity.showToast(activity.activity.getText(R.string.networkError).toString());
    }
}
