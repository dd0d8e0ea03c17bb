/*
 * Shows one of two attendance screens, picked by an integer mode. Mode 0 lists courses built from
 * a local gong_list table, and on resume it posts an encoded request. Any other mode lists
 * week_list rows between a start and an end date, and its date and action controls are wired to
 * SelectionClickListener. On resume, both modes copy the stored login row from xid_log2 into
 * Xidstory_main's static fields. The mode must be set before onCreateView, and onCreateView must
 * run before onResume, refreshWeekView, updateValidity or loadCourseList, because they use the
 * static views and the state that it assigns.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;
import app.crypto.CryptoHelper;
import app.util.RequestHelper;

/**
 * Every view, list and adapter field is static, so all instances share them and whichever instance
 * last ran onCreateView owns the widgets the other methods touch.
 */
public final class SugangFragment extends Fragment {
    /**
     * Mode 0 selects the course list, and any other value selects the week list. It survives
     * recreation through the "mode" key of the saved instance state.
     */
    public int mode;
    /**
     * Holds a Calendar for mode 1, set in the constructor or in onCreate, and a CryptoHelper for
     * mode 0, set in onCreateView. Each use casts it to the type its mode expects.
     */
    public Object state;
    /**
     * Only assigned for mode 1.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    public static Toast toast;
    public static NoticeAdapter weekAdapter;
    /**
     * One RecordItem per week_list row in the current date range, rebuilt by refreshWeekView.
     */
    public static ArrayList weekList;   // 주간용
    public static ListView weekListView;//주간용
    public static TextView weekEmptyView;  //주간용
    public static EditText startDateEdit;
    public static EditText endDateEdit;
    /**
     * Four-digit month-and-day text, zero padded. For example, month 3 and day 5 give "0305".
     * refreshWeekView slices these with substring and compares them as text against sugang_date.
     */
    public static String startDate="";
    public static String endDate="";
    public static Button endDateButton;
    public static Button startDateButton;
    public static Button queryButton;
    public static Button applyButton;
    public static TextView rangeLabel;
    public static LinearLayout validLayout;
    /**
     * One flag per row loaded by refreshWeekView, all false when built. The number set to true
     * decides whether validLayout is shown.
     */
    public static boolean[] checkedFlags;
    public static NoticeAdapter courseAdapter;
    /**
     * One CourseRequestCountItem per distinct sugang_info_num in gong_list, filled by
     * loadCourseList.
     */
    public static ArrayList sugangList;
    public static ListView courseListView;
    public static TextView emptyView;   // gong_list 용
    public static Toast weekToast;

    /**
     * Only mode 1 prepares a Calendar and a click listener here. For mode 0, onCreateView later sets
     * state to a CryptoHelper, which onResume and sendUserInfoList cast it to.
     */
    public SugangFragment(int type) {
        this.mode = type;

        switch (mode)
        {
            case 1:
                state = Calendar.getInstance();
                itemClickListener = new StaticItemClickListener(14);
                break;

            default:
                break;
        }
    }

    /**
     * Used when the system recreates the fragment. Mode starts at 0 until onCreate reads the saved
     * value.
     */
    public SugangFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment gets a saved bundle, and it was built with the no-argument
        // constructor, so the mode-1 Calendar and listener are rebuilt here.
        if (savedInstanceState != null) {
            // Falls back to the current mode when the key is absent.
            mode = savedInstanceState.getInt("mode", mode);
            if (mode == 1) {
                // The Calendar holds the current time, so a recreated week screen starts again
                // from today's date.
                state = Calendar.getInstance();
                itemClickListener = new StaticItemClickListener(14);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        switch (mode)
        {
            case 0:
            {
                // Inflated without a parent, so no container layout params are applied to the
                // root.
                ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.cancel_list_check, null);

                courseListView = (ListView) viewGroup.findViewById(R.id.first_list);
                courseListView.setOnItemClickListener((ItemClickHandler) itemClickListener);
                emptyView = (TextView) viewGroup.findViewById(R.id.empty_text);
                // Starts with the empty text shown and the list hidden. loadCourseList swaps them
                // once rows exist.
                emptyView.setVisibility(TextView.VISIBLE);
                courseListView.setVisibility(ListView.GONE);

                sugangList = new ArrayList(1);
                // Must be in place before onResume and sendUserInfoList encode their request
                // bodies.
                state = new CryptoHelper(14);

                return viewGroup;
            }

            default:
            {
                ViewGroup viewGroup = (ViewGroup)layoutInflater.inflate(R.layout.week_list, null);

                weekListView = (ListView) viewGroup.findViewById(R.id.first_list);
                weekListView.setOnItemClickListener((StaticItemClickListener) itemClickListener);
                weekEmptyView = (TextView) viewGroup.findViewById(R.id.empty_text);
                rangeLabel = (TextView) viewGroup.findViewById(R.id.week_text);
                validLayout = (LinearLayout) viewGroup.findViewById(R.id.sugang_valid);

                weekEmptyView.setVisibility(TextView.VISIBLE);
                weekListView.setVisibility(ListView.GONE);

                applyButton = (Button)viewGroup.findViewById(R.id.weekapply);

                // 조회를 위한 초기 셋팅
                queryButton = ((Button) viewGroup.findViewById(R.id.query));

                startDateButton = (Button) viewGroup.findViewById(R.id.start_day);
                endDateButton = (Button) viewGroup.findViewById(R.id.end_day);

                startDateEdit = (EditText) viewGroup.findViewById(R.id.rgstart_day);
                endDateEdit = (EditText)viewGroup.findViewById(R.id.rgend_day);

                validLayout.setVisibility(LinearLayout.GONE);
                // Relies on the Calendar set by the constructor or by onCreate for mode 1.
                Calendar calendar = (Calendar) state;

                // Calendar.MONTH is zero based, hence the +1 for display.
                String startTimeText = String.format("%d 년 %d 월 %d 일",
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));

                startDateEdit.setText(startTimeText);
                endDateEdit.setText(startTimeText);

                startDateButton.setText("   " + startTimeText);
                endDateButton.setText("   " + startTimeText);
                // Both ends start at today, so the first range covers a single day. For example, a
                // month index of 2 and day 5 give "0305" for both.
                endDate = startDate = String.format("%02d%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));

                // Each control gets its own code, 0 to 5, so one listener class can tell which of
                // them fired.
                startDateButton.setOnClickListener(new SelectionClickListener(this, 0));
                startDateEdit.setOnClickListener(new SelectionClickListener(this, 1));
                endDateButton.setOnClickListener(new SelectionClickListener(this, 2));
                endDateEdit.setOnClickListener(new SelectionClickListener(this, 3));
                queryButton.setOnClickListener(new SelectionClickListener(this, 4));
                applyButton.setOnClickListener(new SelectionClickListener(this, 5));

                weekList = new ArrayList(1);

                return viewGroup;
            }
        }
    }

    @Override
    public final void onResume() {
        switch (mode)
        {
            case 0:
            {
                // Copies the first xid_log2 row into the shared login fields. With no row, those
                // fields keep whatever values they already held.
                SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                Cursor cursor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
                cursor.moveToFirst();

                // moveToFirst on an empty cursor does not move onto a row, so the count check
                // guards the reads.
                if (cursor.getCount() > 0) {
                    Xidstory_main.userId = cursor.getString(0);
                    Xidstory_main.userPassword = cursor.getString(1);
                    Xidstory_main.userName = cursor.getString(2);
                    Xidstory_main.deviceId = cursor.getString(3);
                }

                cursor.close();
                db.close();

                JSONObject jsObject = new JSONObject();

                try
                {
                    // Only sugang_semester_num varies, taken from Xidstory_main.tmpText. The other
                    // two keys carry fixed strings.
                    jsObject.put("sugang_semester_num", Xidstory_main.tmpText);
                    jsObject.put("mac_id", "20001120000000");
                    jsObject.put("mac_name", "20401122235959");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                // The JSON body goes through CryptoHelper.encode and is sent as the single "key"
                // parameter. If encoding throws, an empty string is sent instead.
                String destUrl = Xidstory_main.getEndpointPrefix(getActivity().getBaseContext(), "")  + "e_d_new/gonggyeol_my_0_list";
                RequestParams params = new RequestParams();
                String r = "";
                try
                {
                    r = ((CryptoHelper) state).encode(jsObject.toString());
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The same params object goes to createClient and then to post, so whatever
                // createClient adds to it is sent with the request.
                AsyncHttpClient host = RequestHelper.createClient(params, "key", r);

                host.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

                host.setCookieStore(Xidstory_main.cookieStore);
                // Timeout in milliseconds.
                host.setTimeout(25000);
                host.setUserAgent(Xidstory_main.userAgent);
                // Code 0 lets the shared response handler tell this reply apart from
                // sendUserInfoList's code 1.
                host.post(destUrl, params, new SugangFragmentResponseHandler(this,0));

                // Called as soon as the request is queued, before SugangFragmentResponseHandler receives
                // any reply.
                super.onResume();

                break;
            }

            default:
            {
                TextView gradeView = Xidstory_main.gradeView;

                // Same login reload as in mode 0.
                SQLiteDatabase db_ = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                Cursor cursor_ = db_.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
                cursor_.moveToFirst();

                if (cursor_.getCount() > 0) {
                    Xidstory_main.userId = cursor_.getString(0);
                    Xidstory_main.userPassword = cursor_.getString(1);
                    Xidstory_main.userName = cursor_.getString(2);
                    Xidstory_main.deviceId = cursor_.getString(3);
                }

                cursor_.close();
                db_.close();

                // refreshWeekView needs startDate and endDate already set by onCreateView; substring
                // throws on their initial empty strings.
                refreshWeekView();
                super.onResume();

                break;
            }
        }
    }

    /**
     * Builds the range label, then reloads week_list rows whose sugang_date lies between startDate
     * and endDate inclusive and whose chk is 0, sorted by date and then start time. It installs a
     * new NoticeAdapter over them. It ends with updateValidity("0"), which drops and recreates
     * sugang_valid_gong, so each refresh clears every earlier validity mark.
     */
    public void refreshWeekView()
    {
        // For example, startDate "0305" and endDate "0312" give "  03월 05일  ~ 03월 12일".
        rangeLabel.setText("  " + startDate.substring(0, 2) + "월 "
                + startDate.substring(2, 4) + "일  ~ "
                + endDate.substring(0, 2) + "월 "
                + endDate.substring(2, 4) + "일");

        // A new list on each refresh, so the earlier adapter keeps its own list.
        weekList = new ArrayList(1);
        weekList.clear();

        SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Created if absent so that the select below works on a fresh database.
        String query = "CREATE TABLE if not exists week_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT, sugang_name TEXT, professor_id TEXT, professor_name TEXT, " +
                "sugang_year TEXT, sugang_date TEXT, sugang_starttime TEXT, sugang_endtime TEXT,chk TEXT,sugang_info_num TEXT,sdcode TEXT)";
        db.execSQL(query);

        // The bounds are compared as text. This orders zero-padded MMDD values by date when
        // sugang_date uses the same form.
        Cursor cursor = db.rawQuery( "select * from week_list where sugang_date >=? and sugang_date <= ? and chk=0 order by sugang_date, sugang_starttime",
                new String[]{startDate, endDate});
        cursor.moveToFirst();

        checkedFlags = new boolean[cursor.getCount()];
        int i = 0;

        while(i < cursor.getCount())
        {
            // Indexes follow the CREATE TABLE order: 1 is the week info number, 2 the name, 4 the
            // professor name, 6 the date, 7 the start time and 8 the end time.
            String s1 = cursor.getString(1);
            String s2 = cursor.getString(2);
            String s3 = cursor.getString(3);
            String s4 = cursor.getString(4);
            String s5 = cursor.getString(5);
            String s6 = cursor.getString(6);
            String s7 = cursor.getString(7);
            String s8 =cursor.getString(8);
            RecordItem recordItem = new RecordItem();

            recordItem.weekInfoNum = s1;
            recordItem.title = s2;
            recordItem.professor = s4;
            recordItem.date = s6;
            recordItem.startTime = s7;
            recordItem.endTime = s8;
            weekList.add(recordItem);
            checkedFlags[i] = false;

            cursor.moveToNext(); i++;
        }

        cursor.close();
        db.close();

        // The views are switched only when rows exist.
        if(weekList.size() > 0)
        {
            weekEmptyView.setVisibility(TextView.GONE);
            weekListView.setVisibility(ListView.VISIBLE);
        }

        weekAdapter = new NoticeAdapter(this,this.getActivity().getBaseContext(), weekList, 4, false);
        weekListView.setDividerHeight(0);
        weekListView.setAdapter(weekAdapter);
        weekAdapter.notifyDataSetChanged();

        i = 0;
        int totalChecked = 0;
        // Counts the true flags. validLayout is shown only when at least one is set.
        while (i < checkedFlags.length)
        {
            if (checkedFlags[i])
                totalChecked += 1;
            i++;
        }

        View tmpView = validLayout;

        if (totalChecked > 0)
            tmpView.setVisibility(LinearLayout.VISIBLE);
        else
            tmpView.setVisibility(LinearLayout.GONE);

        // "0" is the reset code for the validity table.
        updateValidity("0");
    }

    /**
     * With "0", this resets sugang_valid_gong and returns false. Otherwise it toggles a mark for
     * the given week in sugang_valid_gong, and the marked weeks of its sdcode group, plus the
     * group's status-0 and status-1 rows in gong_week_list2, are weighed against half the group's
     * week count. It returns true, and undoes the new mark, only when that limit is exceeded.
     */
    public boolean updateValidity(String weekCode)
    {
        SQLiteDatabase db = this.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        if (weekCode.equals("0"))
        {
            db.execSQL("drop table if exists sugang_valid_gong");
            db.execSQL("CREATE TABLE if not exists sugang_valid_gong(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_info_num TEXT,sugang_week_info_num TEXT,sdcode TEXT,total_sugang TEXT,chk TEXT)");
            db.close();
            return false;
        } else {
            // 같은 sdcode에 속한 모든 주차
            Cursor cursor = db.rawQuery("select a.sugang_week_info_num,a.sugang_info_num,a.sdcode from week_list a, (select sdcode from week_list where sugang_week_info_num=?) b " +
                    "where a.sdcode=b.sdcode ", new String[]{weekCode});
            cursor.moveToFirst();

            // Requires weekCode to exist in week_list, because reading from an empty cursor
            // throws.
            String sdcode = cursor.getString(2);
            int totalCount = cursor.getCount();
            // Integer division, so a group of 5 weeks gives 2.
            int half = totalCount / 2;

            cursor.getString(2);

            int total = 0;

            for (int i = 0; i < cursor.getCount(); ++i) {
                // For each week in the group, only the first two sums, the status '0' and '1'
                // rows, are added to total.
                Cursor cursor2 = db.rawQuery("select sum(case g_status when '0' then 1 end) count0, sum(case g_status when '1' then 1 end) count1, sum(case g_status when '2' then 1 end) count2, count(*) from gong_week_list2 where sugang_week_info_num=? ",
                        new String[]{String.valueOf(cursor.getString(0))});
                cursor2.moveToFirst();
                total += cursor2.getInt(0);
                total += cursor2.getInt(1);
                cursor2.close();
                cursor.moveToNext();
            }

            cursor.close();
            Cursor cursor4 = db.rawQuery("select chk from sugang_valid_gong where sugang_week_info_num=? ", new String[]{weekCode});
            cursor4.moveToFirst();

            // No row yet: the week is inserted as marked, with chk "1", and total_sugang set to
            // the number of weeks in its group.
            if (cursor4.getCount() == 0) {
                Cursor cursor3 = db.rawQuery("select sugang_week_info_num,sugang_info_num,sdcode from week_list where sugang_week_info_num=? ", new String[]{weekCode});
                cursor3.moveToFirst();
                db.execSQL("insert into sugang_valid_gong(sugang_week_info_num,sugang_info_num,sdcode,total_sugang,chk) values(?,?,?,?,?);",
                        new Object[]{String.valueOf(cursor3.getString(0)), String.valueOf(cursor3.getString(1)),
                                String.valueOf(cursor3.getString(2)), String.valueOf(totalCount), "1"});
                cursor3.close();
            } else {
                    // A week already marked is unmarked, and the method returns false without
                    // checking the limit.
                    if(!cursor4.getString(0).equals("0"))
                    {
                        db.execSQL("update sugang_valid_gong set chk=0 where sugang_week_info_num=?", new Object[]{weekCode});
                        cursor4.close();
                        db.close();
                        return false;
                    }
                    // A previously unmarked week becomes marked, and the limit is then checked.
                    db.execSQL("update sugang_valid_gong set chk=1 where sugang_week_info_num=?", new Object[]{weekCode});
            }

            // Counts the marked weeks of this sdcode, including the one just marked.
            Cursor cursor5 = db.rawQuery("select * from sugang_valid_gong where chk=1 and sdcode=? ", new String[]{String.valueOf(sdcode)});
            int lastVal = cursor5.getCount();
            cursor5.close();
            cursor4.close();

            // Example: 6 weeks give a half of 3. A total of 2 with 2 marked weeks gives 4, which
            // is more than 3, so the new mark is undone and true is returned. With 1 marked week
            // the sum is 3, which is not more than 3, so the mark stays and false is returned.
            if(lastVal+total>half)
            {
                db.execSQL("update sugang_valid_gong set chk=0 where sugang_week_info_num=?", new Object[]{weekCode});
                db.close();
                return true;
            }
            db.close();
            return false;
        }
    }

    public void sendUserInfoList()
    {
        // Sends every sugang_student_id in gong_list as the "dridList" array; a new or empty table
        // sends an empty array. SugangFragmentResponseHandler handles the reply with code 1.
        JSONArray array = new JSONArray();
        SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE if not exists gong_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT, sugang_student_name TEXT, sugang_week_info_num TEXT, " +
                "sugang_info_num TEXT, sugang_name TEXT,sugang_year TEXT,sugang_date TEXT, sugang_starttime TEXT, sugang_endtime TEXT,stu_log TEXT,g_status TEXT,admission_time TEXT,g_gubun TEXT,pro_log TEXT," +
                "return_msg TEXT,sugang_attend_kind TEXT)");
        // IDs are added in whatever order the query returns the rows.
        Cursor cursor = db.rawQuery("select sugang_student_id from gong_list", null);

        cursor.moveToFirst();
        int i =0;

        while(i < cursor.getCount()){
            String s1 = cursor.getString(0);
            array.put(s1);
            cursor.moveToNext();
            i++;
        }

        cursor.close();
        db.close();

        JSONObject jsObject = new JSONObject();

        try {
            jsObject.put("dridList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String destUrl = Xidstory_main.getEndpointPrefix(this.getActivity().getBaseContext(), "")+"e_au_new/m_userinfo_list";
        jsObject.toString();
        RequestParams params = new RequestParams();
        String request_input = "";

        try {
            // The cast needs mode 0's CryptoHelper, which onCreateView assigns.
            request_input = ((CryptoHelper) state).encode(jsObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient asyncHttpClient = RequestHelper.createClient(params, "key", request_input);

        asyncHttpClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

        asyncHttpClient.setCookieStore(Xidstory_main.cookieStore);
        asyncHttpClient.setTimeout(25000);
        asyncHttpClient.setUserAgent(Xidstory_main.userAgent);
        asyncHttpClient.post(destUrl, params, new SugangFragmentResponseHandler(this,1));
    }

    /**
     * Groups gong_list by sugang_info_num and builds one item per course. Each item holds the
     * total row count and the counts for g_status '0', '1' and '2' in firstCount, secondCount and
     * thirdCount. It then shows the list, or the empty text when there are no courses.
     */
    public void loadCourseList()
    {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        if (sugangList != null) {
            sugangList.clear();
        }

        db.execSQL("CREATE TABLE if not exists gong_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT, sugang_student_name TEXT, " +
                "sugang_week_info_num TEXT, sugang_info_num TEXT, sugang_name TEXT,sugang_year TEXT,sugang_date TEXT, sugang_starttime TEXT, sugang_endtime TEXT,stu_log TEXT" +
                ",g_status TEXT,admission_time TEXT,g_gubun TEXT,pro_log TEXT,return_msg TEXT,sugang_attend_kind TEXT)");

        // SQLite takes sugang_name from one row of each group.
        Cursor cursor1 = db.rawQuery("select sugang_info_num,sugang_name from gong_list group by sugang_info_num", null);
        cursor1.moveToFirst();
        int i = 0;

        while (i < cursor1.getCount()) {
            String infoNum = cursor1.getString(0);
            String sugangName = cursor1.getString(1);
            String[] infoNumArgs = new String[]{String.valueOf(infoNum)};
            Cursor cursor3 = db.rawQuery("select * from gong_list where sugang_info_num=?", infoNumArgs);
            cursor3.moveToFirst();
            // For example, 5 rows with two at status '0', one at '1' and one at '2' give "5", "2",
            // "1" and "1". Rows with any other status count only toward the total.
            int total = cursor3.getCount();
            cursor3.close();

            Cursor cursor6 = db.rawQuery("select * from gong_list where sugang_info_num=? and g_status='0' ", infoNumArgs);
            cursor6.moveToFirst();
            int acceptCount = cursor6.getCount();
            cursor6.close();

            Cursor cursor7 = db.rawQuery("select * from gong_list where sugang_info_num=? and g_status='1' ", infoNumArgs);
            cursor7.moveToFirst();

            int ongoingCount = cursor7.getCount();
            cursor7.close();

            Cursor cursor2 = db.rawQuery("select * from gong_list where sugang_info_num=? and g_status='2' ", infoNumArgs);
            cursor2.moveToFirst();

            int rejectCount = cursor2.getCount();
            cursor2.close();
            String str1 = Integer.toString(total);
            String str2 = Integer.toString(acceptCount);
            String str3 = Integer.toString(ongoingCount);
            String str4 = Integer.toString(rejectCount);
            CourseRequestCountItem studentInfo3 = new CourseRequestCountItem();
            studentInfo3.title = sugangName;
            studentInfo3.code = infoNum;
            studentInfo3.totalCount = str1;
            studentInfo3.firstCount = str2;
            studentInfo3.secondCount = str3;
            studentInfo3.thirdCount = str4;

            sugangList.add(studentInfo3);
            cursor1.moveToNext(); i++;
        }

        cursor1.close();
        db.close();

        // With no courses, the list is hidden and the adapter is left unchanged.
        if(sugangList.size() == 0){
            courseListView.setVisibility(ListView.GONE);
            emptyView.setVisibility(TextView.VISIBLE);
        } else{
            courseListView.setVisibility(ListView.VISIBLE);
            emptyView.setVisibility(TextView.GONE);

            // A new adapter is built on each load rather than reusing courseAdapter.
            courseAdapter = new NoticeAdapter(this,this.getActivity().getBaseContext(), sugangList,0);
            courseListView.setDividerHeight(0);
            courseListView.setAdapter(courseAdapter);
            courseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reuses one static Toast, so a new message replaces the shown text instead of queuing another
     * toast. It is built from the application context, and is centred and shifted down by 100
     * pixels.
     */
    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }

        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }
}
