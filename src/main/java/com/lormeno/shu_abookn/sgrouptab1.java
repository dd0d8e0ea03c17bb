/*
 * Shows a list of records from the local psresearchse table and, on each resume with a network,
 * asks the server for the send list. onCreate binds the list, its click and long-click handlers
 * and the back button, and creates the codec. onResume reloads the stored login into
 * Xidstory_main, checks connectivity, then posts the encoded user id to the aresearchsendlist
 * address. ResponseHandler3 kind 8 handles the reply. loadSubjects rebuilds the list from the
 * table, and onCreateDialog supplies the loading dialog for id 1.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.ListItemAdapter;
import app.attendance.CountItem;
import app.attendance.ItemClickHandler;
import app.attendance.InsetsPaddingListener3;
import app.attendance.ItemLongClickListener;
import app.attendance.NoticeAdapter;
import app.attendance.ResponseHandler3;
import app.attendance.SharedButtonClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class sgrouptab1 extends Activity implements View.OnTouchListener{
    public static ArrayList arrayList;
    public static ListItemAdapter m_Adapter1;
    public static NoticeAdapter m_ResearchAdapter;
    /**
     * m_items1 is created in onCreate; loadSubjects adds to it and so requires onCreate to have
     * run first.
     */
    public static ArrayList m_items1;
    public static ListView plist;
    public CryptoHelper codec;
    /**
     * Both list handlers are built once per instance from this activity and a mode number, and
     * onCreate attaches them to the list.
     */
    public final ItemClickHandler listener = new ItemClickHandler(21,this);

    public final ItemLongClickListener longclick=new ItemLongClickListener(6,this);
    public ProgressDialog progressDialog;
    public static Toast toast;
    public static TextView ts;

    /**
     * Rebuilds the list from psresearchse, newest researchnum first, with one CountItem per row
     * taken from columns 1, 5, 10 and 14. With rows the list uses NoticeAdapter mode 18. With no
     * rows it shows a single placeholder CountItem of "1" values through ListItemAdapter mode 6.
     */
    public void loadSubjects() {
        SQLiteDatabase xidDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Clearing the shared list first keeps repeated calls from duplicating rows.
        if (m_items1 != null) {
            m_items1.clear();
        }
        Cursor c = xidDB.rawQuery("select * from psresearchse order by researchnum desc", null);
        c.moveToFirst();
        // getCount bounds the loop, so an empty table skips it; moveToNext at the end of each pass
        // keeps the cursor one row per index.
        for (int i = 0; i < c.getCount(); i++) {
            String xid_id = c.getString(1);
            String xid_name = c.getString(2);
            String xid_reid = c.getString(3);
            String xid_pass = c.getString(4);
            String xid_school = c.getString(5);
            String xid_rehp = c.getString(6);
            String xid_log = c.getString(7);
            String xid_auto = c.getString(8);
            String projectnum = c.getString(9);
            String tellerid = c.getString(10);
            String serialnum = c.getString(11);
            String registdate = c.getString(12);
            String deadline = c.getString(13);
            String qrqr = c.getString(14);


            m_items1.add(new CountItem(xid_id, xid_school, tellerid, qrqr));
            c.getString(1);
            c.moveToNext();

        }
        // The placeholder goes into a separate arrayList, so m_items1 stays empty in this case.
        if (c.getCount() == 0) {
            arrayList = new ArrayList(1);
            arrayList.clear();
            CountItem arr = new CountItem("1", "1", "1", "1");

            arrayList.add(arr);
            m_Adapter1 = new ListItemAdapter(this, getApplicationContext(), arrayList, 6);
            plist.setDividerHeight(0);
            plist.setAdapter(m_Adapter1);
            m_Adapter1.notifyDataSetChanged();
        } else {
            m_ResearchAdapter = new NoticeAdapter(this, getApplicationContext(), m_items1,18,false);
            plist.setDividerHeight(0);
            plist.setAdapter(m_ResearchAdapter);
            m_ResearchAdapter.notifyDataSetChanged();
        }
        c.close();
        xidDB.close();

    }

    public void showToast(String aMsg) {
        // The single static Toast is reused, so a new message replaces the visible text instead of
        // queuing another toast.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), aMsg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(aMsg);
        }
        toast.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgrouptab1);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final View root = findViewById(R.id.mainmainlayout);
            InsetsPaddingListener3 insetsListener = new InsetsPaddingListener3(23);
            ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        }


        ts = (TextView) findViewById(R.id.titleopttxt);
        plist = (ListView) findViewById(R.id.list);
        plist.setOnItemClickListener(listener);
        plist.setOnItemLongClickListener(longclick);


        ts.setText("학교 소식");

        m_items1 = new ArrayList(1);
        LinearLayout option = (LinearLayout) findViewById(R.id.optiongroup);
        Button btn_back = (Button) findViewById(R.id.back);
        this.codec = new CryptoHelper(14);
        btn_back.setOnClickListener(new SharedButtonClickListener(20,this));
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void onResume()
    {
        TextView gradeView = Xidstory_main.gradeView;


        SQLiteDatabase xidDB;
        xidDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor c =xidDB.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        c.moveToFirst();




        int count =c.getCount();
        if(count>0) {
            Xidstory_main.userId   = c.getString(0);
            Xidstory_main.userPassword   = c.getString(1);
            Xidstory_main.userName = c.getString(2);
            Xidstory_main.deviceId   = c.getString(3);

        }

        c.close();
        xidDB.close();


        // The send list is requested only when mobile or Wi-Fi is connected
        boolean network=true;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            // Here network set to true means no connection. When mobile info and its state exist,
            // a connected mobile or Wi-Fi clears it; otherwise only Wi-Fi is checked. Example: no
            // mobile info and Wi-Fi connected gives false, and the request is sent. If neither is
            // connected, the toast shows and the request is skipped.
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null)
            {
                if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
                    network=false;
                else {
                    if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                        CharSequence text = getText(R.string.network_test);
                        showToast(text.toString());
                        network=true;
                    }
                }


            }
            else
            {
                if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
                    network=false;
                else
                {
                    CharSequence text = getText(R.string.network_test);
                    showToast(text.toString());
                    network=true;
                }
            }
        }
        catch(Exception e)
        {
            // A failure during the check, such as missing Wi-Fi info, is treated as connected, so
            // the request is still attempted.
            network=false;
        }
        if(!network) {

        // The body is {"xidps":{"user_id":...}} built from the static user id, so the login row
        // must be read above before this point.
        JSONObject xidps = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            xidps.put("user_id", Xidstory_main.userId);

            param.put("xidps", xidps);
        } catch (JSONException e) {
            e.getMessage();
        }
        String str = param.toString();
        try {
            // The JSON text is encoded with the codec made in onCreate; if encoding throws, an
            // empty string is sent as the value instead.
            str = codec.encode(param.toString());
        } catch (UnsupportedEncodingException e) {
            e.getMessage();
            str = "";
        }
        String urlname0="aresearchsendlist";
        // The URL is the aAPPNAME string resource with the endpoint name appended to it.
        urlname0=getResources().getString(R.string.aAPPNAME) + urlname0;
        // The encoded text is sent as the single form field "param".
        RequestParams params = RequestHelper.buildParams("param", str);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.userAgent);
        // The response goes to ResponseHandler3 kind 8. The post is asynchronous, so onResume
        // finishes before the reply arrives.
        client.post(urlname0, params, new ResponseHandler3(8, this));

    }
    super.onResume();

}

    /**
     * Id 1 builds a cancelable, indeterminate loading dialog in spinner style 0 and keeps it in
     * progressDialog; any other id falls back to the framework's default.
     */
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage(getText(R.string.loading).toString());
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setProgressStyle(0);
                this.progressDialog.setCancelable(true);
                return this.progressDialog;
            default:
                return super.onCreateDialog(id);
        }
    }
}
