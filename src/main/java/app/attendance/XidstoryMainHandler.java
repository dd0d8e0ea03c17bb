/*
 * Runs the main screen's periodic attendance work, with the branch chosen by mode. Mode 0
 * refreshes the "current lecture" card and schedules the next refresh after 10 s on
 * activity.refreshHandler. Mode 1 polls until Bluetooth is on and then sets the adapter's name and
 * scan mode. Any other mode is a 10-second monitoring tick, posted to activity.timerHandler, that
 * decides whether a lecture is near and then turns Bluetooth on, sets scan mode and starts
 * discovery. State is shared through static fields of Xidstory_main and the private SQLite
 * database xid_menu: userType 1 reads the roll_book_subject_stu table, other user types read
 * in-memory lists.
 */
package app.attendance;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/**
 * Handler for attendance timer and bluetooth state
 */
public final class XidstoryMainHandler extends Handler {
    /**
     * Chooses the branch in handleMessage: 0 refreshes the screen, 1 sets up Bluetooth, anything
     * else monitors. It is fixed for the handler's lifetime, and the Looper constructor always
     * sets 0.
     */
    public final int mode;
    public final Xidstory_main activity;

    /**
     * Uses Handler's no-argument constructor, so the handler is bound to the looper of the thread
     * that creates it.
     */
    public XidstoryMainHandler(Xidstory_main activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * The message's what and contents are never read; only mode decides what runs.
     */
    @Override
    public final void handleMessage(Message msg) {
        final Xidstory_main activity = this.activity;
        switch (mode) {
        case 0: {
            // 현재시간과 강의 시간을 비교하여 시간 체크를 함.
            Calendar calendar = Calendar.getInstance();
            int nWeek = calendar.get(Calendar.DAY_OF_WEEK);

            long nTimeDate = System.currentTimeMillis();
            nTimeDate = nTimeDate - 300000;
            Date nd = new Date(nTimeDate);

            SimpleDateFormat sdfyyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            SimpleDateFormat sdfHHmm = new SimpleDateFormat("HHmm", Locale.KOREA);
            // sOldTime is five minutes (300000 ms) before now and sNowTime five minutes after,
            // both as HHmm. At 10:03 they are "0958" and "1008".
            String sOldTime = sdfHHmm.format(nd);

            long nTimeDate2 = System.currentTimeMillis();
            nTimeDate2 = nTimeDate2 + 300000;
            nd = new Date(nTimeDate2);
            String sNowTime = sdfHHmm.format(nd);

            SQLiteDatabase db;
            Cursor cursor;
            Cursor cursor2;

            if (Xidstory_main.userType == 1) {
                int subjectcount = 0;

                // The tables are created if missing, so the queries below also work on first run;
                // with empty tables every count is 0 and the menu layout is shown.
                db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                db.execSQL("create table if not exists roll_book_subject_stu("
                        + "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "sno TEXT," + "scode TEXT," + "sname TEXT,"
                        + "spid TEXT," + "spname TEXT," + "sclassroom TEXT," + "sweek TEXT," + "sstarttime TEXT,"
                        + "sendtime TEXT," + "sstartdate TEXT," + "senddate TEXT," + "sclass TEXT," + "sgubun TEXT,"
                        + "sdcode TEXT," + "policy TEXT," + "detail TEXT," + "pro_id TEXT,"
                        + "pro_devicegubun TEXT," + "pro_deviceid TEXT," + "pro_macid TEXT," + "pro_macname TEXT);");

                db.execSQL("create table if not exists roll_book_subject_stu_chk("
                        + "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "rno TEXT," + "chk TEXT);");

                // One row per distinct (sdcode, detail) pair. Each pair is treated as one lecture
                // group, whose rows are then read in start-time order.
                cursor = db.rawQuery("select " + "sdcode," + "detail" + " " + "from roll_book_subject_stu "
                        + "group by sdcode,detail", null);
                cursor.moveToFirst();
                int subjectcountall = cursor.getCount();

                for (int all_count = 0; all_count < subjectcountall; all_count++) {

                    // With select *, indices follow the column order of the create statement
                    // above: 1 sno, 3 sname, 5 spname, 6 sclassroom, 8 sstarttime, 9 sendtime, 15
                    // policy, 16 detail.
                    cursor2 = db.rawQuery("select * from roll_book_subject_stu " + "where  sdcode=?"
                            + " and detail=? order by sstarttime",
                            new String[] { String.valueOf(cursor.getString(0)), String.valueOf(cursor.getString(1)) });
                    cursor2.moveToFirst();
                    int cursor2count = cursor2.getCount();

                    String rno = "";
                    String pro_macid;
                    String subjectname = "";
                    String pro_name = "";
                    String classroom = "";
                    String starttime = "";
                    String endtime = "";

                    int activeCount = 0;
                    for (int a = 0; a < cursor2count; a++) {
                        String tmp = cursor2.getString(15);
                        pro_macid = cursor2.getString(16);
                        String pro_mac[] = pro_macid.split(",");

                        // rno and starttime keep the first row's values, which is the earliest
                        // start because of the order by. Name, professor, room and endtime are
                        // overwritten on every row, so they end as the last row's values. A group
                        // with rows 0900–0950 and 1000–1050 is therefore shown as 09:00~10:50.
                        if (rno.equals(""))
                            rno = cursor2.getString(1);

                        subjectname = cursor2.getString(3);
                        pro_name = cursor2.getString(5);
                        classroom = cursor2.getString(6);

                        if (starttime.equals(""))
                            starttime = cursor2.getString(8);

                        endtime = cursor2.getString(9);

                        // A row is active when getAttendanceWindow returns non-zero for its start,
                        // end and detail. subjectcount counts active rows over all groups and
                        // drives the layout switch below; activeCount counts only this group.
                        if (Xidstory_main.getAttendanceWindow("", cursor2.getString(8), cursor2.getString(9), cursor2.getString(16)) != 0) {
                            subjectcount++;
                            activeCount++;
                        }

                        cursor2.moveToNext();
                    }
                    cursor2.close();

                    // The card text is written for every active group, so when several groups are
                    // active, the last one in cursor order is what stays on screen.
                    if (activeCount > 0) {
                        // "0900" becomes "09:00"; a value shorter than four characters is shown as
                        // empty.
                        if (starttime.length() >= 4) {
                            starttime = starttime.substring(0, 2) + ":" + starttime.substring(2, 4);
                        } else {
                            starttime = "";
                        }
                        if (endtime.length() >= 4) {
                            endtime = endtime.substring(0, 2) + ":" + endtime.substring(2, 4);
                        } else {
                            endtime = "";
                        }

                        Xidstory_main.gradeView.setText(subjectname);
                        Xidstory_main.semesterView.setText("시간: " + starttime + "~" + endtime);
                        Xidstory_main.courseView.setText("교수님: " + pro_name);
                        Xidstory_main.roomView.setText("강의실: " + classroom);

                        // unreadCount grows on every active group, whether or not a request is
                        // sent. The absence check is posted only while the incremented value is
                        // still below 2 and isLocked is not "1"; this handler never lowers the
                        // counter.
                        if (++Xidstory_main.unreadCount < 2 && !Xidstory_main.isLocked.equals("1")) {
                            /** 결석조회. */
                            final String url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "nos/absentstudentcheck";
                            final RequestParams params = new RequestParams();

                            // The payload {duser_id, drno} is encrypted by cryptoHelper and sent
                            // as the single form field "key". If encryption throws, the stack
                            // trace is printed and the request is still posted.
                            final JSONObject jsnobject = new JSONObject();

                            try {
                                jsnobject.put("duser_id", Xidstory_main.userId);
                                jsnobject.put("drno", rno);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            String key = "";
                            try {
                                key = activity.cryptoHelper.encrypt(jsnobject.toString());
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            params.put("key", key);

                            jsnobject.toString();

                            // 결석 유무 확인
                            AsyncHttpClient dripClient = new AsyncHttpClient();
                            // The client reuses Xidstory_main's cookie store and user agent, waits
                            // up to 25 s, and hands the response to an ArrayPostHandler built with
                            // 0, the activity and this group's rno.
                            dripClient.setCookieStore(Xidstory_main.cookieStore);
                            dripClient.setTimeout(25000);
                            dripClient.setUserAgent(Xidstory_main.userAgent);
                            dripClient.post(url, params, new ArrayPostHandler(0, activity, rno));
                        }
                    }
                    // Advance to the next group whether or not this one was active.
                    cursor.moveToNext();
                }

                cursor.close();
                db.close();

                // With no active row anywhere, the menu is shown and the lecture list hidden;
                // otherwise the reverse.
                if (subjectcount == 0) {
                    activity.menuLayout.setVisibility(View.VISIBLE);
                    activity.listLayout.setVisibility(View.GONE);
                } else {
                    activity.menuLayout.setVisibility(View.GONE);
                    activity.listLayout.setVisibility(View.VISIBLE);
                }
            } else if (Xidstory_main.subjectList != null) {
                int tempcount = 0;
                ClassSlot subject;
                for (int a = 0; a < Xidstory_main.subjectList.size(); a++) {
                    subject = Xidstory_main.subjectList.get(a);

                    if (Integer.parseInt(subject.startTime) <= Integer.parseInt(sNowTime)
                            && Integer.parseInt(subject.endTime) >= Integer.parseInt(sOldTime)
                            && subject.policy.equals("17")) {
                        Xidstory_main.gradeView.setText(subject.className);
                        String startTemp = subject.startTime;
                        String endTemp = subject.endTime;
                        // substring(0, 4) requires startTime and endTime to have at least four
                        // characters.
                        Xidstory_main.semesterView.setText("시간: "
                                + startTemp.substring(0, 2) + ":" + startTemp.substring(2, 4) + "~"
                                + endTemp.substring(0, 2) + ":" + endTemp.substring(2, 4));
                        Xidstory_main.courseView.setText("교수님: " + Xidstory_main.userName);
                        Xidstory_main.roomView.setText("강의실: " + subject.room);
                        tempcount++;
                    }
                }
                if (tempcount == 0) {
                    activity.menuLayout.setVisibility(View.VISIBLE);
                    activity.listLayout.setVisibility(View.GONE);
                } else {
                    // A match also hides rightMenuButton and receiveStatusView; the no-match
                    // branch does not show them again.
                    Xidstory_main.rightMenuButton.setVisibility(View.GONE);
                    Xidstory_main.receiveStatusView.setVisibility(View.GONE);
                    activity.menuLayout.setVisibility(View.GONE);
                    activity.listLayout.setVisibility(View.VISIBLE);
                }
            }
            // The next refresh is posted as what 0 to activity.refreshHandler after 10 s. This
            // runs on every path, including when subjectList is null.
            activity.refreshHandler.sendEmptyMessageDelayed(0, 10000);

            break;
        }

        /** 블루투스 활성화. */
        case 1:
            // While the adapter is still off, re-check every 300 ms through btHandler. Once it is
            // on, pending polls are removed so the loop stops.
            if (activity.bluetoothAdapter.isEnabled() == false) {
                activity.btHandler.sendEmptyMessageDelayed(0, 300);
            } else {
                activity.btHandler.removeMessages(0);
                // When macId is one of these three values, the adapter's name is set to userId. On
                // Android 12 (S) and later without BLUETOOTH_CONNECT, the whole message ends here,
                // so scan mode is not set either.
                if (Xidstory_main.macId.equals("02:00:00:00:00:00") || Xidstory_main.macId.equals("Android") || Xidstory_main.macId.equals("")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                            return;
                    }
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    mBluetoothAdapter.setName(Xidstory_main.userId);
                }
                // A student whose attendance state is 0 is made connectable only; everyone else is
                // made connectable and discoverable. Nothing happens if the adapter is already in
                // the target mode.
                if (activity.getAttendanceState() == 0 && Xidstory_main.userType == 1) {
                    if (activity.bluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE)
                        return;
                    try {
                        // setDiscoverableTimeout and setScanMode are not part of the public SDK,
                        // so they are looked up by reflection, with timeout 0 passed first.
                        // getMethod throws rather than returning null, so a missing or refused
                        // method ends in the catch block.
                        Method setDiscoverableTimeout = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", int.class);
                        if (setDiscoverableTimeout != null)
                            setDiscoverableTimeout.invoke(BluetoothAdapter.getDefaultAdapter(), 0);
                        Method setScanMode = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class);
                        if (setScanMode != null)
                            setScanMode.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE);
                    } catch (Exception e) {
                        // The catch block only runs the permission check, and both of its outcomes
                        // end this case, so a failure leaves the scan mode unchanged.
                        if (activity.btDiscoveryState == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                                    return;
                            }
                        }
                    }
                } else {
                    if (activity.bluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
                        return;
                    try {
                        Method setDiscoverableTimeout = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", int.class);
                        if (setDiscoverableTimeout != null)
                            setDiscoverableTimeout.invoke(BluetoothAdapter.getDefaultAdapter(), 0);
                        Method setScanMode = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class);
                        if (setScanMode != null)
                            setScanMode.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
                    } catch (Exception e) {
                        if (activity.btDiscoveryState == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                                    return;
                            }
                        }
                    }
                }
            }
            break;

        /** 블루투스 모니터링. */
        default: {
            // The next tick is scheduled first, so a return below skips only the rest of this one.
            activity.timerHandler.sendEmptyMessageDelayed(0, 10000);
            // Student path. The work below runs only when this tick's date matches hostYear.
            if (Xidstory_main.userType == 1) {
                final long nTimeDate = System.currentTimeMillis();
                Date nd = new Date(nTimeDate);

                SimpleDateFormat sdfyyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                String sdateweek = sdfyyyyMMdd.format(nd);
                // hostYear holds the last seen yyyyMMdd. On a new date only fetchTodayAttendance runs
                // this tick, and the lecture check resumes on the next one.
                if (!sdateweek.equals(Xidstory_main.hostYear)) {
                    Xidstory_main.hostYear = sdateweek;
                    activity.fetchTodayAttendance();
                } else {
                    // stime2 is now plus 5 minutes, s2 is now and stime is now minus 5 minutes,
                    // all as HHmm. At 10:47 they are "1052", "1047" and "1042".
                    long nTimeDate2 = System.currentTimeMillis();
                    long nTimeDate3 = System.currentTimeMillis();
                    long nTimeDate4 = System.currentTimeMillis();
                    nTimeDate2 = nTimeDate2 + 300000;
                    nTimeDate4 = nTimeDate4 - 300000;
                    Date nd2 = new Date(nTimeDate2);
                    Date nd3 = new Date(nTimeDate3);
                    Date nd4 = new Date(nTimeDate4);
                    SimpleDateFormat sdfyyyyMMdd2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                    SimpleDateFormat sdfHHmm2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                    String sdate2 = sdfyyyyMMdd2.format(nd3);
                    String stime2 = sdfHHmm2.format(nd2);
                    String s2 = sdfHHmm2.format(nd3);
                    String stime = sdfHHmm2.format(nd4);

                    // The tables are created if missing so the queries below run even on first
                    // use.
                    SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                    db.execSQL("create table if not exists stmac_log(sun INTEGER PRIMARY KEY AUTOINCREMENT," + "rno TEXT,"
                            + "mac_id TEXT," + "mac_g1 TEXT," + "mac_g2 TEXT);");

                    db.execSQL("create table if not exists roll_book_subject_stu("
                            + "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "sno TEXT," + "scode TEXT," + "sname TEXT,"
                            + "spid TEXT," + "spname TEXT," + "sclassroom TEXT," + "sweek TEXT," + "sstarttime TEXT,"
                            + "sendtime TEXT," + "sstartdate TEXT," + "senddate TEXT," + "sclass TEXT,"
                            + "sgubun TEXT," + "sdcode TEXT," + "policy TEXT," + "detail TEXT," + "pro_id TEXT,"
                            + "pro_devicegubun TEXT," + "pro_deviceid TEXT," + "pro_macid TEXT,"
                            + "pro_macname TEXT);");

                    int subjectcount = 0;
                    // Only subject codes that have a row with policy 0, 1 or 11 are examined; no
                    // other policy can lead to Bluetooth activity on this path.
                    Cursor cursor = db.rawQuery("select " + "sdcode" + " " + "from roll_book_subject_stu " + "where "
                            + "policy='0' or policy='1' or policy='11' " + "group by sdcode", null);
                    cursor.moveToFirst();
                    int subjectcountall = cursor.getCount();
                    String sendtime = "0";

                    // For each subject code, macstatus counts the code's rows whose sno (column 3
                    // of cursor2) already appears as rno in stmac_log. cursor2 columns are 0
                    // sstarttime, 1 sendtime, 2 policy, 3 sno, 4 detail.
                    for (int all_count = 0; all_count < subjectcountall; all_count++) {
                        int macstatus = 0;
                        Cursor cursor2 = db.rawQuery("select " + "sstarttime," + "sendtime," + "policy," + "sno,"
                                + "detail" + " " + "from roll_book_subject_stu " + "where sdcode=?",
                                new String[] { String.valueOf(cursor.getString(0)) });
                        cursor2.moveToFirst();
                        int cursor2count = cursor2.getCount();

                        for (int a = 0; a < cursor2count; a++) {
                            Cursor cursor3 = db.rawQuery("select * from stmac_log " + "where rno=?",
                                    new String[] { String.valueOf(cursor2.getString(3)) });
                            cursor3.moveToFirst();
                            if (cursor3.getCount() != 0)
                                macstatus++;
                            cursor3.close();
                            cursor2.moveToNext();
                        }
                        String tmp;
                        String starttime;
                        String endtime;
                        cursor2.moveToFirst();
                        // detail is split on commas, and a row whose eleventh field (index 10) is
                        // not "0" has its sendtime (column 1) considered. The largest of these is
                        // kept, and because sendtime is declared before the group loop, it is the
                        // maximum over this and all earlier groups. The split needs at least
                        // eleven fields.
                        for (int a = 0; a < cursor2count; a++) {
                            tmp = cursor2.getString(4);
                            String tmp2[] = tmp.split(",");
                            if (tmp2[10].equals("0") == false) {
                                starttime = cursor2.getString(1);
                                if (Integer.parseInt(sendtime) < Integer.parseInt(starttime))
                                    sendtime = starttime;
                            }
                            cursor2.moveToNext();
                        }
                        starttime = sendtime;
                        // Count the group when that end time lies between now−5 and now+5 minutes.
                        // An end of 1050 counts from 10:45 to 10:55; at 10:47 it falls within
                        // "1042"–"1052".
                        if (starttime.equals("0") == false
                                && Long.parseLong(starttime) <= Long.parseLong(stime2)
                                && Long.parseLong(starttime) >= Long.parseLong(stime))
                            subjectcount++;
                        // If no row of this code has an stmac_log entry, every row in progress
                        // counts: it has started by now+5 and not yet ended by now. A 1000–1050
                        // row counts from 09:55 to 10:50.
                        cursor2.moveToFirst();
                        for (int a = 0; a < cursor2count; a++) {
                            starttime = cursor2.getString(0);
                            endtime = cursor2.getString(1);
                            if (macstatus == 0) {
                                if (Long.parseLong(starttime) <= Long.parseLong(stime2)
                                        && Long.parseLong(endtime) >= Long.parseLong(s2))
                                    subjectcount++;
                            }
                            cursor2.moveToNext();
                        }
                        cursor2.close();
                        cursor.moveToNext();
                    }
                    cursor.close();
                    db.close();
                    // With nothing counted, hostSemester is reset to "0", so the next active tick
                    // starts discovery at once.
                    if (subjectcount == 0) {
                        Xidstory_main.hostSemester = "0";
                    } else {
                        // If the adapter is off, it is enabled only when exitMode is not "0"; on S
                        // and later without BLUETOOTH_CONNECT, the tick ends first.
                        if (activity.bluetoothAdapter.isEnabled() == false) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                                    return;
                            }
                            if (!Xidstory_main.exitMode.equals("0")) {
                                activity.bluetoothAdapter.enable();
                            }
                        } else {
                            // If the adapter is on, the scan mode is set as in mode 1 when
                            // exitMode is not "0": connectable only for a student in attendance
                            // state 0, otherwise connectable and discoverable.
                            if (Xidstory_main.exitMode.equals("0") == false) {
                                if (activity.getAttendanceState() == 0 && Xidstory_main.userType == 1) {
                                    String mBluetoothDiscoverableMode = Integer.toString(BluetoothAdapter.getDefaultAdapter().getScanMode());
                                    if (BluetoothAdapter.getDefaultAdapter().getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE) {
                                        try {
                                            Method setDiscoverableTimeout = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", int.class);
                                            if (setDiscoverableTimeout != null)
                                                setDiscoverableTimeout.invoke(BluetoothAdapter.getDefaultAdapter(), 0);
                                            Method setScanMode = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class);
                                            if (setScanMode != null) {
                                                setScanMode.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE);
                                                mBluetoothDiscoverableMode = Integer.toString(BluetoothAdapter.getDefaultAdapter().getScanMode());
                                            }
                                        } catch (Exception e) {
                                            if (activity.btDiscoveryState == 0) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                    if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                                                        return;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (activity.bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                                        try {
                                            Method setDiscoverableTimeout = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", int.class);
                                            if (setDiscoverableTimeout != null)
                                                setDiscoverableTimeout.invoke(BluetoothAdapter.getDefaultAdapter(), 0);
                                            Method setScanMode = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class);
                                            if (setScanMode != null)
                                                setScanMode.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
                                        } catch (Exception e) {
                                            if (activity.btDiscoveryState == 0) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                    if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                                                        return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // hostSemester holds the HHmm at which discovery last started.
                            // Discovery restarts when it is "0" or when the HHmm difference
                            // exceeds 5; after a start at "1000", the next one begins at "1006".
                            // This runs whenever the adapter is on, whatever exitMode is.
                            if (Xidstory_main.hostSemester.equals("0") || (Integer.parseInt(s2) - Integer.parseInt(Xidstory_main.hostSemester)) > 5) {
                                Xidstory_main.hostSemester = s2;
                                activity.bluetoothAdapter.startDiscovery();
                            }
                        }
                    }
                }
            }
            // Path for userType 2, using the in-memory weekInfoList instead of the database.
            if (Xidstory_main.userType == 2) {
                if (Xidstory_main.weekInfoList != null) {
                    long nTimeDate2 = System.currentTimeMillis();
                    long nTimeDate1 = System.currentTimeMillis();
                    long nTimeDate = System.currentTimeMillis();
                    nTimeDate2 = nTimeDate2 + 300000;
                    nTimeDate = nTimeDate - 300000;
                    Date nd2 = new Date(nTimeDate2);
                    Date nd3 = new Date(nTimeDate1);
                    Date nd4 = new Date(nTimeDate);
                    WeekInfo info;
                    SimpleDateFormat sdfyyyyMMdd2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                    SimpleDateFormat sdfHHmm2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                    String sdate2 = sdfyyyyMMdd2.format(nd3);
                    String stime2 = sdfHHmm2.format(nd2);
                    String s2 = sdfHHmm2.format(nd3);
                    String stime = sdfHHmm2.format(nd4);
                    int temp2 = 0;
                    for (int a = 0; a < Xidstory_main.weekInfoList.size(); a++) {
                        info = Xidstory_main.weekInfoList.get(a);

                        // A session matches when it is dated today, starts by now+5, has not ended
                        // before now, and has policy 0, 1 or 11. On its date, a 1000–1050 session
                        // matches from 09:55 to 10:50.
                        if (info.rdate.equals(sdate2) && Integer.parseInt(info.rstime) <= Integer.parseInt(stime2)
                                && Integer.parseInt(info.retime) >= Integer.parseInt(s2)
                                && (info.weekAttendPolicy.equals("0") || info.weekAttendPolicy.equals("1") || info.weekAttendPolicy.equals("11"))) {
                            temp2++;
                        }
                    }
                    // For any match, the adapter is enabled if off, without regard to exitMode. If
                    // it is on, it is made connectable and discoverable. This path never starts
                    // discovery. On S and later without BLUETOOTH_CONNECT, the tick ends before
                    // either step.
                    if (temp2 > 0) {
                        if (activity.bluetoothAdapter.isEnabled() == false) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                                    return;
                            }
                            activity.bluetoothAdapter.enable();
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                                    return;
                            }
                            if (activity.bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                                try {
                                    Method setDiscoverableTimeout = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", int.class);
                                    if (setDiscoverableTimeout != null)
                                        setDiscoverableTimeout.invoke(BluetoothAdapter.getDefaultAdapter(), 0);
                                    Method setScanMode = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class);
                                    if (setScanMode != null)
                                        setScanMode.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
                                } catch (Exception e) {
                                    if (activity.btDiscoveryState == 0) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                                                return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;
        }
        }
    }

    /**
     * Binds the handler to the given looper and always uses mode 0, the screen refresh.
     */
    public XidstoryMainHandler(Xidstory_main activity, Looper looper) {
        super(looper);
        this.mode = 0;
        this.activity = activity;
    }
}
