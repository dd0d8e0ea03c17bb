/*
 * Decides whether one LE scan record belongs to a class beacon and, if it does, reports the result
 * to the scanning screen that kind names. run() first calls classBeacon(), which parses the
 * iBeacon fields, looks up the class's professor in the local xid_menu database and compares
 * UUIDs; a null result ends the run at once. Each screen branch then tests a static flag of that
 * screen, stops its scan and reports, reading fields 8 and 9 of that screen's comma-separated
 * detail string.
 */
package app.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.attendance.BeaconScanCallback;
import app.crypto.CryptoHelper;

import com.lormeno.shu_abookn.Chsang_Student_Beacon;
import com.lormeno.shu_abookn.chsangstu2;
import com.lormeno.shu_abookn.chsangstu3;
import com.lormeno.shu_abookn.chsangstunew1;

import java.io.UnsupportedEncodingException;

/**
 * Runs on the UI thread for one LE scan record that BeaconScanCallback received. The record counts
 * as the class's beacon when it is an iBeacon whose major * 10000 + minor is a
 * sugang_week_info_num of newtimetable3 and whose UUID is that number and the row's professor_id,
 * encoded, padded with '0' to 32 characters and split 8-4-4-4-12: the beacon chsang advertises; or
 * one of the fixed class-beacon UUIDs BeaconTask lists, as chsangpronew2 advertises for policy 12.
 * kind then picks the screen (5 Chsang_Student_Beacon, 7 chsangstu2, 8 chsangstu3, 9
 * chsangstunew1); a screen reports a match once per scan.
 */
public final class BeaconRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value other than 5, 7 or 8 takes the chsangstunew1 branch,
     * so callback.context must be of the type that branch casts to or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final BeaconScanCallback callback;
    public final byte[] scanRecord;

    public BeaconRunnable(BeaconScanCallback callback, byte[] scanRecord, int kind, boolean unused) {
        this.kind = kind;
        this.callback = callback;
        this.scanRecord = scanRecord;
    }

    @Override
    public final void run() {
        String weekInfoNum = classBeacon();
        if (weekInfoNum == null) {
            return;
        }
        switch (kind) {
            case 5: {
                Chsang_Student_Beacon activity = (Chsang_Student_Beacon) callback.context;
                if (Chsang_Student_Beacon.attend_check != 0) {
                    return;
                }
                Chsang_Student_Beacon.setScanning(activity, false);
                // Splitting with limit -1 keeps trailing empty fields, so an empty tenth field
                // stays as "" and is read as 0; e.g. "a,b,c,d,e,f,g,h,room," gives detail[8]
                // "room" and detail[9] "" and so 0. The string must hold at least ten fields or
                // the index throws.
                String[] detail = Chsang_Student_Beacon.statusDetail.split(",", -1);
                activity.scan_setcheck(Integer.parseInt(detail[9].equals("") ? "0" : detail[9]), detail[8]);
                break;
            }
            case 7: {
                chsangstu2 activity = (chsangstu2) callback.context;
                if (chsangstu2.sessionActive != 0) {
                    return;
                }
                chsangstu2.toggleBleScan(activity, false);
                String[] detail = chsangstu2.detail.split(",", -1);
                activity.handleAttendResult(Integer.parseInt(detail[9].equals("") ? "0" : detail[9]), detail[8], "0");
                break;
            }
            case 8: {
                chsangstu3 activity = (chsangstu3) callback.context;
                if (chsangstu3.scanCount != 0) {
                    return;
                }
                // The flag is set before the scan is stopped, so a later matching record that was
                // already posted returns at the test above instead of reporting twice.
                chsangstu3.scanCount = 1;
                chsangstu3.setScanning(activity, false);
                String[] detail = chsangstu3.detail.split(",", -1);
                activity.onCheckResult(Integer.parseInt(detail[9].equals("") ? "0" : detail[9]), detail[8], "0");
                // Drops checkHandler's pending messages of what 0 once the result has been
                // reported.
                activity.checkHandler.removeMessages(0);
                break;
            }
            default: {
                chsangstunew1 activity = (chsangstunew1) callback.context;
                // Besides the flag, the beacon's week number must be one of rollNumbers, so a
                // valid beacon of another class is ignored here.
                if (chsangstunew1.pendingFlag != 0 || !chsangstunew1.rollNumbers.contains(weekInfoNum)) {
                    return;
                }
                // Set first for the same reason as in case 8: a second matching record then
                // returns at the test above.
                chsangstunew1.pendingFlag = 1;
                activity.stopHandler.removeMessages(0);
                chsangstunew1.setBleScan(activity, false);
                activity.handler.removeMessages(0);
                activity.bitmapView.setImageBitmap(activity.onBitmap);
                activity.sendAttendance("2");
                break;
            }
        }
    }

    /* the beacon's sugang_week_info_num, or null when the record is not a class beacon */
    private String classBeacon() {
        byte[] record = scanRecord;
        int start = 2;
        // Tries start offsets 2 to 5 for the iBeacon prefix bytes 0x02 0x15 at start+2 and
        // start+3; the length test keeps a short record from being indexed past its end.
        while (start <= 5 && start + 3 < record.length) {
            if ((record[start + 2] & 0xff) == 0x02 && (record[start + 3] & 0xff) == 0x15) {
                break;
            }
            start++;
        }
        // start is 6 when no prefix was found; the record must also reach start+23, the last minor
        // byte, or it is not a beacon.
        if (start > 5 || record.length < start + 24) {
            return null;
        }
        char[] digits = "0123456789ABCDEF".toCharArray();
        StringBuilder hex = new StringBuilder();
        // The 16 UUID bytes at start+4 to start+19 become 32 upper-case hex digits, the same form
        // the encoded text has.
        for (int i = start + 4; i < start + 20; i++) {
            hex.append(digits[(record[i] & 0xff) >>> 4]).append(digits[record[i] & 0x0f]);
        }
        // Major and minor are big-endian 16-bit values; e.g. major bytes 00 0C and minor bytes 01
        // 59 give 12 and 345, so weekInfoNum is 12 * 10000 + 345 = "120345".
        int major = (record[start + 20] & 0xff) * 0x100 + (record[start + 21] & 0xff);
        int minor = (record[start + 22] & 0xff) * 0x100 + (record[start + 23] & 0xff);
        String weekInfoNum = Integer.toString(major * 10000 + minor);

        SQLiteDatabase db = callback.context.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Creating the table when missing lets a fresh database answer the select with no row
        // instead of failing.
        db.execSQL("create table if not exists newtimetable3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT,sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_order_date TEXT,day TEXT);");
        Cursor cursor = db.rawQuery("select professor_id from newtimetable3 where sugang_week_info_num=?", new String[]{weekInfoNum});
        // Only the first matching row's professor_id is used; no row means the record is not
        // treated as a class beacon.
        String professorId = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        if (professorId == null) {
            return null;
        }
        String expected;
        try {
            expected = CryptoHelper.encode(weekInfoNum + ":" + professorId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // Only the first 32 characters of the encoded text are compared, split 8-4-4-4-12 exactly
        // as the received UUID is.
        while (expected.length() < 32) {
            expected = expected + "0";
        }
        String uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20, 32);
        String expectedUuid = expected.substring(0, 8) + "-" + expected.substring(8, 12) + "-" + expected.substring(12, 16) + "-" + expected.substring(16, 20) + "-" + expected.substring(20, 32);
        // chsang advertises expectedUuid; the live roll call (chsangpronew2) one of the class-beacon UUIDs BeaconTask lists
        return uuid.equals(expectedUuid)
                || uuid.equals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0")
                || uuid.equals("12345678-9012-3456-7890-123456789012")
                || uuid.equals("D5756247-57A2-4344-915D-9599497940A7")
                || uuid.equals("648E3B8C-0D09-4DEB-98D1-B0B2122AE7F5") ? weekInfoNum : null;
    }
}
