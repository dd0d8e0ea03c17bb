/*
 * Handles clicks on the MyOption2 screen, with the mode set at construction choosing one of five
 * actions. Mode 0 uploads a text file from external storage, with the user id, to a log server.
 * Mode 1 stores the log switch both in the static Xidstory_main.logMode and in the xid_menu
 * database. Mode 2 closes the screen, and mode 3 tries to make Bluetooth discoverable. Any other
 * mode posts encrypted device details to the server. The two network actions pass their replies to
 * ResponseHandler with codes 6 and 7 and this listener.
 */
package app.attendance;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.MyOption2;
import com.lormeno.shu_abookn.Xidstory_main;

import app.attendance.CipherUtil;
import app.util.RequestHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class MenuClickListener implements View.OnClickListener {
    public final MyOption2 option;
    public final int mode;

    public MenuClickListener(MyOption2 myOption2, int i) {
        this.mode = i;
        this.option = myOption2;
    }

    @Override
    public final void onClick(View view) {
        MyOption2 myOption2 = this.option;
        switch (this.mode) {
            case 0:
                File file = new File("/sdcard/SmartCheck.txt");
                RequestParams requestParams = new RequestParams();
                try {
                    requestParams.put("id", Xidstory_main.userId);
                    requestParams.put("file", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the file is missing, nothing is sent and the click ends here.
                    return;
                }
                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                asyncHttpClient.setUserAgent(Xidstory_main.userAgent);
                asyncHttpClient.post("http://www.logserver.example/log/attachfile_upload.php", requestParams, new ResponseHandler(6, this));
                return;
            case 1:
                SQLiteDatabase database = myOption2.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Dropping and recreating the table leaves a single row after each click, so only
                // the latest switch state is kept.
                database.execSQL("drop table if exists xid_logwrite");
                database.execSQL("create table if not exists xid_logwrite(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_sgubun TEXT);");
                // The static value starts at "0" and becomes "1" only when the check box is
                // checked, matching the row written below.
                Xidstory_main.logMode = "0";
                String str;
                if (MyOption2.checkDiscoverable.isChecked()) {
                    Xidstory_main.logMode = "1";
                    str = "insert into xid_logwrite(xid_sgubun) values(\"1\");";
                } else {
                    str = "insert into xid_logwrite(xid_sgubun) values(\"0\");";
                }
                database.execSQL(str);
                database.close();
                return;
            case 2:
                myOption2.finish();
                return;
            case 3:
                try {
                    // The timeout and scan-mode setters are called through reflection with the
                    // values shown, and a message to the screen's handler follows one second
                    // later.
                    Method method = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", new Class[]{Integer.TYPE});
                    if (method != null) {
                        method.invoke(BluetoothAdapter.getDefaultAdapter(), new Object[]{Integer.valueOf(0)});
                    }
                    method = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", new Class[]{Integer.TYPE});
                    if (method != null) {
                        method.invoke(BluetoothAdapter.getDefaultAdapter(), new Object[]{Integer.valueOf(23)});
                    }
                    myOption2.messageHandler.sendEmptyMessageDelayed(0, 1000);
                    return;
                } catch (Exception e) {
                    // hidden API not reachable: ask the user to make the device discoverable
                    Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
                    // If any step above throws, the system discoverable request is started
                    // instead, with duration 0 and request code 0.
                    intent.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", 0);
                    myOption2.startActivityForResult(intent, 0);
                    return;
                }
            default:
                JSONObject json = new JSONObject();
                try {
                    json.put("duser_id", Xidstory_main.userId);
                    json.put("duser_pw", Xidstory_main.userPassword);
                    json.put("device_id", Xidstory_main.deviceId);
                    json.put("device_gubun", "Android");
                    json.put("mac_id", Xidstory_main.macId);
                    String versionName = null;
                    try {
                        // If the package lookup fails, versionName stays null, and Java string
                        // joining makes the receive field begin with "null-".
                        versionName = myOption2.getApplicationContext().getPackageManager().getPackageInfo(myOption2.getApplicationContext().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    // The receive field joins the version, device model and OS release with
                    // dashes, for example "2.1-" plus the model plus "-13".
                    json.put("receive", versionName + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);
                    // The mac_name value is URL-encoded before it goes into the JSON; a failure of
                    // any put is only logged, and the partly filled object is still sent.
                    json.put("mac_name", URLEncoder.encode(Xidstory_main.macName, "UTF-8"));
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
                String encoded = "";
                try {
                    // The whole JSON text is encrypted and sent as the single "key" parameter.
                    encoded = CryptoHelper.encrypt(json.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                RequestParams requestParams2 = RequestHelper.paramsOf("key", encoded);
                String url = Xidstory_main.getEndpointPrefix(myOption2.getApplicationContext(), "") + "modifydeviceinfo";
                AsyncHttpClient asyncHttpClient2 = new AsyncHttpClient();
                asyncHttpClient2.setCookieStore(Xidstory_main.cookieStore);
                // The request shares the app's static cookie store and waits up to 25 seconds.
                asyncHttpClient2.setTimeout(25000);
                asyncHttpClient2.setUserAgent(Xidstory_main.userAgent);
                asyncHttpClient2.post(url, requestParams2, new ResponseHandler(7, this));
                return;
        }
    }
}
