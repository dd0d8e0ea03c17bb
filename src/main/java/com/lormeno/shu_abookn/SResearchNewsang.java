/*
 * Drives a research screen with two kinds of results. A PICK_USER result joins the chosen ids into
 * the comma-separated static selectedUserIds and shows a summary in name. Any other OK result
 * carrying "research_num" reveals the receiver list layout and, when the network is up, posts an
 * encrypted {"xidps": {user_id, researchnum}} body to "aresearchview", with ResponseHandler(14,
 * this) handling the reply. Its state lives in public static fields, and
 * ResearchMenuClickListener, indexed 0 to 4, handles the buttons. onResume reloads the stored
 * login into the Xidstory_main statics.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.AttendanceAdapter;
import app.attendance.DatePickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.ResearchMenuClickListener;
import app.attendance.ResponseHandler;
import app.attendance.StaticItemClickListener;
import app.attendance.TimeSetListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class SResearchNewsang extends Activity {

    /**
     * Request code for the receiver picker. Any other request code that returns OK with data is
     * handled as a research selection.
     */
    static final int PICK_USER = 0;

    /**
     * These statics outlive a single instance and are replaced only when a new result arrives.
     */
    public static String deadline = "";
    public static String researchTitle = "";
    public static String selectedUserIds = "";
    public static String userIdV = "";
    public static Toast toast;
    public static Button xidlocation;
    public static Button xidseclect;
    public static Button xidbookmark;
    public static Button xidservice1;
    public static Button xidservice2;
    public static TextView test2;
    public static TextView name;
    public static TextView idtext;
    public static TextView subtitle;
    public static ArrayList researchList;
    public static AttendanceAdapter listAdapter;
    public static ListView listView;
    public static LinearLayout researchReceiverListLayout;
    public static String userIdsA;
    public static String userNameW;
    public static String userTelX;
    public static String researchNum = "";
    public static String questionNum = "";
    public CryptoHelper crypt;
    /**
     * The calendar and the date and time listeners are created with the instance, and both
     * listeners get this activity.
     */
    public final Calendar calendar = Calendar.getInstance();
    public final DatePickListener dateSetListener = new DatePickListener(this);
    public final TimeSetListener timeSetListener = new TimeSetListener(this);
    public final StaticItemClickListener staticItemClickListener = new StaticItemClickListener(2);

    // 모바일과 와이파이가 모두 끊겨 있으면 알림을 띄우고 true
    public final boolean isNetworkDisconnected() {
        try {
            ConnectivityManager man = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (man.getNetworkInfo(0) != null && man.getNetworkInfo(0).getState() != null) {
                if (man.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED && man.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
                    showToast(getText(R.string.certification_network).toString());
                    return true;
                }
                return false;
            } else {
                if (man.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
                    showToast(getText(R.string.certification_network).toString());
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The toast is created once with the application context and later only gets new text, so
     * messages never stack.
     */
    public final void showToast(String torunse) {
        if (SResearchNewsang.toast == null) {
            SResearchNewsang.toast = Toast.makeText(getApplicationContext(), torunse, Toast.LENGTH_SHORT);
        } else {
            SResearchNewsang.toast.setText(torunse);
        }

        SResearchNewsang.toast.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_USER) {
                if (data != null) {
                    String[] selected = data.getExtras().getStringArray("suser_id"); //user id
                    String[] selectend = data.getExtras().getStringArray("suser_name"); //user name
                    data.getExtras().getStringArray("tel_no");
                    data.getExtras().getStringArray("gubun");//user gubun

                    // Rebuilt from scratch on each pick, replacing the previous selection.
                    // Example: u1, u2, u3 become "u1,u2,u3".
                    selectedUserIds = selected[0];
                    for (int a = 1; a < selected.length; a++) {
                        selectedUserIds += "," + selected[a];
                    }

                    String recvtmp;
                    if (selected.length == 1) {
                        recvtmp = selectend[0];
                    } else {
                        // Example: three names starting with "A" give "A - 외 2" followed by the
                        // person string.
                        recvtmp = selectend[0] + " - 외 " + Integer.toString(selected.length - 1) + getText(R.string.person).toString();
                    }

                    // recvtmp is null only when the first returned name is null, and then the old
                    // label stays.
                    if (recvtmp != null) {
                        name.setText(recvtmp);
                    }
                } else {
                    // Without data the previous selectedUserIds and label stay unchanged.
                    showToast(getText(R.string.no_sel_receiver).toString());
                }
            } else if (data != null) {
                // The layout is shown before the network check, so it becomes visible even when no
                // request is sent.
                researchReceiverListLayout.setVisibility(View.VISIBLE);
                // The research number is also kept in the static SResearchNewsang.researchNum.
                String researchNum = SResearchNewsang.researchNum = data.getExtras().getString("research_num");
                if (!isNetworkDisconnected()) {
                    String apiUrl = getResources().getString(2131493214) + "aresearchview";
                    String userId = Xidstory_main.userId;
                    JSONObject json = new JSONObject();
                    JSONObject json1 = new JSONObject();
                    try {
                        json.put("user_id", userId);
                        json.put("researchnum", researchNum);
                        json1.put("xidps", json);
                    } catch (JSONException e) {
                        // A JSONException is swallowed, and the partly filled body is still
                        // encrypted and sent.
                        e.getMessage();
                    }
                    String tt;
                    try {
                        tt = crypt.encrypt(json1.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.getMessage();
                        // On encryption failure tt is set to the empty string and the post still
                        // goes out.
                        tt = "";
                    }
                    RequestParams params = RequestHelper.singleParam("param", tt);

                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setUserAgent(Xidstory_main.userAgent);
                    // The reply is handled asynchronously by ResponseHandler with code 14 and this
                    // activity.
                    client.post(apiUrl, params, new ResponseHandler(14, this));
                } // 네트워크가 연결된 상태
            }
        }
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.activity_newsang);
        //Android 10 이상 네비게이션
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View contianer = findViewById(R.id.W_layout);
            ViewCompat.setOnApplyWindowInsetsListener(contianer, new InsetsPaddingListener2(26));
        }

        xidlocation = (Button) findViewById(R.id.Wlocation);
        xidseclect = (Button) findViewById(2131165591);

        TextView idtext5 = (TextView) findViewById(R.id.W_msg1_cnt);
        TextView idtext3 = (TextView) findViewById(R.id.W_push_cnt);
        TextView titleText = (TextView) findViewById(R.id.N_title_text);
        idtext = (TextView) findViewById(R.id.N_title_text);
        subtitle = (TextView) findViewById(2131165482);

        xidbookmark = (Button) findViewById(2131166483);
        xidservice1 = (Button) findViewById(2131165806);
        xidservice2 = (Button) findViewById(2131165949);

        test2 = (TextView) findViewById(2131165500);
        name = (TextView) findViewById(R.id.W_select_receiver);


        researchReceiverListLayout = (LinearLayout) findViewById(R.id.bodyLayout);

        listView = (ListView) findViewById(R.id.listview1);
        // List item clicks go to the StaticItemClickListener(2) kept in a field.
        listView.setOnItemClickListener(this.staticItemClickListener);

        // All five buttons share ResearchMenuClickListener, told apart by the index 0 to 4.
        xidbookmark.setOnClickListener(new ResearchMenuClickListener(this, 0));
        xidservice1.setOnClickListener(new ResearchMenuClickListener(this, 1));
        xidservice2.setOnClickListener(new ResearchMenuClickListener(this, 2));
        xidseclect.setOnClickListener(new ResearchMenuClickListener(this, 3));

        // Must be set before a research result arrives, because onActivityResult encrypts with it.
        crypt = new CryptoHelper(14);

        xidlocation.setOnClickListener(new ResearchMenuClickListener(this, 4));
    }

    @Override
    public final void onResume() {
        // The stored login is loaded before super.onResume. When xid_log2 is empty, the earlier
        // Xidstory_main values stay.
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

        super.onResume();
    }

}
