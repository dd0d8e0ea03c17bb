/*
 * Handles taps on the BLE student check screen, doing one of three actions picked by the mode
 * fixed at construction: closing the activity, stopping a scan and reporting whether the searched
 * tag was seen, or starting a new check. The start path resets the activity's log and tag table
 * and checks Bluetooth, GPS and runtime permissions in turn, stopping at the first failure with a
 * log line. It then posts encrypted device info and marks the activity as scanning. The stop path
 * reads tags and bleScanner, which the start path assigns on the activity.
 */
package app.attendance;

import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.ble_stu_check;

import androidx.core.content.ContextCompat;
import app.util.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class BleCheckClickListener implements View.OnClickListener {
    /**
     * Set once; 0 closes the screen, 1 stops a scan, and any other value falls through to the
     * start branch.
     */
    public final int mode;
    public final ble_stu_check activity;

    public BleCheckClickListener(ble_stu_check activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                // Below Android 12 (S) no runtime BLUETOOTH_SCAN grant exists, so the stop path
                // proceeds; from S on, without the grant it only logs and returns, leaving the
                // scan running and the buttons unchanged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED) {
                    this.activity.appendLog("검색 정지.");
                    // The tag compared is the exact string "1234 - 5678"; entries must match it
                    // character for character.
                    String searchTag = Integer.toString(1234) + " - " + Integer.toString(5678);
                    int checkCount = 0;
                    // Reads all 100 slots, so tags must hold at least 100 non-null entries, which
                    // the start path guarantees by filling a new array with "". Duplicates raise
                    // checkCount, but only zero versus nonzero changes the log line.
                    for (int i = 0; i < 100; i++) {
                        if (this.activity.tags[i].equals(searchTag)) {
                            checkCount++;
                        }
                    }
                    this.activity.appendLog(checkCount == 0 ? "테스트교수 확인 안됨." : "테스트교수 확인됨!!");
                    // The result is logged and uploaded first, then the buttons are swapped so
                    // only start is active again.
                    this.activity.uploadResult();
                    this.activity.startButton.setEnabled(true);
                    this.activity.stopButton.setEnabled(false);
                    // Drops queued handler messages with what 0 so none of them runs after the
                    // stop, then stops the scan using the same callback object it was started
                    // with.
                    this.activity.handler.removeMessages(0);
                    this.activity.bleScanner.stopScan(this.activity.scanCallback);
                    return;
                }
                this.activity.appendLog("근처기기(SCAN) 권한이 허용되어있지 않습니다.");
                return;
            default:
                ble_stu_check bleStuCheck = this.activity;
                // A fresh 100-entry table filled with "" keeps equals() in the stop path from
                // hitting a null slot.
                bleStuCheck.logText = "";
                bleStuCheck.appendLog("테스트 시작");
                bleStuCheck.tags = new String[100];
                java.util.Arrays.fill(bleStuCheck.tags, "");
                bleStuCheck.scanState = 0;
                bleStuCheck.appendLog("설정 확인");
                BluetoothManager bluetoothManager = (BluetoothManager) bleStuCheck.getSystemService("bluetooth");
                // The adapter and scanner are stored on the activity so the stop path can later
                // call stopScan on the same scanner.
                bleStuCheck.bluetoothAdapter = bluetoothManager.getAdapter();
                bleStuCheck.bleScanner = bleStuCheck.bluetoothAdapter.getBluetoothLeScanner();
                // Each failed check logs a reason and returns before any network call: adapter
                // enabled, GPS provider, fine location, then on Android 12+ the scan, connect and
                // advertise grants.
                if (!bleStuCheck.bluetoothAdapter.isEnabled()) {
                    bleStuCheck.appendLog("BLUETOOTH가 꺼져있습니다.");
                    return;
                } else if (!((LocationManager) bleStuCheck.getSystemService("location")).isProviderEnabled("gps")) {
                    bleStuCheck.appendLog("위치가 꺼져있습니다.");
                    return;
                } else if (bleStuCheck.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED) {
                    bleStuCheck.appendLog("위치권한이 허용되어있지 않습니다.");
                    return;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (bleStuCheck.checkSelfPermission("android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_DENIED) {
                            bleStuCheck.appendLog("근처기기(SCAN) 권한이 허용되어있지 않습니다.");
                            return;
                        } else if (bleStuCheck.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_DENIED) {
                            bleStuCheck.appendLog("근처기기(CONNECT) 권한이 허용되어있지 않습니다.");
                            return;
                        } else if (bleStuCheck.checkSelfPermission("android.permission.BLUETOOTH_ADVERTISE") == PackageManager.PERMISSION_DENIED) {
                            bleStuCheck.appendLog("근처기기(ADVERTISE) 권한이 허용되어있지 않습니다.");
                            return;
                        }
                    }
                    bleStuCheck.appendLog("설정 확인 완료");
                    bleStuCheck.appendLog("PUSH 발송 수신 테스트");
                    JSONObject jo = new JSONObject();
                    // A JSONException or encoding error is only printed, so the request is still
                    // sent with whatever fields were put before the failure.
                    try {
                        jo.put("duser_id", Xidstory_main.userId);
                        jo.put("duser_pw", Xidstory_main.userPassword);
                        jo.put("device_id", Xidstory_main.deviceId);
                        jo.put("device_gubun", "Android");
                        jo.put("mac_id", Xidstory_main.macId);
                        // If the package lookup fails, version stays null and "receive" becomes
                        // "null-<model>-<release>".
                        String version = null;
                        try {
                            version = bleStuCheck.getApplicationContext().getPackageManager().getPackageInfo(bleStuCheck.getApplicationContext().getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        jo.put("receive", version + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);
                        jo.put("mac_name", URLEncoder.encode(Xidstory_main.macName, "UTF-8"));
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String paramData = "";
                    try {
                        // If encoding throws, paramData stays "" and the request still goes out
                        // with an empty key.
                        paramData = bleStuCheck.crypto.encode(jo.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The whole encrypted JSON travels as the single form parameter "key".
                    com.loopj.android.http.RequestParams params = RequestHelper.buildParams("key", paramData);
                    String url = Xidstory_main.getEndpointPrefix(bleStuCheck.getApplicationContext(), "") + "modifydeviceinfo";
                    com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
                    // The shared cookie store and user agent make this request carry the same
                    // session as the app's other calls; it times out after 25000 ms.
                    client.setCookieStore(Xidstory_main.cookieStore);
                    client.setTimeout(25000);
                    client.setUserAgent(Xidstory_main.userAgent);
                    client.post(url, params, new BleCheckResponseHandler(bleStuCheck, 1));
                    // Scanning is switched on right after the post is queued, without waiting for
                    // the response handler.
                    ble_stu_check.setScanning(bleStuCheck, true);
                    return;
                }
        }
    }
}
