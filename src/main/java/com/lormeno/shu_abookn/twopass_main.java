/*
 * Runs a second-factor sign-in screen that talks to a server and can start a fingerprint prompt.
 * onCreate loads or creates the single local "twopass" row, may override the user id and device id
 * with values from "xid_log2", then calls init_otp and registers a broadcast receiver. Each of the
 * six request methods posts to an endpoint built from the xid_svr_url resource. Each passes a
 * TwopassMainResponseHandler tagged with its own integer code. Most send a JSON payload encrypted
 * by cipherHelper as the single "key" parameter. init_otp replaces the shared cookie store on
 * Xidstory_main, and the other five requests reuse it, so init_otp has to run first. The many
 * static fields hold the current user, session and views so other classes can read and update
 * them.
 */
package com.lormeno.shu_abookn;

import app.attendance.ApiCompat;
import app.attendance.SystemBarPaddingListener;
import app.attendance.ActionReceiver;
import app.attendance.TwopassMainResponseHandler;
import app.attendance.NavigationClickListener;
import app.attendance.FingerprintAuthCallback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MySSLSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;
import app.crypto.CryptoHelper;

@SuppressLint("NewApi")
public class twopass_main extends Activity {
    /**
     * Registered in onCreate for the "twopass" action and unregistered in onDestroy, so it only
     * hears broadcasts while this activity exists.
     */
    public final ActionReceiver receiver = new ActionReceiver(19, this);
    public KeyStore keyStore;
    public Cipher cipher;
    /**
     * Wraps the cipher that initFingerprint sets up, and is handed to
     * FingerprintManager.authenticate.
     */
    public FingerprintManager.CryptoObject cryptoObject;
    public CryptoHelper cipherHelper;
    public KeyGenerator keyGenerator;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    /**
     * These views are static, so they keep pointing at the views of the most recently created
     * instance until onCreate runs again.
     */
    public static ImageView fingerprintImage;
    public static TextView statusText;
    public static TextView titleView;
    public static TextView infoText;
    /**
     * Filled in onCreate, first from the "twopass" row and then, where present, overwritten from
     * "xid_log2".
     */
    public static String userId;
    public static String userPassword;
    public static String deviceId;
    public static String checkFlag;
    /**
     * Holds 32 random decimal digits, generated once and stored in the "sid" column, so it stays
     * the same across launches.
     */
    public static String sessionId;
    /**
     * Read by response_otp as the first field of its payload.
     */
    public static String otpValue;
    public static String extraValue;
    public static Button hiddenButton;
    public static Button confirmButton;
    /**
     * Default 32-byte value, replaced in onCreate by the bytes of the stored or new session id,
     * which is also 32 bytes long.
     */
    public static byte[] secret = "12345678901234567890123456789012".getBytes();
    public ImageButton button;
    /**
     * A single shared Toast, so showToast updates the one on screen instead of queuing new ones.
     */
    public static Toast toast = null;
    /**
     * Created for each authenticate call and cancelled in onDestroy, which stops a fingerprint
     * scan still in progress.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Posts the user id and password with handler code 2. Unlike the other five requests, it also
     * creates the cookie store that they all reuse afterwards.
     */
    private void init_otp() {
        String url = getResources().getString(R.string.xid_svr_url) + "en_p_init_otp";
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("strValue", userId);
            // The password is URL-encoded before it goes into the JSON, so the encrypted text
            // contains the encoded form; userPassword is only set when "xid_log2" has a row.
            jsonObject.put("strValue2", URLEncoder.encode(userPassword, "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Starts empty, so if encryption throws, the request is still sent, with an empty "key".
        String keyValue = "";
        try {
            keyValue = cipherHelper.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParams.put("key", keyValue);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            // Takes the library's default socket factory, sets its hostname verifier and installs
            // it; if anything in this block throws, the client keeps its default factory.
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            client.setSSLSocketFactory(sf);
            // Because this line sits inside the try, an exception above it skips the new cookie
            // store as well, leaving whatever store Xidstory_main already held.
            Xidstory_main.sessionCookieStore = new PersistentCookieStore(getApplicationContext());
            client.setCookieStore(Xidstory_main.sessionCookieStore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 25 * 1000 = 25000 ms; all six requests use the same timeout and the shared user agent.
        client.setTimeout(25*1000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, requestParams, new TwopassMainResponseHandler(this, 2));
    }
    /**
     * Posts the session id, the platform literal "Android" and the device id with handler code 5.
     */
    public final void save_otp_device() {
        String url = getResources().getString(R.string.xid_svr_url) + "en_m_save_otp_dvc";
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("strValue", sessionId);
            jsonObject.put("strValue2", "Android");
            jsonObject.put("strValue3", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String keyValue = "";
        try {
            keyValue = cipherHelper.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParams.put("key", keyValue);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so the shared cookie store is attached even when socket-factory
        // setup fails.
        client.setCookieStore(Xidstory_main.sessionCookieStore);
        client.setTimeout(25*1000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, requestParams, new TwopassMainResponseHandler(this, 5));
    }
    /**
     * Posts with handler code 3 and sends no parameters; only the cookies and user agent go with
     * the request.
     */
    public final void get_device_id() {
        String url = getResources().getString(R.string.xid_svr_url) + "en_m_get_dvc_id";
        RequestParams requestParams = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.sessionCookieStore);
        client.setTimeout(25*1000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, null, new TwopassMainResponseHandler(this, 3));
    }
    /**
     * Same shape as get_device_id but targets the waiting endpoint with handler code 6.
     */
    public final void waiting_otp() {
        String url = getResources().getString(R.string.xid_svr_url) + "en_m_waiting_otp";
        RequestParams requestParams = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.sessionCookieStore);
        client.setTimeout(25*1000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, null, new TwopassMainResponseHandler(this, 6));
    }
    /**
     * Posts otpValue and the caller's choice as the second field with handler code 1.
     */
    public final void response_otp(String user_select) {
        String url = getResources().getString(R.string.xid_svr_url) + "en_m_response_otp";
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("strValue", otpValue);
            jsonObject.put("strValue2", user_select);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String keyValue = "";
        secret.toString();
        try {
            keyValue = cipherHelper.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParams.put("key", keyValue);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.sessionCookieStore);
        client.setTimeout(25*1000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, requestParams, new TwopassMainResponseHandler(this, 1));
    }
    /**
     * Posts a fixed literal as its only payload field with handler code 4.
     */
    public final void send_second_feedback() {
        String url = getResources().getString(R.string.xid_svr_url) + "en_m_second_feedback";
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("strValue", "123456");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String keyValue = "";
        try {
            keyValue = cipherHelper.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParams.put("key", keyValue);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.sessionCookieStore);
        client.setTimeout(25*1000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, requestParams, new TwopassMainResponseHandler(this, 4));
    }
    /**
     * Checks four preconditions in order: hardware, the USE_FINGERPRINT permission, a secure lock
     * screen, then enrolled fingerprints. The first one that fails writes a status message and
     * skips authentication. Only when all four pass does it build a key and cipher and start
     * listening.
     */
    public final void initFingerprint() {
        fingerprintManager = (FingerprintManager)getSystemService(Context.FINGERPRINT_SERVICE);
        keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        if(!fingerprintManager.isHardwareDetected()){
            this.statusText.setText("\uc9c0\ubb38\uc744 \uc0ac\uc6a9\ud560 \uc218 \uc5c6\ub294 \ub514\ubc14\uc774\uc2a4 \uc785\ub2c8\ub2e4.");
        }else if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            this.statusText.setText("\uc9c0\ubb38\uc0ac\uc6a9\uc744 \ud5c8\uc6a9\ud574 \uc8fc\uc138\uc694.");
        }else if (!keyguardManager.isKeyguardSecure()) {
            this.statusText.setText("\uc7a0\uae08\ud654\uba74\uc744 \uc124\uc815\ud574 \uc8fc\uc138\uc694.");
        }else if (!fingerprintManager.hasEnrolledFingerprints()) {
            this.statusText.setText("\ub4f1\ub85d\ub41c \uc9c0\ubb38\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
        }else {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                // Provider failures here are rethrown unchecked and crash the caller instead of
                // showing a status message.
                throw new RuntimeException("Failed to get KeyGenerator instance", e);
            }
            try {
                keyStore.load(null);
                // Generating under the same alias on every call replaces any earlier key. The key
                // is AES/CBC/PKCS7 and needs user authentication, so the cipher is only usable
                // once the fingerprint check succeeds.
                keyGenerator.init(new KeyGenParameterSpec.Builder("example_key",
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException exc) {
                throw new RuntimeException(exc);
            }
            try {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                throw new RuntimeException("Failed to get Cipher", e);
            }
            try {
                keyStore.load(null);
                // The key store is reloaded before reading the key back under the alias just
                // generated.
                SecretKey key = (SecretKey) keyStore.getKey("example_key", null);
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } catch (KeyPermanentlyInvalidatedException e) {
                return;
            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                    | NoSuchAlgorithmException | InvalidKeyException e) {
                throw new RuntimeException("Failed to init Cipher", e);
            }
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
            FingerprintAuthCallback helper;
            // The callback gets this activity through its context field, assigned after
            // construction rather than through a constructor.
            helper = new FingerprintAuthCallback();
            helper.context = this;
            cancellationSignal = new CancellationSignal();
            // Passing a null handler delivers the callback events on the main thread's looper.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, helper, null);
        }
    }
    public final void showToast(String text) { // Toast 메세지는 기존에 띄어져 있던 메세지가 있다면, 최초의 메세지를 지우고 바로 갱신한다.
        if (toast == null) {
            // Built on the application context, so the static toast does not hold on to this
            // activity.
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
    /**
     * Sets up the views, loads or creates the local session, then sends init_otp. The order
     * matters: cipherHelper and the user fields must be ready before that call.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_2pass_main);
        // On Android Q and later, a window-insets listener adds system-bar padding to the root
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View view = findViewById(R.id.twopass_main_ll_parents);
            SystemBarPaddingListener insetsListener = new SystemBarPaddingListener(10);
            ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        }
        titleView = (TextView) findViewById(R.id.main_tv_title);
        statusText = (TextView) findViewById(R.id.twopass_main_tv_status);
        infoText = (TextView) findViewById(R.id.twopass_main_tv_info);
        fingerprintImage = (ImageView) findViewById(R.id.twopass_main_iv);
        button = (ImageButton)findViewById(R.id.main_ib_back);
        hiddenButton = (Button)findViewById(R.id.twopass_main_bt_hidden);
        confirmButton = (Button)findViewById(R.id.twopass_main_bt_confirm);
        // The three buttons share one listener class; indices 0, 1 and 2 tell them apart.
        button.setOnClickListener(new NavigationClickListener(this, 0));
        hiddenButton.setOnClickListener(new NavigationClickListener(this, 1));
        confirmButton.setOnClickListener(new NavigationClickListener(this, 2));
        hiddenButton.setVisibility(View.GONE);
        // Must exist before init_otp and the other request methods, which all call
        // cipherHelper.encrypt except get_device_id and waiting_otp.
        cipherHelper = new CryptoHelper(14);
        SQLiteDatabase sd = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Columns: autoincrement key "sun", then id, did, sid, date, time and chk; the getString
        // indices below follow this order.
        sd.execSQL("create table if not exists twopass("+"sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"id TEXT,"+"did TEXT,"+"sid TEXT,"+"date TEXT,"+"time TEXT,"+"chk TEXT);");
        Cursor cursor = sd.rawQuery("select* from twopass", null);
        // Only the first row is read; any further rows are ignored.
        cursor.moveToFirst();
        if(cursor.getCount()>0) {
            userId = cursor.getString(1);
            deviceId = cursor.getString(2);
            sessionId = cursor.getString(3);
            String date = cursor.getString(4);
            String time = cursor.getString(5);
            checkFlag = cursor.getString(6);
            secret = sessionId.getBytes();
        } else {
            // Builds 32 digits one at a time from nextInt(10), each 0 to 9. The result is always
            // 32 characters, so secret stays 32 bytes.
            SecureRandom random = new SecureRandom();
            String session_id = "";
            for(int i=0;i<32;i++) session_id += Integer.toString(random.nextInt(10));
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
            String strNow = sdfNow.format(date);
            String strTime = sdfTime.format(date);
            // chk is fixed to '0' in the SQL, and the other five values are bound as parameters.
            String query = "insert into twopass(id,did,sid,date,time,chk)" + " values(?,?,?,?,?,'0');";
            sd.execSQL(query, new Object[]{Xidstory_main.userId, Xidstory_main.deviceId, session_id, strNow, strTime});
            userId = Xidstory_main.userId;
            deviceId = Xidstory_main.deviceId;
            sessionId = session_id;
            secret = session_id.getBytes();
            checkFlag = "0";
        }
        cursor.close();
        // This row, if present, overrides the user id and device id chosen above and is the only
        // source of userPassword.
        cursor = sd.rawQuery("select xid_id,xid_pass,xid_reid from xid_log2",null);
        cursor.moveToFirst();
        if(cursor.getCount()>0) {
            userId = cursor.getString(0);
            // The stored password is URL-decoded here and URL-encoded again in init_otp before it
            // is sent.
            userPassword = URLDecoder.decode(cursor.getString(1));
            deviceId = cursor.getString(2);
        }
        cursor.close();
        sd.close();
        init_otp();
        // The same action string is broadcast by onActivityResult, so that result reaches this
        // receiver.
        IntentFilter intentFilter = new IntentFilter("com.lormeno.shu_abookn.twopass");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, registration goes through ApiCompat; older versions use
            // plain registerReceiver.
            ApiCompat.registerOnTwopassMain(this, receiver, intentFilter);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Ignores requestCode. Any RESULT_OK broadcasts "check" = "ok" on the twopass action to this
     * activity's receiver.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Context app;
            app = this.getApplicationContext();
            String pkg = app.getPackageName();
            Intent bint = new Intent();
            bint.setAction("com.lormeno.shu_abookn.twopass");
            bint.putExtra("check", "ok");
            // Setting the package limits delivery to receivers inside this app.
            bint.setPackage(pkg);
            sendBroadcast(bint);
        }
    }

    /**
     * Cancels a pending fingerprint scan, then unregisters the receiver. IllegalArgumentException
     * is caught for the case where registration never happened, such as onCreate throwing before
     * it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the title text each time the screen comes back to the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        titleView.setText("2\ucc28 \uc778\uc99d");
    }
}
