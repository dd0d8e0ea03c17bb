/*
 * Runs a student-side Bluetooth LE attendance test screen. The start and stop buttons
 * (BleCheckClickListener modes 2 and 1) call setScanning. Starting a scan registers an unfiltered
 * low-latency scan with BleScanCallback and schedules message 0 on MessageHandler ten seconds
 * later. Every status line goes through appendLog, which keeps the whole timestamped log in
 * logText and mirrors it into the scrollable logView. uploadResult posts that log, prefixed with
 * the user id, to the server. onCreate must run first, because setScanning and appendLog use the
 * views and handler it assigns.
 */
package com.lormeno.shu_abookn;

import app.attendance.BleCheckClickListener;
import app.attendance.BleCheckResponseHandler;
import app.attendance.BleScanCallback;
import app.attendance.InsetsPaddingListener;

import app.base.MessageHandler;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ble_stu_check extends Activity{

    /**
     * Uppercase hexadecimal digit characters, indexed by nibble value 0 to 15.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public MessageHandler handler;
    public CryptoHelper crypto;

    public TextView logView;
    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothLeScanner bleScanner;
    public Button startButton;
    public Button stopButton;
    public int scanState = 0;
    /**
     * Grows with every appendLog call and is never trimmed; uploadResult sends the whole text.
     */
    public String logText = "";
    public String[] tags;
    /**
     * A single callback instance is kept, so stopScan receives the same object that startScan
     * registered.
     */
    public final BleScanCallback scanCallback = new BleScanCallback(this, 0);
    public static Toast scanToast;

    /**
     * Static helper that takes the activity explicitly: true starts a scan, false stops the
     * current one. On Android 12 (API level S) and later, the runtime BLUETOOTH_CONNECT permission
     * is checked first. If it is missing, only a log line is written and the scan state is left
     * unchanged.
     */
    public static void setScanning(ble_stu_check activity, boolean scanning) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(activity.getApplicationContext(),"android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED){
            activity.appendLog("근처기기(CONNECT) 권한이 허용되어있지 않습니다.");
        }else {
            BleScanCallback scanCallback = activity.scanCallback;
            if (!scanning) {
                activity.bleScanner.stopScan(scanCallback);
                return;
            }

            if (activity.bleScanner != null) {
                // 스캔하기 전에 필터 등 설정을 넣어줄 수 있음.
                ArrayList<ScanFilter> scanFilters = new ArrayList<>();

                // A ScanFilter built with no criteria matches every advertisement, so every nearby
                // device is reported.
                ScanFilter.Builder scanFilterBuilder = new ScanFilter.Builder();
                ScanFilter scanFilter = scanFilterBuilder.build();
                scanFilters.add(scanFilter);

                ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
                // Low-latency mode scans most aggressively, and CALLBACK_TYPE_ALL_MATCHES delivers
                // a callback for every advertisement received.
                scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                scanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);

                ScanSettings scanSettings = scanSettingsBuilder.build();

                // 스캔 시작
                activity.appendLog("10초간 검색합니다.");
                activity.appendLog("검색 시작.");
                // The buttons are toggled before the scan starts, so start cannot be pressed again
                // while a scan is running.
                activity.startButton.setEnabled(false);
                activity.stopButton.setEnabled(true);
                // Message 0 reaches MessageHandler after 10 000 ms, matching the ten-second
                // duration written to the log just above.
                activity.handler.sendEmptyMessageDelayed(0, 10 * 1000L);
                activity.bleScanner.startScan(scanFilters, scanSettings, scanCallback);
            } else {
                activity.appendLog("블루투스가 꺼져있거나 작동하지 않습니다.");
            }
        }
    }

    public final void uploadResult(){
        String url = Xidstory_main.getEndpointPrefix(getApplicationContext(),"") + "nos/saveresearchresult";
        RequestParams params = new RequestParams();
        // The payload joins userId, a fixed Korean label and the entire log with hyphens. It is
        // handed to RequestHelper.newClient under the name nos_param2, together with the params
        // object that is posted.
        String srd2 = Xidstory_main.userId + "-" + "학생" + "-" + logText;
        params.put("nos_param1","12345678");
        AsyncHttpClient client = RequestHelper.newClient(params, "nos_param2", srd2);

        client.setCookieStore(Xidstory_main.cookieStore);
        // Uses a 25-second timeout and reuses the cookie store and user agent held by
        // Xidstory_main.
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, params, new BleCheckResponseHandler(ble_stu_check.this, 0));

    }

    public final void appendLog(String s) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.KOREA);
        long now = System.currentTimeMillis();
        String text = logText + dateFormat.format(new Date(now)) + " - " + s + "\n";
        logText = text;
        // The full accumulated text is set on every call, so the view always shows the whole
        // history, not just the newest line.
        logView.setText(text);
    }
    @Override
    public final void onCreate(Bundle iceCream) {
        super.onCreate(iceCream);
        setContentView(R.layout.ble_stu_check);
        // Window-inset padding is installed only on Android 10 (Q) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View view = findViewById(R.id.mainView);
            InsetsPaddingListener insetsListener = new InsetsPaddingListener(5);
            ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        }

        crypto = new CryptoHelper(14);

        ImageButton backButton = findViewById(R.id.btn1);
        backButton.setOnClickListener(new BleCheckClickListener(ble_stu_check.this, 0));

        Handler handler = new Handler();
        this.handler = new MessageHandler(ble_stu_check.this, 5);


        logView = findViewById(R.id.bleLog);

        TextView titleView = findViewById(R.id.titleText);

        String Htitle = "전자출결 테스트(학생)";
        titleView.setText(Htitle);

        logView.setMovementMethod(ScrollingMovementMethod.getInstance());

        stopButton = findViewById(R.id.btnStopScan);
        stopButton.setOnClickListener(new BleCheckClickListener(ble_stu_check.this, 1));
        startButton = findViewById(R.id.btnScan);
        startButton.setOnClickListener(new BleCheckClickListener(ble_stu_check.this, 2));

        // The screen starts idle, so only the start button is enabled.
        startButton.setEnabled(true);
        stopButton.setEnabled(false);

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
