/*
 * Shows the answer counts for one survey. onCreate binds the views, the list's click listener, the
 * back button and the CryptoHelper. onResume then reloads the stored login from the local xid_menu
 * database into Xidstory_main. If the screen was started with extras, it builds a JSON request
 * from the user id and the survey number, encrypts it with that CryptoHelper and posts it;
 * ResponseHandler 24 receives the reply with this activity. The views and the toast sit in static
 * fields, so every new instance's onCreate replaces the ones held for an earlier one.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.NoticeAdapter;
import app.attendance.ResponseHandler;
import app.attendance.StaticItemClickListener;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

/**
 * Results of the sent survey passed as "researchnum" (sgrouptab1's rows): one row per question
 * with the count of each answer. The request is sent again on every resume.
 */
public class hResearchViewsang extends Activity {

    /**
     * Static view fields: they are reachable without an instance, and each call to onCreate points
     * them at the newest screen's views.
     */
    public static Button backButton;
    public static TextView titleView;
    public static TextView contentView;
    public static TextView dateView;
    public static ArrayList items;
    public static NoticeAdapter adapter;
    public static ListView listView;
    /**
     * One toast is shared by every instance and reused, so a new message replaces the text of the
     * toast on screen instead of queuing a second toast.
     */
    public static Toast toast;
    public CryptoHelper crypt;
    public final StaticItemClickListener positionItemClickListener = new StaticItemClickListener(16);

    /**
     * The toast is made once with the application context and afterwards only gets new text;
     * show() then displays the latest message.
     */
    public final void showToast(String message) {
        if (hResearchViewsang.toast == null) {
            hResearchViewsang.toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            hResearchViewsang.toast.setText(message);
        }
        hResearchViewsang.toast.show();
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.activity_newsang);
        // The insets listener is only installed from Android Q on; older versions keep the
        // layout's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.W_layout), new InsetsPaddingListener2(27));
        }

        backButton = (Button) findViewById(R.id.Wlocation);
        titleView = (TextView) findViewById(R.id.N_title_text);
        contentView = (TextView) findViewById(2131165482);
        dateView = (TextView) findViewById(R.id.W_msg1_cnt);
        listView = (ListView) findViewById(R.id.listview1);
        listView.setOnItemClickListener(this.positionItemClickListener);

        // onResume encrypts with this helper, and onCreate always runs before the first onResume,
        // so the helper exists by then.
        crypt = new CryptoHelper(14);
        backButton.setOnClickListener(new SharedButtonClickListener(16, this));
    }

    @Override
    public final void onResume() {
        // Reads the saved login row from xid_log2. If the table is empty, the Xidstory_main fields
        // keep whatever values they held before.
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

        // Without extras nothing is posted, and the list keeps what it already shows.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            JSONObject json = new JSONObject();
            JSONObject json1 = new JSONObject();
            try {
                json.put("user_id", Xidstory_main.userId);
                // Bundle.getString gives null for a missing key, and org.json's put with a null
                // value removes the key, so the request then carries no researchnum.
                json.put("researchnum", bundle.getString("researchnum"));
                json1.put("xidps", json);
            } catch (JSONException e) {
                // A JSON error is only swallowed here, and the request is still built from
                // whatever was put.
                e.getMessage();
            }
            String tt;
            try {
                // The request body is {"xidps":{"user_id":...,"researchnum":...}}, encrypted as a
                // whole. If encoding fails, the param is sent as an empty string.
                tt = crypt.encrypt(json1.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                tt = "";
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.setUserAgent(Xidstory_main.userAgent);
            // The URL is a base string from the resources followed by the endpoint name. The
            // encrypted text is the only field, named "param".
            client.post(getResources().getString(2131493214) + "aresearchresult", RequestHelper.singleParam("param", tt), new ResponseHandler(24, this));
        }
        super.onResume();
    }
}
