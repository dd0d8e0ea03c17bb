/*
 * Shows the user's research items in a list. onCreate wires the item click and long-click handlers
 * and the buttons, and empties the static researchItems list. On each resume, the saved login is
 * reloaded from the local xid_menu database into Xidstory_main. If a mobile or Wi-Fi connection is
 * found, the user id is posted as encrypted JSON to the research list endpoint, and the reply goes
 * to ResponseHandler mode 28 with this activity. With no connection, only a toast is shown.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.ItemClickHandler;
import app.attendance.ListItemAdapter;
import app.attendance.NoticeAdapter;
import app.attendance.ResponseHandler;
import app.attendance.SResearchListClickListener;
import app.attendance.ResearchItemLongClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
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

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class sResearchList extends Activity implements View.OnTouchListener {
    /**
     * This static list is cleared whenever onCreate runs.
     */
    public static ArrayList researchItems;

    public static ListView researchListView;

    public static ListItemAdapter researchSelector;
    public static NoticeAdapter researchAdapter;
    public static Button button1;
    public static Button button2;

    public static ArrayList researchFilters;
    public static Toast toast;
    /**
     * Clicks on list items go to ItemClickHandler mode 18, which gets this activity.
     */
    public final ItemClickHandler itemClickListener = new ItemClickHandler(18, this);
    public final ResearchItemLongClickListener itemLongClickListener = new ResearchItemLongClickListener();
    public ProgressDialog pdw;
    public CryptoHelper c;

    /**
     * Reuses one static Toast, so a new message replaces the one already showing.
     */
    public final void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(sResearchList.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.research_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View rootView = findViewById(R.id.layout_root);

            ViewCompat.setOnApplyWindowInsetsListener(rootView, new app.attendance.InsetsPaddingListener3(14));
        }


        TextView sp = (TextView) findViewById(R.id.status_text);



        researchListView = (ListView) findViewById(R.id.expandableListView1);
        researchListView.setOnItemClickListener(itemClickListener);
        researchListView.setOnItemLongClickListener(itemLongClickListener);


        researchItems = new ArrayList(1);
        LinearLayout a = (LinearLayout) findViewById(R.id.listar);

        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);

        c = new CryptoHelper(14);

        button1.setOnClickListener(new SResearchListClickListener(this, 0));

        // button2 is hidden, but it still gets a click listener with mode 1.
        button2.setVisibility(View.GONE);
        button2.setOnClickListener(new SResearchListClickListener(this, 1));


    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public final void onResume() {
        android.database.Cursor localCursor;
        android.database.sqlite.SQLiteDatabase localSQLiteDatabase2 = this.openOrCreateDatabase("xid_menu", android.content.Context.MODE_PRIVATE, null);
        localCursor =

                localSQLiteDatabase2.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        localCursor.moveToFirst();

        // If there is no saved login row, the Xidstory_main fields keep their earlier values.
        if (localCursor.getCount() > 0) {
            Xidstory_main.userId = localCursor.getString(0);
            Xidstory_main.userPassword = localCursor.getString(1);
            Xidstory_main.userName = localCursor.getString(2);
            Xidstory_main.deviceId = localCursor.getString(3);

        }
        localCursor.close();
        localSQLiteDatabase2.close();

        // If the connectivity check itself fails, the request is still sent.
        boolean flag = true;

        try {


            // Network types 0 and 1 are mobile and Wi-Fi. The check passes if either is connected;
            // when the mobile entry or its state is null, only Wi-Fi is checked.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm.getNetworkInfo(0) != null && cm.getNetworkInfo(0).getState() != null) {
                if ((cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED)
                        || (cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED)) {
                    flag = true;
                } else {
                    flag = false;
                }

            } else {
                if ((cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED)) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } catch (Exception e) {
        }


        // With no connection, a toast is shown and no request is sent.
        if (flag == false) {
            showToast(getText(R.string.no_message).toString());

        } else

        {
            // The base URL comes from a string resource given here by its numeric id rather than
            // an R constant.
            String url = getResources().getString(2131493214) + "aresearchlist";

            String id = Xidstory_main.userId;


            JSONObject jo = new JSONObject();

            JSONObject job = new JSONObject();
            try {
                // The body is {"xidps": {"user_id": id}}, encrypted and sent as the form field
                // param. If encryption fails, an empty value is sent.
                jo.put("user_id", id);
                job.put("xidps", jo);
            } catch (JSONException e) {
                e.getMessage();
            }

            job.toString();

            String m = "";
            try {


                m = c.encrypt(job.toString());


            } catch (UnsupportedEncodingException e) {
                e.getMessage();
            }

            RequestParams rp = RequestHelper.paramsOf("param", m);

            // This client sets only the user agent; it has no cookie store or SSL socket factory,
            // unlike the requests in hnoticesearch.
            AsyncHttpClient client = new AsyncHttpClient();
            client.setUserAgent(Xidstory_main.userAgent);

            client.post(url, rp, new ResponseHandler(28, this));
        }

        // super.onResume runs only after the login reload and the request have been started.
        super.onResume();


    }


    @Override
    public final Dialog onCreateDialog(int paramInt) {
        switch (paramInt) {
            case 1:
                pdw = new ProgressDialog(this);
                pdw.setMessage(getText(R.string.ps_message).toString());

                pdw.setIndeterminate(true);
                pdw.setProgressStyle(0);
                pdw.setCancelable(true);
                return pdw;

        }
        return super.onCreateDialog(paramInt);
    }

}
