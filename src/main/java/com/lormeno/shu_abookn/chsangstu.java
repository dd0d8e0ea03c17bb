/*
 * Runs a student screen that keeps Bluetooth on and discoverable, reacts to Bluetooth scan
 * broadcasts and to a local call broadcast, and lets the student send a typed reason to a server.
 * onCreate wires three ScanTimerHandler instances (modes 0, 1, 2), two BluetoothScanReceiver
 * instances and two ExitClickListener instances to this activity, then sends the first messages to
 * the discover and monitor handlers. Many fields are public and static, so every instance shares
 * them, and onCreate resets several of them. onResume reloads the stored login and device identity
 * from the xid_menu SQLite database into Xidstory_main's static fields. onNewIntent can close the
 * screen or, for a matching user, unpair a given device and start an SDP UUID fetch. onDestroy
 * cancels queued handler messages, unregisters receivers and schedules Bluetooth shutdown two
 * seconds later.
 */
package com.lormeno.shu_abookn;

import app.task.BluetoothStopRunnable;

import app.attendance.ApiCompat;

import app.crypto.CryptoHelper;

import app.attendance.ExitClickListener;
import app.attendance.InsetsPaddingListener;
import app.attendance.BluetoothScanReceiver;
import app.attendance.ChsangstuResponseHandler;
import app.attendance.ScanTimerHandler;
import app.attendance.AnswerTextWatcher;

import androidx.core.content.ContextCompat;

import app.util.RequestHelper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class chsangstu extends Activity {
    /**
     * The static view references are overwritten by each onCreate, so they point at the widgets of
     * the most recent instance.
     */
    public static Button bt_send;
    public static Button bt_re;
    public static TextView tv_txt;
    /**
     * Set only by onCreateDialog for id 1, and null until that dialog is first built.
     */
    public ProgressDialog pd;
    public static String regNo, userCode;
    /**
     * Becomes 1 in onDestroy, and onActivityResult checks it so that a cancelled discoverable
     * request is not launched again after the screen is gone.
     */
    public int destroy = 0;
    /**
     * doscanner and pdiscover are reset to 0 in onCreate, and onActivityResult sets pdiscover to
     * 1.
     */
    public static int doscanner = 0;
    public static int pdiscover = 0;
    /**
     * Set to 1 in onNewIntent when a target device address arrives, at the same time as bts_name
     * receives that address.
     */
    public static short bt_mode = 0;
    public static String bts_name = "";
    public static String resultText = "", resultText_backup = "";
    public BluetoothAdapter mBtAdapter = null;
    public ScanTimerHandler handlerMonitor;
    public ScanTimerHandler handlerDiscover;
    public ScanTimerHandler htimer;
    public CryptoHelper cryptoHelper;
    public static int isresultok = 0;
    public static int rssi_999 = 70;
    public static Toast toast;
    /**
     * Starts at -100 and is set back to -100 in each onCreate.
     */
    public short oldrssi = -100;
    /**
     * Input is capped at 100 characters in onCreate, and sendMessage URL-encodes and sends its
     * text.
     */
    public static EditText et_res;

    public static void removeBond(BluetoothAdapter mbluetoothadapter, String strMac) {
        Set<BluetoothDevice> pairedDevice = mbluetoothadapter.getBondedDevices();
        try {
            Class<?> btDeviceInstance = Class.forName(BluetoothDevice.class.getCanonicalName());    // 클래스가 있는지 찾아보는 구문
            // removeBond is looked up by reflection, and every Throwable, whether from the lookup
            // or the invoke, is swallowed, so a failure passes silently.
            Method removeBondMethod = btDeviceInstance.getMethod("removeBond");
            Iterator<BluetoothDevice> iter = pairedDevice.iterator();
            while (iter.hasNext()) {
                BluetoothDevice tmp = iter.next();
                // The address comparison is exact and case-sensitive, so strMac must use the same
                // letter case that getAddress returns.
                if (tmp.getAddress().equals(strMac)) {
                    removeBondMethod.invoke(tmp);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Invokes fetchUuidsWithSdp reflectively, and each failing step (class, method or invoke) is
     * swallowed without a signal. A successful request is answered asynchronously by the
     * android.bluetooth.device.action.UUID broadcast, which onCreate registers bluetoothReceiver
     * for.
     */
    public static void fetchUuidsWithSdp(BluetoothDevice btdev) {
        Class tmp = null;
        try {
            tmp = Class.forName("android.bluetooth.BluetoothDevice");
        } catch (ClassNotFoundException e1) {
        }
        if (tmp != null) {
            Method m = null;
            try {
                m = tmp.getMethod("fetchUuidsWithSdp");
            } catch (NoSuchMethodException e) {
            }
            if (m != null) {
                try {
                    m.invoke(btdev);
                } catch (Exception ee) {
                }
            }
        }
    }

    /**
     * Returns true when no connection is found, after showing the isinternet_warning toast, and
     * false when mobile or Wi-Fi is connected, so callers stop on true. An exception leaves the
     * result false, which callers treat as online.
     */
    public boolean isinternet() {
        boolean connected = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // When the mobile network info or its state is unavailable, only the Wi-Fi state
            // decides.
            if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
                    || conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == null) {
                if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    connected = false;
                } else {
                    /* 네트워크에 연결 중이 아닙니다! */
                    showToast(getText(R.string.isinternet_warning).toString());
                    connected = true;
                }
            } else if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                    || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                // 네트워크에 연결되어 있는 경우
                connected = false;
            } else {
                // 네트워크에 연결 중이 아닙니다!
                showToast(getText(R.string.isinternet_warning).toString());
                connected = true;
            }
        } catch (Exception ee) {

        }
        return connected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdis_stu);

        // Inset padding is applied only from Android 10 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View myLayout = findViewById(R.id.sdis_stu_rl1);
            ViewCompat.setOnApplyWindowInsetsListener(myLayout, new InsetsPaddingListener(13));
        }


        tv_txt = findViewById(R.id.tv_txt);
        bt_send = findViewById(R.id.bt_ok);
        bt_re = findViewById(R.id.bt_re);
        // Send starts disabled, and onBackPressed ignores back until it is enabled.
        bt_send.setEnabled(false);
        bt_re.setVisibility(View.GONE);
        SQLiteDatabase dbt = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // On a fresh options table the autooff option is seeded with 1. Otherwise column 1
        // (ovalue) of the row the returned cursor points at becomes Xidstory_main.exitMode.
        Cursor c0 = RequestHelper.createTableAndQuery(dbt,"CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)","select * from moptions", null);
        if (c0.getCount() == 0) {
            dbt.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
        } else {
            Xidstory_main.exitMode = c0.getString(1);
        }
        c0.close();
        dbt.close();
        et_res = findViewById(R.id.et_res);
        et_res.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        et_res.addTextChangedListener(new AnswerTextWatcher(1));

        // Lets the screen show over the lock screen, wake the display and stay on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Modes 0, 1 and 2 select each handler's role. onDestroy removes message 0 from all three,
        // which is the message onCreate sends to the discover and monitor handlers.
        handlerMonitor = new ScanTimerHandler(this, 0);
        handlerDiscover = new ScanTimerHandler(this, 1);
        htimer = new ScanTimerHandler(this, 2);
        bt_send.setOnClickListener(new ExitClickListener(this, 0));
        bt_re.setOnClickListener(new ExitClickListener(this, 1));
        cryptoHelper = new CryptoHelper(14);

        // One receiver handles the device-found, discovery-finished and UUID broadcasts. Each
        // filter is registered separately, through ApiCompat on Android 8 and later.
        IntentFilter f1 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ApiCompat.registerReceiver(this, bluetoothReceiver, f1);
        else
            registerReceiver(bluetoothReceiver, f1);

        f1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ApiCompat.registerReceiver(this, bluetoothReceiver, f1);
        else
            registerReceiver(bluetoothReceiver, f1);

        f1 = new IntentFilter("android.bluetooth.device.action.UUID");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ApiCompat.registerReceiver(this, bluetoothReceiver, f1);
        else
            registerReceiver(bluetoothReceiver, f1);

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter the screen closes before any handler or the call receiver is
        // set up.
        if (mBtAdapter == null) {
            showToast(getText(R.string.bt_isbt).toString());
            finish();
            return;
        }

        if (!mBtAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later without BLUETOOTH_CONNECT, onCreate returns here, so
                // stuCallReceiver stays unregistered and no handler is started. onDestroy
                // tolerates this by catching IllegalArgumentException.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // enable() only starts switching the adapter on, and the adapter is not yet on when
            // the call returns.
            mBtAdapter.enable();
            Xidstory_main.writeDebugLog("chsangstu", "mBtAdapter.isEnabled()=false");
        }
        // 학생 호출 리시버 등록
        IntentFilter stuCallFlt = new IntentFilter("com.lormeno.shu_abookn.chsangstu.stucall");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.registerReceiver(this, stuCallReceiver, stuCallFlt);
        } else {
            registerReceiver(stuCallReceiver, stuCallFlt);
        }
        // Scan state is reset before the discover handler gets its first message.
        doscanner = 0;
        handlerDiscover.sendEmptyMessage(0);
        isresultok = 0;
        pdiscover = 0;
        SQLiteDatabase dbt2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor c2 = dbt2.rawQuery("select * from xid_log3", null);
        c2.moveToFirst();
        // mac_addr_ID becomes mac_id;mac_nm taken from the first xid_log3 row. With no rows it
        // keeps its earlier static value.
        if (c2.getCount() != 0) {
            mac_addr_ID = c2.getString(1) + ";" + c2.getString(2);
        }
        c2.close();
        dbt2.close();
        handlerMonitor.sendEmptyMessage(0);
        oldrssi = -100;
        resultText_backup = "";
        Xidstory_main.writeDebugLog("chsangstu", "create");
    }

    // BroadcastReceiver for handling ACTION_FOUND
    public final BluetoothScanReceiver bluetoothReceiver = new BluetoothScanReceiver(this, 1);

    /**
     * The mode 1 instance above receives the scan broadcasts, and this mode 0 instance receives
     * the local stucall action. Both exist from construction, before onCreate registers them.
     */
    public final BluetoothScanReceiver stuCallReceiver = new BluetoothScanReceiver(this, 0);


    public static String mac_addr_ID = "";

    /**
     * 입력한 사유를 서버로 전송합니다.
     */
    public void sendMessage() throws UnsupportedEncodingException {
        // 네트워크 활성화 확인
        if (isinternet())
            return;

        Context context = getApplicationContext();
        String protocolData = "";
        // Reached only when isinternet reports a connection. The URL is Xidstory_main's endpoint
        // prefix, built with an empty protocolData, followed by sendsayu.
        String url = Xidstory_main.getEndpointPrefix(context, protocolData) + "sendsayu";
        // Http Request Params Object
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        try {
            // The reason is URL-encoded as UTF-8 inside the JSON, and the whole JSON string is
            // then encrypted, so the receiver must decrypt and then URL-decode. A JSONException is
            // only printed, which leaves a partial object.
            json.put("dsayu", URLEncoder.encode(et_res.getText().toString(), "UTF-8"));
            json.put("drno", regNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String password = "";
        try {
            // If encryption throws, password stays empty and the request is still posted.
            password = cryptoHelper.encrypt(json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 파라미터 세팅 (서버와 통신을 위한 key 설정하는 부분)
        AsyncHttpClient client = RequestHelper.createClient(params, "key", password);
        client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25 * 1000); // 연결후 타임아웃 시간을 25초로 설정
        client.setUserAgent(Xidstory_main.userAgent);
        // The reply goes to ChsangstuResponseHandler in mode 2.
        client.post(url, params, new ChsangstuResponseHandler(this, 2));
    }


    // 오늘 첫 확인 시각이 수업 시간 안에 있으면 0, 아니면 1을 돌려줌
    public int checkrulecall() {
        // Starts at 1, so a missing table, an empty table, another day or no matching class all
        // return 1.
        int rv = 1;
        SQLiteDatabase dbt = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String tableName = "first_chk";
        // Table existence is checked in sqlite_master first, because querying a missing table
        // would throw.
        Cursor c = dbt.rawQuery("SELECT * FROM sqlite_master WHERE type='table' and name='" + tableName + "';", null);
        c.moveToFirst();
        if (c.getCount() != 0) {
            Cursor c1 = dbt.rawQuery("select * from first_chk", null);
            c1.moveToFirst();
            if (c1.getCount() != 0) {
                // Column 1 of the first first_chk row needs at least 12 characters, yyyyMMdd
                // followed by HHmm. A shorter value throws StringIndexOutOfBoundsException.
                String tt_t = c1.getString(1).substring(0, 8);
                String tt_t2 = c1.getString(1).substring(8, 12);
                long l_date = System.currentTimeMillis();

                Date data_s = new Date(l_date);
                SimpleDateFormat formatDay = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                SimpleDateFormat formatHour = new SimpleDateFormat("HHmm", Locale.KOREA);
                String tt_s=formatDay.format(data_s);
                String tt_s2=formatHour.format(data_s);
                // Today is formatted the same way, so the stored day matches only on the current
                // day in the device's time zone.
                if (tt_t.equals(tt_s)) {
                        tableName = "roll_book_subject_stu";
                        Cursor c2 = dbt.rawQuery("SELECT * FROM sqlite_master WHERE type='table' and name='" + tableName + "';", null);
                        c2.moveToFirst();
                        if (c2.getCount() != 0) {
                            // Zero-padded HHmm strings compare like numbers. A stored 0930 against
                            // a row with 0900 and 1015 gives 0900 <= 0930 <= 1015, which is one
                            // row and rv 0. A stored 1030 matches no such row, so rv stays 1.
                            String sql="SELECT * FROM roll_book_subject_stu WHERE sstarttime <=\'"+tt_t2+"\' and sendtime >= \'"+tt_t2+"\';";
                            Cursor c3=dbt.rawQuery(sql,null);
                            c3.moveToFirst();
                            rv = c3.getCount() == 0 ? 1 : 0;
                            c3.close();
                        }
                        c2.close();
                    }
            }
            c1.close();
        }
        c.close();
        dbt.close();
        return rv;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is RESULT_CANCELED. While the screen is alive, a refused request is
        // launched again at once, so the user is asked until they accept or the permission is
        // missing.
        if ((resultCode == 0) && (destroy == 0)) {// 사용자가 거부한 경우
            boolean pokay=true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    pokay=false;
                }
            }
            if (pokay) {
                // 장치를 검색 가능하도록 OS에 요청합니다.
                Intent discoverableIntent = new Intent(mBtAdapter.ACTION_REQUEST_DISCOVERABLE);
                // A duration of 0 asks for discoverability with no time limit. Request code 0 is
                // the one onDestroy closes with finishActivity(0).
                discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
                startActivityForResult(discoverableIntent, 0);
            }
        } else {
            // Any other result code, and any result that arrives after onDestroy, sets pdiscover
            // to 1.
            pdiscover = 1;
        }
    }


    @Override
    public void onBackPressed() {
        if (bt_send.isEnabled())
            super.onBackPressed();
    }

    /**
     * Only id 1 is built here, as a cancelable indeterminate spinner kept in pd. Other ids fall
     * through to the default handling.
     */
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                pd = new ProgressDialog(this);
                pd.setMessage(getText(R.string.sdisscan_progress_text).toString());
                pd.setIndeterminate(true);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setCancelable(true);
                return pd;
        }
        return super.onCreateDialog(id);
    }


    public static String macinfo = "";
    public static String tableserial = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlerMonitor.removeMessages(0);
        handlerDiscover.removeMessages(0);
        htimer.removeMessages(0);
        try {
            unregisterReceiver(stuCallReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered when onCreate returned early.
        }
        // destroy is set before finishActivity(0), so a cancelled result from closing the
        // discoverable request is not answered with a new request.
        destroy = 1;
        finishActivity(0);
        if (mBtAdapter != null) {
            unregisterReceiver(bluetoothReceiver);
            // Bluetooth shutdown runs 2000 ms later through BluetoothStopRunnable in mode 16, on a
            // Handler bound to the current thread's looper.
            new Handler().postDelayed(new BluetoothStopRunnable(16, this), 2000);

        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        //parsing the intent extras
        Bundle bundle = intent.getExtras();
        // plevel keeps "0" only when the intent has no extras.
        String plevel = "0";
        if (bundle != null) {
            plevel = bundle.getString("plevel");
        }
        if (plevel.equals("6")) {
            showToast(getText(R.string.sdis_dis).toString());
            this.finish();
        }
        if (plevel.equals("7")) {
            String temp = bundle.getString("sfnum");
            // sfnum is a #-separated list of userId;address pairs. An entry is used only if it has
            // exactly two parts, its user equals Xidstory_main.userId and its second part is
            // longer than 15 characters, as a 17-character colon-separated Bluetooth address is.
            String[] tftemp = temp.split("#");
            for (int t = 0; t < tftemp.length; t++) {
                String[] tftemp2 = tftemp[t].split(";");
                if (tftemp2.length == 2) {
                    if (tftemp2[0].equals(Xidstory_main.userId) && tftemp2[1].length() > 15) {
                        if (tftemp2.length > 1) {
                            bts_name = tftemp2[1];
                            BluetoothDevice dv = mBtAdapter.getRemoteDevice(bts_name);
                            bt_mode = 1;
                            // Any existing bond with the device is removed and pairing_step is
                            // reset before the UUID fetch starts.
                            removeBond(mBtAdapter, tftemp2[1]);
                            pairing_step = 0;
                            fetchUuidsWithSdp(dv);
                        }
                    }
                }
            }
        }
    }

   @Override
    public void onResume() {
        super.onResume();
        Xidstory_main.writeDebugLog("chsangstu", "resume");
        SQLiteDatabase dbt = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String tableName;
        // Copies the first stored login row into Xidstory_main. With no rows, the earlier static
        // values stay.
        Cursor c = dbt.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
        c.moveToFirst();
        if (c.getCount() > 0) {
            Xidstory_main.userId = c.getString(0);
            Xidstory_main.userPassword = c.getString(1);
            Xidstory_main.userName = c.getString(2);
            Xidstory_main.deviceId = c.getString(3);
            try {
                // A non-numeric xid_sgubun only prints the stack trace and leaves userType
                // unchanged.
                Xidstory_main.userType = Integer.parseInt(c.getString(5));
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        c.close();
        tableName = "create table if not exists xid_log3(" +
                "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                "mac_id TEXT," +
                "mac_nm TEXT," +
                "mac_g1 TEXT," +
                "mac_g2 TEXT);";
        // Creating xid_log3 here means the read just below cannot hit a missing table.
        dbt.execSQL(tableName);
        c = dbt.rawQuery("select * from xid_log3", null);
        c.moveToFirst();
        if (c.getCount() != 0) {
            // Columns 1 and 2 are mac_id and mac_nm, and column 0 is the autoincrement key.
            Xidstory_main.macId = c.getString(1);
            Xidstory_main.macName = c.getString(2);
        }
        c.close();
        dbt.close();
        Xidstory_main.writeDebugLog("chsangstu", "mac_id" + Xidstory_main.macId);
        Xidstory_main.writeDebugLog("chsangstu", "mac_name" + Xidstory_main.macName);
    }

//////////////////////

    public static int pairing_step = 0;

    /**
     * One static Toast is reused, so a new message replaces the text on screen instead of queuing
     * another. Building it with the application context keeps the Toast from holding this
     * activity.
     */
    public void showToast(String str) {
        if (toast == null)
            toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        else
            toast.setText(str);
        toast.show();
    }
}
