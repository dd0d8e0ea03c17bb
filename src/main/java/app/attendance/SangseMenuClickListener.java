/*
 * Handles taps on the buttons of one detail screen. Each listener instance is bound to an action
 * code and to its sangsenew activity. Most codes pass a Hangul initial consonant to
 * sangsenew.selectGroupByInitial. Others open the filter screen, close the activity, edit a memo
 * or flip between text and image view. Code 6 sets or clears the shared expanded and checked flag
 * arrays, and codes 7, 8, 9 and 11 walk those checked flags over the shared itemList to build a
 * per-week JSON list of students with one attendance kind, encrypt it and post it asynchronously.
 * The view toggle saves its choice in a local SQLite table and then reloads whichever list type
 * the activity shows, so the static fields of sangsenew and Xidstory_main must already be filled
 * before a tap arrives.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;

import app.util.RequestHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.SangseFilter;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.sangsenew;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per button: the action code fixed at construction decides which branch of onClick
 * runs, so the same class serves every button on the screen.
 */
public final class SangseMenuClickListener implements View.OnClickListener {
    /**
     * Action selector for onClick: 0–4, 10 and 15–21 pick an initial consonant, 5 opens the
     * filter, 6 selects or clears all, 7–9 and 11 send attendance, 12 closes, 13 edits the memo,
     * 14 toggles the view, and any other value falls to the default branch.
     */
    public final int action;
    /**
     * Activity whose instance members are used here (editMode, cipher, dialogs, toasts, database
     * access); the shared lists and views are static fields of its class.
     */
    public final sangsenew activity;

    /**
     * Stores both arguments without checking them, so an out-of-range action simply lands in the
     * default branch of onClick.
     */
    public SangseMenuClickListener(sangsenew sangsenewVar, int i) {
        this.action = i;
        this.activity = sangsenewVar;
    }

    // Switches between text and image view, stores the choice and redraws the current list.
    private final void toggleViewMode(View v) {
        // These three locals are filled by whichever branch runs, so the write and both closes
        // below happen once in shared code.
        Cursor cursor;
        SQLiteDatabase database;
        String query;
        sangsenew sangsenewVar = this.activity;
        // Any stored mode other than "text" counts as image here, so this flips text to image and
        // every other value to text.
        if (Xidstory_main.viewMode.equals("text")) {
            Xidstory_main.viewMode = "image";
            // The label names the mode a next tap would switch to, which is the reverse of the
            // mode just set.
            sangsenew.imageTextButton.setText("Text");
            // The preference table lives in the private database "xid_menu". Each branch opens it
            // fresh, and it is closed again below.
            SQLiteDatabase imageDatabase = sangsenewVar.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // The helper receives both the create-if-missing statement and the lookup for the row
            // whose optname is 'view', so the table exists before it is read.
            Cursor imageCursor = RequestHelper.createAndQuery(imageDatabase, "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);", "select * from xidoption where optname='view'", null);
            // An existing 'view' row is updated, otherwise one is inserted. For example, the very
            // first toggle inserts ('view','image'), and later toggles only update that row.
            if (imageCursor.getCount() > 0) {
                query = "update xidoption set optvalue='image' where optname='view';";
                cursor = imageCursor;
                database = imageDatabase;
            } else {
                query = "insert into xidoption(optname,optvalue) values('view','image');";
                cursor = imageCursor;
                database = imageDatabase;
            }
        } else {
            // Mirror of the branch above for switching back to text; only the stored value and the
            // button label differ.
            Xidstory_main.viewMode = "text";
            sangsenew.imageTextButton.setText("Image");
            SQLiteDatabase textDatabase = sangsenewVar.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            Cursor textCursor = RequestHelper.createAndQuery(textDatabase, "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);", "select * from xidoption where optname='view'", null);
            if (textCursor.getCount() > 0) {
                query = "update xidoption set optvalue='text' where optname='view';";
                cursor = textCursor;
                database = textDatabase;
            } else {
                query = "insert into xidoption(optname,optvalue) values('view','text');";
                cursor = textCursor;
                database = textDatabase;
            }
        }
        // The statement runs only after the cursor count was read, and the cursor is closed before
        // its database.
        database.execSQL(query);
        cursor.close();
        database.close();
        // The screen is refreshed according to the static listType. Season variants share the
        // handler of their plain list, and a type not named here gets no refresh.
        if (sangsenew.listType.equals("week") || sangsenew.listType.equals("season_week")) {
            sangsenewVar.requestWeekList();
        } else if (sangsenew.listType.equals("indi") || sangsenew.listType.equals("season_indi")) {
            // For "indi" lists no request is made; only the photo area's visibility and picture
            // change.
            if (Xidstory_main.viewMode.equals("image")) {
                sangsenew.textModePanel.setVisibility(View.VISIBLE);
                sangsenew.photoView.setVisibility(View.VISIBLE);
                try {
                    // The photo address is the photo_url string resource followed by the user id
                    // and ".jpg"; for example, userId "1234" gives photo_url + "1234.jpg".
                    String url = sangsenewVar.getResources().getString(R.string.photo_url) + sangsenew.userId + ".jpg";
                    // A photo_url resource equal to "local" switches from remote loading to
                    // bundled drawables.
                    if (!sangsenewVar.getResources().getString(R.string.photo_url).equals("local")) {
                        sangsenew.imageLoader.loadMode = 3;
                        sangsenew.imageLoader.displayImage(url, sangsenew.photoView);
                    } else {
                        // Eleven drawables are decoded up front: one placeholder and one for each
                        // possible last digit of imageCount.
                        Bitmap bitmap_none = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099960);
                        Bitmap bitmap_0 = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099814);
                        Bitmap bitmap_1 = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099815);
                        Bitmap bitmap_2 = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099816);
                        Bitmap bitmap_3 = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099817);
                        Bitmap bitmap_4 = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099818);
                        Bitmap bitmap_5 = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099819);
                        Bitmap bitmap_6 = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099820);
                        Bitmap bitmap_7 = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099821);
                        Bitmap bitmap_8 = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099822);
                        Bitmap bitmap_9 = BitmapFactory.decodeResource(sangsenewVar.getResources(), 2131099823);
                        // The placeholder is set before parsing, so if imageCount is not a number
                        // the parse throws and the placeholder stays shown.
                        sangsenew.photoView.setImageBitmap(bitmap_none);
                        // Only the last decimal digit of imageCount matters: "27" gives 27 % 10 =
                        // 7 and bitmap_7, and "40" gives bitmap_0. A negative count yields a
                        // negative remainder, which matches no test and lands on bitmap_9.
                        int imnum = Integer.parseInt(sangsenew.imageCount);
                        if (imnum % 10 == 0) {
                            sangsenew.photoView.setImageBitmap(bitmap_0);
                        } else if (imnum % 10 == 1) {
                            sangsenew.photoView.setImageBitmap(bitmap_1);
                        } else if (imnum % 10 == 2) {
                            sangsenew.photoView.setImageBitmap(bitmap_2);
                        } else if (imnum % 10 == 3) {
                            sangsenew.photoView.setImageBitmap(bitmap_3);
                        } else if (imnum % 10 == 4) {
                            sangsenew.photoView.setImageBitmap(bitmap_4);
                        } else if (imnum % 10 == 5) {
                            sangsenew.photoView.setImageBitmap(bitmap_5);
                        } else if (imnum % 10 == 6) {
                            sangsenew.photoView.setImageBitmap(bitmap_6);
                        } else if (imnum % 10 == 7) {
                            sangsenew.photoView.setImageBitmap(bitmap_7);
                        } else if (imnum % 10 == 8) {
                            sangsenew.photoView.setImageBitmap(bitmap_8);
                        } else {
                            sangsenew.photoView.setImageBitmap(bitmap_9);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while loading or parsing is caught here, and the photo view
                    // keeps whatever it last showed.
                    e.getMessage();
                }
            } else {
                // Text mode hides both the photo and its panel, reversing the visibility set in
                // the image branch.
                sangsenew.photoView.setVisibility(View.GONE);
                sangsenew.textModePanel.setVisibility(View.GONE);
            }
        } else if (sangsenew.listType.equals("chkch") || sangsenew.listType.equals("season_chkch")) {
            sangsenewVar.requestCheckChangeList();
        } else if (sangsenew.listType.equals("indistu")) {
            sangsenewVar.requestStudentDetail();
        }
    }

    /**
     * Dispatches on the action fixed at construction. Every branch returns, so exactly one
     * behaviour runs per tap.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Loop counter used only by the select branch of case 6.
        int i = 0;
        sangsenew sangsenewVar = this.activity;
        switch (this.action) {
            case 0:
                // Initial-consonant buttons each pass one Hangul consonant to
                // sangsenew.selectGroupByInitial; cases 10, 15–21, default and 0–4 cover ㄱ through
                // ㅎ in that order.
                sangsenew.selectGroupByInitial("ㅊ");
                return;
            case 1:
                sangsenew.selectGroupByInitial("ㅋ");
                return;
            case 2:
                sangsenew.selectGroupByInitial("ㅌ");
                return;
            case 3:
                sangsenew.selectGroupByInitial("ㅍ");
                return;
            case 4:
                sangsenew.selectGroupByInitial("ㅎ");
                return;
            case 5:
                Context ac = this.activity.getApplicationContext();
                // The filter screen is launched with the application context rather than the
                // activity itself.
                this.activity.startActivity(new Intent(ac, SangseFilter.class));
                return;
            case 6:
                // select or clear every editable entry
                sangsenew.scrollPosition = sangsenew.groupListView.getFirstVisiblePosition();
                if (sangsenew.selectAllCheckBox.isChecked()) {
                    // When the lists are present, an empty item list or an empty group list ends
                    // the tap without touching flags or the view.
                    if (sangsenew.itemList != null && sangsenew.groupList != null && sangsenew.itemList.size() == 0 || sangsenew.groupList.size() == 0) {
                        return;
                    }
                    int cnt = sangsenew.itemList.size() / sangsenew.groupList.size();
                    // Only groups whose week gets 1 from Xidstory_main.checkWeekAccess, and only
                    // while editMode is 1, are expanded; other groups keep their state. Because
                    // groupList.get(j) is indexed up to groupExpandedStates.length, that array
                    // must not be longer than groupList.
                    for (int j = 0; j < sangsenew.groupExpandedStates.length; j++) {
                        if (Xidstory_main.checkWeekAccess(sangsenew.groupList.get(j).weekInfoNum) == 1 && sangsenewVar.editMode == 1) {
                            sangsenew.groupExpandedStates[j] = true;
                        }
                    }
                    // checkedItems is parallel to itemList: flag i belongs to itemList.get(i), and
                    // the same access and edit-mode test decides whether that flag is set.
                    while (i < sangsenew.checkedItems.length) {
                        if (Xidstory_main.checkWeekAccess(sangsenew.itemList.get(i).weekInfoNum) == 1 && sangsenewVar.editMode == 1) {
                            sangsenew.checkedItems[i] = true;
                        }
                        i++;
                    }
                } else {
                    // Clearing ignores access and edit mode and resets every expanded and checked
                    // flag.
                    int j2 = 0;
                    while (true) {
                        if (j2 >= sangsenew.groupExpandedStates.length) {
                            break;
                        }
                        sangsenew.groupExpandedStates[j2] = false;
                        j2++;
                    }
                    int j3 = 0;
                    while (true) {
                        if (j3 >= sangsenew.checkedItems.length) {
                            break;
                        }
                        sangsenew.checkedItems[j3] = false;
                        j3++;
                    }
                }
                // The redraw, the scroll restore and the selection-count update run after both
                // selecting and clearing.
                sangsenew.adapter.notifyDataSetChanged();
                sangsenew.groupListView.setSelection(sangsenew.scrollPosition);
                sangsenew.updateSelectionCount();
                return;
            case 7:
                // send the checked students with attendance kind 12
                JSONArray sendmardArr = new JSONArray();
                JSONArray aki2 = new JSONArray();
                JSONObject obj = new JSONObject();
                JSONObject obj2 = new JSONObject();
                // With both lists present, the payload is built only when neither list is empty;
                // otherwise the tap does nothing.
                if ((sangsenew.itemList == null || sangsenew.groupList == null || sangsenew.itemList.size() != 0) && sangsenew.groupList.size() != 0) {
                    String week_info_num = "";
                    String student_id = "";
                    // itemList is read as rows of groupList.size() entries: row cnt2, column k is
                    // index groupList.size()*cnt2 + k. For example, 3 groups and 7 items give 7/3
                    // = 2 rows, covering indexes 0–5, so item 6 is never visited.
                    for (int cnt2 = 0; cnt2 < sangsenew.itemList.size() / sangsenew.groupList.size(); cnt2++) {
                        int k = 0;
                        while (k < sangsenew.groupList.size()) {
                            if (sangsenew.checkedItems[(sangsenew.groupList.size() * cnt2) + k]) {
                                LectureRecord lr = sangsenew.itemList.get((sangsenew.groupList.size() * cnt2) + k);
                                // A checked entry is still skipped when its week fails the access
                                // check or editMode is not 1, the same rule select-all uses.
                                if (Xidstory_main.checkWeekAccess(lr.weekInfoNum) == 1 && sangsenewVar.editMode == 1) {
                                    String week_str = lr.weekInfoNum;
                                    // A change of week closes the current run. A non-empty list is
                                    // wrapped with its week number and appended, then a new list
                                    // starts. The first eligible entry only sets the week, because
                                    // aki2 is still empty.
                                    if (!week_info_num.equals(week_str)) {
                                        try {
                                            if (aki2.length() > 0) {
                                                obj = new JSONObject();
                                                obj.put("sugang_week_info_num", week_info_num);
                                                obj.put("attendKindList", aki2);
                                                sendmardArr.put(obj);
                                            }
                                            aki2 = new JSONArray();
                                            // The student tracker is reset together with the list,
                                            // so the same student is added again under a new week.
                                            student_id = "";
                                        } catch (JSONException e2) {
                                        }
                                        week_info_num = week_str;
                                    }
                                    String student_id_str = lr.studentId;
                                    // Duplicates are dropped only against the immediately previous
                                    // student in the same run. For example, entries
                                    // (w1,s1),(w1,s1),(w2,s1),(w1,s2) produce w1:[s1], w2:[s1],
                                    // w1:[s2], which is three objects with w1 appearing twice.
                                    if (!student_id.equals(student_id_str)) {
                                        try {
                                            obj2 = new JSONObject();
                                            obj2.put("sugang_student_id", student_id_str);
                                            // Buttons 8, 9 and 11 build the same payload; only
                                            // this kind value and the handler index passed below
                                            // differ.
                                            obj2.put("sugang_attend_kind", 12);
                                            aki2.put(obj2);
                                        } catch (JSONException e3) {
                                        } finally {
                                            // Because this runs in finally, the tracker advances
                                            // even if the put throws, so a failed entry is not
                                            // retried for the next item of the same student.
                                            student_id = student_id_str;
                                        }
                                    }
                                }
                            }
                            k++;
                        }
                    }
                    // The last run has no following week change to close it, so it is appended
                    // here.
                    if (aki2.length() > 0) {
                        try {
                            obj = new JSONObject();
                            obj.put("sugang_week_info_num", week_info_num);
                            obj.put("attendKindList", aki2);
                            sendmardArr.put(obj);
                        } catch (JSONException e4) {
                        }
                    }
                    // With no eligible checked entry there is no request: a toast asks for at
                    // least one student, and the method returns before any dialog or network call.
                    if (sendmardArr.length() == 0) {
                        sangsenewVar.showToast(sangsenewVar.getText(R.string.checkonestudent).toString());
                        return;
                    }
                    // Saved in the static scrollPosition, the same field case 6 uses to restore
                    // the list row.
                    sangsenew.scrollPosition = sangsenew.groupListView.getFirstVisiblePosition();
                    String listType = "";
                    // Season list types route to the season endpoint: listType "season_week" gives
                    // prefix + "season_sendmchk4", and "week" gives prefix + "sendmchk4".
                    if (sangsenew.listType.indexOf("season_") != -1) {
                        listType = "season_";
                    }
                    String acp_url = Xidstory_main.getEndpointPrefix(sangsenewVar.getApplicationContext(), "") + listType + "sendmchk4";
                    RequestParams request_params = new RequestParams();
                    JSONObject json_obj_req = new JSONObject();
                    try {
                        // The request body is a single object whose "sendmchk4List" holds the
                        // per-week array.
                        json_obj_req.put("sendmchk4List", sendmardArr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String str = "";
                    try {
                        // The JSON text is encrypted with the activity's cipher. If that throws
                        // UnsupportedEncodingException, str keeps its empty value and the request
                        // still goes ahead with it.
                        str = sangsenewVar.cipher.encrypt(json_obj_req.toString());
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                    }
                    // RequestHelper.createClient receives the params and the encrypted text under
                    // the name "key", and returns the client configured in the lines that follow.
                    AsyncHttpClient acp_client = RequestHelper.createClient(request_params, "key", str);
                    try {
                        // default factory: verifies certificates and host names
                        acp_client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                    // Cookies are read from, and kept in, the static store held by Xidstory_main.
                    acp_client.setCookieStore(Xidstory_main.cookieStore);
                    // 25 * 1000 gives a 25000 ms timeout.
                    acp_client.setTimeout(25 * 1000);
                    // Dialog 1 is shown before the post starts. The post returns at once, and the
                    // reply is delivered to the handler.
                    sangsenewVar.showDialog(1);
                    acp_client.setUserAgent(Xidstory_main.userAgent);
                    // ResponseHandler3 receives index 0 and this listener; buttons 8, 9 and 11
                    // pass 1, 2 and 3.
                    acp_client.post(acp_url, request_params, new ResponseHandler3(0, this));
                    return;
                }
                return;
            case 8:
                // send the checked students with attendance kind 13
                JSONArray sendmardArr2 = new JSONArray();
                JSONArray aki22 = new JSONArray();
                JSONObject obj3 = new JSONObject();
                JSONObject obj22 = new JSONObject();
                if ((sangsenew.itemList == null || sangsenew.groupList == null || sangsenew.itemList.size() != 0) && sangsenew.groupList.size() != 0) {
                    String week_info_num2 = "";
                    String student_id2 = "";
                    // Row walk as in button 7; for example, 4 groups and 8 items give rows 0 and
                    // 1, visiting indexes 0–7 in order.
                    for (int cnt3 = 0; cnt3 < sangsenew.itemList.size() / sangsenew.groupList.size(); cnt3++) {
                        int k2 = 0;
                        while (k2 < sangsenew.groupList.size()) {
                            if (sangsenew.checkedItems[(sangsenew.groupList.size() * cnt3) + k2]) {
                                LectureRecord lr2 = sangsenew.itemList.get((sangsenew.groupList.size() * cnt3) + k2);
                                if (Xidstory_main.checkWeekAccess(lr2.weekInfoNum) == 1 && sangsenewVar.editMode == 1) {
                                    String week_str2 = lr2.weekInfoNum;
                                    // On a week change, a non-empty aki22 is flushed under
                                    // week_info_num2, a new list is started and student_id2 is
                                    // reset.
                                    if (!week_info_num2.equals(week_str2)) {
                                        try {
                                            if (aki22.length() > 0) {
                                                obj3 = new JSONObject();
                                                obj3.put("sugang_week_info_num", week_info_num2);
                                                obj3.put("attendKindList", aki22);
                                                sendmardArr2.put(obj3);
                                            }
                                            aki22 = new JSONArray();
                                            student_id2 = "";
                                        } catch (JSONException e7) {
                                        }
                                        week_info_num2 = week_str2;
                                    }
                                    String student_id_str2 = lr2.studentId;
                                    // Adjacent repeats of one student within a week run are kept
                                    // once, each record carrying kind 13.
                                    if (!student_id2.equals(student_id_str2)) {
                                        try {
                                            obj22 = new JSONObject();
                                            obj22.put("sugang_student_id", student_id_str2);
                                            obj22.put("sugang_attend_kind", 13);
                                            aki22.put(obj22);
                                        } catch (JSONException e8) {
                                        } finally {
                                            student_id2 = student_id_str2;
                                        }
                                    }
                                }
                            }
                            k2++;
                        }
                    }
                    // Appends the final open run, which no later week change would close.
                    if (aki22.length() > 0) {
                        try {
                            obj3 = new JSONObject();
                            obj3.put("sugang_week_info_num", week_info_num2);
                            obj3.put("attendKindList", aki22);
                            sendmardArr2.put(obj3);
                        } catch (JSONException e9) {
                        }
                    }
                    // Nothing eligible was checked, so only the toast is shown.
                    if (sendmardArr2.length() == 0) {
                        sangsenewVar.showToast(sangsenewVar.getText(R.string.checkonestudent).toString());
                        return;
                    }
                    sangsenew.scrollPosition = sangsenew.groupListView.getFirstVisiblePosition();
                    String listType2 = "";
                    // "season_" anywhere in listType, not only at its start, selects the season
                    // endpoint.
                    if (sangsenew.listType.indexOf("season_") != -1) {
                        listType2 = "season_";
                    }
                    String acp_url2 = Xidstory_main.getEndpointPrefix(sangsenewVar.getApplicationContext(), "") + listType2 + "sendmchk4";
                    RequestParams request_params2 = new RequestParams();
                    JSONObject json_obj_req2 = new JSONObject();
                    try {
                        json_obj_req2.put("sendmchk4List", sendmardArr2);
                    } catch (JSONException e10) {
                        e10.printStackTrace();
                    }
                    String str2 = "";
                    try {
                        // Encrypted the same way as in button 7; an encoding failure leaves str2
                        // empty.
                        str2 = sangsenewVar.cipher.encrypt(json_obj_req2.toString());
                    } catch (UnsupportedEncodingException e11) {
                        e11.printStackTrace();
                    }
                    AsyncHttpClient acp_client2 = RequestHelper.createClient(request_params2, "key", str2);
                    try {
                        // default factory: verifies certificates and host names
                        acp_client2.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                    } catch (Exception e12) {
                        e12.printStackTrace();
                    }
                    acp_client2.setCookieStore(Xidstory_main.cookieStore);
                    acp_client2.setTimeout(25 * 1000);
                    sangsenewVar.showDialog(1);
                    acp_client2.setUserAgent(Xidstory_main.userAgent);
                    // Handler index 1 marks the reply as coming from this button.
                    acp_client2.post(acp_url2, request_params2, new ResponseHandler3(1, this));
                    return;
                }
                return;
            case 9:
                // send the checked students with attendance kind 14
                JSONArray sendmardArr3 = new JSONArray();
                JSONArray aki23 = new JSONArray();
                JSONObject obj4 = new JSONObject();
                JSONObject obj23 = new JSONObject();
                if ((sangsenew.itemList == null || sangsenew.groupList == null || sangsenew.itemList.size() != 0) && sangsenew.groupList.size() != 0) {
                    String week_info_num3 = "";
                    String student_id3 = "";
                    // For example, 2 groups and 5 items give 5/2 = 2 rows, so only indexes 0–3 are
                    // visited.
                    for (int cnt4 = 0; cnt4 < sangsenew.itemList.size() / sangsenew.groupList.size(); cnt4++) {
                        int k3 = 0;
                        while (k3 < sangsenew.groupList.size()) {
                            if (sangsenew.checkedItems[(sangsenew.groupList.size() * cnt4) + k3]) {
                                LectureRecord lr3 = sangsenew.itemList.get((sangsenew.groupList.size() * cnt4) + k3);
                                if (Xidstory_main.checkWeekAccess(lr3.weekInfoNum) == 1 && sangsenewVar.editMode == 1) {
                                    String week_str3 = lr3.weekInfoNum;
                                    // The current run ends when the week changes, and its
                                    // non-empty student list is appended with week_info_num3.
                                    if (!week_info_num3.equals(week_str3)) {
                                        try {
                                            if (aki23.length() > 0) {
                                                obj4 = new JSONObject();
                                                obj4.put("sugang_week_info_num", week_info_num3);
                                                obj4.put("attendKindList", aki23);
                                                sendmardArr3.put(obj4);
                                            }
                                            aki23 = new JSONArray();
                                            student_id3 = "";
                                        } catch (JSONException e13) {
                                        }
                                        week_info_num3 = week_str3;
                                    }
                                    String student_id_str3 = lr3.studentId;
                                    // The comparison is with the previous added student only, so
                                    // non-adjacent repeats in one week are added again.
                                    if (!student_id3.equals(student_id_str3)) {
                                        try {
                                            obj23 = new JSONObject();
                                            obj23.put("sugang_student_id", student_id_str3);
                                            obj23.put("sugang_attend_kind", 14);
                                            aki23.put(obj23);
                                        } catch (JSONException e14) {
                                        } finally {
                                            student_id3 = student_id_str3;
                                        }
                                    }
                                }
                            }
                            k3++;
                        }
                    }
                    // Appends the run still open after the loop.
                    if (aki23.length() > 0) {
                        try {
                            obj4 = new JSONObject();
                            obj4.put("sugang_week_info_num", week_info_num3);
                            obj4.put("attendKindList", aki23);
                            sendmardArr3.put(obj4);
                        } catch (JSONException e15) {
                        }
                    }
                    // An empty result ends the tap with the toast and no request.
                    if (sendmardArr3.length() == 0) {
                        sangsenewVar.showToast(sangsenewVar.getText(R.string.checkonestudent).toString());
                        return;
                    }
                    sangsenew.scrollPosition = sangsenew.groupListView.getFirstVisiblePosition();
                    String listType3 = "";
                    if (sangsenew.listType.indexOf("season_") != -1) {
                        listType3 = "season_";
                    }
                    // Same endpoint name as the other send buttons; only the optional "season_"
                    // part varies.
                    String acp_url3 = Xidstory_main.getEndpointPrefix(sangsenewVar.getApplicationContext(), "") + listType3 + "sendmchk4";
                    RequestParams request_params3 = new RequestParams();
                    JSONObject json_obj_req3 = new JSONObject();
                    try {
                        json_obj_req3.put("sendmchk4List", sendmardArr3);
                    } catch (JSONException e16) {
                        e16.printStackTrace();
                    }
                    String str3 = "";
                    try {
                        str3 = sangsenewVar.cipher.encrypt(json_obj_req3.toString());
                    } catch (UnsupportedEncodingException e17) {
                        e17.printStackTrace();
                    }
                    AsyncHttpClient acp_client3 = RequestHelper.createClient(request_params3, "key", str3);
                    try {
                        // default factory: verifies certificates and host names
                        acp_client3.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                    } catch (Exception e18) {
                        e18.printStackTrace();
                    }
                    acp_client3.setCookieStore(Xidstory_main.cookieStore);
                    acp_client3.setTimeout(25 * 1000);
                    sangsenewVar.showDialog(1);
                    acp_client3.setUserAgent(Xidstory_main.userAgent);
                    // Handler index 2 identifies this button's reply.
                    acp_client3.post(acp_url3, request_params3, new ResponseHandler3(2, this));
                    return;
                }
                return;
            case 10:
                // The ㄱ button; the consonant cases are spread across codes 0–4, 10 and 15–21 plus
                // the default.
                sangsenew.selectGroupByInitial("ㄱ");
                return;
            case 11:
                // send the checked students with attendance kind 11
                JSONArray sendmardArr4 = new JSONArray();
                JSONArray aki24 = new JSONArray();
                JSONObject obj5 = new JSONObject();
                JSONObject obj24 = new JSONObject();
                if ((sangsenew.itemList == null || sangsenew.groupList == null || sangsenew.itemList.size() != 0) && sangsenew.groupList.size() != 0) {
                    String week_info_num4 = "";
                    String student_id4 = "";
                    // Same row-major walk: the entry index is groupList.size()*cnt5 + k4, and
                    // trailing items beyond a whole row are not visited.
                    for (int cnt5 = 0; cnt5 < sangsenew.itemList.size() / sangsenew.groupList.size(); cnt5++) {
                        int k4 = 0;
                        while (k4 < sangsenew.groupList.size()) {
                            if (sangsenew.checkedItems[(sangsenew.groupList.size() * cnt5) + k4]) {
                                LectureRecord lr4 = sangsenew.itemList.get((sangsenew.groupList.size() * cnt5) + k4);
                                if (Xidstory_main.checkWeekAccess(lr4.weekInfoNum) == 1 && sangsenewVar.editMode == 1) {
                                    String week_str4 = lr4.weekInfoNum;
                                    // A new week flushes aki24 when it holds students, then starts
                                    // an empty list and clears student_id4.
                                    if (!week_info_num4.equals(week_str4)) {
                                        try {
                                            if (aki24.length() > 0) {
                                                obj5 = new JSONObject();
                                                obj5.put("sugang_week_info_num", week_info_num4);
                                                obj5.put("attendKindList", aki24);
                                                sendmardArr4.put(obj5);
                                            }
                                            aki24 = new JSONArray();
                                            student_id4 = "";
                                        } catch (JSONException e19) {
                                        }
                                        week_info_num4 = week_str4;
                                    }
                                    String student_id_str4 = lr4.studentId;
                                    if (!student_id4.equals(student_id_str4)) {
                                        try {
                                            obj24 = new JSONObject();
                                            obj24.put("sugang_student_id", student_id_str4);
                                            // Every student record added from this button carries
                                            // kind 11.
                                            obj24.put("sugang_attend_kind", 11);
                                            aki24.put(obj24);
                                        } catch (JSONException e20) {
                                        } finally {
                                            student_id4 = student_id_str4;
                                        }
                                    }
                                }
                            }
                            k4++;
                        }
                    }
                    // Appends the last run, which no further week change closes.
                    if (aki24.length() > 0) {
                        try {
                            obj5 = new JSONObject();
                            obj5.put("sugang_week_info_num", week_info_num4);
                            obj5.put("attendKindList", aki24);
                            sendmardArr4.put(obj5);
                        } catch (JSONException e21) {
                        }
                    }
                    // Without any eligible checked entry, only the toast is shown.
                    if (sendmardArr4.length() == 0) {
                        sangsenewVar.showToast(sangsenewVar.getText(R.string.checkonestudent).toString());
                        return;
                    }
                    sangsenew.scrollPosition = sangsenew.groupListView.getFirstVisiblePosition();
                    String listType4 = "";
                    if (sangsenew.listType.indexOf("season_") != -1) {
                        listType4 = "season_";
                    }
                    // Built from the same prefix call and endpoint name as buttons 7–9.
                    String acp_url4 = Xidstory_main.getEndpointPrefix(sangsenewVar.getApplicationContext(), "") + listType4 + "sendmchk4";
                    RequestParams request_params4 = new RequestParams();
                    JSONObject json_obj_req4 = new JSONObject();
                    try {
                        json_obj_req4.put("sendmchk4List", sendmardArr4);
                    } catch (JSONException e22) {
                        e22.printStackTrace();
                    }
                    String str4 = "";
                    try {
                        str4 = sangsenewVar.cipher.encrypt(json_obj_req4.toString());
                    } catch (UnsupportedEncodingException e23) {
                        e23.printStackTrace();
                    }
                    AsyncHttpClient acp_client4 = RequestHelper.createClient(request_params4, "key", str4);
                    try {
                        // default factory: verifies certificates and host names
                        acp_client4.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                    } catch (Exception e24) {
                        e24.printStackTrace();
                    }
                    acp_client4.setCookieStore(Xidstory_main.cookieStore);
                    acp_client4.setTimeout(25 * 1000);
                    sangsenewVar.showDialog(1);
                    acp_client4.setUserAgent(Xidstory_main.userAgent);
                    // Handler index 3 identifies this button's reply.
                    acp_client4.post(acp_url4, request_params4, new ResponseHandler3(3, this));
                    return;
                }
                return;
            case 12:
                // Closes the screen without saving anything first.
                this.activity.finish();
                return;
            case 13:
                // The memo dialog uses the light Holo theme.
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(sangsenewVar, AlertDialog.THEME_HOLO_LIGHT);
                alt_bld.setTitle("메모");
                alt_bld.setMessage(sangsenewVar.getText(R.string.attWorkDesc).toString());
                final EditText et2 = new EditText(sangsenewVar);
                // The edit box starts with the text currently shown in sangsenew.infoView, so the
                // user edits the existing memo rather than starting blank.
                et2.setText(sangsenew.infoView.getText().toString());
                alt_bld.setView(et2);
                // The neutral button's DialogClickListener gets code 9, this listener and the edit
                // box, so it can read the entered text; the negative button uses
                // DialogClickListener2 with code 14.
                alt_bld.setNeutralButton("확인", new DialogClickListener(9, this, et2)).setNegativeButton("취소", new DialogClickListener2(14)).show();
                return;
            case 14:
                // The view is passed along, but the toggle reads and writes only the stored mode
                // and the static views.
                toggleViewMode(v);
                return;
            case 15:
                sangsenew.selectGroupByInitial("ㄴ");
                return;
            case 16:
                sangsenew.selectGroupByInitial("ㄷ");
                return;
            case 17:
                sangsenew.selectGroupByInitial("ㄹ");
                return;
            case 18:
                sangsenew.selectGroupByInitial("ㅁ");
                return;
            case 19:
                sangsenew.selectGroupByInitial("ㅂ");
                return;
            case 20:
                sangsenew.selectGroupByInitial("ㅅ");
                return;
            case 21:
                sangsenew.selectGroupByInitial("ㅇ");
                return;
            default:
                // Catches action 22 and every other unlisted value, including negative ones, and
                // sends ㅈ.
                sangsenew.selectGroupByInitial("ㅈ");
                return;
        }
    }
}
