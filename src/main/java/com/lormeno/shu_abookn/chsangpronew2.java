/*
 * Runs an attendance screen for one class session. onCreate reads the class details from the
 * launching intent and uses the local xid_menu SQLite database to find the earliest start and
 * latest end among the listed sessions, then shows them. It also starts a connectable BLE
 * advertisement carrying two 16-bit identifiers and posts an encrypted class check to the server.
 * Clicks, continuous QR results, server responses and timed messages are passed to listener,
 * callback and handler objects built with this activity, which share state through its public and
 * static fields. onDestroy cancels the pending handler messages, releases the advertiser and shuts
 * down the scan controller.
 */
package com.lormeno.shu_abookn;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.camera.CameraSettings;


import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.Chsangpronew2ResponseHandler;
import app.attendance.BleAdvertiser;
import app.attendance.CameraSettingsClickListener;
import app.attendance.GattServerCallback;
import app.attendance.InsetsPaddingListener;
import app.attendance.SplashHandler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;


import support.StudentQrScanCallback;

@SuppressLint("NewApi")
public class chsangpronew2 extends Activity {
    /**
     * Static fields outlive any one activity instance, so values such as selectedRno carry over
     * into the next onCreate unless that run overwrites them.
     */
    public static int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public static String classId;
    public static String className;
    public static ArrayList<String> rnoList = new ArrayList<>();
    public static String lastStatus = "";
    public static int attendanceFlag = 0;
    public static String startTime = "0000";
    public static String endTime = "0000";
    public static String selectedRno = "";
    public static String[] sclassArray = null;
    public static ImageView qrImageView;
    public static int counter = 0;
    public static String detail;
    public static Toast toast = null;
    public ImageButton backButton;
    public Button closeButton;
    public Button lateButton;
    public Button absentButton;
    public SplashHandler refreshHandler;
    public Bitmap onBitmap;
    public Bitmap offBitmap;
    public Button checkButton;
    public DecoratedBarcodeView barcodeScanner;
    public String statusMessage;
    public CaptureManager scanController;
    public SQLiteDatabase database;
    public BluetoothAdapter bluetoothAdapter;
    public BleAdvertiser beaconHelper;
    public CryptoHelper cipher;
    public SplashHandler timeoutHandler;
    public TextView titleText;
    public TextView dateText;
    public TextView timeText;
    public SplashHandler uiHandler;

    public chsangpronew2() {
        this.statusMessage = "";
        this.onBitmap = null;
        this.offBitmap = null;
    }

    /**
     * Walks the camera2 id list and returns the first id whose LENS_FACING equals requiredFacing,
     * parsed as an int. It falls back to 0 when no camera matches or when listing throws
     * CameraAccessException.
     */
    public static int findCameraIdByFacing(chsangpronew2 attendanceActivity2, int requiredFacing) {
        int cameraId2 = 0;
        CameraManager manager = (CameraManager) attendanceActivity2.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == requiredFacing) {
                    return Integer.parseInt(cameraId);
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return cameraId2;
    }

    /**
     * Posts {"drno": rno} to the "classhk" endpoint. The request setup is the same as in
     * sendAttendanceStatus: JSON encrypted by cipher, handed to RequestHelper.createClient under
     * the name "key", the shared cookie store and user agent, and a 25000 ms timeout. The response
     * goes to Chsangpronew2ResponseHandler in mode 2.
     */
    public final void sendClassCheck(final String rno) {
        Context appContext = getApplicationContext();
        final String prefix = Xidstory_main.getEndpointPrefix(appContext, "");
        final String url = prefix + "classhk";

        RequestParams params = new RequestParams();
        JSONObject data = new JSONObject();
        try {
            data.put("drno", rno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encrypted = "";
        // If encryption throws, encrypted stays "" and the request is still sent with that empty
        // value.
        try {
            encrypted = this.cipher.encrypt(data.toString());
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        AsyncHttpClient client = RequestHelper.createClient(params, "key", encrypted);
        try {
            // A failure here is only printed, so the client keeps whatever socket factory it
            // already had.
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            client.setSSLSocketFactory(socketFactory);
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, params, new Chsangpronew2ResponseHandler(this, 2));
    }

    /**
     * Sends every entry of rnoList, in order, as "drnoList", with rno as "drid", attCode as
     * "dstatus" and "dsayu" fixed at "0". The response is handled in mode 1. rnoList must be
     * non-empty, because get(0) runs before the loop.
     */
    public final void sendAttendanceStatus(final String rno, final String attCode) {
        JSONArray payload = new JSONArray();
        payload.put(rnoList.get(0));
        for (int i = 1; i < rnoList.size(); i++) {
            payload.put(rnoList.get(i));
        }
        Context appContext = getApplicationContext();
        final String prefix = Xidstory_main.getEndpointPrefix(appContext, "");
        final String url = prefix + "sendmchk2";

        RequestParams params = new RequestParams();
        JSONObject data = new JSONObject();
        try {
            data.put("drnoList", payload);
            data.put("drid", rno);
            data.put("dstatus", attCode);
            data.put("dsayu", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encrypted = "";
        try {
            encrypted = this.cipher.encrypt(data.toString());
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        AsyncHttpClient client = RequestHelper.createClient(params, "key", encrypted);
        try {
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            client.setSSLSocketFactory(socketFactory);
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, params, new Chsangpronew2ResponseHandler(this, 1));
    }

    /**
     * Keeps one static Toast and only swaps its text, so quick successive messages replace the one
     * on screen instead of queuing up behind it.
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

        setContentView(R.layout.activity_public_notice_board);

        // The insets listener is attached only on API 29 and above; older devices keep the
        // layout's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View rootView = findViewById(R.id.main);
            InsetsPaddingListener insetsListener = new InsetsPaddingListener(12);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        }

        this.onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a3);
        BitmapFactory.decodeResource(getResources(), R.drawable.a0);
        BitmapFactory.decodeResource(getResources(), R.drawable.a1);
        this.uiHandler = new SplashHandler(this, Looper.getMainLooper(), 1);
        this.backButton = (ImageButton) findViewById(R.id.backbutton_notice3);
        this.closeButton = findViewById(R.id.count_button5);
        this.lateButton = findViewById(R.id.late_button1);
        this.absentButton = findViewById(R.id.absent_button1);

        this.closeButton.setOnClickListener(new CameraSettingsClickListener(this, 0));
        this.lateButton.setOnClickListener(new CameraSettingsClickListener(this, 1));
        this.absentButton.setOnClickListener(new CameraSettingsClickListener(this, 2));

        this.titleText = findViewById(R.id.notice_title);
        this.dateText = findViewById(R.id.notice_date);
        this.timeText = findViewById(R.id.notice_remark);
        this.checkButton = findViewById(R.id.buttonc);

        this.refreshHandler = new SplashHandler(this, Looper.getMainLooper(), 2);
        qrImageView = findViewById(R.id.liston);

        Button qrSettingsButton = findViewById(R.id.qr_options);
        qrSettingsButton.setOnClickListener(new CameraSettingsClickListener(this, 3));

        this.cipher = new CryptoHelper(14);

        final CameraSettings cameraSettings = new CameraSettings();
        cameraSettings.setRequestedCameraId(1);

        this.barcodeScanner = findViewById(R.id.barcode_scanner_ob);
        this.barcodeScanner.setStatusText("QR을 사각형안에 비춰주세요");
        this.barcodeScanner.getBarcodeView().setCameraSettings(cameraSettings);
        this.scanController = new CaptureManager(this, this.barcodeScanner);
        // The scan controller must be built and initialized from the intent before decode(), and
        // before lifecycle calls reach it in onPause and onDestroy.
        this.scanController.initializeFromIntent(getIntent(), savedInstanceState);

        // Single-shot decoding with the scan controller's callback
        this.scanController.decode();

        // Continuous decoding with this activity's callback
        this.barcodeScanner.decodeContinuous(new StudentQrScanCallback(9, this));

        this.backButton.setOnClickListener(new CameraSettingsClickListener(this, 4));
        this.checkButton.setOnClickListener(new CameraSettingsClickListener(this, 5));

        // timeoutHandler, uiHandler and scanController are all assigned before the first early
        // return below, because onDestroy uses them without null checks.
        this.timeoutHandler = new SplashHandler(this, Looper.getMainLooper(), 0);

        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Checks if Bluetooth is supported on the device.
        // Bluetooth가 기기에서 지원되는지 확인합니다.
        if (bluetoothAdapter == null) {
            showToast(getText(R.string.error_bluetooth_not_supported).toString());
            finish();
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            // Permission checks are required for Android S (API level 31) and above
            // Android S(API 레벨 31) 이상에서는 권한 확인이 필요합니다.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) !=
                            PackageManager.PERMISSION_GRANTED) {
                // Returning here leaves beaconHelper null, which is why onDestroy checks it. It
                // also skips the intent handling and the UI setup at the end of the method.
                return;
            }
            bluetoothAdapter.enable();
        }

        this.beaconHelper = new BleAdvertiser();

        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            classId = intentExtras.getString("classid");
            className = intentExtras.getString("classname");
            String classTimet = intentExtras.getString("timet");
            // The one-element array is replaced right away by the "sclass" extra, so
            // sclassArray[0] below reads that extra's first entry.
            sclassArray = new String[1];
            sclassArray[0] = classId;
            sclassArray = intentExtras.getStringArray("sclass");
            String policy = intentExtras.getString("policy");
            detail = intentExtras.getString("detail");
            rnoList = intentExtras.getStringArrayList("rnolist");

            // Splits the first class code on "-", keeps the last part as the suffix and rejoins
            // every part before it. For example, "A-B-C" gives suffix "C" and a prefix built from
            // "A" and "B".
            String[] sclassParts = sclassArray[0].split("-");
            String sclassPrefix = sclassParts[0];
            String sclassSuffix = sclassParts[sclassParts.length - 1];
            for (int i = 1; i < sclassParts.length - 1; i++) {
                sclassPrefix = RequestHelper.appendText(sclassPrefix, "-").append(sclassParts[i]).toString();
            }

            // detail is expected to have at least 11 comma-separated fields: index 10 sets
            // attendanceFlag, and indices 3 and 4 choose the beacon identifiers.
            String[] detailParts = detail.split(",");
            if (detailParts[10].equals("1")) {
                attendanceFlag = 1;
            } else {
                attendanceFlag = 0;
            }

            this.database = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // Only roll_book_subject is created if missing; classtime2 is read below without being
            // created, so it must already exist in this database.
            this.database.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
            Cursor queryCursor = this.database.rawQuery("select spid from roll_book_subject where scode=?",
                    new String[]{String.valueOf(classId)});
            queryCursor.moveToFirst();
            if (queryCursor.getCount() > 0) {
                queryCursor.getString(0);
            }
            queryCursor.close();

            // Sentinels: "10000" is larger than any HHMM value and "0" is smaller, so the first
            // row found always replaces both. If no session has a row, they stay as they are and
            // selectedRno keeps its previous value.
            String startTimeMin = "10000";
            String endTimeMax = "0";
            // Keeps the earliest rstime, together with the session that owns it, and the latest
            // retime. For example, rows 0900–1050 and 1100–1250 give startTime "0900", endTime
            // "1250" and selectedRno set to the first session. The strict comparison means a tie
            // keeps the earlier session.
            for (int i = 0; i < rnoList.size(); i++) {
                Cursor timeCursor = this.database.rawQuery("select rstime,retime from classtime2 where sugang_week_info_num=?",
                        new String[]{String.valueOf(rnoList.get(i))});
                timeCursor.moveToFirst();
                if (timeCursor.getCount() != 0) {
                    if (Integer.parseInt(startTimeMin) > Integer.parseInt(timeCursor.getString(0))) {
                        startTimeMin = timeCursor.getString(0);
                        selectedRno = rnoList.get(i);
                    }
                    if (Integer.parseInt(endTimeMax) < Integer.parseInt(timeCursor.getString(1))) {
                        endTimeMax = timeCursor.getString(1);
                    }
                }
                timeCursor.close();
            }
            this.database.close();

            startTime = startTimeMin;
            endTime = endTimeMax;

            // The label is built from slices [0,2) and [2,4) of the two HHMM strings, joined with
            // ":" and "~", so both times need at least four characters.
            StringBuilder infoBuilder = RequestHelper.newBuilder(this.dateText, className);
            RequestHelper.appendSubstring(startTime, 0, 2, infoBuilder, ":");
            RequestHelper.appendSubstring(startTime, 2, 4, infoBuilder, "~");
            RequestHelper.appendSubstring(endTime, 0, 2, infoBuilder, ":");
            String timeDisplay = RequestHelper.b(endTime, 2, 4, infoBuilder);
            this.timeText.setText(timeDisplay);

            // Advertise
            // ADVERTISING
            this.beaconHelper.release();

            int beaconIdentifier1;
            int beaconIdentifier2;
            // Identifiers come from the session number only when detail fields 3 and 4 are both
            // "0"; otherwise those two fields are parsed directly.
            if (detailParts[3].equals("0") && detailParts[4].equals("0")) {
                // Left-pad the selected number to eight digits and split it into major and minor
                int length = selectedRno.length();
                String idPart1 = "";
                // Left-pads to eight characters. For example, "12345" becomes "00012345", giving 1
                // and 2345. A value longer than eight characters gets no padding, and only its
                // first eight characters are used.
                for (int i = length; i < 8; i++) {
                    idPart1 = RequestHelper.c(idPart1, "0");
                }
                String paddedRno = idPart1 + selectedRno;
                beaconIdentifier1 = Integer.parseInt(paddedRno.substring(0, 4));
                beaconIdentifier2 = Integer.parseInt(paddedRno.substring(4, 8));
            } else {
                beaconIdentifier1 = Integer.parseInt(detailParts[3]);
                beaconIdentifier2 = Integer.parseInt(detailParts[4]);
            }

            // Start the advertisement
            // 광고 시작
            BleAdvertiser beacon = this.beaconHelper;
            Context appContext = getApplicationContext();
            BluetoothManager bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            beacon.advertiser = bluetoothManager.getAdapter().getBluetoothLeAdvertiser();
            // The callback is built before the server exists, because openGattServer needs it. The
            // server reference is therefore assigned to it afterwards.
            GattServerCallback callback = new GattServerCallback(beacon.gattServer);
            BluetoothGattServer gattServer = beacon.gattServer =
                    bluetoothManager.openGattServer(appContext, callback);
            callback.server = gattServer;
            // If the device has no LE advertiser or the GATT server fails to open, nothing is
            // advertised, but the class check and the timeout message below still go out.
            if (beacon.advertiser != null && gattServer != null) {
                BluetoothGattService service = new BluetoothGattService(
                        UUID.fromString("12345678-9012-3456-7890-123456789012"),
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);
                service.addCharacteristic(new BluetoothGattCharacteristic(
                        UUID.fromString("12345678-9012-3456-7890-123456789013"),
                        BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
                beacon.gattServer.addService(service);
                BluetoothLeAdvertiser leAdvertiser = beacon.advertiser;
                AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
                settingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
                settingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
                settingsBuilder.setConnectable(true);
                // A timeout of 0 means no time limit, so advertising continues until release is
                // called.
                settingsBuilder.setTimeout(0);
                AdvertiseSettings settings = settingsBuilder.build();
                UUID proximityUuid = UUID.fromString("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0");
                // Beacon payload: type, length, proximity UUID, major, minor, power byte
                byte[] beaconData = new byte[23];
                ByteBuffer buffer = ByteBuffer.wrap(beaconData);
                buffer.order(ByteOrder.BIG_ENDIAN);
                buffer.put((byte) 2);
                buffer.put((byte) 21);
                buffer.putLong(proximityUuid.getMostSignificantBits());
                buffer.putLong(proximityUuid.getLeastSignificantBits());
                // The casts keep only the low 16 bits of each identifier, so values up to 65535
                // still fit the two-byte fields.
                buffer.putShort((short) beaconIdentifier1);
                buffer.putShort((short) beaconIdentifier2);
                buffer.put((byte) 3);
                AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
                dataBuilder.addManufacturerData(76, beaconData);
                // Passing beacon as the third argument makes BleAdvertiser the AdvertiseCallback
                // that receives start success or failure.
                leAdvertiser.startAdvertising(settings, dataBuilder.build(), beacon);
            }
            sendClassCheck(selectedRno);
            // This delayed what=0 message is the one onDestroy removes, so it cannot fire after
            // the activity is gone.
            this.timeoutHandler.sendEmptyMessageDelayed(0, 6000L);
        }

        // These lines run whether or not intent extras were present. They put the screen in the
        // "close" state, with the scanner hidden and the static image view showing offBitmap.
        this.closeButton.setTextColor(Color.parseColor("#707070"));
        this.lateButton.setTextColor(Color.parseColor("#1E7EA4"));
        this.absentButton.setTextColor(Color.parseColor("#1E7EA4"));

        lastStatus = "close";
        this.barcodeScanner.setVisibility(View.GONE);
        this.offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dakkk3);
        qrImageView.setImageBitmap(this.offBitmap);
        qrImageView.setVisibility(View.VISIBLE);
        this.uiHandler.sendEmptyMessageDelayed(0, 50L);
    }

    @Override
    public final void onDestroy() {
        // Removing the queued what=0 messages stops the handlers from calling back into a
        // destroyed activity.
        this.timeoutHandler.removeMessages(0);
        this.uiHandler.removeMessages(0);
        // beaconHelper is null when onCreate returned early because of the Bluetooth permission
        // check.
        if (this.beaconHelper != null) {
            this.beaconHelper.release();
        }

        this.scanController.onDestroy();
        sub1.refreshFlag = 1;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Forwarding the pause lets the capture manager stop decoding and the camera along with
        // the activity.
        this.scanController.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the capture manager react to the result of its own camera permission
        // request.
        this.scanController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
