/*
 * Handles broadcasts for many screens from one receiver class, choosing what to do from the
 * integer kind given at construction and acting on the target object cast to the type that kind
 * expects. Push and refresh broadcasts carry a "gubun" or "check" extra and lead to a screen
 * reload, a selection toggle, a badge count read from the local "xid_menu" SQLite database, or an
 * HTTP post. Bluetooth discovery broadcasts are matched against expected device addresses or
 * names, and a match posts or records attendance and updates the screen. Much of the state is read
 * and written through static fields of the target classes, so those screens must have set up their
 * views, arrays and flags before a broadcast arrives.
 */
package app.attendance;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import badge.BadgeManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.ChatingActivity;
import com.lormeno.shu_abookn.GongStudTab;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.SearchPhone;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu3;
import com.lormeno.shu_abookn.chsangstunew;
import com.lormeno.shu_abookn.classsub;
import com.lormeno.shu_abookn.classsubtoday;
import com.lormeno.shu_abookn.hgrouptab;
import com.lormeno.shu_abookn.hgrouptab2;
import com.lormeno.shu_abookn.sganggrouptab;
import com.lormeno.shu_abookn.sgrouptab;
import com.lormeno.shu_abookn.sgrouptab2;
import com.lormeno.shu_abookn.sgrouptab3;
import com.lormeno.shu_abookn.sgrouptab4;
import com.lormeno.shu_abookn.sub1sub;
import com.lormeno.shu_abookn.testchsangstu;
import com.lormeno.shu_abookn.twopass_main;

import androidx.core.content.ContextCompat;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionReceiver extends BroadcastReceiver{

    /**
     * Fixed at construction; picks the switch branch in onReceive, and any value without a case is
     * ignored.
     */
    public final int kind;
    /**
     * Each branch casts this to one specific screen or fragment type, so a kind paired with a
     * target of another type throws ClassCastException at the first cast.
     */
    public Object target;

    public ActionReceiver(int paramInt, Object paramTarget) {
        this.kind = paramInt;
        target = paramTarget;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        switch (this.kind) {
            // A "check" value of "ok" starts a server request, "get" plays a sound and calls
            // waiting_otp, and any other value does nothing.
            case 19:
                String checkValue = paramIntent.getExtras().getString("check");
                twopass_main twoPass = (twopass_main) target;

                if (checkValue.equals("ok")) {
                    // The base URL comes from a string resource looked up by numeric id, with a
                    // fixed path appended.
                    String otpUrl = twoPass.getResources().getString(2131493267) + "en_m_my_otp";

                    AsyncHttpClient otpClient = new AsyncHttpClient();

                    // Reusing the shared store from Xidstory_main makes this request send the same
                    // cookies as the other clients that use that store.
                    otpClient.setCookieStore(Xidstory_main.sessionCookieStore);

                    // The timeout is in milliseconds, so 25000 is 25 seconds.
                    otpClient.setTimeout(25000);

                    // No request parameters are sent; TwopassMainResponseHandler gets the
                    // twopass_main screen and mode 0 to handle the reply.
                    otpClient.post(otpUrl, null, new TwopassMainResponseHandler(twoPass, 0));
                } else if (checkValue.equals("get")) {
                    Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // The context is cast to Activity, so this branch works only when the receiver
                    // was registered with an Activity context; the default notification sound
                    // plays once.
                    RingtoneManager.getRingtone((Activity) paramContext, defaultUri).play();

                    twoPass.waiting_otp();
                }
                break;

            // On "change", rebuilds the sub1sub list from the local roll_book_subject rows whose
            // sgubun is 'rollbook', making one LectureInfo per distinct sdcode.
            case 17:
                if (paramIntent.getExtras().getString("gubun").equals("change")) {
                    sub1sub subScreen = (sub1sub) target;

                    subScreen.list = new ArrayList(1);

                    subScreen.list.clear();

                    // The database handle is kept on the screen in LDB and closed only after both
                    // cursors are done.
                    subScreen.LDB = subScreen.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                    // Gives one row per distinct sdcode; only its sdcode column is used, to drive
                    // the per-group query below.
                    Cursor countCursor = subScreen.LDB.rawQuery("select sdcode," + "count(*) from roll_book_subject where sgubun='rollbook' group by sdcode ", null);

                    // The cursor must sit on the first row before getString; the loop moves it
                    // forward at its end.
                    countCursor.moveToFirst();

                    for (int k = 0; k < countCursor.getCount(); ++k) {
                        // The sdcode is put straight into the SQL text, and the order by sweek,
                        // sname, sstarttime decides which row comes first.
                        Cursor subjectCursor = subScreen.LDB.rawQuery("select scode,sname,sweek ,sstarttime,sendtime," + "sclass from roll_book_subject where sgubun='rollbook' and sdcode='" + countCursor.getString(0) + "' order by sweek,sname,sstarttime", null);

                        subjectCursor.moveToFirst();

                        // Id, name, weekday and start time are all taken from the first row of the
                        // group.
                        String str1 = subjectCursor.getString(0);
                        String str2 = subjectCursor.getString(1);
                        String str3 = subjectCursor.getString(2);
                        // Times are stored as four-digit HHmm strings, so "0930" becomes "09:30";
                        // each value needs at least four characters for the substrings.
                        String str4 = subjectCursor.getString(3).substring(0, 2) + ":" + subjectCursor.getString(3).substring(2, 4);
                        String str5 = subjectCursor.getString(4).substring(0, 2) + ":" + subjectCursor.getString(4).substring(2, 4);
                        subjectCursor.getString(5);
                        String str7 = "";

                        // An sweek value from "1" to "7" picks the matching week string resource;
                        // any other value leaves the label empty.
                        if (str3.equals("1")) {
                            str7 = subScreen.getText(R.string.week1).toString();
                        }

                        if (str3.equals("2")) {
                            str7 = subScreen.getText(R.string.week2).toString();
                        }

                        if (str3.equals("3")) {
                            str7 = subScreen.getText(R.string.week3).toString();
                        }

                        if (str3.equals("4")) {
                            str7 = subScreen.getText(R.string.week4).toString();
                        }

                        if (str3.equals("5")) {
                            str7 = subScreen.getText(R.string.week5).toString();
                        }

                        if (str3.equals("6")) {
                            str7 = subScreen.getText(R.string.week6).toString();
                        }

                        if (str3.equals("7")) {
                            str7 = subScreen.getText(R.string.week7).toString();
                        }


                        // sngh gets a new array for each sdcode group, so each LectureInfo
                        // keeps its own list of every scode in that group. str5 is rewritten on
                        // every row, so the shown end time comes from the last row. For example,
                        // rows 09:00-10:00 and 13:00-14:00 give the type "(09:00 ~ 14:00)".
                        subScreen.sngh = new String[subjectCursor.getCount()];
                        for (int mn = 0; mn < subjectCursor.getCount(); mn++) {
                            str5 = subjectCursor.getString(4).substring(0, 2) + ":" + subjectCursor.getString(4).substring(2, 4);

                            subScreen.sngh[mn] = subjectCursor.getString(0);

                            subjectCursor.moveToNext();
                        }
                        // The weekday label goes into code, note is always "2", and tags holds the
                        // array of every scode in the group.
                        LectureInfo localLectureInfo = new LectureInfo();
                        localLectureInfo.id = str1;
                        localLectureInfo.name = str2;
                        localLectureInfo.code = str7;
                        localLectureInfo.type = "(" + str4 + " ~ " + str5 + ")";
                        localLectureInfo.note = "2";
                        localLectureInfo.tags = subScreen.sngh;

                        subScreen.list.add(localLectureInfo);

                        subjectCursor.close();

                        Integer.toString(k);

                        countCursor.getString(0);
                        countCursor.getString(1);

                        // The outer cursor moves only after the whole group has been processed,
                        // keeping one LectureInfo per sdcode row.
                        countCursor.moveToNext();
                    }

                    countCursor.close();

                    subScreen.LDB.close();

                    // A new adapter is built on every refresh over the same list object, using
                    // mode 0.
                    subScreen.adapter = new Sub1subListAdapter(subScreen, subScreen.getApplicationContext(), subScreen.list, 0);

                    subScreen.lv.setDividerHeight(1);
                    subScreen.lv.setAdapter(subScreen.adapter);
                    subScreen.adapter.notifyDataSetChanged();
                }
                break;

            // On "getpush", the badge on the sganggrouptab tab widget is set to the number of rows
            // in the sresearch table; an empty table gives 0.
            case 12:
                if (paramIntent.getExtras().getString("gubun").equals("getpush")) {
                    sganggrouptab tabScreen = (sganggrouptab) target;

                    SQLiteDatabase database = tabScreen.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                    Cursor localCursor = database.rawQuery("select * from sresearch", null);

                    localCursor.moveToFirst();

                    // getCount counts every row the query returns, whatever the cursor position.
                    int i = localCursor.getCount();

                    localCursor.close();

                    database.close();

                    // The tab widget is attached to BadgeManager before the count is set on its
                    // singleton instance.
                    BadgeManager.attach(tabScreen.tabWidget);
                    BadgeManager.getInstance().setCount(i);
                }
                break;

            // Same as case 12, but the badge goes on the sgrouptab tab widget.
            case 13:
                if (paramIntent.getExtras().getString("gubun").equals("getpush")) {
                    sgrouptab tabScreen = (sgrouptab) target;

                    SQLiteDatabase database = tabScreen.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                    Cursor localCursor = database.rawQuery("select * from sresearch", null);

                    localCursor.moveToFirst();

                    int i = localCursor.getCount();

                    localCursor.close();

                    database.close();

                    BadgeManager.attach(tabScreen.tabWidget);
                    BadgeManager.getInstance().setCount(i);
                }
                break;

            // Cases 14, 15 and 16 only pass a "getpush" broadcast on to the target screen's own
            // refresh method.
            case 14:
                if (paramIntent.getExtras().getString("gubun").equals("getpush")) {
                    ((sgrouptab2) target).panel_preview();
                }
                break;

            case 15:
                if (paramIntent.getExtras().getString("gubun").equals("getpush")) {
                    ((sgrouptab3) target).DisplayList();
                }
                break;

            case 16:
                if (paramIntent.getExtras().getString("gubun").equals("getpush")) {
                    ((sgrouptab4) target).loadList();
                }
                break;

            // Handles Bluetooth discovery for the testchsangstu screen, telling a found expected
            // device apart from a scan that finishes with no match.
            case 18:
                String testchsangstuAction = paramIntent.getAction();

                if ("android.bluetooth.device.action.FOUND".equals(testchsangstuAction)) {
                    // The string keys are the platform Bluetooth extra names for the found device
                    // and its signal strength.
                    BluetoothDevice device = paramIntent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

                    // Short.MIN_VALUE is returned when the intent has no RSSI extra.
                    short rssi = paramIntent.getShortExtra("android.bluetooth.device.extra.RSSI", Short.MIN_VALUE);

                    String deviceName = "";

                    if (device.getName() != null) {
                        deviceName = device.getName();
                    }

                    // Strips every character that is not a Hangul syllable, an ASCII letter or
                    // digit, or whitespace.
                    String str17 = deviceName.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");

                    // A device is considered only when its address and cleaned name are non-empty,
                    // are not the literal text "null", and the name is not "0".
                    if ((device.getAddress() != null) && (str17 != null) && (!device.getAddress().equals("null")) && (!str17.equals("null")) && (!device.getAddress().equals("")) && (!str17.equals("")) && (!str17.equals("0"))) {
                        // Only a device whose address equals one of the two static addresses on
                        // testchsangstu counts as a match.
                        if ((device.getAddress().equals(testchsangstu.s1)) || (device.getAddress().equals(testchsangstu.s2))) {
                            ((testchsangstu) target).bluetoothAdapter.cancelDiscovery();

                            ((testchsangstu) target).handler.removeMessages(0);

                            // Setting connect_flag to 1 makes the DISCOVERY_FINISHED branch below
                            // skip its failure display.
                            testchsangstu.connect_flag = 1;
                            String str18;

                            testchsangstu.im1.setImageBitmap(((testchsangstu) target).bitmap2);

                            testchsangstu.price.setText("출석체크가 완료 되었습니다.");

                            // The endpoint is the prefix from Xidstory_main.getEndpointPrefix
                            // followed by a fixed path.
                            str18 = Xidstory_main.getEndpointPrefix(((testchsangstu) target).getApplicationContext(), "") + "appadmin_result_push_student";

                            RequestParams param = new RequestParams();
                            JSONObject postParam = new JSONObject();
                            try {
                                // The payload is a JSON object with one duser_id field taken from
                                // testchsangstu.statusText; a JSONException is only logged.
                                postParam.put("duser_id", testchsangstu.statusText);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SSLSocketFactory localSSLSocketFactory = null;
                            postParam.toString();

                            String encryptedKey = "";
                            try {
                                // The JSON text is encrypted by the screen's cryptoHelper; if
                                // UnsupportedEncodingException is thrown, the key stays an empty
                                // string and the post still goes out.
                                encryptedKey = ((testchsangstu) target).cryptoHelper.encrypt(postParam.toString());

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The encrypted payload is sent as a single form field named "key".
                            param.put("key", encryptedKey);

                            AsyncHttpClient client = new AsyncHttpClient();

                            // This uses Xidstory_main.cookieStore, not the sessionCookieStore that
                            // case 19 uses, and also sets the shared user agent.
                            client.setCookieStore(Xidstory_main.cookieStore);

                            client.setTimeout(25000);

                            client.setUserAgent(Xidstory_main.userAgent);

                            // TestchsangstuResponseHandler receives the screen and mode 2 to
                            // handle the reply.
                            client.post(str18, param, new TestchsangstuResponseHandler((testchsangstu) target, 2));
                        }
                    }
                } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(testchsangstuAction) && (testchsangstu.connect_flag == 0)) {
                    // Reached only when discovery ends while connect_flag is still 0: the scan
                    // button is enabled again, pending message 0 is dropped, and the other fixed
                    // message and bitmap3 are shown.
                    testchsangstu.scanB.setEnabled(true);

                    ((testchsangstu) target).handler.removeMessages(0);

                    testchsangstu.price.setText("출석체크가 실패 하였습니다.");

                    testchsangstu.im1.setImageBitmap(((testchsangstu) target).bitmap3);
                }
                break;

            // For the notice list fragment, the gubun value is tested against three strings one
            // after another; each match does its own work.
            case 11:
                String gubun = paramIntent.getExtras().getString("gubun");

                if (gubun.equals("getpush")) {
                    ((NoticeListFragment) target).loadNotices();
                }

                if (gubun.equals("chkview")) {
                    Integer.toString(NoticeListFragment.pushIndex);

                    // "chkview" flips pushIndex between 0 and 1. Going from non-zero to 0 also
                    // clears every selection flag and refreshes the selection bar, so 1 becomes 0
                    // with all flags false, while 0 becomes 1 with the flags kept.
                    if (NoticeListFragment.pushIndex != 0) {
                        NoticeListFragment.pushIndex = 0;

                        for (int j = 0; j < NoticeListFragment.selectedFlags.length; ++j) {
                            NoticeListFragment.selectedFlags[j] = false;
                        }

                        ((NoticeListFragment) target).updateSelectionBar();
                    } else {
                        NoticeListFragment.pushIndex = 1;
                    }

                    // The adapter is notified only when the flags array has entries.
                    if (NoticeListFragment.selectedFlags.length > 0) {
                        NoticeListFragment.noticeAdapter.notifyDataSetChanged();
                    }
                }

                // "chkviewall" forces pushIndex to 1, then selects all rows if none were selected
                // and otherwise clears them all: {false,false,false} becomes all true, and
                // {true,false,false} becomes all false.
                if (gubun.equals("chkviewall")) {
                    Integer.toString(NoticeListFragment.pushIndex);

                    int iTrue = 0;
                    NoticeListFragment.pushIndex = 1;

                    for (int j = 0; j < NoticeListFragment.selectedFlags.length; ++j) {
                        if (NoticeListFragment.selectedFlags[j]) {
                            iTrue = iTrue + 1;
                        }
                    }

                    for (int j = 0; j < NoticeListFragment.selectedFlags.length; ++j) {
                        if (iTrue == 0) {
                            NoticeListFragment.selectedFlags[j] = true;
                        } else {
                            NoticeListFragment.selectedFlags[j] = false;
                        }
                    }

                    ((NoticeListFragment) target).updateSelectionBar();

                    if (NoticeListFragment.selectedFlags.length > 0) {
                        NoticeListFragment.noticeAdapter.notifyDataSetChanged();
                    }
                }
                break;


            case 10:
                // gubun was declared in case 11 and is still in scope here because the switch is
                // one block, but it must be assigned again before use.
                gubun = paramIntent.getExtras().getString("gubun");

                if (gubun.equals("getpush")) {
                    ((hgrouptab2) target).loadNotices();
                }

                // Same toggle as case 11, applied to hgrouptab2.listState and
                // hgrouptab2.checkedItems, with updateDeleteBar refreshing the bar.
                if (gubun.equals("chkview")) {
                    Integer.toString(hgrouptab2.listState);

                    if (hgrouptab2.listState != 0) {
                        hgrouptab2.listState = 0;
                        for (int j = 0; j < hgrouptab2.checkedItems.length; ++j) {
                            hgrouptab2.checkedItems[j] = false;
                        }

                        ((hgrouptab2) target).updateDeleteBar();
                    } else {
                        hgrouptab2.listState = 1;
                    }

                    if (hgrouptab2.checkedItems.length > 0) {
                        hgrouptab2.noticeAdapter.notifyDataSetChanged();
                    }
                }

                // Same select-all or clear-all rule as case 11: no checked items means check all,
                // and one or more means uncheck all.
                if (gubun.equals("chkviewall")) {
                    Integer.toString(hgrouptab2.listState);

                    int iTrue = 0;
                    hgrouptab2.listState = 1;

                    for (int j = 0; j < hgrouptab2.checkedItems.length; ++j) {
                        if (hgrouptab2.checkedItems[j] == true) {
                            iTrue = iTrue + 1;
                        }
                    }

                    for (int j = 0; j < hgrouptab2.checkedItems.length; ++j) {
                        if (iTrue == 0) {
                            hgrouptab2.checkedItems[j] = true;
                        } else {
                            hgrouptab2.checkedItems[j] = false;
                        }
                    }

                    ((hgrouptab2) target).updateDeleteBar();

                    if (hgrouptab2.checkedItems.length > 0) {
                        hgrouptab2.noticeAdapter.notifyDataSetChanged();
                    }
                }
                break;


            // On "getpush", the hgrouptab badge shows how many hnoticedbs1 rows have read_state
            // '0' for the current user.
            case 9:
                if (paramIntent.getExtras().getString("gubun").equals("getpush")) {
                    hgrouptab hgroupTab = (hgrouptab) target;

                    SQLiteDatabase noticeDatabase = hgroupTab.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                    // The user id is turned into a string and bound as a query parameter rather
                    // than joined into the SQL text.
                    Cursor unreadCursor = noticeDatabase.rawQuery("select * from hnoticedbs1 where read_state = '0' and userid=?", new String[]{String.valueOf(Xidstory_main.userId)});

                    int k = unreadCursor.getCount();

                    unreadCursor.close();
                    noticeDatabase.close();

                    // The widget here is the static hgrouptab.tabWidget, not a field read from the
                    // target instance.
                    BadgeManager.attach(hgrouptab.tabWidget);
                    BadgeManager.getInstance().setCount(k);
                }
                break;


            // Cases 8 and 6 both reload a RollBookFragment's subjects on "change".
            case 8:
                if (paramIntent.getExtras().getString("gubun").equals("change")) {
                    ((RollBookFragment) target).loadSubjects();
                }
                break;
            case 7:
                if (paramIntent.getExtras().getString("gubun").equals("change")) {
                    ((classsubtoday) target).classsub_today();
                }
                break;

            case 6:
                if (paramIntent.getExtras().getString("gubun").equals("change")) {
                    ((RollBookFragment) target).loadSubjects();
                }
                break;

            case 5:
                if (paramIntent.getExtras().getString("gubun").equals("change")) {
                    ((classsub) target).loadTodayClasses();
                }
                break;

            // Handles Bluetooth discovery for chsangstunew: it logs each new device into
            // lastRollNo and records attendance when the expected device is found.
            case 4:
                String chsangstunewAction = paramIntent.getAction();

                if ("android.bluetooth.device.action.FOUND".equals(chsangstunewAction)) {
                    BluetoothDevice device = paramIntent.getParcelableExtra("android.bluetooth." + "device.extra.DEVICE");

                    short rssi = paramIntent.getShortExtra("android.bluetooth.d" + "evice.extra.RSSI", Short.MIN_VALUE);

                    // Despite the field name, this keeps the highest RSSI seen so far; a missing
                    // RSSI reads as Short.MIN_VALUE and never raises it.
                    if (rssi > ((chsangstunew) target).minimumRssi) {
                        ((chsangstunew) target).minimumRssi = rssi;
                    }

                    if (device != null) {
                        // From API 31 (S), reading the device name needs BLUETOOTH_CONNECT. Below
                        // S no runtime check is made.
                        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || (ContextCompat.checkSelfPermission(((chsangstunew) target).getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)) == PackageManager.PERMISSION_GRANTED) {
                            String deviceName = "";

                            if (device.getName() != null) {
                                deviceName = device.getName();
                            }

                            // The raw name is checked here and cleaned afterwards, so the check
                            // below runs again on the cleaned name, which may now be empty.
                            if ((device.getAddress() != null) && (deviceName != null) && (!device.getAddress().equals("null")) && (!deviceName.equals("null")) && (!device.getAddress().equals("")) && (!deviceName.equals(""))) {
                                deviceName = deviceName.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");

                                // lastRollNo grows with one "address;name;rssi#" record per
                                // distinct address and name pair, such as "AA:BB;Phone;-60#"; a
                                // repeated pair keeps its first RSSI.
                                if (((chsangstunew) target).lastRollNo.indexOf(device.getAddress() + ";" + deviceName) == -1) {
                                    ((chsangstunew) target).lastRollNo += device.getAddress() + ";" + deviceName + ";" + Integer.toString(rssi) + "#";
                                }

                                if ((device.getAddress() != null) && (deviceName != null) && (!device.getAddress().equals("null")) && (!deviceName.equals("null")) && (!device.getAddress().equals("")) && (!deviceName.equals(""))) {
                                    // A match needs a name other than "0" and either macId set to
                                    // "Android" or "iPhone" with macName equal to the cleaned
                                    // name, or macId equal to the device address, plus the connect
                                    // permission from API 31.
                                    if ((!deviceName.equals("0")) && ((((chsangstunew.macId.equals("Android")) || (chsangstunew.macId.equals("iPhone"))) && (chsangstunew.macName.equals(deviceName))) || (chsangstunew.macId.equals(device.getAddress()))) && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || (ContextCompat.checkSelfPermission(((chsangstunew) target).getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)) == PackageManager.PERMISSION_GRANTED)) {
                                        ((chsangstunew) target).bluetoothAdapter.cancelDiscovery();

                                        String result = "";

                                        // The limit of -1 keeps trailing empty fields; field 8 is
                                        // read as a timestamp string and field 9 as a number of
                                        // minutes, with an empty field 9 read as 0.
                                        String[] test2 = chsangstunew.detail.split(",", -1);

                                        if (test2.length >= 6) {
                                            result = test2[8];
                                        }

                                        String diffText = test2[9].equals("") ? "0" : test2[9];

                                        int k = Integer.parseInt(diffText);

                                        // A minutes value of 0 sends attendance code "2" straight
                                        // away, with no time comparison.
                                        if (k == 0) {
                                            chsangstunew.stateFlag = 1;

                                            ((chsangstunew) target).sendAttendance("2");

                                            ((chsangstunew) target).handler.removeMessages(0);

                                            chsangstunew.imageView.setImageBitmap(((chsangstunew) target).offBitmap);

                                            chsangstunew.statusView.setText(((chsangstunew) target).getText(R.string.simplepop064).toString());

                                            chsangstunew.submitButton.setBackground(((chsangstunew) target).getResources().getDrawable(R.drawable.roundcorner));
                                        } else {
                                            try {
                                                chsangstunew.stateFlag = 1;

                                                long curDate = System.currentTimeMillis();
                                                Date mDate = new Date(curDate);
                                                SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

                                                // The default start is today's date with startTime
                                                // in HHmm form, so "0900" gives today at 09:00:00.
                                                String startDate = simpl.format(mDate) + " " + chsangstunew.startTime.substring(0, 2) + ":" + chsangstunew.startTime.substring(2, 4) + ":00";

                                                // A field-8 value of at least 14 characters replaces
                                                // the default and is read as year, month, day, hour,
                                                // minute and second digits.
                                                if ((!result.equals("")) && (result.length() >= 14)) {
                                                    startDate = result.substring(0, 4) + "-" + result.substring(4, 6) + "-" + result.substring(6, 8) + " " + result.substring(8, 10) + ":" + result.substring(10, 12) + ":" + result.substring(12, 14);
                                                }

                                                // Parsing uses the default locale and time zone, and
                                                // date1 below is the current time.
                                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                                long now = System.currentTimeMillis();

                                                java.util.Date date1 = new Date(now);

                                                java.util.Date date2 = format.parse(startDate);

                                                long diff = date1.getTime() - date2.getTime();

                                                // Elapsed whole minutes, truncated toward zero: a
                                                // start of 09:00 with the current time 09:12:40
                                                // gives 760000 ms, which is 12 minutes.
                                                int min = (int) (diff / 60 / 1000);

                                                // With the elapsed minutes at or above the
                                                // threshold, code "3" and simplepop065 are used;
                                                // otherwise code "2" and simplepop064. A threshold
                                                // of 10 with 12 minutes elapsed sends "3", and 15
                                                // sends "2".
                                                if (k <= min) {
                                                    ((chsangstunew) target).sendAttendance("3");

                                                    ((chsangstunew) target).handler.removeMessages(0);

                                                    chsangstunew.imageView.setImageBitmap(((chsangstunew) target).offBitmap);

                                                    chsangstunew.statusView.setText(((chsangstunew) target).getText(R.string.simplepop065).toString());

                                                    chsangstunew.submitButton.setBackground(((chsangstunew) target).getResources().getDrawable(R.drawable.roundcorner));
                                                } else {
                                                    ((chsangstunew) target).sendAttendance("2");

                                                    ((chsangstunew) target).handler.removeMessages(0);

                                                    chsangstunew.imageView.setImageBitmap(((chsangstunew) target).offBitmap);

                                                    chsangstunew.statusView.setText(((chsangstunew) target).getText(R.string.simplepop064).toString());

                                                    chsangstunew.submitButton.setBackground(((chsangstunew) target).getResources().getDrawable(R.drawable.roundcorner));
                                                }
                                            } catch (ParseException e) {
                                                // If the start time fails to parse, the exception is
                                                // only logged and no attendance is sent, though
                                                // stateFlag is already 1.
                                                e.printStackTrace();
                                            }
                                        }

                                        ((chsangstunew) target).handler.removeMessages(0);
                                    }
                                }
                            }
                        }
                    }
                } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(chsangstunewAction)) {
                }
                break;

            // Handles Bluetooth discovery for chsangstu3. On API 31 and above, the whole branch
            // stops early when the connect permission is missing.
            case 3:
                String chsangstu3Action = paramIntent.getAction();

                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && ((ContextCompat.checkSelfPermission(((chsangstu3) target).getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)) != PackageManager.PERMISSION_GRANTED)) {
                    return;
                }

                if ("android.bluetooth.device.action.FOUND".equals(chsangstu3Action)) {
                    BluetoothDevice device = paramIntent.getParcelableExtra("android.bluetooth." + "device.extra.DEVICE");

                    short rssi = paramIntent.getShortExtra("android.bluetooth.d" + "evice.extra.RSSI", Short.MIN_VALUE);

                    String str13 = "";

                    if (device.getName() != null) {
                        str13 = device.getName();
                    }

                    String str14 = str13.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");

                    if ((device.getAddress() != null) && (str14 != null) && (!device.getAddress().equals("null")) && (!str14.equals("null")) && (!device.getAddress().equals("")) && (!str14.equals("")) && (!str14.equals("0"))) {
                        // Matches on the expected address or on the raw, uncleaned name equal to
                        // macName.
                        if ((device.getAddress().equals(((chsangstu3) target).macId)) || (device.getName().equals(((chsangstu3) target).macName))) {
                            // Setting scanCount to 1 stops the DISCOVERY_FINISHED branch from
                            // starting another scan.
                            chsangstu3.scanCount = 1;

                            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && ((ContextCompat.checkSelfPermission(((chsangstu3) target).getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)) != PackageManager.PERMISSION_GRANTED)) {
                                return;
                            }

                            ((chsangstu3) target).defaultAdapter.cancelDiscovery();

                            String result = "";

                            // The detail fields are parsed as in case 4, and onCheckResult
                            // receives the minutes threshold, the field-8 text and "0".
                            String[] test = chsangstu3.detail.split(",", -1);

                            if (test.length >= 6) {
                                result = test[8];
                            }

                            String diffText = test[9].equals("") ? "0" : test[9];

                            ((chsangstu3) target).onCheckResult(Integer.parseInt(diffText), result, "0");

                            ((chsangstu3) target).checkHandler.removeMessages(0);
                        }
                    }

                    // Every found device is written to the debug log, whether it matched or not.
                    String str15 = "mReceiver - " + device.getAddress() + " - " + str14;

                    Xidstory_main.writeDebugLog("chsangstu3", str15);
                } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(chsangstu3Action)) {
                    // When no match was found in this round, the adapter is enabled if it is off,
                    // scanning is restarted, and stopScanHandler is sent message 0 after 10000 ms,
                    // which is 10 seconds.
                    if (chsangstu3.scanCount == 0) {
                        if (!((chsangstu3) target).defaultAdapter.isEnabled()) {
                            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && ((ContextCompat.checkSelfPermission(((chsangstu3) target).getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)) != PackageManager.PERMISSION_GRANTED)) {
                                return;
                            }
                            ((chsangstu3) target).defaultAdapter.enable();
                        }

                        chsangstu3.setScanning((chsangstu3) target, true);

                        ((chsangstu3) target).stopScanHandler.sendEmptyMessageDelayed(0, 10000L);
                    }

                    String str12 = "Discovery_Finished";
                    Xidstory_main.writeDebugLog("chsangstu3", str12);
                }
                break;

            // Each found device is appended as a FoundDeviceItem of name and address. The name may be null,
            // and repeats are not filtered.
            case 2:
                String searchPhoneAction = paramIntent.getAction();

                // When discovery finishes, the screen's dialog with id 1 is removed.
                if ("android.bluetooth.device.action.FOUND".equals(searchPhoneAction)) {
                    BluetoothDevice device = paramIntent.getParcelableExtra("android.bluetooth." + "device.extra.DEVICE");

                    if (device.getName() != null) {
                        device.getName();
                    }

                    device.getAddress();
                    String p1 = device.getName();

                    String p2 = device.getAddress();

                    FoundDeviceItem localPair0 = new FoundDeviceItem();
                    localPair0.first = p1;
                    localPair0.second = p2;

                    // The static foundDevices list keeps growing, and a new AttendanceAdapter with
                    // mode 13 is created and set on every found device.
                    SearchPhone.foundDevices.add(localPair0);

                    SearchPhone.listAdapter = new AttendanceAdapter(target, ((SearchPhone) target).getApplicationContext(), SearchPhone.foundDevices, 13);

                    SearchPhone.deviceList.setDividerHeight(1);

                    SearchPhone.deviceList.setAdapter(SearchPhone.listAdapter);

                    SearchPhone.listAdapter.notifyDataSetChanged();
                } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(searchPhoneAction)) {
                    ((SearchPhone) target).removeDialog(1);
                }
                break;

            // On "getpush", the same unread count as case 9 is shown, but on the static
            // GongStudTab.badgeTabWidget.
            case 1:
                gubun = paramIntent.getExtras().getString("gubun");

                if (gubun.equals("getpush")) {
                    SQLiteDatabase database = ((GongStudTab) target).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                    Cursor localCursor55 = database.rawQuery("select * from hnoticedbs1 where read_state = '0' " + "and userid=?", new String[]{String.valueOf(Xidstory_main.userId)});

                    int i = localCursor55.getCount();

                    localCursor55.close();

                    database.close();

                    BadgeManager.attach(GongStudTab.badgeTabWidget);

                    BadgeManager.getInstance().setCount(i);
                }

                break;
            case 0:
                // Acts only when the gubun extra equals the static chatUserName, then sends a chat
                // request for the static chatUserId with arguments "1" and "0".
                if (paramIntent.getExtras().getString("gubun").equals(ChatingActivity.chatUserName)) {
                    String str8 = ChatingActivity.chatUserId;
                    ((ChatingActivity) target).sendChatRequest("1", str8, "0");
                }

                break;
            // Kinds with no case, and extras that match no expected value, fall through without
            // any effect.
            default:
                break;
        }
    }
}
