/*
 * Receives broadcasts for the chsangstu attendance screen and acts in one of two roles fixed by
 * the mode given at construction. In mode 0 it handles app commands: "close" shows a message and
 * finishes the activity, and "planb" picks this user's Bluetooth address, sets it as the target,
 * removes its bond and starts an SDP UUID fetch. In any other mode it collects discovered devices
 * into chsangstu's static resultText and, once planb has set bt_mode to 1, counts UUID results
 * from the target before reporting it by HTTP post or push message. The static fields bts_name,
 * bt_mode, pairing_step and resultText on chsangstu carry state between the two roles, so planb
 * must run before the UUID branch can act.
 */
package app.attendance;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Parcelable;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;
import app.util.RequestHelper;
import androidx.core.content.ContextCompat;

/**
 * One instance per role; the activity reference gives access to its adapter, its RSSI tracker and
 * its helper methods.
 */
public final class BluetoothScanReceiver extends BroadcastReceiver {
    /**
     * Zero selects command handling; every other value selects Bluetooth event handling.
     */
    public final int mode;
    public final chsangstu activity;

    public BluetoothScanReceiver(chsangstu activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            // mode 0: app control broadcasts; any other mode: Bluetooth discovery events
            case 0:
                BaseBundle extras = intent.getExtras();
                String string = extras.getString("gubun");
                String str = "";
                // A "gubun" value other than "close" or "planb" is ignored.
                if (string.equals("close")) {
                    str = this.activity.getText(R.string.rc_message).toString();
                    this.activity.showToast(str);
                    BluetoothAdapter bluetoothAdapter = this.activity.mBtAdapter;
                    this.activity.finish();
                    return;
                } else if (string.equals("planb")) {
                    // "sfnum" holds entries separated by '#', each "userId;address", for example
                    // "u1;AA:BB:CC:DD:EE:FF#u2;...".
                    String[] split = extras.getString("sfnum").split("#");
                    for (int i = 0; i < split.length; i++) {
                        String[] split2 = split[i].split(";");
                        // Only this user's entry is used, and only when its address part has more
                        // than 15 characters, such as the 17-character colon form.
                        if (split2[0].equals(Xidstory_main.userId) && split2.length > 1 && split2[1].length() > 15) {
                            chsangstu.bts_name = split2[1];
                            BluetoothDevice remoteDevice = this.activity.mBtAdapter.getRemoteDevice(chsangstu.bts_name);
                            // Setting bt_mode to 1 and resetting pairing_step to 0 arms the UUID
                            // branch below, which starts counting again from zero.
                            chsangstu.bt_mode = 1;
                            chsangstu.removeBond(this.activity.mBtAdapter, split2[1]);
                            chsangstu.pairing_step = 0;
                            chsangstu.fetchUuidsWithSdp(remoteDevice);
                        }
                    }
                    return;
                } else {
                    return;
                }
            default:
                String action = intent.getAction();
                // Below API 31 no runtime BLUETOOTH_CONNECT grant exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    if ("android.bluetooth.device.action.FOUND".equals(action)) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        // When the extra is absent the value is Short.MIN_VALUE, which never
                        // raises oldrssi.
                        short shortExtra = intent.getShortExtra("android.bluetooth.device.extra.RSSI", Short.MIN_VALUE);
                        // oldrssi keeps the strongest signal seen across all found devices, not
                        // just the target.
                        if (shortExtra > this.activity.oldrssi) {
                            this.activity.oldrssi = shortExtra;
                        }
                        if (bluetoothDevice != null) {
                            // A null name becomes "", which the next check then rejects.
                            String name = bluetoothDevice.getName() != null ? bluetoothDevice.getName() : "";
                            // Devices need a non-empty address and name, and the literal text
                            // "null" is rejected for both.
                            if (bluetoothDevice.getAddress() != null && name != null && !bluetoothDevice.getAddress().equals("null") && !name.equals("null") && !bluetoothDevice.getAddress().equals("") && !name.equals("")) {
                                // Keeps only Hangul syllables, ASCII letters, digits and
                                // whitespace, so a name cannot contain the ';' and '#' separators,
                                // for example "Pixel-7#A" becomes "Pixel7A".
                                String replaceAll = name.replaceAll("[^\uac00-\ud7a3xfe0-9a-zA-Z\\s]", "");
                                // collect each device once as "address;name;rssi#", capped in length
                                if (chsangstu.resultText.indexOf(bluetoothDevice.getAddress() + ";" + replaceAll) == -1) {
                                    // Once the text reaches 3000 characters, later devices are
                                    // dropped and earlier ones are kept.
                                    if (chsangstu.resultText.length() < 3000) {
                                        chsangstu.resultText += bluetoothDevice.getAddress() + ";" + replaceAll + ';' + Integer.toString(shortExtra) + '#';
                                        return;
                                    }
                                    return;
                                }
                                return;
                            } else {
                                return;
                            }
                        }
                        return;
                    } else if (!action.equals("android.bluetooth.device.action.UUID") || chsangstu.bt_mode != 1) {
                        boolean equals = "android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action);
                        return;
                    } else {
                        BluetoothDevice bluetoothDevice2 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        short shortExtra2 = intent.getShortExtra("android.bluetooth.device.extra.RSSI", Short.MIN_VALUE);
                        Parcelable[] parcelableArrayExtra = intent.getParcelableArrayExtra("android.bluetooth.device.extra.UUID");
                        if (parcelableArrayExtra != null) {
                            // Logs the step count before it is incremented, with the address of
                            // the reporting device.
                            Xidstory_main.writeDebugLog("chsangstu", "planbsearch-Device: " + Integer.toString(chsangstu.pairing_step) + ":" + bluetoothDevice2.getAddress());
                            if (chsangstu.bts_name.equals(bluetoothDevice2.getAddress())) {
                                // The first UUID result from the target only moves the count to 1;
                                // a report is sent on the second result and on each one after it,
                                // e.g. 0→1 ignored, 1→2 sent.
                                int step = ++chsangstu.pairing_step;
                                if (step >= 2) {
                                    // A report is made only when checkrulecall returns 1.
                                    if (this.activity.checkrulecall() == 1) {
                                        // Replaces the whole collected list with a single entry
                                        // for the target, e.g. "AA:BB:CC:DD:EE:FF;-60#", and then
                                        // strips double and single quotes from it.
                                        String str2 = chsangstu.bts_name + ";" + Integer.toString(shortExtra2) + '#';
                                        chsangstu.resultText = str2;
                                        String replaceAll2 = str2.replaceAll("\"", "");
                                        chsangstu.resultText = replaceAll2;
                                        String replaceAll3 = replaceAll2.replaceAll("'", "");
                                        chsangstu.resultText = replaceAll3;
                                        Xidstory_main.writeDebugLog("chsangstu", "sendpush2=" + replaceAll3);
                                        // When resultText_backup is "iPhone", the result goes to
                                        // the server by HTTP; otherwise it goes as a push message
                                        // to macinfo.
                                        if (chsangstu.resultText_backup.equals("iPhone")) {
                                            // The HTTP post is made only when isinternet() returns
                                            // false.
                                            if (this.activity.isinternet()) {
                                                return;
                                            }
                                            String str3 = Xidstory_main.getEndpointPrefix(this.activity.getApplicationContext(), "") + "nos/saveresearchresult";
                                            RequestParams requestParams = new RequestParams();
                                            try {
                                                String str4 = chsangstu.resultText;
                                                CryptoHelper.encrypt(str4);
                                            } catch (UnsupportedEncodingException e3) {
                                                e3.printStackTrace();
                                            }
                                            // The registration number goes under nos_param1, and
                                            // RequestHelper.createClient is given the result text
                                            // for nos_param2.
                                            requestParams.put("nos_param1", chsangstu.regNo);
                                            AsyncHttpClient client = RequestHelper.createClient(requestParams, "nos_param2", chsangstu.resultText);
                                            // Uses the app-wide cookie store and user agent, with
                                            // a 5000 ms timeout.
                                            client.setCookieStore(Xidstory_main.cookieStore);
                                            client.setTimeout(5000);
                                            client.setUserAgent(Xidstory_main.userAgent);
                                            // The response is handled asynchronously by
                                            // ChsangstuResponseHandler with code 1.
                                            client.post(str3, requestParams, new ChsangstuResponseHandler(this.activity, 1));
                                            return;
                                        }
                                        String messageSend = chsangstu.macinfo;
                                        JSONObject jSONObject = new JSONObject();
                                        JSONObject jSONObject2 = new JSONObject();
                                        try {
                                            // The payload carries a fixed notification message,
                                            // the "rollbook" type, the registration number and the
                                            // result text in usernm.
                                            jSONObject2.put("msg", "수업 출석 체크 정보가 도착했습니다");
                                            jSONObject2.put("gubun", "rollbook");
                                            jSONObject2.put("plevel", "18");
                                            jSONObject2.put("sfnum", chsangstu.regNo);
                                            jSONObject2.put("glnum", "5");
                                            jSONObject2.put("usernm", chsangstu.resultText);
                                            jSONObject2.put("wdate", "5");
                                            jSONObject.put("data", jSONObject2);
                                            jSONObject.put("to", messageSend);
                                        } catch (JSONException e5) {
                                            e5.printStackTrace();
                                        }
                                        // onReceive runs on the main thread, so the push is sent
                                        // from a new thread to keep network work off it.
                                        new Thread(new PushSender(this.activity, jSONObject, 1)).start();
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
