/*
 * Shows one class's attendance detail screen. Each onResume reloads login and schedule rows from
 * the local "xid_menu" SQLite database, reads the launching intent's extras, and picks a loader by
 * the "gubun" list type. Network loaders build a JSON body of class or row codes, encrypt it with
 * the CryptoHelper, and post it through AsyncHttpClient using Xidstory_main's shared cookie store
 * and user agent. Replies go to SangsenewResponseHandler with a mode number, or to
 * SyncResponseHandler for a single status change. The "indi_profess" type instead builds groupList
 * and itemList from local tables and binds them to the expandable list. Views and list data sit in
 * static fields, so onCreate must run before any method that touches them.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.ImageLoader;
import app.attendance.GroupExpandListener;
import app.attendance.GroupCollapseListener;
import app.attendance.SyncResponseHandler;
import app.attendance.BitmapCache;
import app.attendance.ModeExpandableAdapter;
import app.attendance.SangseMenuClickListener;
import app.attendance.ExpandToggleListener;
import app.attendance.ChildClickToggleListener;
import app.attendance.SangsenewResponseHandler;
import app.attendance.RollBookEdit;
import app.attendance.LectureRecord;
import app.attendance.WeekInfo;
import app.attendance.InsetsPaddingListener;

import app.attendance.DiskCacheConfig;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

/**
 * Attendance detail activity; onTouch below always returns false, so registering it as a touch
 * listener never consumes an event.
 */
public class sangsenew extends Activity implements View.OnTouchListener {
    /**
     * onCreate wires these to SangseMenuClickListener codes 7, 8, 9 and 11 in that order.
     */
    public static Button actionButton1, actionButton2, actionButton3, actionButton4;
    /**
     * statusButton1 to statusButton9 are wired to listener codes 10 and 15 to 22, and
     * statusButton10 to statusButton14 to codes 0 to 4.
     */
    public static Button statusButton1, statusButton2, statusButton3, statusButton4, statusButton5;
    public static Button statusButton6, statusButton7, statusButton8, statusButton9, statusButton10;
    public static Button statusButton11, statusButton12, statusButton13, statusButton14;
    /**
     * selectionBar is visible only while updateSelectionCount finds at least one checked item;
     * detailPanel and extraPanel start hidden and are opened by the individual-student paths.
     */
    public static LinearLayout bottomPanel, selectionBar, detailPanel, extraPanel, textModePanel;
    public static Button imageTextButton;
    public static Button modeButton;
    public static Button menuButton;
    public static ExpandableListView groupListView;
    /**
     * The four mode flags are reset to 1 in every onCreate; being static, they otherwise keep
     * their values between instances.
     */
    public static int modeFlag1 = 1;
    public static int modeFlag2 = 1;
    public static int modeFlag3 = 1;
    public static int modeFlag4 = 1;
    public static ImageButton backButton;
    public static TextView nameView;
    public static TextView statusView, classNameView, infoView;
    public static TextView itemCountView;
    public static ImageView photoView;
    public static CheckBox selectAllCheckBox; // 전체선택 체크박스
    /**
     * 0 when the roll_book_subject row for classId has sedit "1"; 1 otherwise, including when no
     * row exists. Set in onResume.
     */
    public int editMode = 1;
    /**
     * In the "indi_profess" path groupList holds records from the first class code only, while
     * itemList holds records from every class code in order.
     */
    public static ArrayList<LectureRecord> groupList;
    public static ArrayList<LectureRecord> itemList;
    public static ModeExpandableAdapter adapter;
    public static String pendingText = "";
    /**
     * These three arrays are sized together, only while groupsExpandedFlag is 0; checkedItems is
     * indexed by itemList position.
     */
    public static boolean[] groupExpandedStates;
    public int[] expandedFlags;
    public static boolean[] checkedItems;
    /**
     * classCodes and classTimes are parallel arrays taken from the "sclass" and "stime" extras.
     * Every request method reads classCodes[0] directly, so each needs at least one code.
     */
    public static String classId, classCodes[], classTimes[];
    /**
     * userId is tested against "0", "1" and "2" for the check-change header; imageCount must parse
     * as an int for the bundled-photo choice.
     */
    public static String userId, userName, imageCount = "0";
    /**
     * Reset to 0 in onCreate and passed to setSelection after the local list is built.
     */
    public static int scrollPosition;
    /**
     * One loader is shared by all instances; requestStudentDetail sets its loadMode to 3 before
     * each display call.
     */
    public static final ImageLoader imageLoader = new ImageLoader();
    /**
     * Holds the "gubun" extra. Any value containing "season_" selects the season_ endpoints in the
     * request methods that test for it.
     */
    public static String listType;
    public static String savedValue = "";
    public static String savedLabel = "";
    /**
     * 0 means the selection arrays are not yet sized and the groups not yet auto-expanded; 1 after
     * the first local list build.
     */
    public static int groupsExpandedFlag = 0;
    public ProgressDialog progressDialog;
    public CryptoHelper cipher;
    /**
     * A single Toast is reused, so a new message replaces the text of the one on screen instead of
     * queueing another toast.
     */
    public static Toast toast = null;

    /**
     * Keeps the header text so the attendance summary can be appended to it later.
     */
    public static String statusMessage = "";

    /**
     * Counts the true entries in checkedItems. For example [true, false, true] gives "2건 " and
     * shows selectionBar. An empty or all-false array hides the bar, and a null array throws, so
     * checkedItems must be sized first.
     */
    public static void updateSelectionCount() {
        int cnt = 0;
        for (int i = 0; i < checkedItems.length; i++) {
            if (checkedItems[i]) cnt++;
        }
        if (cnt > 0) selectionBar.setVisibility(View.VISIBLE);
        else selectionBar.setVisibility(View.GONE);

        itemCountView.setText(Integer.toString(cnt) + "건 ");
    }

    // 1 or 2 for the listed class codes, otherwise 0
    public static int getSpecialClassGroup(String s) {
        // Every check runs, and each match overwrites result. The group-2 checks come last, so a
        // string containing codes from both lists returns 2.
        int result = 0;
        // indexOf matches substrings, so s may be a longer string that contains one of the codes;
        // a null s throws.
        if(s.indexOf("2015-1-R80-3-01-140794") != -1) result = 1;
        if(s.indexOf("2015-1-R80-3-02-140794") != -1) result = 1;

        if(s.indexOf("2015-1-R80-3-01-140785") != -1) result = 1;
        if(s.indexOf("2015-1-R80-3-02-140785") != -1) result = 1;

        if(s.indexOf("2015-1-R80-3-01-140784") != -1) result = 1;
        if(s.indexOf("2015-1-R80-3-02-140784") != -1) result = 1;

        if(s.indexOf("2015-1-R80-3-01-140820") != -1) result = 1;
        if(s.indexOf("2015-1-R80-3-02-140820") != -1) result = 1;

        if(s.indexOf("2015-1-R80-3-01-140790") != -1) result = 1;
        if(s.indexOf("2015-1-R80-3-02-140790") != -1) result = 1;

        if(s.indexOf("2015-1-R80-4-01-140919") != -1) result = 2;
        if(s.indexOf("2015-1-R80-4-02-140919") != -1) result = 2;

        if(s.indexOf("2015-1-R80-4-01-141066") != -1) result = 2;
        if(s.indexOf("2015-1-R80-4-02-141066") != -1) result = 2;

        if(s.indexOf("2015-1-R80-4-01-140826") != -1) result = 2;
        if(s.indexOf("2015-1-R80-4-02-140826") != -1) result = 2;

        if(s.indexOf("2015-1-R80-4-01-141069") != -1) result = 2;
        if(s.indexOf("2015-1-R80-4-02-141069") != -1) result = 2;

        return result;
    }

    // Selects the first group whose name starts with the given letter
    public static void selectGroupByInitial(String s) {
        // pos1 keeps only the first match; the loop still visits every group, but later matches
        // are ignored.
        int pos1 = -1;

        for ( int i = 0; i < groupList.size(); i++) {
            LectureRecord m = groupList.get(i);
            // Compares the first character of studentName with s, so s is expected to be a single
            // character. An empty studentName makes substring throw.
            if (m.studentName.substring(0, 1).equals(s)) {
                if (pos1 == -1) pos1 = i;
            }
        }

        // With no match the list selection is left unchanged.
        if (pos1 != -1) {
            groupListView.setSelectedGroup(pos1);
        }
    }

    /**
     * Builds a one-line tally of itemList state codes for the header.
     */
    public static String getAttendanceSummary() {
        String result = "";
        int cnt_absent = 0; // 결석
        int cnt_late = 0; // 지각
        int cnt_present = 0; // 출석

        for (int i = 0; i < itemList.size(); i++) {
            LectureRecord m = itemList.get(i);
            String s = m.stateCode;

            // A code not listed in any of the three tests is counted nowhere, so the three totals
            // can add up to less than itemList.size(). Example: codes "2", "13", "0", "99" give 출석
            // 1, 지각,조퇴 1, 결석 1.
            if (s.equals("0") || s.equals("1") || s.equals("11") || s.equals("21")) cnt_absent++;
            if (s.equals("3") || s.equals("13") || s.equals("23") || s.equals("4") || s.equals("14") || s.equals("24") || s.equals("35") || s.equals("36") ) cnt_late++;
            if (s.equals("2") || s.equals("12") || s.equals("22") || s.equals("92") || s.equals("5") || s.equals("6") || s.equals("OUT")) cnt_present++;
        }

        result = "출석: " + Integer.toString(cnt_present) + "  지각,조퇴: " + Integer.toString(cnt_late) + "  결석: " + Integer.toString(cnt_absent);

        return result;
    }

    // Shows a warning and returns true when neither mobile nor wifi is connected
    public final boolean isNetworkUnavailable() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // Network type 0 is mobile and type 1 is wifi in ConnectivityManager. Mobile is
            // checked first, then wifi.
            if (manager.getNetworkInfo(0) != null && manager.getNetworkInfo(0).getState() != null) {
                NetworkInfo.State mobile = manager.getNetworkInfo(0).getState();
                if (mobile == NetworkInfo.State.CONNECTED) {
                    return false;
                } else if (manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                } else {
                    showToast(getText(2131492987).toString());
                    return true;
                }
            } else {
                if (manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) return false;
                else {
                    showToast(getText(2131492987).toString());
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    public final void requestCheckChangeList() {
        // Offline stops here after the warning toast, before any header text changes.
        if (isNetworkUnavailable()) return;
        // The header line is picked by userId; any other value leaves statusView and statusMessage
        // as they were.
        if (userId.equals("0")) {
            statusView.setText("> " + getText(2131493220).toString());
            statusMessage = "> " + getText(2131493220).toString();
        } else if (userId.equals("1")) {
            statusView.setText("> " + getText(2131493221).toString());
            statusMessage = "> " + getText(2131493221).toString();
        } else if (userId.equals("2")) {
            statusView.setText("> " + getText(2131493222).toString());
            statusMessage = "> " + getText(2131493222).toString();
        }

        String url = Xidstory_main.getEndpointPrefix(getApplicationContext(),"");
        // Non-season lists post to "classhk2", season lists to "season_classhk2"; requestWeekList
        // also uses "classhk2" for the plain week list.
        if(listType.indexOf("season_") == -1) {
            url +=   "classhk2";
        }else{
            url +=  "season_classhk2";
        }

        JSONArray classHKCodeList = new JSONArray();
        // Copies every class code in order. The separate first put reads classCodes[0], so an
        // empty array throws here.
        classHKCodeList.put(classCodes[0]);
        for (int i = 1; i < classCodes.length; i++) {
            classHKCodeList.put(classCodes[i]);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // This request and the week list use the key "drnoList"; the student requests use
            // "dridList".
            jsonObject.put("drnoList", classHKCodeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams rp = new RequestParams();
        String encryptText = "";
        try {
            // If encoding fails, encryptText stays empty and the request is still sent.
            encryptText = this.cipher.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        // The encrypted JSON goes to RequestHelper.createClient under the name "key" together with
        // rp, the same params object posted below.
        final AsyncHttpClient client = RequestHelper.createClient(rp, "key", encryptText);
        try {
            // A failure anywhere in this block is only logged, and the post still goes out with
            // the client's existing socket factory.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sockFactory = SSLSocketFactory.getSocketFactory();
            sockFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sockFactory);
        } catch (Exception e22) {
            e22.printStackTrace();
        }

        // Shares Xidstory_main's cookie store, so cookies from earlier requests are sent and
        // cookies in the reply are stored back into it.
        client.setCookieStore(Xidstory_main.cookieStore);

        // Every request method in this class uses the same 25-second timeout and the shared user
        // agent.
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        // The request methods pass these handler modes: 0 week list, 1 student detail, 2 own
        // attendance, 3 check-change list, 4 batch status.
        client.post(url, rp, new SangsenewResponseHandler(this, 3));
    }

    /**
     * Opens the detail panel, shows the student's photo in image view mode, sets the name header,
     * then requests that student's attendance. The panel and photo update even when offline,
     * because the network check comes after them.
     */
    public final void requestStudentDetail() {
        String url;
        String weekId = "";

        detailPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.GONE);

        if (Xidstory_main.viewMode.equals("image")) {
            photoView.setVisibility(View.VISIBLE);
            try {
                // The url is built before the resource is compared with "local"; in local mode it
                // is never used.
                url = getResources().getString(2131493122) + userId + ".jpg";
                if (getResources().getString(2131493122).equals("local")) {
                    Bitmap bg = BitmapFactory.decodeResource(getResources(), 2131099960);
                    Bitmap tmp10 = BitmapFactory.decodeResource(getResources(), 2131099814);
                    Bitmap tmp11 = BitmapFactory.decodeResource(getResources(), 2131099815);
                    Bitmap tmp12 = BitmapFactory.decodeResource(getResources(), 2131099816);
                    Bitmap tmp13 = BitmapFactory.decodeResource(getResources(), 2131099817);
                    Bitmap tmp14 = BitmapFactory.decodeResource(getResources(), 2131099818);
                    Bitmap tmp15 = BitmapFactory.decodeResource(getResources(), 2131099819);
                    Bitmap tmp16 = BitmapFactory.decodeResource(getResources(), 2131099820);
                    Bitmap tmp17 = BitmapFactory.decodeResource(getResources(), 2131099821);
                    Bitmap tmp18 = BitmapFactory.decodeResource(getResources(), 2131099822);
                    Bitmap tmp19 = BitmapFactory.decodeResource(getResources(), 2131099823);

                    // The background bitmap is set first, so it stays on screen if parsing
                    // imageCount throws.
                    photoView.setImageBitmap(bg);

                    // The last digit of imageCount picks one of ten bundled bitmaps. For example
                    // "23" gives 3 and tmp13. A negative count gives a negative remainder and
                    // falls to the final else (tmp19). A non-numeric string throws
                    // NumberFormatException, which the catch below absorbs.
                    int cnt = Integer.parseInt(imageCount);
                    if (cnt % 10 == 0) photoView.setImageBitmap(tmp10);
                    else if (cnt % 10 == 1) photoView.setImageBitmap(tmp11);
                    else if (cnt % 10 == 2) photoView.setImageBitmap(tmp12);
                    else if (cnt % 10 == 3) photoView.setImageBitmap(tmp13);
                    else if (cnt % 10 == 4) photoView.setImageBitmap(tmp14);
                    else if (cnt % 10 == 5) photoView.setImageBitmap(tmp15);
                    else if (cnt % 10 == 6) photoView.setImageBitmap(tmp16);
                    else if (cnt % 10 == 7) photoView.setImageBitmap(tmp17);
                    else if (cnt % 10 == 8) photoView.setImageBitmap(tmp18);
                    else photoView.setImageBitmap(tmp19);
                } else {
                    imageLoader.loadMode = 3;
                    imageLoader.displayImage(url, photoView);
                }
            } catch (Exception e) {
                String str = e.getMessage();
            }
        } else {
            photoView.setVisibility(View.GONE);
        }

        // The header now shows only the student name; statusView is cleared.
        statusMessage = userName;
        nameView.setText(statusMessage);
        statusView.setText("");

        if (isNetworkUnavailable()) return;
        // "indistu" uses "season_sangseindi_student", "season_indi" uses "season_sangseindi", and
        // every other type, including "indi", uses "sangseindi2".
        if(listType.equals("indistu")) url =  "season_sangseindi_student";

        else if(listType.equals("season_indi")) url =   "season_sangseindi";
        else url = "sangseindi2";

        // weekId is always empty here, so the prefix is built the same way as in the other request
        // methods.
        url = Xidstory_main.getEndpointPrefix(getApplicationContext(),weekId) + url;
        JSONArray classHKCodeList = new JSONArray();
        classHKCodeList.put(classCodes[0]);
        for (int i = 1; i < classCodes.length; i++) {
            classHKCodeList.put(classCodes[i]);
        }

        RequestParams attParam = new RequestParams();
        JSONObject attJSon = new JSONObject();
        try {
            attJSon.put("dridList", classHKCodeList);
            // duser_id is sent only when the logged-in user's type is not 1.
            if (Xidstory_main.userType != 1) {
                attJSon.put("duser_id", userId);
            }
        } catch (JSONException e) {
           e.printStackTrace();
        }
        String encryptText2 = "";
        try {
            encryptText2 = this.cipher.encrypt(attJSon.toString());
        } catch (UnsupportedEncodingException e22) {
            e22.printStackTrace();
        }
        final AsyncHttpClient client2 = RequestHelper.createClient(attParam, "key", encryptText2);
        try {
            KeyStore trustStore2 = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore2.load(null, null);
            SSLSocketFactory sockFactory2 = SSLSocketFactory.getSocketFactory();
            sockFactory2.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client2.setSSLSocketFactory(sockFactory2);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        client2.setCookieStore(Xidstory_main.cookieStore);
        client2.setTimeout(25000);
        client2.setUserAgent(Xidstory_main.userAgent);
        client2.post(url, attParam, new SangsenewResponseHandler(this, 1));
    }

    /**
     * Requests the logged-in user's own attendance for the class codes, and hides the select-all
     * box and bottom panel because nothing is edited in this view.
     */
    public final void requestOwnAttendance() {
        String weekGubun = "";
        if (isNetworkUnavailable()) return;

        statusMessage = "> " + userName + " " + getText(2131493219).toString();
        statusView.setText("> " + userName + " " + getText(2131493219).toString());

        // weekGubun becomes a name prefix. For example listType "season_indi" produces prefix +
        // "season_sangseindi_student2".
        if(listType.indexOf("season_") == -1) {
            weekGubun = "";
        }else{
            weekGubun = "season_";
        }

        selectAllCheckBox.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);

        String url = Xidstory_main.getEndpointPrefix(getApplicationContext(),"");
        url =  url + weekGubun +  "sangseindi_student2";

        RequestParams rp = new RequestParams();

        JSONArray classHKCodeList = new JSONArray();
        classHKCodeList.put(classCodes[0]);
        for (int i = 1; i < classCodes.length; i++) {
            classHKCodeList.put(classCodes[i]);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dridList", classHKCodeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptText = "";
        try {
            encryptText = this.cipher.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final AsyncHttpClient client = RequestHelper.createClient(rp, "key", encryptText);
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sockFactory = SSLSocketFactory.getSocketFactory();
            sockFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sockFactory);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.cookieStore);

        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, rp, new SangsenewResponseHandler(this, 2));
    }

    /**
     * Loads the week attendance list for the enrolled class codes. weekId here holds an endpoint
     * name, not a week identifier.
     */
    public final void requestWeekList() {
        String weekId = "";
        if (isNetworkUnavailable()) return;

        statusMessage = "> " + userId + getText(2131493218).toString() + " " + getText(2131493219).toString();
        statusView.setText("> " + userId + getText(2131493218).toString() + " " + getText(2131493219).toString());

        // "season_week" posts to "season_sangsechkch"; every other type posts to "classhk2".
        if (listType.equals("season_week")) weekId = "season_sangsechkch";
        else weekId = "classhk2";

        if (Xidstory_main.sortKey.equals("1")) {
            bottomPanel.setVisibility(View.GONE);
        }else{
            bottomPanel.setVisibility(View.VISIBLE);
        }

        bottomPanel.setVisibility(View.GONE);
        JSONArray classHKCodeList = new JSONArray();
        classHKCodeList.put(classCodes[0]);
        for (int i = 1; i < classCodes.length; i++) {
            classHKCodeList.put(classCodes[i]);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("drnoList", classHKCodeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Xidstory_main.getEndpointPrefix(getApplicationContext(),"") + weekId;

        RequestParams rp = new RequestParams();
        String encryptText = "";
        try {
            encryptText = this.cipher.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        final AsyncHttpClient client = RequestHelper.createClient(rp, "key", encryptText);
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sockFactory = SSLSocketFactory.getSocketFactory();
            sockFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sockFactory);
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.cookieStore);

        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, rp, new SangsenewResponseHandler(this, 0));
    }

    /**
     * Sets one status on several rows in a single request. rowNo must hold at least one entry,
     * because rowNo[0] is read directly.
     */
    public final void sendStatusBatch(String[] rowNo, String classId, String status) {
        String weekGubun = "";
        if (isNetworkUnavailable()) return;

        // The progress dialog (id 1, built in onCreateDialog) is shown only once the network check
        // passes and before the request is built.
        showDialog(1);
        JSONArray jsonRowArray = new JSONArray();
        jsonRowArray.put(rowNo[0]);
        for (int i = 1; i < rowNo.length; i++) {
            jsonRowArray.put(rowNo[i]);
        }

        if(listType.indexOf("season_") == -1) {
            weekGubun = "";
        }else{
            weekGubun = "season_";
        }
        RequestParams params = new RequestParams();
        JSONObject job = new JSONObject();
        try {
            // The body sends the row list, the class id passed in (which hides the static classId
            // field), the new status, and a fixed dsayu of "0".
            job.put("drnoList", jsonRowArray);
            job.put("drid", classId);
            job.put("dstatus", status);
            job.put("dsayu", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Xidstory_main.getEndpointPrefix(getApplicationContext(),"");
        // The batch update posts to "sendmchk2"; the single-row sendStatus posts to "sendmchk",
        // each with the optional "season_" prefix.
        url = url + weekGubun + "sendmchk2";
        String code = "";
        try {
            code = this.cipher.encrypt(job.toString());
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        final AsyncHttpClient client = RequestHelper.createClient(params, "key", code);
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sockFactory = SSLSocketFactory.getSocketFactory();
            sockFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sockFactory);
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, params, new SangsenewResponseHandler(this, 4));
    }

    /**
     * Changes the status of one row. No progress dialog is shown, and the reply goes to
     * SyncResponseHandler together with the list position and the new status.
     */
    public final void sendStatus(String rowNo, int position, String classId, String status) {
        String weekId = "";
        if (isNetworkUnavailable()) return;

        if(listType.indexOf("season_") == -1) {
            weekId = "";
        }else{
            // Despite its name, weekId holds the "season_" endpoint prefix.
            weekId = "season_";
        }
        RequestParams params = new RequestParams();

        JSONObject job = new JSONObject();
        try {
            // "drno" carries a single row number here, where the batch version sends the
            // "drnoList" array.
            job.put("drno", rowNo);
            job.put("drid", classId);
            job.put("dstatus", status);
            job.put("dsayu", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Xidstory_main.getEndpointPrefix(getApplicationContext(),"");
        url =  url + weekId + "sendmchk";

        String code = "";
        try {
             code = this.cipher.encrypt(job.toString());
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        final AsyncHttpClient client = RequestHelper.createClient(params, "key", code);
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sockFactory = SSLSocketFactory.getSocketFactory();
            sockFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sockFactory);
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.cookieStore);

        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);

        client.post(url, params, new SyncResponseHandler(this, position, status));
    }

    /**
     * Both group listeners get code 1. The local-list path calls this before attaching the
     * adapter.
     */
    public final void setGroupListeners() {
        groupListView.setOnGroupExpandListener(new GroupExpandListener(this,1));
        groupListView.setOnGroupCollapseListener(new GroupCollapseListener(this,1));
    }

    /**
     * The first call creates the toast with the application context; later calls only replace its
     * text and show it again.
     */
    public final void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131296415);
        // The window-insets padding listener is attached only on API 29 (Q) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View mainLayout = findViewById(R.id.linLayoutflags);
            InsetsPaddingListener helper = new InsetsPaddingListener(17);
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, helper);
        }

        backButton = (ImageButton) findViewById(R.id.backbutton);
        imageTextButton = (Button) findViewById(R.id.imagetext_button);

        groupListView = (ExpandableListView) findViewById(R.id.listview);

        // 하단 버튼들
        bottomPanel = (LinearLayout) findViewById(R.id.bottompanel);

        statusButton1 = (Button) findViewById(R.id.statusButton1);
        statusButton2 = (Button) findViewById(R.id.statusButton2);
        statusButton3 = (Button) findViewById(R.id.statusButton3);
        statusButton4 = (Button) findViewById(R.id.statusButton4);
        statusButton5 = (Button) findViewById(R.id.statusButton5);
        statusButton6 = (Button) findViewById(R.id.statusButton6);
        statusButton7 = (Button) findViewById(R.id.statusButton7);
        statusButton8 = (Button) findViewById(R.id.statusButton8);
        statusButton9 = (Button) findViewById(R.id.statusButton9);

        statusButton10 = (Button) findViewById(R.id.statusButton10);
        statusButton11 = (Button) findViewById(R.id.statusButton11);
        statusButton12 = (Button) findViewById(R.id.statusButton12);
        statusButton13 = (Button) findViewById(R.id.statusButton13);
        statusButton14 = (Button) findViewById(R.id.statusButton14);

        // Listener codes are not in button order: statusButton1 is 10, statusButton2 to
        // statusButton9 are 15 to 22.
        statusButton1.setOnClickListener(new SangseMenuClickListener(this,10));
        statusButton2.setOnClickListener(new SangseMenuClickListener(this,15));
        statusButton3.setOnClickListener(new SangseMenuClickListener(this,16));
        statusButton4.setOnClickListener(new SangseMenuClickListener(this,17));
        statusButton5.setOnClickListener(new SangseMenuClickListener(this,18));
        statusButton6.setOnClickListener(new SangseMenuClickListener(this,19));
        statusButton7.setOnClickListener(new SangseMenuClickListener(this,20));
        statusButton8.setOnClickListener(new SangseMenuClickListener(this,21));
        statusButton9.setOnClickListener(new SangseMenuClickListener(this,22));

        statusButton10.setOnClickListener(new SangseMenuClickListener(this,0));
        statusButton11.setOnClickListener(new SangseMenuClickListener(this,1));
        statusButton12.setOnClickListener(new SangseMenuClickListener(this,2));
        statusButton13.setOnClickListener(new SangseMenuClickListener(this,3));
        statusButton14.setOnClickListener(new SangseMenuClickListener(this,4));

        classNameView = (TextView) findViewById(R.id.classname);
        statusView = (TextView) findViewById(R.id.statustext);

        TextView footerNameView = (TextView) findViewById(R.id.footer_teacherName);
        TextView footerPhoneView = (TextView) findViewById(R.id.footer_teacherPhone);
        itemCountView = (TextView) findViewById(R.id.item_count);

        extraPanel = (LinearLayout) findViewById(R.id.extra);
        menuButton = (Button) findViewById(R.id.menu_button);
        infoView = (TextView) findViewById(R.id.infotext);

        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_chkbox);

        actionButton1 = (Button) findViewById(R.id.action_btn1);
        actionButton2 = (Button) findViewById(R.id.action_btn2);
        actionButton3 = (Button) findViewById(R.id.action_btn3);

        actionButton4 = (Button) findViewById(R.id.action_btn4);


        selectionBar = (LinearLayout) findViewById(R.id.selection_bar);
        selectionBar.setVisibility(View.GONE);

        // image controller
        detailPanel = (LinearLayout) findViewById(R.id.detailpanel);
        detailPanel.setVisibility(View.GONE);
        textModePanel = (LinearLayout) findViewById(R.id.textmodepanel);
        textModePanel.setVisibility(View.GONE);

        nameView = (TextView) findViewById(R.id.studentname);
        photoView = (ImageView) findViewById(R.id.studentphoto);
        modeButton = (Button) findViewById(R.id.mode_button);

        // Users of type 1 never see the mode button.
        if (Xidstory_main.userType == 1) modeButton.setVisibility(View.GONE);
        else modeButton.setVisibility(View.VISIBLE);



        modeFlag1 = 1;
        modeFlag2 = 1;
        modeFlag3 = 1;
        modeFlag4 = 1;

        modeButton.setOnClickListener(new SangseMenuClickListener(this,5));

        selectAllCheckBox.setOnClickListener(new SangseMenuClickListener(this,6));
        actionButton1.setOnClickListener(new SangseMenuClickListener(this,7));
        actionButton2.setOnClickListener(new SangseMenuClickListener(this,8));
        actionButton3.setOnClickListener(new SangseMenuClickListener(this,9));
        actionButton4.setOnClickListener(new SangseMenuClickListener(this,11));

        // Group clicks and child clicks are handled by separate listener classes.
        groupListView.setOnGroupClickListener(new ExpandToggleListener());
        groupListView.setOnChildClickListener(new ChildClickToggleListener());

        extraPanel.setVisibility(View.GONE);
        // Resetting both values makes the first local list build after creation size the arrays,
        // expand every group and scroll to the top.
        scrollPosition = 0;
        groupsExpandedFlag = 0;
        // Every request method encrypts with this cipher, so none of them may run before onCreate.
        this.cipher = new CryptoHelper(14);
        backButton.setOnClickListener(new SangseMenuClickListener(this,12));
        menuButton.setOnClickListener(new SangseMenuClickListener(this,13));
        imageTextButton.setOnClickListener(new SangseMenuClickListener(this,14));

        // 이미지 캐쉬 메모리 설정
        Context applicationContext = getApplicationContext();
        BitmapCache memoryCache = new BitmapCache();
        // Access order true orders iteration from least to most recently used, with initial
        // capacity 10 and load factor 1.5.
        memoryCache.cache = Collections.synchronizedMap(new LinkedHashMap<>(10, 1.5f, true));
        memoryCache.currentSize = 0L;
        memoryCache.maxSize = 1000000L;
        // Replaces the fixed value with a quarter of the maximum heap; for example a 256 MiB heap
        // gives 64 MiB.
        memoryCache.maxSize = Runtime.getRuntime().maxMemory() / 4L;
        Collections.synchronizedMap(new WeakHashMap<>());
        new Handler();
        DiskCacheConfig fileCache = new DiskCacheConfig(8, false);
        File cacheDir = applicationContext.getCacheDir();
        fileCache.cacheDir = cacheDir;
        // The app cache directory is created if it does not exist yet.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        Executors.newFixedThreadPool(5);

    }

    @Override
    public final void onResume() {
        super.onResume();
        SQLiteDatabase xMenuDatabase;

        xMenuDatabase = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor result = xMenuDatabase.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",
                null);
        // Only the first xid_log2 row is read; with no rows, the Xidstory_main login fields keep
        // their earlier values.
        result.moveToFirst();

        if (!(result.getCount() <= 0)) {
            Xidstory_main.userId = result.getString(0);
            Xidstory_main.userPassword = result.getString(1);
            Xidstory_main.userName = result.getString(2);
            Xidstory_main.deviceId = result.getString(3);
        }

        result.close();
        // classtime2 is read only while the static week list is null or empty, so one load is
        // reused until something else empties it.
        if (Xidstory_main.weekInfoList == null || Xidstory_main.weekInfoList.size() == 0) {
            Xidstory_main.weekInfoList = new ArrayList(1);
            // RequestHelper.queryCreate is given a create-if-missing statement and the select. The
            // loop reads without calling moveToFirst, so it relies on the returned cursor already
            // sitting on the first row.
            result = RequestHelper.queryCreate(xMenuDatabase,
                    "create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);",
                    "select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2",
                    null);
            for (int j = 0; j < result.getCount(); j= j + 1) {
                // Arguments follow the select order: code, week info number, date, start time, end
                // time, order, attendance policy and attendance detail.
                WeekInfo n = new WeekInfo(result.getString(0), result.getString(1), result.getString(2),
                        result.getString(3), result.getString(4), result.getString(5), result.getString(6),
                        result.getString(7));
                Xidstory_main.weekInfoList.add(n);
                result.moveToNext();
            }
            result.close();
        }

        // Term edit windows are loaded from roll_book_edit on the same empty-list rule as the week
        // list.
        if (Xidstory_main.termInfos == null || Xidstory_main.termInfos.size() == 0) {
            Xidstory_main.termInfos = new ArrayList(1);
            result = RequestHelper.queryCreate(xMenuDatabase,
                    "create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);",
                    "select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit",
                    null);
            for (int i = 0; i < result.getCount(); i++) {
                // Column 0 (sugang_semester_num) is selected but the record is built from columns
                // 1 to 5.
                RollBookEdit obj = new RollBookEdit(result.getString(1), result.getString(2),
                        result.getString(3), result.getString(4), result.getString(5));
                Xidstory_main.termInfos.add(obj);
                result.moveToNext();
            }
            result.close();
        }
        xMenuDatabase.close();
        // The button offers the other mode: text mode shows "Image" and hides textModePanel, image
        // mode shows "Text" and shows it.
        if (Xidstory_main.viewMode.equals("text")) {
            imageTextButton.setText("Image");
            textModePanel.setVisibility(View.GONE);
        } else {
            imageTextButton.setText("Text");
            textModePanel.setVisibility(View.VISIBLE);
        }

        // Users of type 1 are forced into text mode, and their toggle button is hidden.
        if (Xidstory_main.userType == 1) {
            imageTextButton.setVisibility(View.GONE);
            Xidstory_main.viewMode = "text";
        }

        Bundle b = getIntent().getExtras();
        // Without extras nothing is loaded and the list stays empty.
        if (b != null) {
            // A fresh adapter with code 2 is created on every resume that has extras.
            adapter = new ModeExpandableAdapter(this, 2);
            listType = b.getString("gubun");
            classId = b.getString("classid");

            SQLiteDatabase xidDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            Cursor rs = xidDB.rawQuery("select sedit from roll_book_subject where scode=?",
                    new String[]{String.valueOf(classId)});
            rs.moveToFirst();
            // The sedit value of the class's roll_book_subject row decides editMode; a missing row
            // gives 1.
            if (!(rs.getCount() <= 0)) {
                if (rs.getString(0).equals("1")) {
                    editMode = 0;
                } else {
                    editMode = 1;
                }
            } else {
                editMode = 1;
            }
            rs.close();
            xidDB.close();

            String className = b.getString("classname");
            classNameView.setText(className);
            String roomNo = b.getString("roomno");
            userId = b.getString("uid");
            userName = b.getString("uname");
            imageCount = b.getString("imagecnt");

            classCodes = new String[1];
            classTimes = new String[1];
            classCodes[0] = classId;
            // classCodes and classTimes are replaced by the "sclass" and "stime" arrays from the
            // extras.
            classCodes = b.getStringArray("sclass");
            classTimes = b.getStringArray("stime");

            // Week lists keep only codes for which hasEnrollment returns 1, using two passes
            // (count, then copy) so both arrays keep matching indexes. For example sclass [A, B,
            // C] with only B enrolled gives classCodes [B] and classTimes [stime[1]].
            // requestWeekList reads classCodes[0], so at least one enrolled code is needed.
            if (listType.equals("week") || listType.equals("season_week")  ) {

                String [] listSclass = b.getStringArray("sclass");
                String [] listStime = b.getStringArray("stime");

                int cnt = 0;
                for(int i = 0; i < listSclass.length ; i++){
                    int state = Xidstory_main.hasEnrollment(listSclass[i]);
                    if(state == 1)  cnt++;
                }

                classCodes = new String[cnt];
                classTimes = new String[cnt];

                cnt = 0;
                for(int i = 0; i < listSclass.length ; i++) {
                    int state = Xidstory_main.hasEnrollment(listSclass[i]);
                    if (state == 1)  {
                        classCodes[cnt] = listSclass[i];
                        classTimes[cnt] = listStime[i];
                        cnt++;
                    }
                }

                requestWeekList();
            } else if (this.listType.equals("indi")|| listType.equals("season_indi")) {
                // Users of type 1 see only their own attendance; others get the student detail
                // view plus the extra panel.
                if (Xidstory_main.userType == 1) {
                    requestOwnAttendance();
                } else {
                    requestStudentDetail();
                    extraPanel.setVisibility(View.VISIBLE);
                }
            } else if (this.listType.equals("chkch")|| listType.equals("season_chkch")) {
                requestCheckChangeList();
            } else if (this.listType.equals("indistu")) {
                requestStudentDetail();
            } else {
                // "indi_profess" builds the list from local tables. Offline it skips the build but
                // still hides the toggle button and forces text mode.
                if (this.listType.equals("indi_profess")) {
                    if (!isNetworkUnavailable()) {
                        statusMessage = "> " + userName + " " + getText(2131493219).toString();

                        statusView.setText("> " + userName + " " + getText(2131493219).toString());
                        selectAllCheckBox.setVisibility(View.GONE);
                        groupList = new ArrayList(1);
                        itemList = new ArrayList(1);
                        groupList.clear();
                        itemList.clear();

                        xidDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                        // For each class code, the students are read from imsi_user_stu ordered by
                        // sugang_order.
                        for (int i = 0; i < classCodes.length; i++) {
                            result = xidDB.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade from imsi_user_stu where scode=? order by sugang_order",
                                    new String[]{String.valueOf(classCodes[i])});
                            result.moveToFirst();
                            if (result.getCount() > 0) {
                                for (int j = 0; j < result.getCount(); j++) {
                                    String charsi = "";
                                    String charmon = "";

                                    // The classtime2 query is keyed by this row's column 0
                                    // (sugang_week_info_num) and built by RequestHelper.buildQuery
                                    // into the quoted where clause.
                                    Cursor timeResult = xidDB.rawQuery(RequestHelper.buildQuery(result, 0, new StringBuilder("select rstime,retime,rdate from classtime2 where sugang_week_info_num='"), "'"), null);
                                    timeResult.moveToFirst();
                                    if (timeResult.getCount() > 0) {
                                        // start "HH:MM ~ HH:MM" and date "MM월DD일"
                                        StringBuilder timeBuilder = new StringBuilder();
                                        // For example rstime "0930" and retime "1045" give "09:30
                                        // ~ 10:45"; the date takes rdate characters 4 to 6 and 6
                                        // to 8.
                                        RequestHelper.appendSlice(timeResult, 0, 0, 2, timeBuilder);
                                        timeBuilder.append(":");
                                        RequestHelper.appendSlice(timeResult, 0, 2, 4, timeBuilder);
                                        timeBuilder.append(" ~ ");
                                        RequestHelper.appendSlice(timeResult, 1, 0, 2, timeBuilder);
                                        charsi = RequestHelper.appendSliceToString(timeResult, 1, 2, 4, timeBuilder.append(":"));
                                        StringBuilder dateBuilder = new StringBuilder();
                                        RequestHelper.appendSlice(timeResult, 2, 4, 6, dateBuilder);
                                        dateBuilder.append("월");
                                        RequestHelper.appendSlice(timeResult, 2, 6, 8, dateBuilder);
                                        charmon = dateBuilder.append("일").toString();
                                    }
                                    timeResult.close();

                                    // Two distinct records with equal values are made, so a change
                                    // to an itemList entry does not alter its group header.
                                    LectureRecord m = new LectureRecord(result.getString(0), result.getString(1), result.getString(2),
                                            result.getString(3), result.getString(4), result.getString(5), result.getString(6),
                                            "", charsi, charmon, "0");

                                    LectureRecord m2 = new LectureRecord(result.getString(0), result.getString(1), result.getString(2),
                                            result.getString(3), result.getString(4), result.getString(5), result.getString(6),
                                            "", charsi, charmon, "0");

                                    // Groups come only from the first class code. For example two
                                    // codes with 30 students each give 30 groups and 60 items.
                                    if (i == 0) groupList.add(m);

                                    itemList.add(m2);
                                    result.moveToNext();
                                }
                            }
                            result.close();
                        }
                        xidDB.close();

                        // Listeners are set before the adapter is attached and the list refreshed.
                        setGroupListeners();

                        groupListView.setDividerHeight(1);
                        groupListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // The arrays are sized and every group expanded only on the first build
                        // after onCreate; later resumes in the same instance keep the existing
                        // arrays.
                        if(groupsExpandedFlag  == 0) {
                            expandedFlags = new int[groupList.size()];
                            groupExpandedStates = new boolean[groupList.size()];
                            checkedItems = new boolean[itemList.size()];

                            groupsExpandedFlag = 1;
                            int i =0;
                            for (; i < groupList.size(); i++) {
                                groupListView.expandGroup(i);
                            }
                        }

                        // The header shows the saved status line with the attendance tally
                        // appended on a new line.
                        statusView.setText(statusMessage + "\n> " + getAttendanceSummary());

                        // Re-expands the groups whose expandedFlags entry is 1; the length check
                        // skips indexes past the end of a shorter array.
                        for (int i = 0; i < groupList.size(); i++) {
                            if (expandedFlags != null) {
                                if (expandedFlags.length > i && expandedFlags[i] == 1) {
                                    groupListView.expandGroup(i);
                                }
                            }
                        }

                        // Restores the saved list position, which is 0 right after onCreate.
                        groupListView.setSelection(scrollPosition);
                    }
                    imageTextButton.setVisibility(View.GONE);
                    Xidstory_main.viewMode = "text";
                }
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Only dialog id 1 is built here; other ids go to the framework's default.
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("잠시만 기다려 주세요...");
        this.progressDialog.setIndeterminate(true);
        // Style 0 is ProgressDialog.STYLE_SPINNER; being cancelable, the back key can dismiss it
        // while a request is still running.
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(true);
        return this.progressDialog;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 collapses all groups and item id 2 expands them, as handled in
        // onOptionsItemSelected.
        menu.add(0, 1, 0, "접어서보기");
        menu.add(0, 2, 0, "펼쳐서보기");
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false lets every touch pass on to the view's own handling.
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Both menu actions loop over groupList, so it must already be loaded before
                // either item is chosen.
                for (int i = 0; i < groupList.size(); i++) {
                    groupListView.collapseGroup(i);
                }
                return true;
            case 2:
                for (int i2 = 0; i2 < groupList.size(); i2++) {
                    groupListView.expandGroup(i2);
                }
                return true;
            default:
                // Unknown item ids return false so the framework can handle them.
                return false;
        }
    }
}
