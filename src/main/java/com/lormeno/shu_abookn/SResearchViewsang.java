/*
 * Shows research results using the same activity_newsang layout as the research screen, so it uses
 * the same view ids. On every resume it reloads the stored login into the Xidstory_main statics.
 * If the intent has extras, it posts an encrypted {"xidps": {user_id, researchnum}} body to
 * "aresearchresult", and ResponseHandler(15, this) handles the reply. The labels, list and adapter
 * are public statics. The request is skipped only when the inline network check finds both mobile
 * and Wi-Fi down, and a failing check still sends it.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.AttendanceAdapter;
import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.ResponseHandler;
import app.attendance.StaticItemClickListener;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class SResearchViewsang extends Activity {

    public static Button xidlocation;
    public static TextView titleLabel;
    public static TextView dateLabel;
    public static TextView writerLabel;
    public static ArrayList itemList;
    public static AttendanceAdapter listAdapter;
    public static ListView listView;
    public static Toast toast;
    public CryptoHelper crypt;
    /**
     * List item clicks go to StaticItemClickListener(3).
     */
    public final StaticItemClickListener positionItemClickListener = new StaticItemClickListener(3);

    public final void showToast(String torunse) {
        if (SResearchViewsang.toast == null) {
            SResearchViewsang.toast = Toast.makeText(getApplicationContext(), torunse, Toast.LENGTH_SHORT);
        } else {
            SResearchViewsang.toast.setText(torunse);
        }

        SResearchViewsang.toast.show();
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.activity_newsang);
        //Android 10 이상 네비게이션
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View contianer = findViewById(R.id.W_layout);
            ViewCompat.setOnApplyWindowInsetsListener(contianer, new InsetsPaddingListener2(27));
        }

        xidlocation = (Button) findViewById(R.id.Wlocation);

        // These ids match the receiver-count and title views of the shared layout, reused here as
        // labels.
        writerLabel = (TextView) findViewById(R.id.W_msg1_cnt);
        TextView idtext2 = (TextView) findViewById(R.id.W_push_cnt);
        titleLabel = (TextView) findViewById(R.id.N_title_text);
        dateLabel = (TextView) findViewById(2131165482);


        listView = (ListView) findViewById(R.id.listview1);
        listView.setOnItemClickListener(this.positionItemClickListener);

        crypt = new CryptoHelper(14);

        // The location button uses the shared listener with code 9.
        xidlocation.setOnClickListener(new SharedButtonClickListener(9, this));

    }

    /**
     * The stored user is reloaded first because the request body reads Xidstory_main.userId.
     */
    @Override
    public final void onResume() {

        TextView mainTextView = Xidstory_main.emptyView;
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            Xidstory_main.userId = cursor.getString(0);
            Xidstory_main.userPassword = cursor.getString(1);
            Xidstory_main.userName = cursor.getString(2);
            Xidstory_main.deviceId = cursor.getString(3);
        }
        cursor.close();
        db.close();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // If the "researchnum" extra is missing, this is null, and org.json's put with a null
            // value leaves the key out of the body.
            String XID_ID = bundle.getString("researchnum");

            // 확인 중 예외가 나면 연결된 것으로 보고 요청을 보낸다
            boolean disconnected = false;
            try {
                ConnectivityManager man = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (man.getNetworkInfo(0) != null && man.getNetworkInfo(0).getState() != null) {
                    if (man.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED && man.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
                        showToast(getText(R.string.certification_network).toString());
                        disconnected = true;
                    }
                } else {
                    if (man.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
                        showToast(getText(R.string.certification_network).toString());
                        disconnected = true;
                    }
                }
            } catch (Exception e) {

            }

            // Runs on every resume that has extras, so coming back to the screen fetches the
            // results again.
            if (!disconnected) {
                String apiUrl = getResources().getString(2131493214) + "aresearchresult";
                String userId = Xidstory_main.userId;
                JSONObject json = new JSONObject();
                JSONObject json1 = new JSONObject();
                try {
                    json.put("user_id", userId);
                    json.put("researchnum", XID_ID);
                    json1.put("xidps", json);
                } catch (JSONException e) {
                    e.getMessage();
                }
                String tt;
                try {
                    tt = crypt.encrypt(json1.toString());
                } catch (UnsupportedEncodingException e) {
                    // On encryption failure tt becomes the empty string and the request is still
                    // posted.
                    e.printStackTrace();
                    tt = "";
                }
                RequestParams params = RequestHelper.singleParam("param", tt);

                AsyncHttpClient client = new AsyncHttpClient();
                client.setUserAgent(Xidstory_main.userAgent);
                client.post(apiUrl, params, new ResponseHandler(15, this));
            } // 네트워크가 연결된 상태

        }
        // super.onResume is called only after the stored login and the request are handled.
        super.onResume();
    }

}
