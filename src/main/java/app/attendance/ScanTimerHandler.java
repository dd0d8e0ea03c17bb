/*
 * Runs one of three steps of the chsangstu attendance screen, chosen by the kind given at
 * construction. Kind 1 waits for Bluetooth, loads the check's settings from the launch intent and
 * the local xid_menu database, starts discovery and tries to change the adapter's scan mode. Kind
 * 0 is a once-per-second tick counter kept in the static chsangstu.pdiscover. Its values trigger
 * alerts, stop discovery, enable retry controls and finally post an absent-student check. Any
 * other kind polls isinternet() and then sends the collected result, either to a server endpoint
 * or as a push message. Steps chain and repeat by posting to the activity's handlerDiscover,
 * handlerMonitor and htimer handlers, and they share state through static fields of chsangstu and
 * Xidstory_main.
 */
package app.attendance;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.RequestHelper;
import androidx.core.content.ContextCompat;

public final class ScanTimerHandler extends Handler {
    /**
     * Selects the branch: 1 for setup and discovery, 0 for the monitor tick, and any other value
     * for sending the result.
     */
    public final int kind;
    public final chsangstu activity;

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        StringBuilder sb;
        String detail;
        int kind = this.kind;
        chsangstu activity = this.activity;
        switch (kind) {
            case 1:
                // While the adapter is off, this step reposts itself on handlerDiscover every 1000
                // ms and does nothing else.
                if (!activity.mBtAdapter.isEnabled()) {
                    activity.handlerDiscover.sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
                // Clears queued retries once Bluetooth is on, so setup runs from this call only.
                activity.handlerDiscover.removeMessages(0);
                String previousRegNo = chsangstu.regNo;
                BaseBundle extras = activity.getIntent().getExtras();
                // plevel stays "0" when the intent has no extras, which makes the plevel check
                // further down return before any discovery.
                String plevel = "0";
                if (extras != null) {
                    // Extras map as follows: sfnum to regNo, pdid to macinfo (later used as the
                    // push target), dgubun to resultText_backup (compared with "iPhone" when
                    // sending), and glnum to tableserial (the subject code looked up below).
                    chsangstu.regNo = extras.getString("sfnum");
                    plevel = extras.getString("plevel");
                    chsangstu.macinfo = extras.getString("pdid");
                    chsangstu.resultText_backup = extras.getString("dgubun");
                    chsangstu.tableserial = extras.getString("glnum");
                    SQLiteDatabase mysub = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    Cursor c1 = mysub.rawQuery("select scode,sname from roll_book_subject where sgubun='rollbook' and scode=?", new String[]{String.valueOf(chsangstu.tableserial)});
                    c1.moveToFirst();
                    // When the subject row exists, its sname becomes userCode. A name longer than
                    // one character is shown above a string resource; otherwise only the resource
                    // text is shown.
                    if (c1.getCount() != 0) {
                        chsangstu.userCode = c1.getString(1);
                        if (chsangstu.userCode.length() > 1) {
                            chsangstu.tv_txt.setText(chsangstu.userCode + "\n" + activity.getText(2131493019).toString());
                        } else {
                            chsangstu.tv_txt.setText(activity.getText(2131493019).toString());
                        }
                    }
                    c1.close();
                    // Creating the student table if missing keeps the next query from failing on a
                    // database where it was never created.
                    mysub.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                    Cursor c1_stu = mysub.rawQuery("select scode,detail from roll_book_subject_stu where sgubun='rollbook' and scode=?", new String[]{String.valueOf(chsangstu.tableserial)});
                    c1_stu.moveToFirst();
                    if (c1_stu.getCount() > 0) {
                        detail = c1_stu.getString(1);
                        // A null detail, or one with fewer than 12 comma-separated fields, is
                        // replaced by twelve zeros. This keeps split[1] in range.
                        String detail3 = detail != null ? detail : "0,0,0,0,0,0,0,0,0,0,0,0";
                        if (detail3.split(",").length >= 12) {
                            detail = detail3;
                        } else {
                            detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                        }
                        String[] split = detail.split(",");
                        // rssi_999 is the tick count at which the monitor posts the absent check.
                        // For example, detail "0,25,…" gives 25 + 40 = 65, and a second field of
                        // "0" gives 70.
                        chsangstu.rssi_999 = split[1].equals("0") ? 70 : Integer.parseInt(split[1]) + 40;
                    }
                    c1_stu.close();
                    mysub.close();
                }
                // On Android 12 (S) and later, everything below needs BLUETOOTH_CONNECT. Without
                // it, the step ends here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    // When macId is one of the listed values, including empty, the adapter's name
                    // is set to userId and both values are logged.
                    if (Xidstory_main.macId.equals("02:00:00:00:00:00") || Xidstory_main.macId.equals("Android") || Xidstory_main.macId.equals("")) {
                        BluetoothAdapter.getDefaultAdapter().setName(Xidstory_main.userId);
                        sb = new StringBuilder();
                        sb.append("id=");
                        sb.append(Xidstory_main.userId);
                        Xidstory_main.writeDebugLog("chsangstu", sb.toString());
                        Xidstory_main.writeDebugLog("chsangstu", "mac_id=" + Xidstory_main.macId);
                    }
                    // Only plevel "5" or "10" continue to discovery and scan-mode handling.
                    if (!plevel.equals("5") && !plevel.equals("10")) {
                        return;
                    }
                    // doscanner is raised only when the scan mode is not 23. A device already in
                    // mode 23 therefore leaves it below 1 and can pass this check again on a later
                    // run.
                    if (chsangstu.doscanner < 1) {
                        // Passed as the timeout to setDiscoverableTimeout in both reflection
                        // paths.
                        Integer duration = 0;
                        Xidstory_main.writeDebugLog("chsangstu", "plevel=" + plevel);
                        // Discovery is started only when the adapter is on and macinfo is longer
                        // than 10 characters.
                        if (activity.mBtAdapter.isEnabled() && chsangstu.macinfo != null && chsangstu.macinfo.length() > 10) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
                            // Both network branches do the same thing: cancel a running discovery,
                            // after the same permission check, and then start a new one.
                            if (connectivityManager.getNetworkInfo(0) == null || connectivityManager.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED) {
                                if (activity.mBtAdapter.isDiscovering()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    activity.mBtAdapter.cancelDiscovery();
                                }
                            } else if (activity.mBtAdapter.isDiscovering()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                activity.mBtAdapter.cancelDiscovery();
                            }
                            activity.mBtAdapter.startDiscovery();
                        }
                        Xidstory_main.writeDebugLog("chsangstu", "ScanMode=" + Integer.toString(activity.mBtAdapter.getScanMode()));
                        Xidstory_main.writeDebugLog("chsangstu", "State=" + Integer.toString(activity.mBtAdapter.getState()));
                        // 23 is BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, as the log
                        // text below also names it.
                        if (activity.mBtAdapter.getScanMode() != 23) {
                            chsangstu.doscanner++;
                            Xidstory_main.writeDebugLog("chsangstu", "SCAN_MODE_CONNECTABLE_DISCOVERABLE=false");
                            // Hidden adapter methods are reached by reflection; on failure the user is asked instead
                            if (activity.checkrulecall() == 0) {
                                try {
                                    // getMethod throws if a method is absent. That exception, and
                                    // any failure inside invoke, lands in the catch.
                                    Method setDiscoverableTimeout = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", Integer.TYPE);
                                    if (setDiscoverableTimeout != null) {
                                        setDiscoverableTimeout.invoke(BluetoothAdapter.getDefaultAdapter(), duration);
                                    }
                                    Method setScanMode = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", Integer.TYPE);
                                    if (setScanMode != null) {
                                        setScanMode.invoke(BluetoothAdapter.getDefaultAdapter(), 21);
                                        return;
                                    }
                                    return;
                                } catch (Exception e2) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
                                    // The fallback request in this path asks for a discoverable
                                    // duration of 1. The other path's fallback passes 0.
                                    intent.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", 1);
                                    // Request code 0 is the code the monitor tick later passes to
                                    // finishActivity.
                                    activity.startActivityForResult(intent, 0);
                                    return;
                                }
                            }
                            try {
                                Method setDiscoverableTimeout2 = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", Integer.TYPE);
                                if (setDiscoverableTimeout2 != null) {
                                    setDiscoverableTimeout2.invoke(BluetoothAdapter.getDefaultAdapter(), duration);
                                }
                                Method setScanMode2 = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", Integer.TYPE);
                                if (setScanMode2 != null) {
                                    setScanMode2.invoke(BluetoothAdapter.getDefaultAdapter(), 23);
                                }
                                Xidstory_main.writeDebugLog("chsangstu", "SCAN_MODE_CONNECTABLE_DISCOVERABLE=end");
                                return;
                            } catch (Exception e3) {
                                // The fallback asks the user through the system discoverable
                                // request, unless Android 12+ lacks BLUETOOTH_CONNECT.
                                Xidstory_main.writeDebugLog("chsangstu", "SCAN_MODE_CONNECTABLE_DISCOVERABLE=error");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                Intent intent2 = new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
                                intent2.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", 0);
                                activity.startActivityForResult(intent2, 0);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 0:
                // At ticks 10, 15 and 20, the value read before this call's increment, the user is
                // alerted with sound and vibration. This happens only if the device is still not
                // in mode 23 and isresultok is 0.
                int i3 = chsangstu.pdiscover;
                if (i3 == 10 || (i3 = chsangstu.pdiscover) == 15 || i3 == 20) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    if (activity.mBtAdapter.getScanMode() != 23 && chsangstu.isresultok == 0) {
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        MediaPlayer v = new MediaPlayer();
                        try {
                            v.setDataSource(activity.getApplicationContext(), defaultSoundUri);
                            // Stream type 5 is AudioManager.STREAM_NOTIFICATION.
                            v.setAudioStreamType(5);
                            v.prepare();
                            ((Vibrator) activity.getSystemService("vibrator")).vibrate(1000L);
                            v.setOnCompletionListener(new CompletionListener());
                            v.start();
                        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e4) {
                            e4.printStackTrace();
                            v.release();
                        }
                    }
                }
                int i4 = chsangstu.pdiscover;
                // The counter rises by one and schedules the next tick only while it is below 80,
                // so reaching 80 stops the loop. The checks below see the new value.
                if (i4 < 80) {
                    chsangstu.pdiscover = i4 + 1;
                    activity.handlerMonitor.sendEmptyMessageDelayed(0, 1000L);
                }
                // At tick 12, discovery stops and the sending step on htimer is started.
                if (chsangstu.pdiscover == 12) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    activity.mBtAdapter.cancelDiscovery();
                    activity.htimer.sendEmptyMessage(0);
                    activity.destroy = 1;
                }
                // At tick 25, the send button is enabled and the retry button is shown.
                if (chsangstu.pdiscover == 25) {
                    chsangstu.bt_send.setEnabled(true);
                    chsangstu.bt_re.setVisibility(View.VISIBLE);
                    activity.destroy = 1;
                }
                // finishActivity(0) closes the activity this screen started with request code 0,
                // such as the discoverable request, not the screen itself.
                if (chsangstu.pdiscover == 30) {
                    activity.finishActivity(0);
                }
                // The counter never passes 80, so an rssi_999 above 80 is never met. A threshold
                // of 12, 25 or 30 also runs that tick's action first.
                if (chsangstu.pdiscover == chsangstu.rssi_999) {
                    // Removes the tick just posted, and setting the counter to 80 keeps any later
                    // tick from advancing it.
                    activity.handlerMonitor.removeMessages(0);
                    chsangstu.pdiscover = 80;
                    // The absent check is posted only when isinternet() returns false.
                    if (!activity.isinternet()) {
                        StringBuilder targetBuilder = new StringBuilder();
                        targetBuilder.append(Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), ""));
                        targetBuilder.append("nos/absentstudentcheck");
                        String target = targetBuilder.toString();
                        RequestParams params = new RequestParams();
                        // duser_id and drno are packed as JSON, encoded by cryptoHelper and sent
                        // as the single "key" parameter. If encode throws, key goes out empty.
                        JSONObject useridData = new JSONObject();
                        try {
                            useridData.put("duser_id", Xidstory_main.userId);
                            useridData.put("drno", chsangstu.regNo);
                        } catch (JSONException e5) {
                            e5.printStackTrace();
                        }
                        StringBuilder encodeUserInfo = new StringBuilder();
                        try {
                            encodeUserInfo.append(activity.cryptoHelper.encode(useridData.toString()));
                        } catch (UnsupportedEncodingException e6) {
                            e6.printStackTrace();
                        }
                        params.put("key", encodeUserInfo.toString());
                        AsyncHttpClient client = new AsyncHttpClient();
                        client.setTimeout(25000);
                        client.setUserAgent(Xidstory_main.userAgent);
                        // The response goes to ChsangstuResponseHandler with mode 3, the code used
                        // for the absent-check reply.
                        client.post(target, params, new ChsangstuResponseHandler(activity, 3));
                        return;
                    }
                    return;
                }
                return;
            default:
                // While isinternet() returns true, this step polls every 1000 ms. It proceeds on
                // the first false.
                if (activity.isinternet()) {
                    activity.htimer.sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
                activity.htimer.removeMessages(0);
                // Sending needs both resultText and resultText_backup. Double and single quotes
                // are stripped from the result first.
                if (chsangstu.resultText_backup != null && chsangstu.resultText != null) {
                    chsangstu.resultText = chsangstu.resultText.replaceAll("\"", "");
                    chsangstu.resultText = chsangstu.resultText.replaceAll("'", "");
                    Xidstory_main.writeDebugLog("chsangstu", "sendpush1=" + chsangstu.resultText);
                    // Only a result with at least one '#' is sent. It is prefixed with
                    // mac_addr_ID, ';' and oldrssi, so "a#b" with "X" and -60 becomes "X;-60#a#b".
                    if (chsangstu.resultText.split("#").length >= 2) {
                        chsangstu.resultText = chsangstu.mac_addr_ID + ";" + Integer.toString(activity.oldrssi) + "#" + chsangstu.resultText;
                        Xidstory_main.writeDebugLog("chsangstu", "sendpush2=" + chsangstu.resultText);
                        // When dgubun was "iPhone", the result is posted to the server. Otherwise
                        // it is pushed to the target held in macinfo.
                        if (chsangstu.resultText_backup.equals("iPhone")) {
                            if (!activity.isinternet()) {
                                StringBuilder targetBuilder2 = new StringBuilder();
                                targetBuilder2.append(Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), ""));
                                targetBuilder2.append("nos/saveresearchresult");
                                String target2 = targetBuilder2.toString();
                                RequestParams params2 = new RequestParams();
                                try {
                                    activity.cryptoHelper.encode(chsangstu.resultText);
                                } catch (UnsupportedEncodingException e7) {
                                    e7.printStackTrace();
                                }
                                // regNo goes in nos_param1. RequestHelper.createClient receives
                                // the params with the nos_param2 name and the result text and
                                // returns the client used below.
                                params2.put("nos_param1", chsangstu.regNo);
                                AsyncHttpClient client2 = RequestHelper.createClient(params2, "nos_param2", chsangstu.resultText);
                                // Reuses the shared Xidstory_main cookie store, so this request
                                // carries the session cookies held there.
                                client2.setCookieStore(Xidstory_main.cookieStore);
                                client2.setTimeout(25000);
                                client2.setUserAgent(Xidstory_main.userAgent);
                                // The reply is handled by ChsangstuResponseHandler in mode 0.
                                client2.post(target2, params2, new ChsangstuResponseHandler(activity, 0));
                                return;
                            }
                            return;
                        }
                        String temp = chsangstu.macinfo;
                        if (temp != null) {
                            // The push carries the combined result in usernm, with fixed values
                            // for gubun, plevel, glnum and wdate. Its "to" is macinfo.
                            JSONObject pushconfmsg = new JSONObject();
                            JSONObject pushdatamsg = new JSONObject();
                            try {
                                pushdatamsg.put("msg", "수업 출석 체크 정보가 도착했습니다");
                                pushdatamsg.put("gubun", "rollbook");
                                pushdatamsg.put("plevel", "8");
                                pushdatamsg.put("sfnum", chsangstu.regNo);
                                pushdatamsg.put("glnum", "5");
                                pushdatamsg.put("usernm", chsangstu.resultText);
                                pushdatamsg.put("wdate", "5");
                                pushconfmsg.put("data", pushdatamsg);
                                pushconfmsg.put("to", temp);
                            } catch (JSONException e9) {
                                e9.printStackTrace();
                            }
                            // The push is built here but sent by PushSender on a new thread, so
                            // this handler returns at once.
                            new Thread(new PushSender(activity, pushconfmsg, 0)).start();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * kind cannot change after construction, so each instance always runs the same branch.
     */
    public ScanTimerHandler(chsangstu activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
