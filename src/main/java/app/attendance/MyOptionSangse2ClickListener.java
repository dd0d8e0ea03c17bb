/*
 * Handles the clicks of the MyOptionSangse2 screen, one listener per button, with the
 * constructor's action number choosing what a click does. Most actions only pass a fixed level or
 * mode number to the screen. Action 10 opens MyOptionSangse4 with the time, merge and two-line
 * settings, and action 11 starts a Bluetooth LE scan behind a progress dialog. Action 13 saves the
 * chosen attendance policy for each selected subject into the local moption4 table, rewrites the
 * matching upcoming weeks in Xidstory_main.weekInfoList and posts those weeks, encrypted, to the
 * week_attend_policy endpoint. Every setting is read from static fields of MyOptionSangse2, so
 * they must be set before the click.
 */
package app.attendance;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.MyOptionSangse2;
import com.lormeno.shu_abookn.MyOptionSangse4;
import com.lormeno.shu_abookn.Xidstory_main;

import app.crypto.CryptoHelper;
import androidx.core.content.ContextCompat;
import app.task.BluetoothStopRunnable;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyOptionSangse2ClickListener implements View.OnClickListener {

    public final MyOptionSangse2 screen;
    /**
     * Picks the branch of onClick: 0 to 9 map to levels 3 to 6 and 11 to 16, 14 to 16 to modes 1,
     * 3 and 6, 17 to level 1, and any value not listed, such as 18 or a negative number, to level
     * 2.
     */
    public final int action;

    public MyOptionSangse2ClickListener(MyOptionSangse2 screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                screen.applyLevel(3);
                break;
            case 1:
                screen.applyLevel(4);
                break;
            case 2:
                screen.applyLevel(5);
                break;
            case 3:
                screen.applyLevel(6);
                break;
            case 4:
                screen.applyLevel(11);
                break;
            case 5:
                screen.applyLevel(12);
                break;
            case 6:
                screen.applyLevel(13);
                break;
            case 7:
                screen.applyLevel(14);
                break;
            case 8:
                screen.applyLevel(15);
                break;
            case 9:
                screen.applyLevel(16);
                break;
            case 10: {
                // A complete time setting has at least 8 dot-separated parts; with fewer, for
                // example "10.20.30", which splits into 3, one of the two built-in 8-part defaults
                // is sent instead, and timeSetting itself is left unchanged.
                String[] arrOfStr = MyOptionSangse2.timeSetting.split("\\.");
                String tmpTS = MyOptionSangse2.timeSetting;
                // 시간 설정이 없으면 기본값 사용
                if (arrOfStr.length < 8) {
                    if (MyOptionSangse2.attendCheckBox.isChecked()) {
                        // The two defaults differ only in their last two parts, -10 and 5 with the
                        // attend box checked, 0 and 0 without.
                        tmpTS = "-5.10.10.20.20.60.-10.5";
                    } else {
                        tmpTS = "-5.10.10.20.20.60.0.0";
                    }
                }
                Intent intent = new Intent(screen.getApplicationContext(), MyOptionSangse4.class);
                // The merge extra is the inverse of the box: checked sends "False", cleared sends
                // "True".
                if (MyOptionSangse2.firstOptionBox.isChecked()) {
                    intent.putExtra("merge", "False");
                } else {
                    intent.putExtra("merge", "True");
                }
                intent.putExtra("sdcode", screen.sdCode);
                intent.putExtra("time", tmpTS);
                if (MyOptionSangse2.attendCheckBox.isChecked()) {
                    intent.putExtra("twoline", "True");
                } else {
                    intent.putExtra("twoline", "False");
                }
                // Request code 0; the returned result goes to the screen's activity-result
                // callback, not to this listener.
                screen.startActivityForResult(intent, 0);
                break;
            }
            case 11: {
                // itemList is replaced by a new empty list on each press, before the scan starts.
                MyOptionSangse2.itemList = new ArrayList<>(1);
                // Below Android 12 (API S) no runtime check is made; from Android 12 on, the scan
                // starts only if BLUETOOTH_CONNECT is granted, and otherwise the click still
                // schedules the scanner message and shows the dialog without scanning.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(screen.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    BluetoothAdapter.LeScanCallback leScanCallback = screen.refreshTask;
                    // BluetoothStopRunnable with code 14 runs on the screen's handler 10000 ms
                    // after the click, and is posted before startLeScan is called.
                    screen.handler.postDelayed(new BluetoothStopRunnable(14, screen), 10000);
                    screen.bluetoothAdapter.startLeScan(leScanCallback);
                }
                // Message 0 reaches the scanner handler after 8000 ms, two seconds before the
                // 10000 ms runnable, whether or not a scan was started.
                screen.scanner.sendEmptyMessageDelayed(0, 8000);
                // The dialog is indeterminate and cancelable, and no cancel listener is set here,
                // so dismissing it leaves the scan and the delayed tasks running.
                screen.loadingDialog = ProgressDialog.show(screen, "", "잠시만 기다려 주세요 ...", true);
                screen.loadingDialog.setCancelable(true);
                break;
            }
            case 12:
                screen.finish();
                break;
            case 13: {
                // 선택한 과목의 출결 정책을 저장하고 서버로 전송
                String mode;
                // Each branch below assigns all seven policy values, so every one is set before
                // the database and JSON steps.
                String rangeLevelValue;
                String distanceLevelValue;
                String minorValue;
                String policyTypeString;
                String timeValue;
                String majorValue;
                // Screen modes "0" and "1" both save policy type "1" with the screen's distance
                // level, with majorValue taking rangeLevel, and with zeroed beacon ids and time.
                if (screen.mode.equals("0") || screen.mode.equals("1")) {
                    mode = "1";
                    distanceLevelValue = MyOptionSangse2.distanceLevel;
                    majorValue = MyOptionSangse2.rangeLevel;
                    minorValue = "0";
                    rangeLevelValue = "0";
                    timeValue = "0";
                    policyTypeString = mode;
                } else if (screen.mode.equals("12")) {
                    // Mode "12" returns before anything is written if both ids are "0" while the
                    // no-beacon box is cleared, or if timeSetting has fewer than 8 dot parts.
                    mode = "12";
                    distanceLevelValue = "30";
                    majorValue = "90";
                    // minorValue takes majorId and rangeLevelValue takes minorId; they are written
                    // in that order as ovalue4 and ovalue5.
                    minorValue = MyOptionSangse2.majorId;
                    rangeLevelValue = MyOptionSangse2.minorId;
                    // Checking the no-beacon box forces both ids to "0" and skips the missing-id
                    // check.
                    if (MyOptionSangse2.noBeaconBox.isChecked()) {
                        minorValue = "0";
                        rangeLevelValue = "0";
                    } else if (minorValue.equals("0") && rangeLevelValue.equals("0")) {
                        screen.showToast(screen.getText(2131492969).toString());
                        return;
                    }
                    if (MyOptionSangse2.timeSetting.split("\\.").length < 8) {
                        screen.showToast("출석,지각,결석,퇴실 시간을 설정해 주세요");
                        return;
                    }
                    timeValue = MyOptionSangse2.timeSetting;
                    policyTypeString = mode;
                } else if (screen.mode.equals("17")) {
                    mode = "17";
                    distanceLevelValue = "30";
                    majorValue = "90";
                    minorValue = "0";
                    rangeLevelValue = "0";
                    timeValue = "0";
                    policyTypeString = mode;
                }
                else {
                    // Any other screen mode is saved as policy type "0" with the fixed 30 and 90
                    // levels.
                    mode = "0";
                    distanceLevelValue = "30";
                    majorValue = "90";
                    minorValue = "0";
                    rangeLevelValue = "0";
                    timeValue = "0";
                    policyTypeString = "0";
                }
                // The static reservedFlag is written before it is read, so other readers of
                // MyOptionSangse2.reservedFlag see the value just saved.
                if (MyOptionSangse2.attendCheckBox.isChecked()) {
                    MyOptionSangse2.reservedFlag = "1";
                } else {
                    MyOptionSangse2.reservedFlag = "0";
                }
                String reservedFlagValue = MyOptionSangse2.reservedFlag;
                SQLiteDatabase database = screen.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory) null);
                // merge counts subjects only when the first option box is checked: with it
                // checked, three subjects get "1", "2" and "3"; with it cleared, each gets "0".
                int merge = 0;
                int index = 0;
                while (index < MyOptionSangse2.subjectCodes.length) {
                    if (MyOptionSangse2.firstOptionBox.isChecked()) {
                        merge++;
                    }
                    String mergeStr = Integer.toString(merge);
                    String okey = String.valueOf(MyOptionSangse2.subjectCodes[index]);
                    // The lookup by okey chooses between insert and update, so each subject keeps
                    // a single row; ovalue6 to ovalue9 are set to "0" in both statements.
                    Cursor cursor = database.rawQuery("select * from moption4 where okey=?", new String[]{okey});
                    if (cursor.getCount() == 0) {
                        // Placeholders map in order to okey, then ovalue1 type, ovalue2 distance,
                        // ovalue3 major, ovalue4 minor, ovalue5 range, ovalue10 time, ovalue11
                        // reserved flag and ovalue12 merge.
                        database.execSQL("insert into moption4(okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12) values(?,?,?,?,?,?,\"0\",\"0\",\"0\",\"0\",?,?,?);",
                                new Object[]{okey, mode, distanceLevelValue, majorValue, minorValue, rangeLevelValue, timeValue, reservedFlagValue, mergeStr});
                    } else {
                        database.execSQL("update  moption4 set ovalue1=?,ovalue2=?,ovalue3=?,ovalue4=?,ovalue5=?,ovalue6=\"0\",ovalue7=\"0\",ovalue8=\"0\",ovalue9=\"0\",ovalue10=?,ovalue11=?,ovalue12=? where okey=?;",
                                new Object[]{mode, distanceLevelValue, majorValue, minorValue, rangeLevelValue, timeValue, reservedFlagValue, mergeStr, okey});
                    }
                    cursor.close();
                    index++;
                }
                // Today as yyyyMMdd, compared as an integer with each week's rdate, so a week
                // dated today still counts.
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                long time = System.currentTimeMillis();
                String currnetDate = dateFormat.format(new Date(time));
                JSONArray wapArray = new JSONArray();
                JSONObject dataObject = new JSONObject();
                // mergeCount is separate from the database counter: it rises once per matching
                // week and carries on across subjects, so with the box checked the matching weeks
                // are numbered 1, 2, 3 in list order.
                int mergeCount = 0;
                try {
                    // 오늘 이후 주차 중 선택한 과목에 해당하는 주차만 정책을 갱신
                    for (int weekIndex = 0; weekIndex < Xidstory_main.weekInfoList.size(); weekIndex++) {
                        for (int codeIndex = 0; codeIndex < MyOptionSangse2.subjectCodes.length; codeIndex++) {
                            // rdate must parse as an integer; a non-numeric rdate throws
                            // NumberFormatException, which the JSONException catch below does not
                            // handle.
                            if (Xidstory_main.weekInfoList.get(weekIndex).sugangCode.equals(MyOptionSangse2.subjectCodes[codeIndex]) && Integer.parseInt(Xidstory_main.weekInfoList.get(weekIndex).rdate) >= Integer.parseInt(currnetDate)) {
                                if (MyOptionSangse2.firstOptionBox.isChecked()) {
                                    mergeCount++;
                                }
                                // The detail repeats the 12 database values, ovalue1 to ovalue12,
                                // with mergeCount last; for example mode "1", distance "3", range
                                // "5" and both boxes cleared give "1,3,5,0,0,0,0,0,0,0,0,0".
                                String c = mode + "," + distanceLevelValue + "," + majorValue + "," + minorValue + "," + rangeLevelValue + ",0,0,0,0," + timeValue + "," + reservedFlagValue + "," + Integer.toString(mergeCount);
                                String weekId1 = Xidstory_main.weekInfoList.get(weekIndex).weekInfoNum;
                                // Each entry with the same weekInfoNum whose current detail has
                                // exactly 15 comma fields adds its fields 12 to 14, so an old
                                // detail ending ",a,b,c" carries a, b and c over; a detail of any
                                // other length adds nothing.
                                for (int weekCount = 0; weekCount < Xidstory_main.weekInfoList.size(); weekCount++) {
                                    String weekId2 = Xidstory_main.weekInfoList.get(weekCount).weekInfoNum;
                                    String str = Xidstory_main.weekInfoList.get(weekCount).weekAttendDetail;
                                    if (weekId1.equals(weekId2)) {
                                        String[] split = str.split(",");
                                        if (split.length == 15) {
                                            c = c + "," + split[12] + "," + split[13] + "," + split[14];
                                        }
                                    }
                                }
                                JSONObject wapObject = new JSONObject();
                                wapObject.put("sugang_week_info_num", weekId1);
                                wapObject.put("week_attend_policy", policyTypeString);
                                wapObject.put("week_attend_detail", c);
                                wapArray.put(wapObject);
                                // The in-memory week list takes the new values now, before and
                                // regardless of the server's reply.
                                Xidstory_main.weekInfoList.get(weekIndex).weekAttendPolicy = policyTypeString;
                                Xidstory_main.weekInfoList.get(weekIndex).weekAttendDetail = c;
                            }
                        }
                    }
                    // If a put throws, the stack trace is printed and dataObject can be sent
                    // without weekAttendPolicyList.
                    dataObject.put("weekAttendPolicyList", wapArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                database.close();
                // If encryption throws UnsupportedEncodingException, stuchk is posted as the empty
                // string.
                String encryptData = "";
                try {
                    encryptData = CryptoHelper.encrypt(dataObject.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = Xidstory_main.getEndpointPrefix(screen.getApplicationContext(), "") + "week_attend_policy";
                RequestParams requestParams = new RequestParams();
                requestParams.put("stuchk", encryptData);
                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                // The request shares Xidstory_main.cookieStore and userAgent and waits up to 25000
                // ms.
                asyncHttpClient.setCookieStore(Xidstory_main.cookieStore);
                asyncHttpClient.setTimeout(25000);
                asyncHttpClient.setUserAgent(Xidstory_main.userAgent);
                // The reply goes to ResponseHandler with code 9 and this listener; onClick returns
                // without waiting for it.
                asyncHttpClient.post(url, requestParams, new ResponseHandler(9, this));
                break;
            }
            case 14:
                screen.applyMode(1);
                break;
            case 15:
                screen.applyMode(3);
                break;
            case 16:
                screen.applyMode(6);
                break;
            case 17:
                screen.applyLevel(1);
                break;
            default:
                screen.applyLevel(2);
                break;
        }
    }
}
