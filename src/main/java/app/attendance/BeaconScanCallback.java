/*
 * Receives Bluetooth LE scan results and routes each one by mode. Modes 0, 2, 3, 4 and every other
 * value post a runnable to the UI thread of a host whose class the mode fixes. Mode 1 is handled
 * here. It parses an iBeacon frame and combines major and minor into a week-info number. It looks
 * that number up in the local newtimetable3 table and compares the beacon UUID with one derived
 * from the matching row through CryptoHelper.encode. A match is posted to the server once per
 * distinct week-info number.
 */
package app.attendance;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Chsang_Student_Beacon;
import com.lormeno.shu_abookn.CustomFirebaseMessagingService;
import com.lormeno.shu_abookn.MyOptionSangse2;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu2;
import com.lormeno.shu_abookn.chsangstu3;
import com.lormeno.shu_abookn.chsangstunew1;

import app.task.BeaconRunnable;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import app.crypto.CryptoHelper;
import app.util.RequestHelper;

/**
 * The mode given to the constructor must match the runtime class of context, because each branch
 * of onLeScan casts context to one specific type, and a mismatch throws ClassCastException.
 */
public final class BeaconScanCallback implements BluetoothAdapter.LeScanCallback {

    public final int mode;
    public final ContextWrapper context;

    public BeaconScanCallback(ContextWrapper context, int mode)
    {
        super();
        this.mode = mode;
        this.context = context;
    }

    @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        ContextWrapper host = context;
        switch (mode)
        {
        case 0:
             ((Chsang_Student_Beacon) host).runOnUiThread(new BeaconRunnable(this, scanRecord, 5, false));
             break;
        case 1:
            // Offsets 2 through 5 are probed for the frame start, and the break inside the match
            // leaves this loop, so at most one frame is handled per scan; a match at offset 5
            // reads up to index 28.
            for (int offset = 2; offset <= 5; offset++) {
                // iBeacon frame: 16-byte proximity UUID followed by major and minor
                if ((scanRecord[offset + 2] & 0xff) == 2 && (scanRecord[offset + 3] & 0xff) == 21) {
                    byte[] uuidBytes = new byte[16];
                    System.arraycopy(scanRecord, offset + 4, uuidBytes, 0, 16);
                    char[] hexChars = new char[32];
                    for (int index = 0; index < 16; index++) {
                        byte value = uuidBytes[index];
                        int position = index * 2;
                        char[] hexDigits = CustomFirebaseMessagingService.HEX_DIGITS;
                        // Each byte gives two characters, high nibble first: byte 0xA7 indexes
                        // HEX_DIGITS at 10 and then 7, and masking with 0xff before the shift
                        // keeps negative bytes from sign-extending.
                        hexChars[position] = hexDigits[(value & 0xff) >>> 4];
                        hexChars[position + 1] = hexDigits[value & 0xf];
                    }
                    String uuidHex = new String(hexChars);
                    StringBuilder uuidBuilder = new StringBuilder();
                    // Split points 8, 12, 16 and 20 follow the 8-4-4-4-12 grouping of a textual
                    // UUID, and expectedHex is grouped the same way below, so the two strings can
                    // be compared with equals.
                    RequestHelper.appendRange(uuidHex, 0, 8, uuidBuilder, "-");
                    RequestHelper.appendRange(uuidHex, 8, 12, uuidBuilder, "-");
                    RequestHelper.appendRange(uuidHex, 12, 16, uuidBuilder, "-");
                    RequestHelper.appendRange(uuidHex, 16, 20, uuidBuilder, "-");
                    String beaconUuid = RequestHelper.b(uuidHex, 20, 32, uuidBuilder);
                    // Major and minor are big-endian unsigned 16-bit values: major 12 and minor
                    // 345 give 120345, and the largest case, 65535 and 65535, gives 655415535,
                    // which still fits in an int.
                    int major = (scanRecord[offset + 20] & 0xff) * 256 + (scanRecord[offset + 21] & 0xff);
                    int minor = (scanRecord[offset + 22] & 0xff) * 256 + (scanRecord[offset + 23] & 0xff);
                    String weekInfoNum = Integer.toString(major * 10000 + minor);
                    CustomFirebaseMessagingService service = (CustomFirebaseMessagingService) host;
                    service.helper = new CryptoHelper(14);
                    SQLiteDatabase database = service.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // The table is created when absent, so the query below meets an empty table on
                    // a first run instead of failing.
                    database.execSQL("create table if not exists newtimetable3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT,sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_order_date TEXT,day TEXT);");
                    Cursor cursor = database.rawQuery("select professor_id,sugang_week_info_num,sugang_starttime,sugang_endtime,sugang_order_date from newtimetable3  where sugang_week_info_num='" + weekInfoNum + "'", null);
                    cursor.moveToFirst();
                    String result;
                    if (cursor.getCount() > 0) {
                        Date date = new Date(System.currentTimeMillis());
                        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(date);
                        String expectedHex;
                        try {
                            // Only the first row is read; the select order makes column 1 the
                            // week-info number and column 0 professor_id, so a beacon matches only
                            // when it broadcasts the encoding of that pair.
                            expectedHex = CryptoHelper.encode(cursor.getString(1) + ":" + cursor.getString(0));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            expectedHex = null;
                        }
                        // An encoding shorter than 32 characters gets one RequestHelper.c call
                        // with "0" per missing character: 30 characters means two calls.
                        if (expectedHex.length() < 32) {
                            for (int length = expectedHex.length(); length < 32; length++) {
                                expectedHex = RequestHelper.c(expectedHex, "0");
                            }
                        }
                        StringBuilder expectedBuilder = new StringBuilder();
                        RequestHelper.appendRange(expectedHex, 0, 8, expectedBuilder, "-");
                        RequestHelper.appendRange(expectedHex, 8, 12, expectedBuilder, "-");
                        RequestHelper.appendRange(expectedHex, 12, 16, expectedBuilder, "-");
                        RequestHelper.appendRange(expectedHex, 16, 20, expectedBuilder, "-");
                        String expectedUuid = RequestHelper.b(expectedHex, 20, 32, expectedBuilder);
                        // The token ties the user id to a 14-digit yyyyMMddHHmmss timestamp taken
                        // at scan time.
                        String userStamp = Xidstory_main.userId + "-" + timestamp;
                        String token;
                        try {
                            token = CryptoHelper.encode(userStamp);
                        } catch (UnsupportedEncodingException e) {
                            e.getMessage();
                            token = "";
                        }
                        if (expectedUuid.equals(beaconUuid)) {
                            result = "NEWBEACON-" + token + "-" + weekInfoNum;
                        } else {
                            result = "";
                        }
                    } else {
                        result = "";
                    }
                    cursor.close();
                    database.close();
                    // status holds the last week-info number uploaded, so repeated scans of one
                    // beacon post only once, while a different beacon, or a return to the first
                    // one afterwards, posts again.
                    if (!result.equals("") && !service.status.equals(weekInfoNum)) {
                        service.status = weekInfoNum;
                        String url = Xidstory_main.getEndpointPrefix(service.getApplicationContext(), "") + "nos/saveresearchresult";
                        RequestParams params = new RequestParams();
                        params.put("nos_param1", weekInfoNum);
                        params.put("nos_param2", result);
                        AsyncHttpClient client = new AsyncHttpClient();
                        client.setCookieStore(Xidstory_main.cookieStore);
                        client.setTimeout(25000);
                        client.setUserAgent(Xidstory_main.userAgent);
                        client.post(url, params, new ResultHandler(0));
                    }
                    break;
                }
            }
            break;
        case 2:
             ((MyOptionSangse2) host).runOnUiThread(new BeaconTask(this, scanRecord, rssi));
             break;
        case 3:
             ((chsangstu2) host).runOnUiThread(new BeaconRunnable(this, scanRecord, 7, false));
             break;
        case 4:
             ((chsangstu3) host).runOnUiThread(new BeaconRunnable(this, scanRecord, 8, false));
             break;
        default:
             ((chsangstunew1) host).runOnUiThread(new BeaconRunnable(this, scanRecord, 9, false));
        }
    }
}
