/*
 * Reads BLE scan results as iBeacon frames and acts on them in one of two ways chosen by mode.
 * Mode 0 treats the activity as ble_stu_check, adds each new major/minor pair to its tags array
 * and logs it. Any other mode treats the activity as chsangstunew2. If the beacon's combined
 * number is in the static rnoList, it calls setScanning(false), looks up a timetable row in the
 * local SQLite database, derives an expected UUID from that row with the activity's encoder and
 * compares it with the advertised UUID. After a second match with a fresh encoder, it posts a
 * timestamped payload to the server. State is shared through the activity's instance fields and
 * static fields such as scanCount, classId, rnoList and tags.
 */
package app.attendance;

import android.app.Activity;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.ble_stu_check;
import com.lormeno.shu_abookn.chsangstunew2;

import app.crypto.CryptoHelper;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The activity passed in must be an instance of the class its mode expects, or the cast in
 * onScanResult throws ClassCastException.
 */
public final class BleScanCallback extends ScanCallback {
    public final Activity activity;
    /**
     * 0 selects the ble_stu_check handling; every other value, negative ones included, selects the
     * chsangstunew2 handling.
     */
    public final int mode;
    public BleScanCallback(Activity newScreen, int mode){
        this.mode = mode;
        this.activity = newScreen;
    }
    @Override
    public final void onScanResult(int i, ScanResult sr){
        final Activity activity = this.activity;
        switch (this.mode) {
            case 0:
                ble_stu_check main = (ble_stu_check)activity;
                // From API 31, scan data is used only with BLUETOOTH_CONNECT; without it
                // this result is dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(main.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                    main.appendLog("근처기기(CONNECT) 권한이 허용되어있지 않습니다.");
                    return;
                }
                ScanRecord record = sr.getScanRecord();
                byte[] recordBytes = record == null ? null : record.getBytes();
                // The header check reads up to index startByte+3 with startByte at most 5, so
                // index 8 must exist; 9 bytes is the minimum.
                if (recordBytes == null || recordBytes.length < 9) {
                    return;
                }
                // Tries offsets 2 to 5 for the type byte 0x02 at startByte+2 and the length byte
                // 0x15 (21) at startByte+3; if no offset matches, the loop ends with startByte at
                // 6.
                int startByte = 2;
                boolean patternFound = false;
                while (startByte <= 5) {
                    if (( record.getBytes()[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                            ( record.getBytes()[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
                        patternFound = true;
                        break;
                    }
                    startByte++;
                }

                // After a match the UUID occupies startByte+4 to +19, major +20/+21 and minor
                // +22/+23, so startByte+24 bytes are needed; for startByte 5 the record must be at
                // least 29 bytes.
                if (patternFound && startByte + 24 <= recordBytes.length) {
                    //Convert to hex String
                    byte[] uuidBytes = new byte[16];
                    System.arraycopy( record.getBytes(), startByte + 4, uuidBytes, 0, 16);
                    Toast scanToast = ble_stu_check.scanToast;
                    String hexString = null;
                    // Each byte becomes two characters, high nibble first: 0xA3 takes
                    // HEX_DIGITS[10] then HEX_DIGITS[3].
                    char[] hexChars = new char[uuidBytes.length * 2]; // 각 바이트당 16진수 문자 2개 필요
                    for ( int j = 0; j < uuidBytes.length; j++ ) {
                        int v = uuidBytes[j] & 0xFF; // 바이트 값을 0~255 범위로 변경 (unsigned로 변경)
                        hexChars[j * 2] = ble_stu_check.HEX_DIGITS[v >>> 4]; // 상위 4비트를 16진수로 변경
                        hexChars[j * 2 + 1] = ble_stu_check.HEX_DIGITS[v & 0x0F]; // 하위 4비트를 16진수로 변경
                    }
                    // The 32 hex characters are then split 8-4-4-4-12 with hyphens into the usual
                    // UUID text form.
                    hexString = new String(hexChars);

                    //Here is your UUID
                    String uuid =  hexString.substring(0,8) + "-" +
                            hexString.substring(8,12) + "-" +
                            hexString.substring(12,16) + "-" +
                            hexString.substring(16,20) + "-" +
                            hexString.substring(20,32);

                    //Here is your Major value
                    int major = (( record.getBytes()[startByte + 20] & 0xff) * 0x100) + ( record.getBytes()[startByte + 21] & 0xff);

                    //Here is your Minor value
                    int minor = (( record.getBytes()[startByte + 22] & 0xff) * 0x100) + ( record.getBytes()[startByte + 23] & 0xff);

                    // Major and minor are big-endian 16-bit values, so bytes 0x04,0xD2 give
                    // 4*256+210 = 1234; the key then reads like "1234 - 5678".
                    String get_rsi = Integer.toString(major)+" - "+Integer.toString(minor);

                    int check_result = 0;
                    int idx = 0;
                    // Checks all 100 slots of tags, so every slot must hold a non-null string;
                    // only whether the count is zero matters.
                    while(idx<100){

                        if(main.tags[idx].equals(get_rsi)){
                            check_result++;
                        }
                        idx++;
                    }
                    // A new key goes into slot scanState, which then advances, so scanState must
                    // stay below the length of tags; a key already present is neither stored nor
                    // logged.
                    if(check_result==0){
                        main.tags[main.scanState] = get_rsi;
                        main.scanState++;
                        main.appendLog("장치검색됨:"+get_rsi);

                        // This fixed UUID, major and minor combination only adds one more log
                        // line; it changes no state.
                        if(uuid.equals("12345678-9012-3456-7890-123456789012") && major==1234 && minor==5678){
                            main.appendLog("테스트교수 확인됨!!");

                        }
                    }

                }

                break;
            default:
                // Same permission, length and header checks as mode 0, but failures return
                // silently without logging.
                chsangstunew2 main2 = (chsangstunew2)activity;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(main2.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                ScanRecord record2 = sr.getScanRecord();
                byte[] recordBytes2 = record2 == null ? null : record2.getBytes();
                if (recordBytes2 == null || recordBytes2.length < 9) {
                    return;
                }
                int startByte2 = 2;
                while (startByte2 <= 5) {
                    if (( record2.getBytes()[startByte2 + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                            ( record2.getBytes()[startByte2 + 3] & 0xff) == 0x15) { //Identifies correct data length
                        break;
                    }
                    startByte2++;
                }

                // startByte2 above 5 means no iBeacon header was found; the second test is the
                // same 24-byte bound used in mode 0.
                if (startByte2 > 5 || startByte2 + 24 > recordBytes2.length) {
                    return;
                }

                byte[] uuidBytes2 = new byte[16];
                System.arraycopy( record2.getBytes(), startByte2 + 4, uuidBytes2, 0, 16);

                // Starts as classId and is replaced by the encoded timetable value once a matching
                // row is found.
                String bean_rsi = chsangstunew2.classId;


// 16진수 표현으로 변경
                char[] hexChars2 = new char[uuidBytes2.length * 2]; // 각 바이트당 16진수 문자 2개 필요
                for ( int ij = 0; ij < uuidBytes2.length; ij++ ) {
                    int v = uuidBytes2[ij] & 0xFF; // 바이트 값을 0~255 범위로 변경 (unsigned로 변경)
                    hexChars2[ij * 2] = chsangstunew2.HEX_DIGITS[v >>> 4]; // 상위 4비트를 16진수로 변경
                    hexChars2[ij * 2 + 1] = chsangstunew2.HEX_DIGITS[v & 0x0F]; // 하위 4비트를 16진수로 변경
                }
                String hexString2 = new String(hexChars2);

                String uuid2 =   hexString2.substring(0,8) + "-" +
                        hexString2.substring(8,12) + "-" +
                        hexString2.substring(12,16) + "-" +
                        hexString2.substring(16,20) + "-" +
                        hexString2.substring(20,32);
                int major2 = (( record2.getBytes()[startByte2 + 20] & 0xff) * 0x100) + ( record2.getBytes()[startByte2 + 21] & 0xff);

                //Here is your Minor value
                int minor2 = (( record2.getBytes()[startByte2 + 22] & 0xff) * 0x100) + ( record2.getBytes()[startByte2 + 23] & 0xff);

                // Combines the two values into one decimal key, e.g. major 12 and minor 345 give
                // 120345; this key is matched against rnoList and sugang_week_info_num.
                String dummyResult = Integer.toString(major2*10000+minor2);
                // scanCount 1 means a beacon has already been accepted, so later results skip the
                // whole lookup until something resets it.
                if(chsangstunew2.scanCount != 1) {
                    int compare = 0;
                    // 강의실 - bluetooth 번호가 목록에서 일치한 것이 있는지 확인한다.
                    for (int jj = 0; jj < chsangstunew2.rnoList.size(); jj++) {
                        // 강의실에서 일치한 것이 있다면.
                        if (chsangstunew2.rnoList.get(jj).equals(dummyResult)) {
                            compare = 1;
                        }
                    }

                    if (compare == 1) {
                        // scanCount is set before the database work, so results that arrive while
                        // this runs are ignored.
                        chsangstunew2.scanCount = 1;
                        // 스캔 중지
                        main2.setScanning(false);

                        // Creating the table if it is absent lets the query below run on a
                        // database that has never held timetable data.
                        SQLiteDatabase insert_db = main2.getApplicationContext().openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
                        String table_string = "create table if not exists newtimetable3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT,sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_order_date TEXT,day TEXT);";
                        insert_db.execSQL(table_string);
                        // Column 0 is professor_id and column 1 is sugang_week_info_num, so the
                        // encoded input reads "<week info num>:<professor id>".
                        String sql = "select professor_id,sugang_week_info_num,sugang_starttime,sugang_endtime,sugang_order_date from newtimetable3  where sugang_week_info_num='" + dummyResult + "'";
                        Cursor insertCursor = insert_db.rawQuery(sql, null);
                        // Only the first row is used; with no rows the count check below skips all
                        // further work.
                        insertCursor.moveToFirst();

                        if (insertCursor.getCount() > 0) {

                            try {
                                bean_rsi = main2.encoder.encode(insertCursor.getString(1) + ":" + insertCursor.getString(0));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                bean_rsi = null;
                            }

                            // Pads with '0' to 32 characters so substring(20,32) has enough input;
                            // a 28-character result gains four zeros, and anything past 32 is left
                            // out of the UUID.
                            if (bean_rsi.length() < 32) {

                                int j2 = bean_rsi.length();
                                while (j2 < 32) {
                                    bean_rsi = bean_rsi + "0";
                                    j2++;
                                }
                            }
                            String uuid_info = bean_rsi.substring(0,8) + "-" +
                                    bean_rsi.substring(8,12) + "-" +
                                    bean_rsi.substring(12,16) + "-" +
                                    bean_rsi.substring(16,20) + "-" +
                                    bean_rsi.substring(20,32);

                            // String equality is case-sensitive, so the encoder's output and
                            // HEX_DIGITS must use the same letter case for a match.
                            if (uuid_info.equals(uuid2)) {

                                // The encoder is replaced by a new CryptoHelper(14). The UUID is
                                // rederived with it and must match again before encrypt is set.
                                main2.encoder = new CryptoHelper(14);
                                // Runs the same lookup again on a second connection so the row can
                                // be encoded with the new encoder.
                                SQLiteDatabase insert_db2 = main2.getApplicationContext().openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
                                String table_string2 = "create table if not exists newtimetable3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT,sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_order_date TEXT,day TEXT);";
                                insert_db2.execSQL(table_string2);
                                String sql2 = "select professor_id,sugang_week_info_num,sugang_starttime,sugang_endtime,sugang_order_date from newtimetable3  where sugang_week_info_num='" + dummyResult + "'";
                                Cursor insertCursor2 = insert_db2.rawQuery(sql2, null);
                                insertCursor2.moveToFirst();


                                String encrypt = "";
                                if (insertCursor2.getCount() > 0) {
                                    // The timestamp is 14 digits, year down to seconds, formatted
                                    // in the Korean locale.
                                    long now = System.currentTimeMillis();
                                    java.util.Date date = new Date(now);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                                    String getTime = sdf.format(date);

                                    try {
                                        bean_rsi = main2.encoder.encode(insertCursor2.getString(1) + ":" + insertCursor2.getString(0));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        bean_rsi = null;
                                    }
                                    if (bean_rsi.length() < 32) {

                                        int j2 = bean_rsi.length();
                                        while (j2 < 32) {
                                            bean_rsi = bean_rsi + "0";
                                            j2++;
                                        }
                                    }
                                    String uuid_info2 = bean_rsi.substring(0,8) + "-" +
                                            bean_rsi.substring(8,12) + "-" +
                                            bean_rsi.substring(12,16) + "-" +
                                            bean_rsi.substring(16,20) + "-" +
                                            bean_rsi.substring(20,32);

                                    // Encodes "<userId>-<timestamp>"; if encoding throws,
                                    // enc_string stays empty and the payload is still built with
                                    // an empty middle part.
                                    String string = Xidstory_main.userId+"-"+getTime;
                                    String enc_string = "";
                                    try {
                                        enc_string = main2.encoder.encode(string);
                                    } catch (UnsupportedEncodingException e) {
                                        e.getMessage();
                                    }

                                    if (uuid_info2.equals(uuid2)) {
                                        // The payload reads "NEWBEACON-<encoded user and
                                        // time>-<beacon key>"; it is set only when the rederived
                                        // UUID still equals the advertised one.
                                        encrypt = "NEWBEACON" + "-" + enc_string + "-" + dummyResult;
                                    }
                                }

                                // The second cursor and connection are closed before any network
                                // call, whether or not a payload was built.
                                insertCursor2.close();
                                insert_db2.close();

                                // encrypt stays empty when no row was found or the second
                                // comparison failed, and then nothing is sent.
                                if (!encrypt.equals("") && !"A".equals(dummyResult)) {
                                    // 웹서버로 업데이트 요청보내기

                                    String url2 = Xidstory_main.getEndpointPrefix(main2.getApplicationContext(), "")+"nos/saveresearchresult";

                                    // nos_param1 carries the numeric beacon key and nos_param2 the
                                    // payload built above.
                                    RequestParams params = new RequestParams();
                                    String nos_param1 = dummyResult;
                                    String nos_param2 = encrypt;

                                    params.put("nos_param1",nos_param1);
                                    params.put("nos_param2",nos_param2);


                                    AsyncHttpClient client2 = new AsyncHttpClient();

                                    // Reuses the shared cookie store and user agent from
                                    // Xidstory_main, so this request sends the same cookies as
                                    // other clients using that store.
                                    client2.setCookieStore(Xidstory_main.cookieStore);

                                    client2.setUserAgent(Xidstory_main.userAgent);
                                    client2.setTimeout(25000);

                                    // The reply is handled by Chsangstunew2ResponseHandler in mode
                                    // 2, with a 25 s timeout.
                                    client2.post(url2, params, new Chsangstunew2ResponseHandler(main2, 2));
                                }
                            }
                        }
                        // The first cursor and connection are closed on every path through the
                        // match branch, after any request has been started.
                        insertCursor.close();
                        insert_db.close();
                    }
                }



                break;
        }
    }
}
