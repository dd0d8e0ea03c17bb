/*
 * Shows one class's attendance screen, decides from locally stored lecture times whether checking
 * is open, and runs the BLE scan used for checking in. onCreate reads the class extras and looks
 * up the earliest start and latest end across every subject code in roll_book_subject_stu, then
 * shows or hides the check button. setScanning starts a low-latency scan that reports to
 * scanCallback, or stops it. Three main-looper handlers and the click and response listeners drive
 * the flow. onResume posts the user id and lastCode, encoded, to nos/absentstudentcheck, and
 * prompts for GPS when it is off.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.Chsangstunew2ClickListener;
import app.attendance.Chsangstunew2Handler;
import app.attendance.Chsangstunew2ResponseHandler;
import app.attendance.BleScanCallback;
import app.attendance.InsetsPaddingListener;
import app.attendance.DialogActionListener2;
import app.attendance.PrefsHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

@SuppressLint("NewApi")
public class chsangstunew2 extends Activity {
    /**
     * Uppercase hexadecimal digits, indexed by a 4-bit value from 0 to 15.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    /**
     * One Toast is shared by every call to showToast, so a new message replaces the visible text
     * instead of queueing another toast.
     */
    public static Toast toast = null;
    public static String classId;
    public static String className;
    public static String detail;
    /**
     * Raw list that onCreate replaces with the "rnolist" extra. Bundle.getStringArrayList returns
     * null when that key is absent.
     */
    public static ArrayList rnoList = new ArrayList<>();
    public static String lectureTime = "";
    /**
     * Stays "0000" until onCreate stores the latest HHmm end time it found for the class's
     * subjects.
     */
    public static String endTime = "0000";
    public static int statusCode = 0;
    public static String[] subjectCodes = null;
    public static String lastCode = "";
    /**
     * onCreate sets this to 1 after reading the lecture times and back to 0 when now falls outside
     * the lecture window.
     */
    public static int checkedIn = 0;
    public static int pendingCount = 0;
    /**
     * setScanning resets this to zero each time a scan starts.
     */
    public static int scanCount = 0;
    /**
     * Kept final so that startScan and stopScan receive the same object; Android matches a scan to
     * stop by its callback instance.
     */
    public final BleScanCallback scanCallback = new BleScanCallback(this, 1);
    public Bitmap defaultBitmap = null;
    public Bitmap activeBitmap = null;
    public Bitmap inactiveBitmap = null;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner bleScanner;
    public ImageButton backButton;
    public ImageView logoView;
    public TextView dateText;
    public TextView classText;
    public TextView timeText;
    public TextView statusText;
    public Button reasonButton;
    public Button checkButton;
    public CryptoHelper encoder;
    public SQLiteDatabase database;
    /**
     * These handlers are created in onCreate with modes 1, 2 and 0. onDestroy clears pending
     * what-0 messages from all of them.
     */
    public Chsangstunew2Handler pollHandler;
    public Chsangstunew2Handler connectHandler;
    public Chsangstunew2Handler scanTimeoutHandler;

    /**
     * On Android 12 and above, this does nothing unless BLUETOOTH_CONNECT is granted. When asked
     * to start without a scanner, it cancels the pending what-0 messages on connectHandler and
     * scanTimeoutHandler and shows a toast instead of scanning.
     */
    public final void setScanning(boolean bleEnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        BleScanCallback callback = this.scanCallback;
        if (bleEnable) {
            if (this.bleScanner == null) {
                this.connectHandler.removeMessages(0);
                this.scanTimeoutHandler.removeMessages(0);
                showToast("블루투스가 꺼져있거나 작동하지 않습니다.");
                return;
            }

            scanCount = 0;

            ArrayList<ScanFilter> filters = new ArrayList<>();
            // A filter built with no criteria matches every advertisement, so all nearby devices
            // reach the callback.
            filters.add(new ScanFilter.Builder().build());

            ScanSettings.Builder settings = new ScanSettings.Builder();
            // Low-latency mode together with CALLBACK_TYPE_ALL_MATCHES reports every advertisement
            // packet as it arrives, not only the first or the lost ones.
            settings.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            settings.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);

            this.bleScanner.startScan(filters, settings.build(), this.scanCallback);
        } else {
            // Stops the scan by passing the same callback instance that startScan received.
            this.bleScanner.stopScan(callback);
        }
    }

    /**
     * Creates the shared Toast with the application context on first use; later calls only swap
     * its text and show it again.
     */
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
        setContentView(R.layout.chsangstunewatt2);

        // Inset padding is applied only on Android 10 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View root = findViewById(R.id.attendControllerRoot);
            ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener(18));
        }

        this.defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xidstorylogo);
        this.activeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi);
        this.inactiveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nowifi);
        this.backButton = findViewById(R.id.btnBack);
        this.dateText = findViewById(R.id.tv_rollbook_stu_date);
        this.statusText = findViewById(R.id.tv_studentscan_subject_time);
        this.classText = findViewById(R.id.tv_roll_standby_class);
        this.timeText = findViewById(R.id.tv_roll_standby_time);
        this.logoView = findViewById(R.id.image_logo);

        Button reasonBtn = findViewById(R.id.btn_only_submit);
        this.reasonButton = reasonBtn;
        reasonBtn.setVisibility(View.VISIBLE);
        this.reasonButton.setText("결석사유");
        this.reasonButton.setOnClickListener(new Chsangstunew2ClickListener(this, 0));

        Button checkBtn = findViewById(R.id.btn_rollbook_duplicate_or_change);
        this.checkButton = checkBtn;
        checkBtn.setOnClickListener(new Chsangstunew2ClickListener(this, 1));

        this.encoder = new CryptoHelper(14);
        // The last argument selects the handler's mode: 0 for the scan timeout, 1 for polling, 2
        // for connecting.
        this.scanTimeoutHandler = new Chsangstunew2Handler(this, Looper.getMainLooper(), 0);
        this.pollHandler = new Chsangstunew2Handler(this, Looper.getMainLooper(), 1);
        this.connectHandler = new Chsangstunew2Handler(this, Looper.getMainLooper(), 2);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // getAdapter returns null on a device without Bluetooth. Setup then stops here, so the
        // back button gets no listener and the intent extras are not read.
        BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = btManager.getAdapter();
        if (adapter == null) {
            return;
        }

        // getBluetoothLeScanner returns null while Bluetooth is off. setScanning checks bleScanner
        // for that case.
        this.bleScanner = this.bluetoothAdapter.getBluetoothLeScanner();

        this.backButton.setOnClickListener(new Chsangstunew2ClickListener(this, 2));
        this.logoView.setImageBitmap(this.defaultBitmap);

        Bundle extras = getIntent().getExtras();
        // The check button stays hidden and disabled until the time check below finds the lecture
        // open.
        if (extras != null) {
            this.checkButton.setVisibility(View.GONE);
            this.checkButton.setEnabled(false);

            classId = extras.getString("classid");
            className = extras.getString("classname");
            lectureTime = extras.getString("timet");
            subjectCodes = new String[]{classId};

            subjectCodes = extras.getStringArray("sclass");
            extras.getStringArray("stime");
            extras.getString("policy");
            detail = extras.getString("detail");
            rnoList = extras.getStringArrayList("rnolist");

            long now = System.currentTimeMillis();
            Date nowDate = new Date(now);
            SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
            SimpleDateFormat timeFmt = new SimpleDateFormat("HHmm", Locale.KOREA);

            String dateStr = dateFmt.format(nowDate);
            timeFmt.format(nowDate);
            // These are HHmm strings for five minutes after and five minutes before now. At 10:52,
            // endTimeStr is "1057" and startTimeStr is "1047".
            String endTimeStr = timeFmt.format(new Date(System.currentTimeMillis() + 300000L));
            String startTimeStr = timeFmt.format(new Date(System.currentTimeMillis() - 300000L));

            this.dateText.setText(dateStr);
            this.classText.setText(className);
            this.timeText.setText(lectureTime);

            // The parts before the last dash form the subject code, and the last part becomes
            // lastCode. "ABC-01-7" gives "ABC-01" and "7". A code with no dash gives the whole
            // string for both.
            String[] subjectSplit = subjectCodes[0].split("-");
            String subjectCode = subjectSplit[0];
            lastCode = subjectSplit[subjectSplit.length - 1];

            for (int i = 1; i < subjectSplit.length - 1; i++) {
                subjectCode = subjectCode + "-" + subjectSplit[i];
            }

            String[] detailParts = detail.split(",");
            detailParts[10].equals("1");

            // The table is created if it is missing, so the query below also works on a fresh
            // install, where it simply finds no rows.
            this.database = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            this.database.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT," +
                    "scode TEXT,sname TEXT,spid TEXT,spname TEXT," +
                    "sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT," +
                    "sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT," +
                    "sdcode TEXT,policy TEXT,detail TEXT," +
                    "pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");

            // The sentinels lie outside every HHmm value, 0000 to 2359, so the first row found
            // replaces both of them.
            String minStart = "10000";
            String minEnd = "0";

            // Each subject code is stripped of its last dash part in the same way. Only the first
            // matching row is read, because the cursor moves to first and never advances.
            for (int i = 0; i < subjectCodes.length; i++) {
                String[] parts = subjectCodes[i].split("-");
                String code = parts[0];
                for (int j = 1; j < parts.length - 1; j++) {
                    code = code + "-" + parts[j];
                }

                String query = "select sstarttime,sendtime from roll_book_subject_stu where sgubun='rollbook' and scode=?";

                Cursor cursor = this.database.rawQuery(query, new String[]{code});
                cursor.moveToFirst();
                if (cursor.getCount() != 0) {
                    // Times are compared as integers. Rows 0900–1050 and 1100–1250 give minStart
                    // "0900" and minEnd "1250".
                    if (Integer.parseInt(minStart) > Integer.parseInt(cursor.getString(0))) {
                        minStart = cursor.getString(0);
                    }
                    if (Integer.parseInt(minEnd) < Integer.parseInt(cursor.getString(1))) {
                        minEnd = cursor.getString(1);
                    }
                }
                cursor.close();
            }

            this.database.close();
            // The latest end time across the subjects is kept in the static field.
            endTime = minEnd;
            checkedIn = 1;

            // If no row matched, startVal stays 10000 and endVal stays 0, so the check below
            // always takes the closed branch. With 0900–1050, checking stays open at 10:55, where
            // currentStart 1050 is not above 1050, and closes at 10:56.
            int endVal = Integer.parseInt(minEnd);
            int currentStart = Integer.parseInt(startTimeStr);
            int currentEnd = Integer.parseInt(endTimeStr);
            int startVal = Integer.parseInt(minStart);

            // Checking is open while the lecture overlaps the five minutes before and after now.
            if (startVal <= currentEnd && endVal >= currentStart) {
                this.statusText.setText("출석체크중입니다.");
                this.checkButton.setVisibility(View.VISIBLE);
                this.checkButton.setEnabled(true);
            } else {
                checkedIn = 0;
                this.checkButton.setVisibility(View.GONE);
                this.checkButton.setEnabled(false);
                this.statusText.setText(getText(R.string.attendance_naive_check2).toString());
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Pending what-0 messages are removed so that none of the handlers fires after the
        // activity is gone.
        super.onDestroy();
        this.pollHandler.removeMessages(0);
        this.connectHandler.removeMessages(0);
        this.scanTimeoutHandler.removeMessages(0);

        // The scan is stopped only when a scanner was obtained and, on API 31 and above,
        // BLUETOOTH_SCAN is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (this.bleScanner == null) {
            return;
        }
        this.bleScanner.stopScan(this.scanCallback);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A missing cookie store is restored from saved preferences before the request below uses
        // it.
        if (Xidstory_main.cookieStore == null) {
            new PrefsHelper(getApplicationContext());
            PrefsHelper.restoreCookieStore();
        }

        // The button label is reset on every resume.
        this.checkButton.setText("출석체크");
        Context appContext = getApplicationContext();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(Xidstory_main.getEndpointPrefix(appContext, ""));
        urlBuilder.append("nos/absentstudentcheck");
        String url = urlBuilder.toString();

        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();

        try {
            // drno carries lastCode, which stays "" when onCreate received no extras.
            json.put("duser_id", Xidstory_main.userId);
            json.put("drno", lastCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptedKey = "";
        try {
            String rnoKey = json.toString();
            // If encoding fails, the key stays "" and the request is still sent.
            encryptedKey = CryptoHelper.encode(rnoKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Passes the params, the field name "key" and the encoded JSON to RequestHelper, which
        // returns the client.
        AsyncHttpClient httpClient = RequestHelper.createClient(params, "key", encryptedKey);
        try {
            httpClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpClient.setCookieStore(Xidstory_main.cookieStore);
        // The timeout is 25,000 ms, that is 25 seconds.
        httpClient.setTimeout(25000);
        httpClient.setUserAgent(Xidstory_main.userAgent);
        // The reply is handled by the response handler in mode 1.
        httpClient.post(url, params, new Chsangstunew2ResponseHandler(this, 1));

        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // "gps" is the name of LocationManager's GPS provider. The dialog appears on every resume
        // while that provider is off.
        if (!mLocationManager.isProviderEnabled("gps")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("위치").setMessage("위치 옵션이 켜져 있어야 출석체크가 가능합니다. (확인을 누르면 위치옵션으로 이동합니다.)").setIcon(R.drawable.alert)
                    .setPositiveButton("확 인", new DialogActionListener2(4, this)).show();
        }
    }

}
