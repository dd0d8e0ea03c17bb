/*
 * Shows one of three attendance lists in a single reusable fragment, chosen by mode: a per-date
 * summary and a per-student summary, both built from the local gong_list table, or a weekly class
 * list requested from a server. onCreateView inflates the shared layout and stores that mode's
 * list, empty-text view and row list in static fields. onResume then fills them. The two local
 * modes run SQLite count queries and swap the empty text for an adapter-backed list. Weekly mode
 * sends encoded JSON posts whose replies go to ListResponseHandler, tagged 0, 1 or 2 by request.
 * Because the views and rows are static, the fragment that most recently created a view in a mode
 * owns them.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common fragment for the attendance roll book.
 * Using the constructor's mode:
 * 0: Date list
 * 1: Student ID list
 * any other: Weekly class list
 */
public final class ClassListFragment extends Fragment {
    /**
     * Rows of the per-student summary. onCreateView in mode 1 replaces the list, and each mode-1
     * onResume clears and refills it. The field is static, so every mode-1 fragment shares it.
     */
    public static ArrayList studentItems;
    public static NoticeAdapter studentAdapter;
    public static ListView studentList;
    public static TextView studentEmptyText;

    /**
     * Rows of the per-date summary. Handled like studentItems, but by mode 0.
     */
    public static ArrayList dateItems;
    public static AttendanceAdapter dateAdapter;
    public static ListView dateList;
    public static TextView dateEmptyText;

    /**
     * Weekly-mode views and rows, assigned in the default branch of onCreateView. The list and the
     * class-name row start hidden.
     */
    public static ArrayList weekItems;
    public static NoticeAdapter weekAdapter;
    public static ListView weekList;
    public static TextView weekEmptyText;
    public static LinearLayout weekLayout;
    public static boolean[] weekSelections;

    /**
     * Shared by all instances, so the 20-minute window in onResume counts from the last full
     * weekly request made by any weekly-mode fragment. Zero means no full request has been made
     * yet.
     */
    public static long lastLoadTime;
    /**
     * One Toast kept for showToast. A new message replaces the text of the shown toast instead of
     * queueing another.
     */
    public static Toast toast;

    /**
     * Picks the branch in onCreateView and onResume. Only 0 and 1 are special; every other value
     * takes the weekly-list path.
     */
    public int mode;
    /**
     * Weekly mode assigns this in onCreateView. In modes 0 and 1 it is cast to
     * ItemClickHandler, so it must be set to one before the view is created.
     */
    public Object helper;

    /**
     * Leaves mode at 0, so a fragment built this way shows the date list unless onCreate restores
     * a saved mode.
     */
    public ClassListFragment() {
    }

    /**
     * Stores only the mode. For modes 0 and 1, helper must still be assigned before the view is
     * created.
     */
    public ClassListFragment(int mode) {
        this.mode = mode;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment comes back through the no-argument constructor, so the mode saved
        // below is read back here. If the key is absent, the current value is kept as the default.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode", mode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onCreate. Without it, a recreated fragment would fall back to mode 0.
        outState.putInt("mode", mode);
    }

    /**
     * Loads the list of classes by professor.
     */
    public void requestProfessorSubjects() {
        // Builds the same subject-number payload as the full weekly request in onResume, but
        // answers with handler code 1.
        JSONArray subjectList = new JSONArray();

        // Preparing request parameters
        SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Grouping by sno sends each subject number once, even if the table holds it in several
        // rows.
        Cursor sun = db.rawQuery("select sno from roll_book_subject  group by sno", null);

        sun.moveToFirst();
        // Walks exactly getCount rows. On an empty table the loop is skipped and an empty array is
        // sent.
        for (int i = 0; i < sun.getCount(); i++) {
            subjectList.put(sun.getString(0));
            sun.moveToNext();
        }
        sun.close();
        db.close();

        JSONObject json = new JSONObject();
        try {
            // Sent under the same key as the full weekly request in onResume.
            json.put("sugang_info_numList", subjectList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sending the data
        String url = Xidstory_main.getEndpointPrefix(getActivity().getBaseContext(), "") + "e_p_new/find_sub_professor";
        RequestParams params = new RequestParams();
        String requestStr = "";
        try {
            // Requires helper to be a CryptoHelper, so this only works once the weekly view has
            // been created. If encoding throws, the request is still sent with an empty key.
            requestStr = ((CryptoHelper) helper).encode(json.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded payload is the only request value, named key, matching the params.put("key",
        // ...) that the login request makes.
        AsyncHttpClient client = RequestHelper.createClient(params, "key", requestStr);
        // Reuses the static cookie store that LoginClickListener replaces before each login post,
        // so these requests carry the cookies stored there.
        client.setCookieStore(Xidstory_main.cookieStore);
        // 25000 ms is 25 seconds, the same timeout the other posts in these listeners use.
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        // Handler code 1 tells ListResponseHandler which request this reply belongs to.
        // Codes 0 and 2 are used by the other two requests.
        client.post(url, params, new ListResponseHandler(this, 1));
    }

    /**
     * Requests the list for the semester number held in Xidstory_main.tmpText and sends the reply
     * to ListResponseHandler with code 2. onResume calls this instead of the full weekly request
     * when the last full one was under 20 minutes ago. Like requestProfessorSubjects, it casts
     * helper to CryptoHelper, so it needs the weekly view to have been created first.
     */
    public void requestGonggyeolList() {
        JSONObject json = new JSONObject();
        try {
            // If tmpText is null, org.json's put drops the key instead of sending a null value.
            json.put("sugang_semester_num", Xidstory_main.tmpText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Xidstory_main.getEndpointPrefix(getActivity().getBaseContext(), "") + "e_c_new/gonggyeol_my_list";
        RequestParams params = new RequestParams();
        String requestStr = "";
        try {
            requestStr = ((CryptoHelper) helper).encode(json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = RequestHelper.createClient(params, "key", requestStr);
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, params, new ListResponseHandler(this, 2));
    }

    public void showToast(String msg) {
        if (toast == null) {
            // Built from the application context, so the stored Toast does not hold the activity.
            toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        // Position is set on every call because the same Toast object is reused for every message.
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every mode inflates the same layout. The list starts hidden and the empty text is shown
        // until onResume finds rows.
        switch (mode) {
            default:
                // Inflated with no parent, so the root's layout parameters are not applied here;
                // the fragment manager attaches the returned view.
                ViewGroup weekLayoutItem = (ViewGroup) inflater.inflate(R.layout.activity_mobile_cap_gym_list, null);
                int resid = R.id.mobile_cap_gym_list;

                weekList = (ListView) weekLayoutItem.findViewById(resid);
                weekEmptyText = (TextView) weekLayoutItem.findViewById(R.id.list_empty);
                weekEmptyText.setVisibility(View.VISIBLE);
                weekList.setVisibility(View.GONE);

                // The class-name row starts hidden, but its button still gets its click listener
                // below.
                weekLayout = (LinearLayout) weekLayoutItem.findViewById(R.id.enter_class_name);
                weekLayout.setVisibility(View.GONE);
                // A fresh list per view creation, so rows from an earlier view of this mode are
                // dropped.
                weekItems = new ArrayList(1);
                // Only weekly mode creates the codec here. The request methods cast helper to
                // CryptoHelper.
                helper = new CryptoHelper(14);

                // Receives the same code 14 as the CryptoHelper, plus this fragment.
                SharedButtonClickListener handler = new SharedButtonClickListener(14, this);
                Button button = (Button) weekLayoutItem.findViewById(R.id.mobile_sub_open_class_with_name);
                button.setOnClickListener(handler);
                return weekLayoutItem;
            case 1:
                // Same layout as weekly mode, but item taps go to the ItemClickHandler held in
                // helper.
                ViewGroup studentLayoutItem = (ViewGroup) inflater.inflate(R.layout.activity_mobile_cap_gym_list, null);
                int studentResid = R.id.mobile_cap_gym_list;

                studentList = (ListView) studentLayoutItem.findViewById(studentResid);
                // A helper that is not an ItemClickHandler throws ClassCastException here. A
                // null helper leaves the list without a click listener.
                studentList.setOnItemClickListener((ItemClickHandler) helper);
                studentEmptyText = (TextView) studentLayoutItem.findViewById(R.id.list_empty);
                studentEmptyText.setVisibility(View.VISIBLE);
                studentList.setVisibility(View.GONE);
                // A new list each time the view is created. onResume clears and refills it.
                studentItems = new ArrayList(1);
                return studentLayoutItem;
            case 0:
                // Mirrors mode 1 with the date-mode fields.
                ViewGroup dateLayoutItem = (ViewGroup) inflater.inflate(R.layout.activity_mobile_cap_gym_list, null);
                int dateResid = R.id.mobile_cap_gym_list;

                dateList = (ListView) dateLayoutItem.findViewById(dateResid);
                dateList.setOnItemClickListener((ItemClickHandler) helper);
                dateEmptyText = (TextView) dateLayoutItem.findViewById(R.id.list_empty);
                dateEmptyText.setVisibility(View.VISIBLE);
                dateList.setVisibility(View.GONE);
                dateItems = new ArrayList(1);

                return dateLayoutItem;

        }
    }

    @Override
    public final void onResume() {
        // Every branch first copies the stored login from xid_log2 into Xidstory_main's statics.
        // It then builds or requests its list and calls super.onResume.
        switch (mode) {
            case 1:
                SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu",
                        Context.MODE_PRIVATE, null);
                Cursor cusor = db
                        .rawQuery(
                                "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",
                                null);
                cusor.moveToFirst();
                // Only the first row is read, and the selected xid_gubun column is not copied.
                // With an empty table the statics keep whatever values they already had.
                if (cusor.getCount() > 0) {

                    Xidstory_main.userId = cusor.getString(0);
                    Xidstory_main.userPassword = cusor.getString(1);
                    Xidstory_main.userName = cusor.getString(2);
                    Xidstory_main.deviceId = cusor.getString(3);
                }
                cusor.close();
                db.close();

                // Reopened after the login read for the summary queries, and closed again after
                // the loop.
                db = getActivity().openOrCreateDatabase("xid_menu",
                        Context.MODE_PRIVATE, null);

                // Clears rows from the previous resume so that returning to the screen rebuilds
                // the list rather than appending to it.
                if (studentItems != null) {
                    studentItems.clear();
                }

                // The create statement goes along with the select so gong_list exists before it is
                // read. On a fresh database the select returns no rows and the empty text stays
                // visible.
                Cursor mook = RequestHelper.createTableAndQuery(db, "CREATE TABLE if not exists gong_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "sugang_student_id"
                        + " TEXT, "
                        + "sugang_student_name"
                        + " TEXT, "
                        + "sugang_week_info_num"
                        + " TEXT, "
                        + "sugang_info_num"
                        + " TEXT, "
                        + "sugang_name"
                        + " TEXT,"

                        + "sugang_year"
                        + " TEXT,"
                        + "sugang_date"
                        + " TEXT, "
                        + "sugang_starttime"
                        + " TEXT, "
                        + "sugang_endtime"
                        + " TEXT,"

                        + "stu_log"
                        + " TEXT,"
                        + "g_status"
                        + " TEXT,"
                        + "admission_time"
                        + " TEXT,"
                        + "g_gubun"
                        + " TEXT,"

                        + "pro_log"
                        + " TEXT,"
                        + "return_msg"
                        + " TEXT,"

                        + "sugang_attend_kind"
                        + " TEXT"

                        + ")",
                        "select sugang_student_id,sugang_student_name from gong_list group by sugang_student_id",
                        null);

                // For each distinct student, four more queries count that student's rows in total
                // and those with g_status 0, 1 and 2. For example, statuses 0, 0, 1 and 3 give
                // firstCount 4, secondCount 2, thirdCount 1 and fourthCount 0. A status outside 0
                // to 2 counts only in the total.
                for (int i = 0; i < mook.getCount(); i++) {
                    String mo_sugang_student_id = mook.getString(0);
                    String mo_sugang_student_name = mook.getString(1);
                    Cursor mk = db.rawQuery(
                            "select * from gong_list where sugang_student_id=?",
                            new String[]{mo_sugang_student_id});
                    int gong_eol_sil = mk.getCount();
                    mk.close();

                    mk = db.rawQuery(
                            "select * from gong_list where sugang_student_id=? and g_status='0' ",
                            new String[]{mo_sugang_student_id});
                    mk.moveToFirst();

                    int mo_count = mk.getCount();
                    mk.close();

                    mk = db.rawQuery(
                            "select * from gong_list where sugang_student_id=? and g_status='1' ",
                            new String[]{mo_sugang_student_id});
                    int mo_count2 = mk.getCount();
                    mk.close();

                    mk = db.rawQuery(
                            "select * from gong_list where sugang_student_id=? and g_status='2' ",
                            new String[]{mo_sugang_student_id});
                    mk.moveToFirst();
                    int mo_count3 = mk.getCount();
                    mk.close();

                    // Despite their names, these locals hold the student id and the four counts in
                    // the order shown.
                    String t_sugang_date = mo_sugang_student_id;
                    String t_sugang_starttime = Integer.toString(gong_eol_sil);
                    String t_sugang_endtime = Integer.toString(mo_count);
                    String t_stu_log = Integer.toString(mo_count2);
                    String t_g_status = Integer.toString(mo_count3);
                    RollRecord newItem = new RollRecord();
                    newItem.name = (mo_sugang_student_name);
                    // code holds the student id, which identifies the row when it is tapped.
                    newItem.code = (t_sugang_date);
                    newItem.firstCount = (t_sugang_starttime);
                    newItem.secondCount = (t_sugang_endtime);
                    newItem.thirdCount = (t_stu_log);
                    newItem.fourthCount = (t_g_status);

                    studentItems.add(newItem);

                    mook.moveToNext();
                }
                mook.close();
                db.close();

                if (studentItems.size() == 0) {
                    studentList.setVisibility(View.GONE);
                    studentEmptyText.setVisibility(View.VISIBLE);
                } else {
                    studentList.setVisibility(View.VISIBLE);
                    studentEmptyText.setVisibility(View.GONE);

                    // A new adapter is built on every resume around the refilled static list, with
                    // type 2 and this fragment.
                    studentAdapter = new NoticeAdapter(this, getActivity().getBaseContext(), studentItems, 2);
                    studentList.setDividerHeight(0);
                    studentList.setAdapter(studentAdapter);

                    studentAdapter.notifyDataSetChanged();
                }

                // Called after the list is built, because in this mode everything comes from the
                // local table.
                super.onResume();
                break;
            // Same steps as mode 1, but rows are grouped by sugang_date in ascending order.
            case 0:
                db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                cusor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
                cusor.moveToFirst();
                if (cusor.getCount() > 0) {

                    Xidstory_main.userId = cusor.getString(0);
                    Xidstory_main.userPassword = cusor.getString(1);
                    Xidstory_main.userName = cusor.getString(2);
                    Xidstory_main.deviceId = cusor.getString(3);
                }
                cusor.close();
                db.close();

                db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                if (dateItems != null) {
                    dateItems.clear();
                }

                // The select returns sugang_date twice; only column 0 is read.
                cusor = RequestHelper.createTableAndQuery(db, "CREATE TABLE if not exists gong_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + "sugang_student_id"
                                + " TEXT, "
                                + "sugang_student_name"
                                + " TEXT, "
                                + "sugang_week_info_num"
                                + " TEXT, "
                                + "sugang_info_num"
                                + " TEXT, "
                                + "sugang_name"
                                + " TEXT,"

                                + "sugang_year"
                                + " TEXT,"
                                + "sugang_date"
                                + " TEXT, "
                                + "sugang_starttime"
                                + " TEXT, "
                                + "sugang_endtime"
                                + " TEXT,"

                                + "stu_log"
                                + " TEXT,"

                                + "g_status"
                                + " TEXT,"
                                + "admission_time"
                                + " TEXT,"
                                + "g_gubun"
                                + " TEXT,"

                                + "pro_log"
                                + " TEXT,"
                                + "return_msg"
                                + " TEXT,"

                                + "sugang_attend_kind"
                                + " TEXT"

                                + ")",
                        "select sugang_date,sugang_date from gong_list group by sugang_date order by sugang_date",
                        null);

                for (int i = 0; i < cusor.getCount(); i++) {
                    String t_sugang_date = cusor.getString(0);
                    String sch_Date = "";

                    // Characters 5–6 and 7–8 of the stored value become the label. For example, an
                    // eight-digit value ending in 0315 gives "03월 15일". A shorter value gives an
                    // empty label, but its row is still listed.
                    if (t_sugang_date.length() >= 8) {
                        sch_Date += t_sugang_date.substring(4, 6) + "월 "
                                + t_sugang_date.substring(6, 8) + "일";
                    }

                    // Counts this date's rows in total and per g_status, the same way as the
                    // per-student counts in mode 1.
                    Cursor cursor2 = db.rawQuery(
                            "select * from gong_list where sugang_date=?",
                            new String[]{t_sugang_date});
                    int gong_eol_sil = cursor2.getCount();
                    cursor2.close();

                    cursor2 = db
                            .rawQuery(
                                    "select * from gong_list where sugang_date=? and g_status='0' ",
                                    new String[]{t_sugang_date});
                    cursor2.moveToFirst();

                    int mo_count = cursor2.getCount();
                    cursor2.close();

                    cursor2 = db
                            .rawQuery(
                                    "select * from gong_list where sugang_date=? and g_status='1' ",
                                    new String[]{t_sugang_date});
                    int mo_count2 = cursor2.getCount();
                    cursor2.close();

                    cursor2 = db
                            .rawQuery(
                                    "select * from gong_list where sugang_date=? and g_status='2' ",
                                    new String[]{t_sugang_date});
                    cursor2.moveToFirst();

                    int mo_count3 = cursor2.getCount();
                    cursor2.close();

                    String nssDate = sch_Date;

                    String arrValue1 = Integer.toString(gong_eol_sil);
                    String arrValue2 = Integer.toString(mo_count);
                    String arrValue3 = Integer.toString(mo_count2);
                    String arrValue4 = Integer.toString(mo_count3);
                    RollRecord newItem = new RollRecord();
                    newItem.name = (nssDate);
                    // The raw sugang_date value is kept as the row's code; name holds only the
                    // formatted label.
                    newItem.code = (t_sugang_date);
                    newItem.firstCount = (arrValue1);
                    newItem.secondCount = (arrValue2);
                    newItem.thirdCount = (arrValue3);
                    newItem.fourthCount = (arrValue4);

                    dateItems.add(newItem);

                    cusor.moveToNext();
                }
                cusor.close();
                db.close();

                if (dateItems.size() == 0) {
                    dateList.setVisibility(View.GONE);
                    dateEmptyText.setVisibility(View.VISIBLE);

                } else {
                    dateList.setVisibility(View.VISIBLE);
                    dateEmptyText.setVisibility(View.GONE);

                    // The date list uses AttendanceAdapter rather than NoticeAdapter, with its own
                    // arguments.
                    dateAdapter = new AttendanceAdapter(this, getActivity().getBaseContext(), dateItems, 28, false);
                    dateList.setDividerHeight(0);
                    dateList.setAdapter(dateAdapter);

                    dateAdapter.notifyDataSetChanged();

                }

                super.onResume();

                break;
            // Any mode other than 0 or 1 takes this weekly path. It relies on onCreateView's
            // default branch having set helper to a CryptoHelper.
            default:

                db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                cusor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
                cusor.moveToFirst();

                if (cusor.getCount() > 0) {

                    Xidstory_main.userId = cusor.getString(0);
                    Xidstory_main.userPassword = cusor.getString(1);
                    Xidstory_main.userName = cusor.getString(2);
                    Xidstory_main.deviceId = cusor.getString(3);
                }

                cusor.close();
                db.close();

                // Within 20 minutes of the last weekly list request only the gonggyeol list is refreshed
                if (lastLoadTime == 0) {
                    // The first weekly resume since the process started records the time and falls
                    // through to the full request.
                    lastLoadTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - lastLoadTime < 1200000) {
                    requestGonggyeolList();
                    super.onResume();
                    // Leaves the switch early, so the full request below is skipped;
                    // super.onResume has already run on this path.
                    break;
                } else if (System.currentTimeMillis() - lastLoadTime >= 1200000) {
                    lastLoadTime = System.currentTimeMillis();
                }

                // Same subject-number payload that requestProfessorSubjects builds.
                JSONArray sub_jArray = new JSONArray();

                SQLiteDatabase sugang_db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                Cursor sugang_cursor = sugang_db
                        .rawQuery(
                                "select sno from roll_book_subject  group by sno",
                                null);

                sugang_cursor.moveToFirst();
                for (int i = 0; i < sugang_cursor.getCount(); i++) {
                    sub_jArray.put(sugang_cursor.getString(0));
                    sugang_cursor.moveToNext();
                }
                sugang_cursor.close();
                sugang_db.close();

                JSONObject json = new JSONObject();
                try {
                    json.put("sugang_info_numList", sub_jArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only this reply uses handler code 0.
                String url = Xidstory_main.getEndpointPrefix(getActivity().getBaseContext(), "") + "e_au_new/m_weekinfo_list";

                RequestParams params = new RequestParams();
                String requestStr = "";
                try {
                    requestStr = ((CryptoHelper) helper).encode(json
                            .toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // If encoding threw, requestStr is still empty and the post is sent with that
                // value.
                AsyncHttpClient client = RequestHelper.createClient(params, "key", requestStr);

                client.setCookieStore(Xidstory_main.cookieStore);
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.userAgent);
                client.post(url, params, new ListResponseHandler(
                        this, 0));
                // Called when the request is sent, not when the reply arrives.
                super.onResume();
        }
    }
}
