/*
 * Shows the details of one course passed in through the launching intent and offers one action
 * button for it. onCreate binds the layout views into static fields, wires the back and action
 * buttons to SugangClickListener with codes 0 and 1, and creates the codec and a MessageHandler.
 * Each onResume first copies the stored login row into Xidstory_main's static user fields. Then,
 * when extras exist, it sets the title, picks the action label and rebuilds the label rows shown
 * through NoticeAdapter mode 17. isNetworkUnavailable reports connectivity and shows its message
 * through showToast.
 */
package com.lormeno.shu_abookn;

import app.base.MessageHandler;

import app.crypto.CryptoHelper;

import app.attendance.SugangClickListener;
import app.attendance.LabelPair;
import app.attendance.InsetsPaddingListener3;
import app.attendance.NoticeAdapter;

import android.app.Activity;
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

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class sganggrouptab3 extends Activity implements View.OnTouchListener {
    /**
     * These fields are static, so they hold the views and list of the latest instance that ran
     * onCreate or onResume, and they can be reached without an instance reference.
     */
    public static ArrayList arrayList;
    public static Button btnAction;
    public static Button btnBack;
    public static ListView listview;
    public static NoticeAdapter m_Adapter;
    public static TextView ms;
    public static Toast toast;
    public String actionKind;
    public String class_room;
    public CryptoHelper codec;
    public String department_name;
    public String s_enddate;
    public String s_max_number;
    public String s_startdate;
    public MessageHandler statusChecker = null;
    public String sugang_code;
    public String sugang_enddate;
    public String sugang_info_num;
    public String sugang_name;
    public String sugang_startdate;
    public String sugang_sub_code;
    public String professor_name;

    /**
     * Returns true only when no usable network was found and the message was shown; type 0 is
     * mobile and type 1 is Wi-Fi. Example: mobile info is null and Wi-Fi is disconnected, so the
     * first test fails, the Wi-Fi test fails, the toast shows and the result is true. If mobile is
     * present but disconnected and Wi-Fi is connected, the first test passes and the result is
     * false.
     */
    public boolean isNetworkUnavailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
            if (!(connectivityManager.getNetworkInfo(0) == null || connectivityManager.getNetworkInfo(0).getState() == null) && (connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED)) {
                return false;
            }
            if (connectivityManager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
                showToast(getText(R.string.network_test).toString());
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One static Toast is reused across calls, so a new message replaces the text of the one on
     * screen instead of stacking another toast.
     */
    public void showToast(String aMsg) {
        if (toast == null)
            toast = Toast.makeText(getApplicationContext(), aMsg, Toast.LENGTH_SHORT);
        else
            toast.setText(aMsg);
        toast.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sganggrouptab3);



        // Only on Android 10 and later does the root view get InsetsPaddingListener3 mode 21 to
        // handle window insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final View root = findViewById(R.id.mainmainlayout);
            InsetsPaddingListener3 insetsListener = new InsetsPaddingListener3(21);
            ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        }


        TextView title = (TextView) findViewById(R.id.titleopttxt);
        ms = (TextView) findViewById(R.id.titletxt);
        listview = (ListView) findViewById(R.id.list);
        arrayList = new ArrayList(1);
        LinearLayout option = (LinearLayout) findViewById(R.id.optiongroup);
        btnBack = (Button) findViewById(R.id.back);
        btnAction = (Button) findViewById(R.id.action_button);
        codec = new CryptoHelper(14);
        // Both buttons use the same listener class, and the integer passed, 0 for back and 1 for
        // action, is the only thing that tells them apart.
        btnBack.setOnClickListener(new SugangClickListener(this,0));
        btnAction.setOnClickListener(new SugangClickListener(this,1));

        statusChecker = new MessageHandler(this,6);


    }

    public void onResume()
    {

        TextView gradeView = Xidstory_main.gradeView;


        SQLiteDatabase xidDB;
        xidDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Only the first row of xid_log2 is read; with no rows the static user fields keep
        // whatever values they already had.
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

        // The course fields come only from extras, so without extras the title and list stay as
        // the layout left them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.sugang_code = extras.getString("sugang_code");
            this.sugang_name = extras.getString("sugang_name");
            this.sugang_info_num = extras.getString("sugang_info_num");
            this.professor_name = extras.getString("professor_name");
            this.class_room = extras.getString("class_room");
            extras.getString("sugang_string_time");
            extras.getString("sugang_starttime");
            extras.getString("sugang_endtime");
            this.sugang_sub_code = extras.getString("sugang_sub_code");
            this.sugang_startdate = extras.getString("sugang_startdate");
            this.sugang_enddate = extras.getString("sugang_enddate");
            this.department_name = extras.getString("sugang_department_name");
            extras.getString("sugang_department_code");
            extras.getString("sugang_grade");
            this.s_startdate = extras.getString("s_startdate");
            this.s_enddate = extras.getString("s_enddate");
            this.s_max_number = extras.getString("s_max_number");
            actionKind = extras.getString("kind");
            ms.setText(this.sugang_name);
            // The "kind" extra must be present whenever extras exist; "1" selects the first button
            // label and any other value the second.
            if (actionKind.equals("1")) {
                btnAction.setText("수강취소");
            } else {
                btnAction.setText("수강신청");
            }
            // A new list is built on every resume so rows never pile up. The add order below is
            // the display order: nine rows, from department through capacity.
            arrayList = new ArrayList(1);
            arrayList.clear();


            LabelPair mt = new LabelPair("개설학과 : ", this.department_name);
            arrayList.add(mt);
            mt = new LabelPair("수업코드 : ", this.sugang_sub_code);
            arrayList.add(mt);
            mt = new LabelPair("교수명 : ", this.professor_name);
            arrayList.add(mt);



            mt = new LabelPair("수업시작일 : ", this.sugang_startdate);
            arrayList.add(mt);
            mt = new LabelPair("수업종료일 : ", this.sugang_enddate);
            arrayList.add(mt);
            mt = new LabelPair("강의실 : ", this.class_room);
            arrayList.add(mt);


            mt = new LabelPair("수강신청시작 : ", this.s_startdate);
            arrayList.add(mt);
            mt = new LabelPair("수강신청종료 : ", this.s_enddate);
            arrayList.add(mt);



            mt = new LabelPair("수강인원 : ", this.s_max_number);
            arrayList.add(mt);



            if (arrayList != null) {
                // A fresh mode 17 adapter replaces any earlier one, so the list always shows the
                // extras of this resume.
                m_Adapter = new NoticeAdapter(this, getApplicationContext(), arrayList,17);

                listview.setDividerHeight(1);
                listview.setAdapter(m_Adapter);
                m_Adapter.notifyDataSetChanged();
            }
        }




        super.onResume();
    }



    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
