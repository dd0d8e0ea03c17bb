/*
 * Runs the BLE check screen's buttons, with the branch fixed by the action code given at
 * construction: 0 closes the screen, 1 stops advertising, and any other code runs a self-test. The
 * self-test logs each stage and returns early with a log line when the network, the Bluetooth
 * adapter or a runtime permission is not ready. It then posts the device details to the server,
 * opens a GATT server with one read/write characteristic and starts connectable advertising. The
 * advertiser and server go into the screen's fields, and the start and stop buttons are toggled.
 */
package app.attendance;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.ble_pro_check;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public final class BluetoothTestClickListener implements View.OnClickListener {
  /**
   * Fixed when the listener is built; every value other than 0 and 1 runs the self-test.
   */
  public final int action;
  public final ble_pro_check bleActivity;

  public BluetoothTestClickListener(ble_pro_check bleActivity, int action) {
    this.action = action;
    this.bleActivity = bleActivity;
  }

  @Override
  public final void onClick(final View view) {
    switch (action) {
      case 0:
        bleActivity.finish();
        break;
      case 1:
        bleActivity.stopAdvertising();
        break;
      default:
        // Empties the accumulated log so the messages of this run start from nothing.
        bleActivity.logText = "";
        bleActivity.appendLog("테스트 시작");

        try {
          ConnectivityManager manager = (ConnectivityManager) bleActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

          // In ConnectivityManager, network type 0 is mobile and 1 is Wi-Fi. The test goes on if
          // either is CONNECTED, and when mobile info is missing only Wi-Fi is checked.
          if (manager.getNetworkInfo(0) != null && manager.getNetworkInfo(0).getState() != null) {
            NetworkInfo.State mobile = manager.getNetworkInfo(0).getState();

            if (mobile != NetworkInfo.State.CONNECTED && manager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
              bleActivity.appendLog("인터넷이 연결되지 않았습니다.");
              return;
            }
          } else if (manager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
            bleActivity.appendLog("인터넷이 연결되지 않았습니다.");
            return;
          }
        } catch (Exception e) {
        }

        bleActivity.appendLog("설정 확인");
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        if (!mBtAdapter.isEnabled()) {
          bleActivity.appendLog("BLUETOOTH가 꺼져있습니다.");
          return;
        }

        // From Android 12 (API 31), the three nearby-device permissions are runtime grants, and
        // each denied one ends the test with its own line. Older versions skip these checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          if (bleActivity.checkSelfPermission("android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_DENIED) {
            bleActivity.appendLog("근처기기(SCAN) 권한이 허용되어있지 않습니다.");
            return;
          }

          if (bleActivity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_DENIED) {
            bleActivity.appendLog("근처기기(CONNECT) 권한이 허용되어있지 않습니다.");
            return;
          }

          if (bleActivity.checkSelfPermission("android.permission.BLUETOOTH_ADVERTISE") == PackageManager.PERMISSION_DENIED) {
            bleActivity.appendLog("근처기기(ADVERTISE) 권한이 허용되어있지 않습니다.");
            return;
          }
        }

        bleActivity.appendLog("설정 확인 완료");

        bleActivity.appendLog("PUSH 발송 수신 테스트");

        // A failure while filling the JSON is only printed, so the request still goes out with
        // whatever fields were set before the error.
        final JSONObject json = new JSONObject();
        BluetoothGattServer server = null;
        try {
          json.put("duser_id", Xidstory_main.userId);
          json.put("duser_pw", Xidstory_main.userPassword);
          json.put("device_id", Xidstory_main.deviceId);
          json.put("device_gubun", "Android");
          json.put("mac_id", Xidstory_main.macId);

          // Stays null if the package lookup fails, so the receive field then begins with the text
          // null.
          String versionName = null;
          try {
            versionName = bleActivity.getApplicationContext().getPackageManager()
                    .getPackageInfo(bleActivity.getApplicationContext().getPackageName(), 0).versionName;
          } catch (PackageManager.NameNotFoundException e1) {
          }

          // Joins app version, device model and OS release with hyphens; version 3.0, model A1 and
          // release 13 give 3.0-A1-13.
          json.put("receive", versionName + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);
          // The display name is URL-encoded as UTF-8 before it goes into the JSON.
          json.put("mac_name", URLEncoder.encode(Xidstory_main.macName, "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException e1) {
          e1.printStackTrace();
        }

        // Starts empty, so if encryption throws, the request is still posted with an empty key.
        String encryptedParams = "";
        try {
          encryptedParams = bleActivity.researchHelper.encrypt(json.toString());
        } catch (UnsupportedEncodingException e1) {
          e1.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("key", encryptedParams);


        String styleUrl = Xidstory_main.getEndpointPrefix(bleActivity.getApplicationContext(), "") + "modifydeviceinfo";

        AsyncHttpClient rst = new AsyncHttpClient();
        // Shares the app-wide cookie store and user agent so the request carries the same session
        // as the rest of the app. The post is asynchronous, so the BLE setup below runs without
        // waiting for ModifyDeviceCallback.
        rst.setCookieStore(Xidstory_main.cookieStore);
        rst.setTimeout(25_000);
        rst.setUserAgent(Xidstory_main.userAgent);
        rst.post(styleUrl, params, new ModifyDeviceCallback(bleActivity, 0));

        BluetoothManager bluetoothManager = (BluetoothManager) bleActivity.getApplicationContext()
                .getSystemService(android.content.Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        bleActivity.appendLog("초기화");
        // getBluetoothLeAdvertiser returns null when the adapter cannot advertise; that case is
        // caught by the null check below.
        bleActivity.advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();

        Context appcontext = bleActivity.getApplicationContext();

        // openGattServer needs BLUETOOTH_CONNECT on Android 12 and later. Without it, server stays
        // null and the test ends at the check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(bleActivity, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
          bleActivity.appendLog("근처기기(CONNECT) 권한이 허용되어있지 않습니다.");
        } else {
          // The callback is built with the screen's previous server value, which is overwritten
          // just after opening.
          GattServerCallback callback = new GattServerCallback(bleActivity.gattServer);
          server = bluetoothManager.openGattServer(appcontext, callback);
          // the callback answers through the server it was opened with
          callback.server = server;
        }
        // Stored even when null, replacing any server left from an earlier run.
        bleActivity.gattServer = server;

        // Either missing object ends the test after the device details have already been posted.
        if (bleActivity.advertiser == null || server == null) {
          String msg = "GattServer 오류";
          bleActivity.appendLog(msg);
          return;
        }

        // The characteristic UUID differs from the service UUID only in its last digit.
        UUID SERVICE_UUID = UUID.fromString("12345678-9012-3456-7890-123456789012");
        UUID CHARACTERISTIC_UUID = UUID.fromString("12345678-9012-3456-7890-123456789013");

        BluetoothGattService gattService = new BluetoothGattService(
                SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY
        );
        BluetoothGattCharacteristic gattCharacteristic = new BluetoothGattCharacteristic(
                CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE
        );
        gattService.addCharacteristic(gattCharacteristic);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(bleActivity, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
          bleActivity.appendLog("근처기기(CONNECT) 권한이 허용되어있지 않습니다.");
        } else {
          // Goes through the screen field, which now holds the server opened above.
          bleActivity.gattServer.addService(gattService);
        }

        bleActivity.appendLog("설정 확인 완료");

        // True below Android 12, where advertising needs no runtime grant, or when
        // BLUETOOTH_ADVERTISE is granted.
        boolean flag = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(bleActivity.getApplicationContext(), "android.permission.BLUETOOTH_ADVERTISE") == PackageManager.PERMISSION_GRANTED;
        if (!flag) {
          bleActivity.appendLog("근처기기(ADVERTISE) 권한이 허용되어있지 않습니다.");
          return;
        }

        // The buttons switch before startAdvertising is called. Whether advertising really started
        // is reported later through advertiseCallback.
        bleActivity.startButton.setEnabled(false);
        bleActivity.stopButton.setEnabled(true);

        BluetoothLeAdvertiser advertiser = bleActivity.advertiser;

        // Connectable so clients can reach the GATT server; a timeout of 0 keeps advertising
        // running until it is stopped.
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(true)
                .setTimeout(0)
                .build();

        // Same UUID as the GATT service, so the payload carries the service's id.
        UUID serviceId = UUID.fromString("12345678-9012-3456-7890-123456789012");

        // The layout adds up to 23 bytes: 2 header bytes, the 16-byte UUID as two big-endian
        // longs, two 16-bit values (1234 and 5678) and one final byte. The buffer is filled
        // exactly.
        byte[] iBeaconData = new byte[23];
        ByteBuffer iBeaconBuffer = ByteBuffer.wrap(iBeaconData);
        iBeaconBuffer.order(ByteOrder.BIG_ENDIAN);

        iBeaconBuffer.put((byte) 0x02);
        iBeaconBuffer.put((byte) 0x15);

        iBeaconBuffer.putLong(serviceId.getMostSignificantBits());
        iBeaconBuffer.putLong(serviceId.getLeastSignificantBits());

        iBeaconBuffer.putShort((short) 1234);
        iBeaconBuffer.putShort((short) 5678);

        iBeaconBuffer.put((byte) 0x03);

        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        // Sent as manufacturer-specific data under manufacturer id 0x4C.
        dataBuilder.addManufacturerData(0x4C, iBeaconData);

        AdvertiseData data = dataBuilder.build();

        // Success or failure arrives asynchronously on the screen's advertiseCallback.
        advertiser.startAdvertising(settings, data, bleActivity.advertiseCallback);
        break;
    }
  }
}
