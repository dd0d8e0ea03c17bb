/*
 * Runs one live attendance session for a single roll number. Students for that roll are read from
 * the local xid_menu SQLite database and split into two lists by status. The screen advertises a
 * BLE beacon and GATT service derived from the roll number and subject, posts an encrypted push
 * request, and uploads the roll book to the server. State is shared through public static fields
 * (lists, adapters, counters, roll and subject ids) that ChsangHandler, click listeners and
 * response handlers read and write. onCreate binds views, reads the intent extras and creates the
 * handlers, and onResume loads subjectId before advertising uses it. Each server call encrypts a
 * JSON body with CryptoHelper and posts it as the "key" form field, using the shared cookie store.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.ChsangResponseHandler;
import app.attendance.AttendanceItemClickListener;
import app.attendance.AttendanceResponseHandler2;
import app.attendance.ChsangClickListener;
import app.attendance.ChsangHandler;
import app.attendance.ChsangStudentItem;
import app.attendance.CacheCleanupTask;
import app.attendance.ImageLoader;
import app.attendance.DiskCachedImageLoader;
import app.attendance.InsetsPaddingListener;
import app.attendance.AttendanceAdapter;
import app.attendance.BleAdvertiser;
import app.attendance.GattServerCallback;
import app.attendance.AttendDialogClick;

import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class chsang extends Activity {

    /**
     * Comes from the "classname" extra; shown in the title and sent URL-encoded as gl_name in
     * syncRollBook.
     */
    public static String class_name;
    public static int send_event_cnt;
    public static TextView attend_state_text, class_name_text, attend_num, absent_num;
    public static Button real_send_btn, send_btn, viewMode;
    public static int step, modeChange, error_mode, timeout_mode, push_mode;
    /**
     * Compared with each row's rid in refreshList to find which row both lists should scroll to;
     * its default is an empty string.
     */
    public static String rno_no = "";
    /**
     * One-based positions; refreshList subtracts 1 before calling setSelection.
     */
    public static int absentlist_position, listSang_position;
    public static ArrayList<ChsangStudentItem> absentlist_items;
    public static AttendanceAdapter absentlist_adapter;
    public static ArrayList<ChsangStudentItem> listSangItems;
    public static AttendanceAdapter listSangAdapter;
    public static ListView absentlist_list, listSangList;
    /**
     * Reset to 0 in onCreate; refreshList uses them as the other list's position when the tracked
     * row is found in one list.
     */
    public static int absent_scroll_count, listSang_scroll_count;
    public static String seasonChk1 = "";
    public static DiskCachedImageLoader imageLoader;
    /**
     * "1" makes syncRollBook back up the roll book locally first; "0" switches the status label to
     * manual mode; overwritten by the "auto" extra.
     */
    public static String autoChange = "1";
    /**
     * Filled from the "srno" and "sclass" extras; a single-element array is replaced by rollNo or
     * classId respectively.
     */
    public static String[] sclass_no, snolist;
    public static String rollNo, subjectId, classId;
    public static final String default_mac = "Android";
    /**
     * step_wait starts at 3 in onCreate, is incremented by each syncRollBook call, and is forced
     * back to 3 when no absentees are sent.
     */
    public static int step_wait, send_push_mode_click, delayed_push_mode, idleCount;

    static {
        new ImageLoader();
    }

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public CryptoHelper cryptoHelper;
    public BleAdvertiser adv;
    public ChsangHandler apphandler, push_end_handler, seconds_handler, timeout_handler, appendhandler;
    public BluetoothAdapter mBluetoothAdapter;
    public ProgressDialog progress;
    public SQLiteDatabase db;
    public ChsangHandler refreshhandler;
    public ProgressDialog loadingDialog;
    public int none_count = 0;
    public int wait_count = 0;
    public int check_count = 0;
    /**
     * Index 0 serves the absentlist view and index 1 the listSang view, wired up in onCreate.
     */
    public final AttendanceItemClickListener absentlist_itemlick_listener = new AttendanceItemClickListener(this, 0);
    public final AttendanceItemClickListener listSang_itemlick_listener = new AttendanceItemClickListener(this, 1);

    /**
     * The id passed to showDialog in sendRollStatus and matched in onCreateDialog.
     */
    private static final int DIALOG_YES_NO_LOADING = 1;

    /**
     * Deletes this roll number's backup rows from both temp tables, leaving other roll numbers'
     * rows in place. roll_book_temp is created first so the delete cannot fail on a fresh
     * database; roll_book_temp_sang relies on onCreate having created it.
     */
    public final void clearTempRollBook() {
        SQLiteDatabase db_save = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String sql_save_create = "create table if not exists roll_book_temp(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);";
        String sql_save_delete_rollbook = "delete  from roll_book_temp where rno=?";
        db_save.execSQL(sql_save_create);
        db_save.execSQL(sql_save_delete_rollbook, new Object[]{rollNo});
        db_save.execSQL("delete  from roll_book_temp_sang where rno=?", new Object[]{rollNo});
        db_save.close();
    }

    /**
     * Rebuilds both list views from roll_book_user2 for rollNo, sorted as Xidstory_main.sortKey
     * selects, and restores each list's scroll position around the row whose rid equals rno_no.
     */
    public final void refreshList() {
        SQLiteDatabase db_list = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        absentlist_items = new ArrayList<>(1);
        listSangItems = new ArrayList<>(1);
        if (absentlist_items != null) {
            absentlist_items.clear();
        }
        if (listSangItems != null) {
            listSangItems.clear();
        }
        // sortKey "1" sorts by rid then name; any other value sorts by name then rid.
        String order = Xidstory_main.sortKey.equals("1") ? "rid,rname" : "rname,rid";
        Cursor results_list = db_list.rawQuery("select rid ,rname,dgubun,rstatus,rsayu from roll_book_user2 where rno=? order by " + order,
                new String[]{String.valueOf(rollNo)});
        results_list.moveToFirst();
        int absentlist_count = 0;
        int listSang_count = 0;
        for (int k = 0; k < results_list.getCount(); k++) {
            ChsangStudentItem item = new ChsangStudentItem();
            item.firstText = results_list.getString(0);
            item.secondText = results_list.getString(1);
            item.thirdText = results_list.getString(2);
            item.fourthText = results_list.getString(3);
            item.fifthText = results_list.getString(4);
            String rstatus = results_list.getString(3);
            // Statuses 2, 12, 22 and 5 go into absentlist_items, and every other status goes into
            // listSangItems.
            if (!rstatus.equals("2") && !rstatus.equals("12") && !rstatus.equals("22") && !rstatus.equals("5")) {
                listSangItems.add(item);
                listSang_count++;
                // When the tracked row is found, its own list scrolls to its one-based index and
                // the other list keeps its saved scroll plus one. Example: the row is third in
                // listSang and absent_scroll_count is 4, so listSang selects index 2 and
                // absentlist selects index 4. If no row matches, both positions keep their
                // previous values.
                if (results_list.getString(0).equals(rno_no)) {
                    absentlist_position = absent_scroll_count + 1;
                    listSang_position = listSang_count;
                }
            } else {
                absentlist_items.add(item);
                absentlist_count++;
                if (results_list.getString(0).equals(rno_no)) {
                    absentlist_position = absentlist_count;
                    listSang_position = listSang_scroll_count + 1;
                }
            }
            results_list.moveToNext();
        }
        results_list.close();

        // Fresh adapters are built on every refresh, and both lists are given their adapters
        // before setSelection so the positions apply to the new data.
        absentlist_adapter = new AttendanceAdapter(this, getApplicationContext(), absentlist_items, 15, (byte) 0);
        listSangAdapter = new AttendanceAdapter(this, getApplicationContext(), listSangItems, 15, (byte) 0);
        absentlist_list.setDividerHeight(1);
        absentlist_list.setAdapter(absentlist_adapter);
        absentlist_adapter.notifyDataSetChanged();
        listSangList.setDividerHeight(1);
        listSangList.setAdapter(listSangAdapter);
        listSangAdapter.notifyDataSetChanged();
        db_list.close();
        absentlist_list.setSelection(absentlist_position - 1);
        listSangList.setSelection(listSang_position - 1);
        // attend_num shows the size of absentlist_items and absent_num the size of listSangItems,
        // matching the status split above.
        attend_num.setText(getText(2131492948).toString() + " : " + Integer.toString(absentlist_count) + getText(2131493239).toString());
        absent_num.setText(getText(2131492949).toString() + " : " + Integer.toString(listSang_count) + getText(2131493239).toString());
    }

    /* 네트워크가 끊겨 있으면 안내 후 true */
    public final boolean isOffline() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService("connectivity");
            if (manager.getNetworkInfo(0) != null && manager.getNetworkInfo(0).getState() != null) {
                NetworkInfo.State mobileState = manager.getNetworkInfo(0).getState();
                NetworkInfo.State connected = NetworkInfo.State.CONNECTED;
                if (mobileState != connected && manager.getNetworkInfo(1).getState() != connected) {
                    showToast(getText(2131492987).toString());
                    return true;
                }
                return false;
            }
            if (manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                return false;
            }
            showToast(getText(2131492987).toString());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clears any earlier GATT server and advertiser, then opens a new server with one service and
     * starts iBeacon-style advertising built from rollNo and subjectId. Whether or not advertising
     * starts, it schedules a delayed handler message and posts the encrypted push request with a
     * progress dialog showing.
     */
    public final void advertiseAndSendPush() {

        if (isOffline()) {
            return;
        }

        // Closing and nulling the old server and advertiser first keeps repeated calls from
        // leaving an earlier service or advertisement running.
        if (adv.gattServer != null) {
            adv.gattServer.clearServices();
            adv.gattServer.close();
            adv.gattServer = null;
        }
        if (adv.advertiser != null) {
            adv.advertiser.stopAdvertising(adv);
            adv.advertiser = null;
        }

        Context context = getApplicationContext();
        String pid = subjectId;
        String rno = rollNo;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
        adv.advertiser = bluetoothManager.getAdapter().getBluetoothLeAdvertiser();
        // The callback has to exist before openGattServer can be called, so it is built with the
        // previous field value and given the new server right after.
        GattServerCallback callback = new GattServerCallback(adv.gattServer);
        BluetoothGattServer server = adv.gattServer = bluetoothManager.openGattServer(context, callback);
        callback.server = server;
        // Without an LE advertiser or a GATT server, advertising is skipped, but the push request
        // below is still sent.
        if (adv.advertiser != null && server != null) {
            BluetoothGattService service = new BluetoothGattService(UUID.fromString("12345678-9012-3456-7890-123456789012"), 0);
            // 읽기/쓰기 속성과 권한
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("12345678-9012-3456-7890-123456789013"), 10, 17));
            adv.gattServer.addService(service);

            // rno를 8자리로 맞춘 뒤 major/minor 로 나눈다
            String padded = "";
            // Example: rno "12345" becomes "00012345", giving major 12 and minor 2345. An rno of 8
            // or more characters gets no padding and only its first 8 characters are used.
            // Non-digit characters make parseInt throw.
            for (int length = rno.length(); length < 8; length++) {
                padded = padded + "0";
            }
            padded = padded + rno;
            int major = Integer.parseInt(padded.substring(0, 4));
            int minor = Integer.parseInt(padded.substring(4, 8));
            BluetoothLeAdvertiser leAdvertiser = adv.advertiser;
            AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
            settingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
            settingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
            settingsBuilder.setConnectable(true);
            settingsBuilder.setTimeout(0);
            AdvertiseSettings settings = settingsBuilder.build();
            // Four decimal digits are at most 9999, so they fit in a signed short without sign
            // change.
            short majorValue = (short) major;
            short minorValue = (short) minor;
            String hash;
            try {
                // The beacon UUID comes from the encrypted "rno:pid" text. If encryption fails the
                // hash is empty, and padding then turns it into 32 '0' characters.
                hash = CryptoHelper.encrypt(rno + ":" + pid);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                hash = "";
            }
            if (hash.length() < 32) {
                for (int length = hash.length(); length < 32; length++) {
                    hash = hash + "0";
                }
            }
            // The first 32 characters are cut into the 8-4-4-4-12 UUID layout. Characters past 32
            // are dropped.
            StringBuilder uuidBuilder = new StringBuilder();
            uuidBuilder.append(hash.substring(0, 8)).append("-");
            uuidBuilder.append(hash.substring(8, 12)).append("-");
            uuidBuilder.append(hash.substring(12, 16)).append("-");
            uuidBuilder.append(hash.substring(16, 20)).append("-");
            UUID uuid = UUID.fromString(uuidBuilder.append(hash.substring(20, 32)).toString());

            // iBeacon 형식 제조사 데이터 (UUID, major, minor)
            byte[] beaconData = new byte[23];
            ByteBuffer buffer = ByteBuffer.wrap(beaconData);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put((byte) 2);
            buffer.put((byte) 21);
            buffer.putLong(uuid.getMostSignificantBits());
            buffer.putLong(uuid.getLeastSignificantBits());
            buffer.putShort(majorValue);
            buffer.putShort(minorValue);
            buffer.put((byte) 3);
            AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
            dataBuilder.addManufacturerData(76, beaconData);
            // adv also receives the advertising start callbacks.
            leAdvertiser.startAdvertising(settings, dataBuilder.build(), adv);
        }

        // Sends message 0 on a new main-looper ChsangHandler after 3 seconds, whether or not
        // advertising began.
        new ChsangHandler(this, Looper.getMainLooper()).sendEmptyMessageDelayed(0, 3000L);

        String sqlUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "e_d_new/client_send_push";

        String encParams = "";

        RequestParams requestParams = new RequestParams();

        // json 초기화 단계
        JSONObject jsonMain = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("msg", "출석체크중입니다.");
            data.put("gubun", "rollbook");
            data.put("plevel", "44");
            data.put("sfnum", rollNo);

            JSONObject fcm = new JSONObject();
            fcm.put("priority", "high");
            fcm.put("time_to_live", "3600");
            fcm.put("data", data);

            JSONObject alert = new JSONObject();
            alert.put("title", "");
            alert.put("body", "");
            JSONObject aps = new JSONObject();
            aps.put("badge", "1");
            aps.put("sound", "default");
            aps.put("alert", alert);
            aps.put("content-available", "1");

            JSONObject apns = new JSONObject();
            apns.put("aps", aps);
            apns.put("sangse", "rollbook:44:" + rollNo);

            JSONObject dataObj = new JSONObject();
            dataObj.put("fcm", fcm);
            dataObj.put("apns", apns);
            jsonMain.put("sugang_week_info_num", rollNo);
            jsonMain.put("target", "absent");
            jsonMain.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonMain.toString();
        try {
            // If encryption fails, encParams stays empty and the request is still posted.
            encParams = CryptoHelper.encrypt(jsonMain.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParams.put("key", encParams);
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        // The cancelable dialog stays up while the request runs; the response is delivered to
        // ChsangResponseHandler with code 4.
        progress = new ProgressDialog(chsang.this);
        progress.setMessage("잠시만 기다려주세요...");

        progress.setIndeterminate(false);
        progress.setCancelable(true); // 캔슬가능
        progress.show();

        client.setUserAgent("androidv2.65");

        client.post(sqlUrl, requestParams, new ChsangResponseHandler(this, 4));
    }

    /**
     * Posts every entry of sclass_no with pushType as drid and approveFlag as dstatus to
     * sendmchk2, with the loading spinner shown. AttendanceResponseHandler2 receives both flags to
     * act on the result. sclass_no must hold at least one element, or index 0 throws.
     */
    public final void sendRollStatus(String pushType, String approveFlag) {
        if (isOffline()) {
            return;
        }

        // showDialog(1) builds the spinner through onCreateDialog the first time it is used.
        showDialog(1);

        JSONArray RollArr = new JSONArray();
        RollArr.put(sclass_no[0]);

        for (int i = 1; i < sclass_no.length; i++) {
            RollArr.put(sclass_no[i]);
        }

        String sqlUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "sendmchk2";

        String encParams;

        RequestParams requestParams = new RequestParams();

        JSONObject jsonMain = new JSONObject();
        try {
            jsonMain.put("drnoList", RollArr);
            jsonMain.put("drid", pushType);
            jsonMain.put("dstatus", approveFlag);
            jsonMain.put("dsayu", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        encParams = "";
        try {
            encParams = CryptoHelper.encrypt(jsonMain.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParams.put("key", encParams);
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent("androidv2.65");
        client.post(sqlUrl, requestParams, new AttendanceResponseHandler2(chsang.this, approveFlag, pushType, 0));
    }

    /**
     * Optionally backs up the roll book locally, marks the roll's chktime rows as checked, and
     * then uploads attendance, absence and MAC lists to the resultrollbook2 endpoint. When
     * offline, it fires push_end_handler instead.
     */
    public final void syncRollBook() {
        // The backup first empties both temp tables for every roll number, so at most one roll's
        // unsent data is kept. onCreate later offers to restore it using the saved date and time.
        if (autoChange.equals("1")) {
            // The date and time are formatted with Korean unit characters and stored as display
            // text in each backup row.
            SimpleDateFormat year = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
            SimpleDateFormat odate = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
            long system = System.currentTimeMillis();
            Date type = new Date(system);

            String rdate = year.format(type);
            String rtime = odate.format(type);

            SQLiteDatabase db_cl = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            db_cl.execSQL("create table if not exists roll_book_temp(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
            db_cl.execSQL("create table if not exists roll_book_temp_sang(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,subrno TEXT,gl_num TEXT,gl_name TEXT);");
            db_cl.execSQL("delete  from roll_book_temp ");
            db_cl.execSQL("delete  from roll_book_temp_sang ");

            String sql = "select  rid,rname,rdate,rtime,rstatus,rsayu from roll_book_user2 where rno=?";

            Cursor results_save_check = db_cl.rawQuery(sql, new String[]{String.valueOf(rollNo)});
            results_save_check.moveToFirst();

            if (results_save_check.getCount() > 0) {
                for (int i = 0; i < results_save_check.getCount(); i++) {
                    db_cl.execSQL(
                            "insert into roll_book_temp(rno,rid,rname,rdate,rtime,rstatus,rsayu) values(?,?,?,?,?,?,?);",
                            new Object[]{rollNo, results_save_check.getString(0),
                                    results_save_check.getString(1),
                                    rdate, rtime,
                                    results_save_check.getString(4),
                                    results_save_check.getString(5)});
                    results_save_check.moveToNext();
                }
            }

            results_save_check.close();
            // One roll_book_temp_sang row is written per sub roll number, each carrying snolist[0]
            // and class_name.
            for (int i = 0; i < sclass_no.length; i++) {
                db_cl.execSQL(
                        "insert into roll_book_temp_sang(rno,subrno,gl_num,gl_name) values(?,?,?,?);",
                        new Object[]{rollNo, sclass_no[i], snolist[0], class_name});
            }
            db_cl.close();
        }

        step_wait++;

        JSONArray RollArr = new JSONArray();
        RollArr.put(sclass_no[0]);

        for (int i = 1; i < sclass_no.length; i++) {
            RollArr.put(sclass_no[i]);
        }

        db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // chktime is created if missing so the update cannot fail. The rows are flagged before the
        // network check, so they are marked even when the upload does not happen.
        db.execSQL("create table if not exists chktime(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,week_attend_detail2 TEXT,is_interlock TEXT,sugang_dcode TEXT,chchk TEXT,sugang_name TEXT);");
        for (int i = 0; i < sclass_no.length; i++) {
            db.execSQL("update chktime set chchk='1' where sugang_week_info_num=?", new Object[]{sclass_no[i]});
        }

        db.close();

        if (!isOffline()) {
            // The "season_" prefix is added to the endpoint only when seasonChk1 contains
            // "season_".
            String sqlUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + (seasonChk1.indexOf("season_") == -1 ? "" : "season_") + "resultrollbook2";

            String encParams;

            RequestParams requestParams = new RequestParams();

            JSONObject jsonMain = new JSONObject();
            JSONArray attendList = new JSONArray();
            JSONArray absentList = new JSONArray();
            JSONArray macList = new JSONArray();
            JSONArray delList = new JSONArray();
            try {
                jsonMain.put("drnoList", RollArr);
                jsonMain.put("gl_num", snolist[0]);
                try {
                    jsonMain.put("gl_name", URLEncoder.encode(class_name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                int ijson = 0;
                db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                Cursor results_save_check = db.rawQuery("select rno,rstatus,rid,rdate,rtime from roll_book_user2 where rno=?",
                        new String[]{String.valueOf(rollNo)});
                int results_save_check_size = results_save_check.getCount();
                results_save_check.moveToFirst();
                int idbcnt = 0;
                for (int i = 0; i < results_save_check_size; i++) {
                    JSONObject create = new JSONObject();
                    create.put("drid", results_save_check.getString(2));
                    create.put("dstatus", results_save_check.getString(1));

                    // Statuses NONE, 0, 1 and 11 go to absentList, and every other status goes to
                    // attendList; each entry holds drid and dstatus.
                    if (results_save_check.getString(1).equals("NONE") || results_save_check.getString(1).equals("0") || results_save_check.getString(1).equals("1") || results_save_check.getString(1).equals("11")) {
                        absentList.put(idbcnt, create);
                        idbcnt++;
                    } else {
                        attendList.put(ijson, create);
                        ijson++;
                    }
                    results_save_check.moveToNext();
                }
                results_save_check.close();

                // Each roll_book_mac row for this roll becomes one macList entry with drid and
                // mac_id, at the same index as its cursor row.
                results_save_check = db.rawQuery("select rno,rid,macid from roll_book_mac where rno=?",
                        new String[]{String.valueOf(rollNo)});

                results_save_check_size = results_save_check.getCount();
                results_save_check.moveToFirst();
                for (int i = 0; i < results_save_check_size; i++) {
                    JSONObject create = new JSONObject();
                    create.put("drid", results_save_check.getString(1));
                    create.put("mac_id", results_save_check.getString(2));
                    macList.put(i, create);
                    results_save_check.moveToNext();
                }
                results_save_check.close();
                if (Xidstory_main.macId.equals("02:00:00:00:00:00") || (Xidstory_main.macId.equals("Android") || Xidstory_main.macId.equals(""))) {
                    if (!default_mac.equals("Android")) {
                        JSONObject create = new JSONObject();
                        create.put("drid", Xidstory_main.userId);
                        create.put("mac_id", default_mac);
                        macList.put(results_save_check_size, create);
                    }
                }
                results_save_check = db.rawQuery("select rid from roll_book_macdel where rno=?",
                        new String[]{String.valueOf(rollNo)});
                results_save_check_size = results_save_check.getCount();
                results_save_check.moveToFirst();

                for (int i = 0; i < results_save_check_size; i++) {
                    results_save_check.moveToNext();
                }
                results_save_check.close();
                db.close();

                jsonMain.put("attendList", attendList);
                jsonMain.put("absentList", absentList);
                jsonMain.put("macList", macList);
                jsonMain.put("deleteList", delList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonMain.toString();
            encParams = "";

            try {
                encParams = CryptoHelper.encrypt(jsonMain.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            requestParams.put("key", encParams);

            // With no absentees, step_wait is set back to 3, overriding the increment made earlier
            // in this call.
            if (absentList.length() == 0) {
                step_wait = 3;
            }

            // 전송 시작
            AsyncHttpClient client = new AsyncHttpClient();

            client.setCookieStore(Xidstory_main.cookieStore);
            client.setTimeout(25000);
            client.setUserAgent("androidv2.65");
            // The upload result is handled by ChsangResponseHandler with code 3.
            client.post(sqlUrl, requestParams, new ChsangResponseHandler(this, 3));
        } else {
            // isOffline has already shown its own toast, and this one replaces that text because
            // showToast reuses a single Toast.
            showToast(getText(2131492932).toString());

            timeout_mode = 0;
            wait_count = 0;

            // Removing any pending message first makes push_end_handler run once, right away,
            // after timeout_mode and wait_count are reset.
            push_end_handler.removeMessages(0);
            push_end_handler.sendEmptyMessage(0);
        }
    }

    /* 토스트 메시지 보여주기 */
    public static Toast toast = null;

    public final void showToast(String msg) {
        if (toast == null) {
            //토스트가 없을때
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            //토스트가 있을때
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131296345);

        // From Android Q on, window insets are applied as padding to the root layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View mainLayout = findViewById(2131165757);

            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new InsetsPaddingListener(6));
        }

        attend_state_text = (TextView) findViewById(2131166486);
        attend_num = (TextView) findViewById(2131165454);
        absent_num = (TextView) findViewById(2131165581);
        class_name_text = (TextView) findViewById(2131165776);

        real_send_btn = (Button) findViewById(2131165911);
        send_btn = (Button) findViewById(2131165912);
        absentlist_list = (ListView) findViewById(2131165873);
        listSangList = (ListView) findViewById(2131165874);

        absentlist_list.setOnItemClickListener(absentlist_itemlick_listener);
        listSangList.setOnItemClickListener(listSang_itemlick_listener);
        viewMode = (Button) findViewById(2131165591);

        // 잠금 화면 위에 표시하고 화면을 켜 둔다
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewMode.setOnClickListener(new ChsangClickListener(this, 0));

        adv = new BleAdvertiser();

        // With an empty moptions table, autooff=1 is inserted and Xidstory_main.exitMode is left
        // unchanged. Otherwise exitMode takes ovalue from the first row.
        SQLiteDatabase db_exit = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String sql_exit = "select * from moptions";
        db_exit.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");

        Cursor results_exit_mode = db_exit.rawQuery(sql_exit, null);
        results_exit_mode.moveToFirst();

        if (results_exit_mode.getCount() == 0) {
            db_exit.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
        } else {
            Xidstory_main.exitMode = results_exit_mode.getString(1);
        }
        results_exit_mode.close();

        // Creating both temp tables here lets syncRollBook, clearTempRollBook and the restore
        // query below run against existing tables.
        db_exit.execSQL("create table if not exists roll_book_temp(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
        db_exit.execSQL("create table if not exists roll_book_temp_sang(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,subrno TEXT,gl_num TEXT,gl_name TEXT);");
        db_exit.close();

        // The codes 1 to 6 choose the job each ChsangHandler instance does. onDestroy clears
        // pending message 0 on all six.
        refreshhandler = new ChsangHandler(this, 1);
        apphandler = new ChsangHandler(this, 2);
        appendhandler = new ChsangHandler(this, 3);
        push_end_handler = new ChsangHandler(this, 4);
        seconds_handler = new ChsangHandler(this, 5);
        timeout_handler = new ChsangHandler(this, 6);

        // The send button starts disabled; enabling it is left to code outside this method.
        send_btn.setEnabled(false);
        send_btn.setOnClickListener(new ChsangClickListener(this, 1));
        real_send_btn.setOnClickListener(new ChsangClickListener(this, 2));

        cryptoHelper = new CryptoHelper(14);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 넘어온 데이터 변수에 삽입하기
        Bundle extras = getIntent().getExtras();
        // Example: an "srno" array of length 1 gives sclass_no = {rollNo}, while a length-3 array
        // is used as given. "sclass" and classId follow the same rule for snolist.
        if (extras != null) {
            extras.getString("cgubun");
            seasonChk1 = extras.getString("gubun");
            rollNo = extras.getString("rno");
            classId = extras.getString("classid");
            class_name = extras.getString("classname");
            sclass_no = new String[extras.getStringArray("srno").length];
            if (extras.getStringArray("srno").length == 1) {
                sclass_no[0] = rollNo;
            } else {
                sclass_no = extras.getStringArray("srno");
            }
            snolist = new String[extras.getStringArray("sclass").length];
            if (extras.getStringArray("sclass").length == 1) {
                snolist[0] = classId;
            } else {
                snolist = extras.getStringArray("sclass");
            }
            extras.getString("ovalue11");
            autoChange = extras.getString("auto");
        }

        class_name_text.setText(class_name + " " + getText(2131493138).toString());
        attend_state_text.setText(getText(2131492947).toString());
        // Any other value of autoChange keeps the default status label set on the line above.
        if (autoChange.equals("0")) {
            attend_state_text.setText("수동출석체크");
        }

        SQLiteDatabase db_ch = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        // These first counts include status 92 on the attend side and statuses 1, 11, 21 and 0 on
        // the absent side. They stay on screen until refreshList rewrites both labels.
        Cursor ch_result_ch = db_ch.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\" or rstatus=\"92\" or rstatus=\"5\") ",
                new String[]{String.valueOf(rollNo)});
        int failCount = ch_result_ch.getCount();
        ch_result_ch.close();

        Cursor ch_result_ch2 = db_ch.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ",
                new String[]{String.valueOf(rollNo)});
        int absenceCount = ch_result_ch2.getCount();
        ch_result_ch2.close();

        // 화면에 계산된 숫자 표시
        attend_num.setText(getText(2131492948).toString() + " : " + Integer.toString(failCount) + getText(2131493239).toString());
        absent_num.setText(getText(2131492949).toString() + " : " + Integer.toString(absenceCount) + getText(2131493239).toString());

        db_ch.close();


        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 기기가 블루투스를 지원하지 않는 경우 처리
        if (mBluetoothAdapter == null) {
            showToast(getText(2131492913).toString());
            finish();
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            // On Android S and later without BLUETOOTH_CONNECT, onCreate returns here, so the
            // counters, image loader, list refresh and restore prompt below are skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mBluetoothAdapter.enable();
        }

        // Session counters are reset before the first list refresh is queued.
        step = 0;
        send_event_cnt = 0;
        absent_scroll_count = 0;
        listSang_scroll_count = 0;
        step_wait = 3;

        imageLoader = new DiskCachedImageLoader(getApplicationContext());
        refreshhandler.sendEmptyMessage(0);

        SQLiteDatabase db_push = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String sql1_push = "create table if not exists roll_book_temp(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);";
        db_push.execSQL(sql1_push);
        // Only the first backup row's date and time are shown in the restore prompt, though all
        // rows for rollNo are counted.
        String sql_push = "select  rdate,rtime from roll_book_temp where rno=?";
        Cursor results_check2_push = db_push.rawQuery(sql_push, new String[]{String.valueOf(rollNo)});
        int results_check2_size_push = results_check2_push.getCount();
        results_check2_push.moveToFirst();
        String scan_date_push = "";
        if (results_check2_size_push > 0) {
            scan_date_push = (results_check2_push.getString(0) + " " + results_check2_push.getString(1));
        }
        results_check2_push.close();
        db_push.close();

        // With a backup present, the non-cancelable dialog decides the next step through
        // AttendDialogClick (1 for yes, 0 for no). Without one, timeout_handler starts at once.
        if (!scan_date_push.equals("")) {
            new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("안내").setMessage("서버로 전송하지 못한 출결데이터\n(" + scan_date_push + "에저장)가 있습니다.\n불러오시겠습니까?").setIcon(2131099954).setCancelable(false) // 캔슬가능
                    .setPositiveButton(getText(2131493135).toString(), new AttendDialogClick(this, 1)).setNegativeButton(getText(2131493136).toString(), new AttendDialogClick(this, 0)).show();
        } else {
            timeout_handler.sendEmptyMessage(0);
        }

        delayed_push_mode = 0;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // On API 31+ without BLUETOOTH_CONNECT, the Bluetooth cleanup is skipped. The handler
        // messages below are still cleared and sub1.refreshFlag is still set.
        if (mBluetoothAdapter != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
            if (adv.gattServer != null) {
                adv.gattServer.clearServices();
                adv.gattServer.close();
                adv.gattServer = null;
            }
            if (adv.advertiser != null) {
                adv.advertiser.stopAdvertising(adv);
                adv.advertiser = null;
            }
            mBluetoothAdapter.cancelDiscovery();
            Handler handler = new Handler();
            // CacheCleanupTask runs 2 seconds later on a Handler bound to the current thread's
            // looper.
            handler.postDelayed(new CacheCleanupTask(4), 2000);
        }
        // Only message 0 is removed from each handler; messages with other codes are left in
        // place.
        refreshhandler.removeMessages(0);
        apphandler.removeMessages(0);
        push_end_handler.removeMessages(0);
        seconds_handler.removeMessages(0);
        timeout_handler.removeMessages(0);
        appendhandler.removeMessages(0);
        sub1.refreshFlag = 1;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reloads the saved login from the first xid_log2 row into Xidstory_main's static fields.
        // If the user type does not parse, the previous userType is kept.
        SQLiteDatabase db_onlog = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String sql_onlog = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2";
        Cursor results_onlog = db_onlog.rawQuery(sql_onlog, null);

        // 로그인 정보 읽기
        results_onlog.moveToFirst();
        if (results_onlog.getCount() > 0) {
            Xidstory_main.userId = results_onlog.getString(0);
            Xidstory_main.userPassword = results_onlog.getString(1);
            Xidstory_main.userName = results_onlog.getString(2);
            Xidstory_main.deviceId = results_onlog.getString(3);
            try {
                Xidstory_main.userType = Integer.parseInt(results_onlog.getString(5));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        results_onlog.close();
        // roll subject 가져오기
        Cursor subresult = db_onlog.rawQuery("select spid from roll_book_subject where scode=?", new String[]{String.valueOf(classId)});
        subresult.moveToFirst();
        if (subresult.getCount() > 0) {
            subjectId = subresult.getString(0);
        }
        subresult.close();
        db_onlog.close();

        modeChange = 0;
        // The button shows the mode it would switch to, not the current one.
        if (Xidstory_main.viewMode.equals("text")) {
            viewMode.setText("Image");
        } else {
            viewMode.setText("Text");
        }
    }

    @Override
    public final void onBackPressed() {
        showToast(getText(2131492933).toString());
    }

    // 로딩 다이얼로그
    @Override
    public final Dialog onCreateDialog(final int id) {

        // The legacy dialog API calls this once per id and reuses the result. The spinner is kept
        // in loadingDialog so it can be dismissed from elsewhere.
        switch (id) {
            case DIALOG_YES_NO_LOADING:
                loadingDialog = new ProgressDialog(chsang.this);
                loadingDialog.setMessage(getText(2131492928).toString());
                loadingDialog.setIndeterminate(true);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setCancelable(true);
                return loadingDialog;
            default:
                return super.onCreateDialog(id);
        }

    }
}
