/*
 * Sends attendance by typed location for one class, which can be submitted only while now falls
 * inside the lecture's stored time range. onCreate reads the class extras and looks up start and
 * end times in roll_book_subject_stu, pairing each subject code with the rnoList entry at the same
 * index. It enables submitting only when the current HHmm lies between the earliest start and the
 * latest end. sendAttendance builds one record per rnoList entry, adds a TEXT method carrying the
 * school code, the typed place and a timestamp, encodes the JSON and posts it to stuchk. Buttons
 * go to Chsangstunew3ClickListener in modes 0 and 1.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.Chsangstunew3ResponseHandler;
import app.attendance.InsetsPaddingListener;
import app.attendance.Chsangstunew3ClickListener;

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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

@SuppressLint("NewApi")
public class chsangstunew3 extends Activity {

    public static Toast toast = null;

    public static String classId;
    public static String className;
    public static String detail;
    public static ArrayList rnoList = new ArrayList<>();
    public static String lectureTime = "";
    /**
     * Holds the earliest lecture start as HHmm after onCreate, and "0000" before that.
     */
    public static String startTime = "0000";

    public static String endTime = "0000";

    public static String[] subjectCodes = null;
    /**
     * Bound to the same view as locationInput, transfrontwhere.
     */
    public TextView locationText;
    public TextView dateText;
    public TextView classText;
    public TextView timeText;
    public TextView statusText;

    public Button submitButton;
    public Button checkButton;
    public CryptoHelper encoder;
    public SQLiteDatabase database;

    public static EditText locationInput;

    /**
     * Each rnoList entry becomes one record with that entry as sugang_week_info_num and attend
     * kind "2". A list of "11" and "12" therefore gives two records.
     */
    public final void sendAttendance() {
        Context appContext = getApplicationContext();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(Xidstory_main.getEndpointPrefix(appContext, ""));
        urlBuilder.append("stuchk");
        String str = urlBuilder.toString();

        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray rnoArray = new JSONArray();
            for (int i = 0; i < rnoList.size(); i++) {
                    String currentRno = (String) rnoList.get(i);
                    JSONObject rno = new JSONObject();
                    rno.put("sugang_week_info_num", currentRno);
                    rno.put("sugang_attend_kind", "2");
                    rnoArray.put(rno);
            }

            long timestamp = System.currentTimeMillis();
            Date nowDate = new Date(timestamp);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
            // A 14-digit timestamp running from year down to second, in the device's clock.
            String phTime = dateFormat.format(nowDate);

            JSONObject method = new JSONObject();
            method.put("at_si", Xidstory_main.schoolCode);
            // at_wh carries whatever text the user typed into the location field.
            method.put("at_wh",   locationText.getText().toString());
            method.put("ph_time", phTime);
            method.put("method", "TEXT");

            jsonObject.put("sugang_student_id", Xidstory_main.userId);
            jsonObject.put("device_id", Xidstory_main.deviceId);
            jsonObject.put("attendResultList", rnoArray);
            jsonObject.put("attendMethod", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptedKey = "";

        try {
            String json = jsonObject.toString();
            encryptedKey = CryptoHelper.encode(json);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The field name passed to RequestHelper here is "stuchk". The screen in chsangstunew2
        // passes "key".
        AsyncHttpClient client = RequestHelper.createClient(params, "stuchk", encryptedKey);
        try {
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        // The reply goes to the response handler in mode 1.
        client.post(str, params, new Chsangstunew3ResponseHandler(this, 1));
    }

    public final void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chsangstunewatt3);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View root = findViewById(R.id.attendControllerRoot);
            ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener(20));
        }

        BitmapFactory.decodeResource(getResources(), R.drawable.xidstorylogo);
        BitmapFactory.decodeResource(getResources(), R.drawable.wifi);
        BitmapFactory.decodeResource(getResources(), R.drawable.nowifi);

        // This field holds the back button view, which gets listener mode 0.
        this.checkButton = findViewById(R.id.btnBack);
        this.dateText = findViewById(R.id.tv_rollbook_stu_date);
        this.statusText = findViewById(R.id.tv_studentscan_subject_time);
        this.classText = findViewById(R.id.tv_roll_standby_class);
        this.timeText = findViewById(R.id.tv_roll_standby_time);

        this.locationText = findViewById(R.id.transfrontwhere);
        this.submitButton = findViewById(R.id.btn_rollbook_duplicate_or_change);

        this.locationInput = findViewById(R.id.transfrontwhere);

        this.encoder = new CryptoHelper(14);

        this.checkButton.setOnClickListener(new Chsangstunew3ClickListener(this, 0));
        this.submitButton.setOnClickListener(new Chsangstunew3ClickListener(this, 1));

        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {

            // Submitting stays off until the time check below passes.
            this.submitButton.setEnabled(false);

            classId = intentExtras.getString("classid");
            className = intentExtras.getString("classname");
            lectureTime = intentExtras.getString("timet");
            String[] strArr = {classId};
            this.subjectCodes = strArr;

            this.subjectCodes = intentExtras.getStringArray("sclass");
            intentExtras.getStringArray("stime");
            // policy
            intentExtras.getString("policy");
            // detail
            detail = intentExtras.getString("detail");

            rnoList = intentExtras.getStringArrayList("rnolist");
            long timestamp = System.currentTimeMillis();
            Date nowDate = new Date(timestamp);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.KOREA);

            String dateText = dateFormat.format(nowDate);
            String nowTime = timeFormat.format(nowDate);
            long fiveMinutesLater = System.currentTimeMillis() + 300000L;
            timeFormat.format(new Date(fiveMinutesLater));
            long fiveMinutesAgo = System.currentTimeMillis() - 300000L;
            timeFormat.format(new Date(fiveMinutesAgo));

            this.dateText.setText(dateText);
            this.classText.setText(className);
            this.timeText.setText(lectureTime);

            String[] subjectParts = subjectCodes[0].split("-");
            String subjectCode = subjectParts[0];
            // The last dash part is kept only in this local variable; the subject code is built as
            // in the loop below.
            String lastCode = subjectParts[subjectParts.length - 1];
            for (int i = 1; i < subjectParts.length - 1; i++) {
                subjectCode = subjectCode + "-" + subjectParts[i];
            }

            String[] detailParts = detail.split(",");
            detailParts[10].equals("1");

            this.database = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            this.database.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "sno TEXT," +
                    "scode TEXT," +
                    "sname TEXT," +
                    "spid TEXT," +
                    "spname TEXT," +
                    "sclassroom TEXT," +
                    "sweek TEXT," +
                    "sstarttime TEXT," +
                    "sendtime TEXT," +
                    "sstartdate TEXT," +
                    "senddate TEXT," +
                    "sclass TEXT," +
                    "sgubun TEXT," +
                    "sdcode TEXT," +
                    "policy TEXT," +
                    "detail TEXT," +
                    "pro_id TEXT," +
                    "pro_devicegubun TEXT," +
                    "pro_deviceid TEXT," +
                    "pro_macid TEXT," +
                    "pro_macname TEXT);");

            // The sentinels lie outside every HHmm value, so the first matched row replaces both
            // of them.
            String minStart = "10000";
            String maxEnd = "0";
            int i = 0;
            while (true) {
                String[] strArr2 = this.subjectCodes;
                if (i >= strArr2.length) {
                    break;
                }
                String[] parts = strArr2[i].split("-");
                String code = parts[0];
                for (int j = 1; j < parts.length - 1; j++) {
                    code = code + "-" + parts[j];
                }
                SQLiteDatabase db = this.database;
                String query = "select sstarttime,sendtime from roll_book_subject_stu where sgubun='rollbook' and scode=? and sno=?";
                // The index pairs subjectCodes[i] with rnoList.get(i). Each subject code therefore
                // needs an rnoList entry at the same position.
                Cursor cursor = db.rawQuery(query, new String[]{code, String.valueOf((String) rnoList.get(i))});
                // Only the first matching row is read.
                cursor.moveToFirst();

                if (cursor.getCount() != 0) {
                    if (Integer.parseInt(minStart) > Integer.parseInt(cursor.getString(0))) {
                        minStart = cursor.getString(0);
                    }
                    if (Integer.parseInt(maxEnd) < Integer.parseInt(cursor.getString(1))) {
                        maxEnd = cursor.getString(1);
                    }
                }
                cursor.close();
                i++;
            }

            // The database is closed once the loop ends and is reopened on the next onCreate.
            this.database.close();
            startTime = minStart;
            this.endTime = maxEnd;

            // Submitting is only possible while the current time lies within the lecture time.
            if (Integer.parseInt(minStart) > Integer.parseInt(nowTime) ||
                    Integer.parseInt(maxEnd) < Integer.parseInt(nowTime)) {
                this.submitButton.setEnabled(false);
                this.statusText.setText(getText(R.string.attendance_naive_check2).toString());
                // The location field is also disabled, so no place can be typed outside the
                // lecture time.
                this.locationInput.setEnabled(false);
                return;
            }

            this.submitButton.setEnabled(true);
            return;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
