/*
 * Runs the screen that shows a number for students to enter in an attendance check. onCreate reads
 * the class extras from the intent. It then uses the cached classtime2 rows to decide whether now
 * lies within five minutes of the session window. If it does, it shows a random number and sends
 * that number with the class list through requestClassInfo. It also posts one classhk request per
 * session number in rnoList. The static fields keep the intent data, and each response handler
 * receives this activity, so both are available when replies arrive.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.AttendanceResponseHandler2;
import app.attendance.ChsangpronewClickListener;
import app.attendance.InsetsPaddingListener;
import app.attendance.ChsangpronewResponseHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

@SuppressLint("NewApi")
public class chsangpronew extends Activity {
    public static String classId;

    public static String className;
    public static String classTime = "";
    public static Toast toast = null;
    public static String[] classArray = null;
    public static String detail = null;
    /**
     * Session numbers from the "rnolist" extra; they drive both the time-window lookup and the
     * per-session classhk requests.
     */
    public static ArrayList<String> rnoList = new ArrayList<>();
    public CryptoHelper crypto;
    public ImageButton backButton;
    public TextView dateView;
    public TextView noticeView;
    public TextView classNameView;
    public TextView timeView;
    public TextView randomView;
    public Button startButton;
    public SQLiteDatabase db;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chsangpronew);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View rootView = findViewById(R.id.mainView);
            InsetsPaddingListener insetsListener = new InsetsPaddingListener(11);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        }
        BitmapFactory.decodeResource(getResources(), R.drawable.bu_tab_chamstu_normal);
        BitmapFactory.decodeResource(getResources(), R.drawable.bu_tab_chamstu_press);
        BitmapFactory.decodeResource(getResources(), R.drawable.bu_tab_champ_normal);

        backButton = findViewById(R.id.btn1);
        dateView = (TextView) findViewById(R.id.tv6);
        noticeView = (TextView) findViewById(R.id.tv9);
        classNameView = (TextView) findViewById(R.id.tv10);
        timeView = (TextView) findViewById(R.id.tv11);
        randomView = (TextView) findViewById(R.id.random_text);
        startButton = (Button) findViewById(R.id.button3);

        crypto = new CryptoHelper(14);

        backButton.setOnClickListener(new ChsangpronewClickListener(chsangpronew.this, 0));
        // Back is blocked in two ways: this button is hidden, and onBackPressed is overridden
        // without finishing, so neither closes the screen.
        backButton.setVisibility(View.GONE);

        startButton.setOnClickListener(new ChsangpronewClickListener(chsangpronew.this, 1));
        ArrayList<String> shchNO;
        boolean is_check = true;
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            // Start stays disabled until the time-window check below passes.
            startButton.setEnabled(false);
            classId = extras.getString("classid");
            className = extras.getString("classname");
            classTime = extras.getString("timet");
            classArray = new String[1];

            classArray[0] = classId;
            // classArray ends up as the "sclass" string array from the extras; its first element
            // is the class code parsed below.
            classArray = extras.getStringArray("sclass");
            String policy = extras.getString("policy");
            detail = extras.getString("detail");
            shchNO = extras.getStringArrayList("rnolist");
            rnoList = shchNO;
            // timeInfo2 and timeInfo3 are the current time plus and minus five minutes (300 000
            // ms) in HHmm form. They give the tolerance used in the window test.
            Date date = new Date(System.currentTimeMillis());
            String dateInfo = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(date);
            String timeInfo = new SimpleDateFormat("HHmm", Locale.KOREA).format(date);
            String timeInfo2 = new SimpleDateFormat("HHmm", Locale.KOREA).format(new Date(System.currentTimeMillis()+300000));
            String timeInfo3 = new SimpleDateFormat("HHmm", Locale.KOREA).format(new Date(System.currentTimeMillis()-300000));
            this.dateView.setText(dateInfo);
            this.classNameView.setText(className);
            this.timeView.setText(classTime);

        String sgang_code = classArray[0];
        // Splits a code such as "A-B-C-01" into sugang_code "A-B-C" and sugang_class "01". The
        // last hyphen-separated token becomes the class, and all earlier tokens are rejoined. A
        // code with no hyphen yields the whole string for both.
        String[] token27 = sgang_code.split("-");
        String sugang_code;
        sugang_code = token27[0];
        String sugang_class = token27[token27.length-1];
		for (int le = 1; le < token27.length-1; le++) {
			sugang_code = sugang_code + "-" + token27[le];
		}
        // detail is comma-separated and must have at least eleven fields, or the index 10 access
        // throws.
        String[] examTime = detail.split(",");
        examTime[10].equals("1");

            // Start begins at 10000, above any HHmm value, and end at 0, so the first row found
            // replaces both. After that, the loop keeps the earliest start and the latest end
            // across all sessions.
            String rstime = "10000";
            String retime = "0";
            db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            db.execSQL("create table if not exists roll_book_subject("
                    + "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "sno TEXT,"
                    + "scode TEXT,"
                    + "sname TEXT,"
                    + "spid TEXT,"
                    + "spname TEXT,"
                    + "sclassroom TEXT,"
                    + "sweek TEXT,"
                    + "sstarttime TEXT,"
                    + "sendtime TEXT,"
                    + "sstartdate TEXT,"
                    + "senddate TEXT,"
                    + "sclass TEXT,"
                    + "sgubun TEXT,"
                    + "sdcode TEXT,"
                    + "sedit TEXT"
                    + ");");
            for (int hh = 0; hh<rnoList.size(); hh++) {
                // Looks up each session number in the classtime2 table. Times are compared as
                // integers, so "0900" becomes 900.
                @SuppressLint("Recycle") Cursor weeps = db.rawQuery("select rstime,retime from classtime2 where sugang_week_info_num=?", new String[]{rnoList.get(hh)});
                weeps.moveToFirst();
                int rowcnt = weeps.getCount();
                if (rowcnt!=0) {
                    String rstime22 = weeps.getString(0);
                    String retime22 = weeps.getString(1);

                    if(Integer.parseInt(rstime) > Integer.parseInt(rstime22)){
                        rstime = weeps.getString(0);
                    }
                    if(Integer.parseInt(retime) < Integer.parseInt(retime22)){
                        retime = weeps.getString(1);
                    }
                }
                weeps.close();
            }

            db.close();



            // Passes when the earliest start is at most now + 5 min and the latest end is at least
            // now − 5 min. Example with a window of 0900–1030: at 08:57, 900 ≤ 902 and 1030 ≥ 852,
            // so it passes. At 08:50, 900 > 855, so it fails. If no row matched, start stays 10000
            // and the check fails.
            if(Integer.parseInt(rstime) <= Integer.parseInt(timeInfo2) && Integer.parseInt(retime) >= Integer.parseInt(timeInfo3)){
                is_check = true;
            }else{
                is_check = false;
            }

            if (is_check) {
                startButton.setEnabled(true);
                this.noticeView.setText("아래 번호를 학생에게 알려주세요");
                SecureRandom random = new SecureRandom();
                // nextDouble() * 10000 truncates to 0–9999. The first draw above 1000 (so
                // 1001–9999) is shown and sent through requestClassInfo, and setting i to 1000
                // ends the loop. If all 1000 draws were at most 1000, no number would be shown or
                // sent.
                for (int i=0;i<1000;i++){
                    int rand = (int)(random.nextDouble() * 10000)+0;
                    if (rand>1000){
                        String readKey = Integer.toString(1000);
                        String writeKey = Integer.toString(rand);
                        randomView.setText(writeKey);
                        requestClassInfo(Integer.toString(rand));
                        i=1000;
                    }
                }
            } else {
                startButton.setEnabled(false);
                noticeView.setText(new StringBuilder().append(getText(R.string.Time_check_message).toString()).toString());
            }
        
            // Runs whether or not the time check passed. Each session number is wrapped as
            // {"drno": number}, encrypted with CryptoHelper.encrypt and posted to classhk. The
            // handler receives the session number, the params and mode 1.
            for (int i = 0; i < rnoList.size(); i++) {
                String sugang_week_info_num = rnoList.get(i);
                String vals = "";
                String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "classhk";
                JSONObject jsonParams = new JSONObject();

                RequestParams params = new RequestParams();
                try {
                    jsonParams.put("drno", sugang_week_info_num);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    String key = jsonParams.toString();
                    // If encryption throws, vals stays empty and the request is still sent.
                    vals = CryptoHelper.encrypt(key);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                AsyncHttpClient asyncHttpClient = RequestHelper.newClientWithJson(jsonParams, params, "key", vals);
                asyncHttpClient.setCookieStore(Xidstory_main.cookieStore);
                asyncHttpClient.setTimeout(25000);
                asyncHttpClient.setUserAgent(Xidstory_main.userAgent);
                asyncHttpClient.post(url, params, new AttendanceResponseHandler2(chsangpronew.this, sugang_week_info_num, params, 1));
            }
        }
    }

    /**
     * Encrypts the bare number, not a JSON object, under the stuchk parameter and posts it to
     * week_attend_policy. The handler uses mode 1, where requestClassInfo uses mode 0.
     */
    public final void requestWeekPolicy(String scodes, String rand) {
        String vals = "";
        String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "week_attend_policy";
        RequestParams params = new RequestParams();
        try {
            vals = CryptoHelper.encrypt(rand);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient asyncHttpClient = RequestHelper.newClient(params, "stuchk", vals);
        asyncHttpClient.setCookieStore(Xidstory_main.cookieStore);
        asyncHttpClient.setTimeout(25000);
        asyncHttpClient.setUserAgent(Xidstory_main.userAgent);
        asyncHttpClient.post(url, params, new ChsangpronewResponseHandler(chsangpronew.this, scodes, 1));
    }

    public final void requestClassInfo(String scodes) {
        String drno = "";
        String vals = "";
        int i = 0;
        String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "classtime2";
        RequestParams params = new RequestParams();
        JSONObject jsonParams = new JSONObject();
        // Joins every classArray entry with commas; for example {"X-01","Y-02"} becomes
        // "X-01,Y-02". An empty array leaves dclass empty.
        if (classArray.length > 0) {
            while (i < classArray.length) {
                if (i == 0) {
                    drno = classArray[i];
                } else {
                    drno = drno + "," + classArray[i];
                }
                i++;
            }
        }
        try {
            jsonParams.put("dclass", drno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String key = jsonParams.toString();
            vals = CryptoHelper.encrypt(key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encrypted JSON goes under "key". The handler is given scodes (the generated number)
        // and mode 0.
        AsyncHttpClient asyncHttpClient = RequestHelper.newClient(params, "key", vals);
        asyncHttpClient.setCookieStore(Xidstory_main.cookieStore);
        asyncHttpClient.setTimeout(25000);
        asyncHttpClient.setUserAgent(Xidstory_main.userAgent);
        asyncHttpClient.post(url, params, new ChsangpronewResponseHandler(chsangpronew.this, scodes, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed() is not called, so Back only shows the waiting message and the
        // activity stays open.
        showToast(getText(R.string.waiting_message).toString());
    }

    public final void showToast(String s) {
        // A single static toast is reused and only its text replaced, so rapid calls update one
        // toast instead of queueing several.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
        } else {
            toast.setText(s);
        }
        toast.show();
    }
}
