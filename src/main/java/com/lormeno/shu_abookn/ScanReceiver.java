/*
 * Handles Bluetooth LE background-scan broadcasts through the RxAndroidBle background scanner. It
 * turns the first result into an iBeacon UUID plus a numeric session id and, for a user of type 1
 * whose local timetable holds that id, reports it to the server. onReceive parses the
 * advertisement and, when Xidstory_main.userId is empty, loads cached login data from the local
 * xid_menu database. It throttles reports to one per 10 seconds through
 * Xidstory_main.lastTimestamp. postScanResult then rebuilds the UUID the beacon is expected to
 * carry by encrypting the session and professor id, and it posts only when that value matches the
 * scanned one.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanRecord;
import com.polidea.rxandroidble2.scan.ScanResult;

import app.attendance.ResultHandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ScanReceiver extends BroadcastReceiver
{
    /**
     * Hex digit table indexed by a nibble value from 0 to 15.
     */
    public static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Recreated with argument 14 on every postScanResult call.
     */
    public CryptoHelper aes;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String uuidStr = "";

        Xidsys_App app = (Xidsys_App) context.getApplicationContext();
        RxBleClient mBleWrapper = app.rxBleClient;

        try
        {
            // Only the first result is used. An empty list or any later parsing failure, such as a
            // record shorter than the offsets read below, ends in the catch at the end and the
            // broadcast is dropped silently.
            List devArray = mBleWrapper.getBackgroundScanner().onScanResultReceived(intent);
            ScanResult device = (ScanResult) devArray.get(0);
            ScanRecord mScan=device.getScanRecord();
            byte[] scanRecord=mScan.getBytes();
        // The iBeacon prefix is looked for only at offsets 2 to 5. When none matches, startByte
        // leaves the loop as 6 and the check after the loop returns.
        int startByte = 2;
        while (startByte <= 5)
        {
            if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                    ((int) scanRecord[startByte + 3] & 0xff) == 0x15)
            { //Identifies correct data length
                break;
            }
            startByte++;
        }
            if (startByte > 5) return;
            //Convert to hex String
            byte[] uuidBytes = new byte[16];
            // The 16 UUID bytes follow the 4-byte prefix; for startByte 5 they are bytes 9 to 24
            // of the record.
            System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);

            char[] hexChars = new char[uuidBytes.length * 2];
            for (int j = 0; j < uuidBytes.length; j++)
            {
                // Masking with 0xFF turns the signed byte into 0 to 255 before it is split into
                // high and low nibbles; byte 0xAB yields 'A' then 'B'.
                int v = uuidBytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            // The 32 uppercase hex digits are then grouped 8-4-4-4-12 into the usual UUID form.
            String hexString = new String(hexChars);

            //Data fields
            uuidStr =  hexString.substring(0,8) + "-" +
                    hexString.substring(8,12) + "-" +
                    hexString.substring(12,16) + "-" +
                    hexString.substring(16,20) + "-" +
                    hexString.substring(20,32);
            // Major and minor are big-endian 16-bit values right after the UUID. With startByte 5,
            // major is bytes 25 and 26, so bytes 0x01 0x02 give 258.
            int major = (scanRecord[startByte + 20] & 0xff) * 0x100 + (scanRecord[startByte + 21] & 0xff);
            int minor = (scanRecord[startByte + 22] & 0xff) * 0x100 + (scanRecord[startByte + 23] & 0xff);

            // The session id is major*10000+minor, so major 3 and minor 45 give "30045". The
            // largest case, 65535*10000+65535, still fits in an int.
            String study_id = Integer.toString(major*10000 + minor);

            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new java.util.Date());




            // Login data is restored from the first row of xid_log2 only when no user id is held
            // in memory. Indexes follow the create statement: 1 gives xid_id, 2 xid_pass, 3
            // xid_name and 4 xid_reid (stored as deviceId), and 6 gives xid_sgubun parsed as
            // userType. An empty table leaves every field unchanged.
            if(Xidstory_main.userId.equals(""))
            {
                SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                String sql1 = "create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);";
                db.execSQL(sql1);

                String sql2 = "select * from xid_log2";
                Cursor cursor;
                cursor = db.rawQuery(sql2, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0)
                {
                    Xidstory_main.userId=cursor.getString(1);
                    Xidstory_main.userPassword=cursor.getString(2);
                    Xidstory_main.userName=cursor.getString(3);
                    Xidstory_main.deviceId=cursor.getString(4);
                    Xidstory_main.userType=Integer.parseInt(cursor.getString(6));
                }
                cursor.close();
                db.close();
            }

            // A report within 10000 ms of the previous one is ignored: if the last post was 4 s
            // ago nothing happens, and after 12 s the checks below run. A zero lastTimestamp skips
            // the throttle.
            if((Xidstory_main.lastTimestamp>0)&& (System.currentTimeMillis()-Xidstory_main.lastTimestamp)<10000 )
            {

            }else{
                // Only userType 1 goes on, and only when newtimetable3 has at least one row whose
                // sugang_week_info_num equals the beacon's session id.
                if(Xidstory_main.userType==1)
                {
                    SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    String sql1 = "create table if not exists newtimetable3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT,sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_order_date TEXT,day TEXT);";
                    db.execSQL(sql1);

                    String sql2 = "select * from newtimetable3  where sugang_week_info_num='"+study_id+"'";
                    Cursor cursor;
                    cursor = db.rawQuery(sql2, null);
                    cursor.moveToFirst();
                    int okcnt = cursor.getCount();
                    cursor.close();
                    db.close();
                    if (okcnt > 0) {
                        Integer.toString(major);
                        Integer.toString(minor);
                        // The timestamp is set before postScanResult runs, so the 10-second
                        // throttle starts even when that call ends up sending nothing.
                        Xidstory_main.lastTimestamp = System.currentTimeMillis();
                        postScanResult(context,uuidStr ,study_id);

                    }

                }
            }

    }catch(Exception e2) {}
    }

    /**
     * Rebuilds the expected beacon UUID for the session and, when it equals the scanned uuid,
     * sends the session id and a code to the server. It opens and closes its own database handle.
     */
    public void postScanResult(Context context, String uuid, String sugang_week_info_num)
    {
            aes = new CryptoHelper(14);
            SQLiteDatabase db= context.getApplicationContext().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,null);
            String sql1="create table if not exists newtimetable3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT,sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_order_date TEXT,day TEXT);";
            db.execSQL(sql1);
            StringBuilder sb3 = new StringBuilder();

            String code="";Cursor cursor;
            // The selected column order fixes the indexes used below: 0 is professor_id and 1 is
            // sugang_week_info_num.
            cursor= RequestHelper.queryWithValue("select professor_id,sugang_week_info_num,sugang_starttime,sugang_endtime,sugang_order_date from newtimetable3  where sugang_week_info_num='", sugang_week_info_num, "'", db, null);
            if (cursor.getCount() > 0)
            {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                Date currentTime = new Date(System.currentTimeMillis());
                String dTime = formatter.format(currentTime);


                String id = null;
                try {
                    // The expected UUID comes from encrypting "session:professor"; for session
                    // 30045 and professor P this encodes "30045:P".
                    id = aes.encode(cursor.getString(1)+":"+cursor.getString(0));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Short encodings are padded with '0' up to 32 characters so the 8-4-4-4-12
                // slicing below has enough characters.
                while(id.length()<32)
                {
                    id=id.concat("0");
                    if(id.length()>=32)
                        break;
                }

                // The slices mirror the grouping of the scanned UUID in onReceive. id is then
                // replaced by the value RequestHelper.b returns for the last group, and that value
                // is what is compared with uuid.
                RequestHelper.appendRange(id, 0, 8, sb3, "-");
                RequestHelper.appendRange(id, 8, 12, sb3, "-");
                RequestHelper.appendRange(id, 12, 16, sb3, "-");
                RequestHelper.appendRange(id, 16, 20, sb3, "-");
                id = RequestHelper.b(id, 20, 32, sb3);

                // The second secret encrypts userId, a hyphen and the 14-digit yyyyMMddHHmmss
                // time, so it changes from one second to the next.
                String ivkey = Xidstory_main.userId+"-"+dTime;

                String seckey = "";
                try {
                    seckey = aes.encode(ivkey);
                } catch (UnsupportedEncodingException e) {
                    e.getMessage();
                }

                // The comparison is exact and case-sensitive, and the scanned uuid uses uppercase
                // hex from hexArray.
                if(id.equals(uuid))
                {
                    code= "NEWBEACON-"+seckey+"-"+sugang_week_info_num;
                }
            }
            cursor.close();
            db.close();

            // No request is made when the UUID did not match, when the timetable had no row, or
            // when the session id is "A".
            if(!code.equals("") && !"A".equals(sugang_week_info_num))
            {
                AsyncHttpClient client;
                // The server path nos/saveresearchresult is appended to the prefix from
                // Xidstory_main.getEndpointPrefix.
                String url = Xidstory_main.getEndpointPrefix(context.getApplicationContext(), "")+ "nos"+"/"+"saveresearchresult";

                RequestParams params = new RequestParams();
                params.put("nos_param1", sugang_week_info_num);
                params.put("nos_param2", code);

                client = new AsyncHttpClient();
                // The client shares Xidstory_main's cookie store and user agent, so it sends the
                // same cookies as the app's other requests. It waits up to 25 s, and the response
                // goes to ResultHandler(2).
                client.setCookieStore(Xidstory_main.cookieStore);
                client.setUserAgent(Xidstory_main.userAgent);
                client.setTimeout(25000);
                ResultHandler ofh;
                ofh=new ResultHandler(2);
                client.post(url, params, ofh);
            }

}

}
