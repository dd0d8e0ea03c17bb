/*
 * Builds the attendance list screens from tables in the local SQLite database "xid_menu", and on
 * resume reloads session values and posts HTTP requests. loadSubjects reads roll_book_subject for
 * mode 0. For other modes it first rebuilds roll_book_subject2 from today's entries in
 * Xidstory_main.weekInfoList. loadStudentSubjects reads roll_book_subject_stu instead. Both
 * loaders turn rows into SubjectItemGray or TodayItemGray items, store them and their code and
 * period arrays in static fields, bind a new AttendanceAdapter to the static list view, and post
 * message 0 to mHandler after 50 ms. onCreateView must run before a loader or onResume, because it
 * sets the list views, codec and mHandler that they use.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.classtabnew;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;
import app.crypto.CryptoHelper;
import app.remote.ViewUpdateHandler;
import app.util.RequestHelper;

/**
 * Attendance list screen with two modes. Mode 0 fills items, adapter and listView; any other mode
 * fills items2, adapter2 and listView2. Both sets are static, so the last fragment of
 * each mode to create its view or load data owns them.
 */
public final class RollBookFragment extends Fragment {

    /**
     * Mode-0 item list. Each mode-0 load replaces it with a new list before the new adapter is
     * bound to it.
     */
    public static ArrayList items;
    public static AttendanceAdapter adapter;
    /**
     * Copied from classtabnew.category in onCreateView and in the mode-0 branch of onResume.
     * onResume compares it with "11" and loadSubjects with "1", so it must not be null by then.
     */
    public static String userType;
    /**
     * Reassigned to a new array for every list item, so each item keeps its own array and, after a
     * load, this field points at the last item's array.
     */
    public static String[] codes;
    /**
     * Filled in step with codes, one entry per schedule row of the item that is being built.
     */
    public static String[] periods;
    /**
     * Set by mode-0 onResume to every scode in roll_book_subject, in query order, when the
     * classtime2 request is built. It is left as it was when that table is empty.
     */
    public static String[] subjectCodes;
    public static ListView listView;
    /**
     * Index of the first list group whose sweek equals today's day number, or -1 when none does.
     * It is written after each mode-0 load and before the delayed handler message is posted.
     */
    public static int select;
    /**
     * Shared by showToast for mode 0. It is created once and then reused through setText.
     */
    public static Toast toast;

    /**
     * Item list for non-zero modes. It holds TodayItemGray entries built from roll_book_subject2
     * or roll_book_subject_stu.
     */
    public static ArrayList items2;
    public static AttendanceAdapter adapter2;
    /**
     * Copied from classtabnew.category in the non-zero branch of onResume. That branch decides
     * which request to send by comparing it with "11".
     */
    public static String userType2;
    public static String[] codes2;
    /**
     * Filled only by the non-zero student load. It holds the plain scode of each row, while codes2
     * holds scode and sno joined by "-".
     */
    public static String[] ids;
    public static String[] periods2;
    /**
     * Per-row periods for the non-zero mode item being built. Each item gets a new array.
     */
    public static String[] subjectCodes2;
    /**
     * Bound in onCreateView when mode is not 0. Non-zero loads attach adapter2 to it.
     */
    public static ListView listView2;
    /**
     * Looked up in onCreateView for non-zero modes only.
     */
    public static LinearLayout linearLayoutAllEmpty;
    /**
     * Counterpart of toast for non-zero modes, used by showToast.
     */
    public static Toast toast2;

    /**
     * Created in onCreateView with CryptoHelper(14). onResume uses it to encode the JSON body, so
     * it depends on onCreateView having run first.
     */
    public CryptoHelper codec;
    /**
     * Reused connection field. Each loader opens it, reads from it and closes it again before
     * returning.
     */
    public SQLiteDatabase db;
    /**
     * Created in onCreateView as ViewUpdateHandler(2) for mode 0 and ViewUpdateHandler(4)
     * otherwise. Both loaders send it empty message 0 after a 50 ms delay once the adapter is set.
     */
    public Handler mHandler;
    /**
     * Set only by newInstance. A fragment made through either constructor directly passes null
     * here to setOnItemClickListener in onCreateView.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Chooses between the two sets of static fields: 0 uses the first set, and any other value
     * uses the second.
     */
    public int mode;

    /**
     * Used when the framework re-creates the fragment. mode starts at 0 here, and onCreate
     * restores the saved value afterwards.
     */
    public RollBookFragment() {
    }

    /**
     * mode is not put in the arguments bundle, so after re-creation it comes back only through
     * onSaveInstanceState and onCreate.
     */
    public RollBookFragment(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing mode as the default keeps the current value when the bundle has no "mode" key.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode", mode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same "mode" key that onCreate reads back.
        outState.putInt("mode", mode);
    }

    /**
     * Always produces a mode-0 fragment. The click listener is assigned here so that it is already
     * present when onCreateView attaches it to listView.
     */
    public static RollBookFragment newInstance() {
        RollBookFragment f = new RollBookFragment(0);
        new ActionReceiver(6, f);
        f.itemClickListener = new ItemClickHandler(4, f);
        return f;
    }

    /**
     * Fills the mode's list from local tables and binds it to the mode's list view. It needs
     * getActivity(), the list view from onCreateView and mHandler, so it must run after
     * onCreateView while the fragment is attached.
     */
    public final void loadSubjects() {

        // Case 0 lists the stored timetable. The default case lists only today's periods, using
        // the times held in Xidstory_main.weekInfoList.
        switch (this.mode) {
            case 0: {
                // A new list on every load means the adapter from the previous load keeps its old
                // list, and the new adapter bound below replaces it.
                items = new ArrayList<>(1);
                items.clear();
                // Calendar field 7 is DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
                // Subtracting 1 gives 0 for Sunday through 6 for Saturday. On a Monday, i2 is 1
                // and matches rows whose sweek is "1".
                int i2 = Calendar.getInstance().get(7) - 1;
                int selectOn;
                // With timeMode 0 and userType "1", every row becomes its own item. Otherwise rows
                // that share an sdcode are merged into one item.
                if (Xidstory_main.timeMode == 0 && userType.equals("1")) {
                    // The handle is kept in this.db so that the single close after the switch
                    // branches covers both branches.
                    this.db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                    // Rows come in order of weekday and then start time. The first row matching
                    // today is therefore the earliest period today.
                    Cursor cursor = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime", null);
                    // On an empty result moveToFirst returns false and getCount is 0, so the loop
                    // is skipped, the list is empty and select becomes -1.
                    cursor.moveToFirst();

                    // sdcode 가 바뀔 때마다 증가하는 그룹 번호
                    int groupIndex = 0;
                    // Holds the previous row's sdcode. It starts empty, so the first row always
                    // starts group 1.
                    String subCode = "";
                    selectOn = -1;
                    // The loop is bounded by getCount and advances the cursor once at the end of
                    // each pass, so every read in the body refers to the current row.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        String sWeek = cursor.getString(2);
                        StringBuilder stBuilder = new StringBuilder();
                        // The start time is built from two character ranges of sstarttime, [0,2)
                        // and [2,4), with ":" appended between them. The end time is built the
                        // same way from sendtime.
                        RequestHelper.appendSubstring(cursor, 3, 0, 2, stBuilder);
                        String stTime = RequestHelper.appendSubstringAndBuild(cursor, 3, 2, 4, stBuilder.append(":"));
                        StringBuilder etBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor, 4, 0, 2, etBuilder);
                        String etTime = RequestHelper.appendSubstringAndBuild(cursor, 4, 2, 4, etBuilder.append(":"));
                        // Integer.parseInt throws NumberFormatException when sweek is not numeric.
                        // The -1 check keeps the first match, so a later row on the same day does
                        // not move the selection.
                        if (Integer.parseInt(sWeek) == i2 && selectOn == -1) {
                            selectOn = i;
                        }

                        // A sweek of "1" to "7" picks one of seven string resources. Any other
                        // value leaves the label empty.
                        String weeDayKO = "";
                        if (sWeek.equals("1")) {
                            weeDayKO = getText(2131493234).toString();
                        }

                        if (sWeek.equals("2")) {
                            weeDayKO = getText(2131493245).toString();
                        }

                        if (sWeek.equals("3")) {
                            weeDayKO = getText(2131493250).toString();
                        }

                        if (sWeek.equals("4")) {
                            weeDayKO = getText(2131493251).toString();
                        }

                        if (sWeek.equals("5")) {
                            weeDayKO = getText(2131493252).toString();
                        }

                        if (sWeek.equals("6")) {
                            weeDayKO = getText(2131493253).toString();
                        }

                        if (sWeek.equals("7")) {
                            weeDayKO = getText(2131493254).toString();
                        }

                        // A fresh one-element array per row keeps items from sharing arrays, even
                        // though the static field is overwritten each time.
                        codes = new String[1];
                        codes[0] = cursor.getString(0);

                        periods = new String[1];
                        periods[0] = RequestHelper.d(stTime, " ~ ", etTime);

                        // Only a change from the previous row counts, because rows are ordered by
                        // weekday and not by sdcode. For example, sdcodes A, A, B, A produce group
                        // numbers 1, 1, 2, 3.
                        if (!subCode.equals(cursor.getString(6))) {
                            subCode = cursor.getString(6);
                            groupIndex++;
                        }

                        // Type flag "1" marks a single-period item. Its code array is passed in
                        // two argument positions.
                        SubjectItemGray subjectItemGray = new SubjectItemGray(cursor.getString(0), cursor.getString(1), weeDayKO, RequestHelper.e("(", stTime, " ~ ", etTime, ")"), cursor.getString(5), "1", codes, groupIndex, sWeek, codes, periods);

                        items.add(subjectItemGray);

                        cursor.getString(1);
                        cursor.moveToNext();
                    }
                    cursor.close();

                } else {

                    db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // Returns one row per sdcode. Only the sdcode is read; whether the group has
                    // one row or several is decided from the second query's getCount.
                    Cursor cursor = db.rawQuery("select sdcode,count(*) from roll_book_subject where sgubun='rollbook' group by sdcode  order by sweek,sstarttime", null);
                    cursor.moveToFirst();

                    String subCode = "";
                    selectOn = -1;
                    for (int i = 0; i < cursor.getCount(); i++) {

                        // Fetches every row of the group. The bound parameter keeps the sdcode
                        // value out of the SQL text.
                        Cursor cursor2 = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{cursor.getString(0)});
                        cursor2.moveToFirst();

                        // A group with one row is built like a flat row. A group with several rows
                        // becomes a single item of type "2" that holds every row's code and
                        // period.
                        if (cursor2.getCount() == 1) {
                            String sWeek = cursor2.getString(2);
                            StringBuilder stBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 3, 0, 2, stBuilder);
                            String stTime = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stBuilder.append(":"));
                            StringBuilder etBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 4, 0, 2, etBuilder);
                            String etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etBuilder.append(":"));

                            // Here i counts groups, not rows, so select indexes the merged list.
                            if (Integer.parseInt(sWeek) == i2 && selectOn == -1) {
                                selectOn = i;
                            }

                            String weeDayKO = "";
                            if (sWeek.equals("1")) {
                                weeDayKO = getText(2131493234).toString();
                            }

                            if (sWeek.equals("2")) {
                                weeDayKO = getText(2131493245).toString();
                            }

                            if (sWeek.equals("3")) {
                                weeDayKO = getText(2131493250).toString();
                            }

                            if (sWeek.equals("4")) {
                                weeDayKO = getText(2131493251).toString();
                            }

                            if (sWeek.equals("5")) {
                                weeDayKO = getText(2131493252).toString();
                            }

                            if (sWeek.equals("6")) {
                                weeDayKO = getText(2131493253).toString();
                            }

                            if (sWeek.equals("7")) {
                                weeDayKO = getText(2131493254).toString();
                            }
                            // Single-row groups get one-element arrays that are filled from this
                            // row.
                            codes = new String[1];
                            periods = new String[1];
                            codes[0] = cursor2.getString(0);
                            periods[0] = RequestHelper.d(stTime, " ~ ", etTime);

                            if (!subCode.equals(cursor2.getString(0))) {
                                subCode = cursor2.getString(0);
                            }

                            // Grouped items pass 0 for the group number, unlike the flat branch.
                            SubjectItemGray subjectItemGray = new SubjectItemGray(cursor2.getString(0), cursor2.getString(1), weeDayKO, RequestHelper.e("(", stTime, " ~ ", etTime, ")"), cursor2.getString(5), "1", codes, 0, sWeek, codes, periods);
                            cursor2.getString(1);

                            items.add(subjectItemGray);

                        } else {
                            // Name, weekday, start time and class are read from the group's first
                            // row before the loop below moves the cursor past it. Moving these
                            // reads after the loop would put them past the last row.
                            String scod = cursor2.getString(0);
                            String sName = cursor2.getString(1);
                            String sWeek = cursor2.getString(2);

                            StringBuilder stBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 3, 0, 2, stBuilder);
                            String stTime = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stBuilder.append(":"));
                            StringBuilder etBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 4, 0, 2, etBuilder);
                            String etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etBuilder.append(":"));

                            // The class is taken from the first row only, and that value applies
                            // to the whole merged item.
                            String sClass = cursor2.getString(5);

                            if (Integer.parseInt(sWeek) == i2 && selectOn == -1) {
                                selectOn = i;
                            }

                            String weeDayKO = "";
                            if (sWeek.equals("1")) {
                                weeDayKO = getText(2131493234).toString();
                            }

                            if (sWeek.equals("2")) {
                                weeDayKO = getText(2131493245).toString();
                            }

                            if (sWeek.equals("3")) {
                                weeDayKO = getText(2131493250).toString();
                            }

                            if (sWeek.equals("4")) {
                                weeDayKO = getText(2131493251).toString();
                            }

                            if (sWeek.equals("5")) {
                                weeDayKO = getText(2131493252).toString();
                            }

                            if (sWeek.equals("6")) {
                                weeDayKO = getText(2131493253).toString();
                            }

                            if (sWeek.equals("7")) {
                                weeDayKO = getText(2131493254).toString();
                            }
                            // The arrays are sized to the group's row count, so index j lines up
                            // with row j of cursor2.
                            codes = new String[cursor2.getCount()];
                            periods = new String[cursor2.getCount()];
                            // For rows 09:00–09:50 and 10:00–10:50, the item spans from 09:00,
                            // taken from the first row before the loop, to 10:50, taken from the
                            // last row. The arrays still hold both periods.
                            for (int j = 0; j < cursor2.getCount(); j++) {

                                // 마지막 행의 끝 시간이 항목의 끝 시간이 된다
                                StringBuilder lastEtBuilder = new StringBuilder();
                                RequestHelper.appendSubstring(cursor2, 4, 0, 2, lastEtBuilder);
                                etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, lastEtBuilder.append(":"));

                                StringBuilder stxBuilder = new StringBuilder();
                                RequestHelper.appendSubstring(cursor2, 3, 0, 2, stxBuilder);
                                String stTimex = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stxBuilder.append(":"));
                                StringBuilder etxBuilder = new StringBuilder();
                                RequestHelper.appendSubstring(cursor2, 4, 0, 2, etxBuilder);
                                String etTimex = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etxBuilder.append(":"));

                                codes[j] = cursor2.getString(0);

                                periods[j] = RequestHelper.d(stTimex, " ~ ", etTimex);

                                cursor2.moveToNext();

                            }

                            if (!subCode.equals(scod)) {
                                subCode = scod;
                            }

                            // stTime from the first row and etTime from the last row form the
                            // item's displayed range. Flag "2" marks a merged item.
                            SubjectItemGray item = new SubjectItemGray(scod, sName, weeDayKO, RequestHelper.e("(", stTime, " ~ ", etTime, ")"), sClass, "2", codes, 0, sWeek, codes, periods);

                            items.add(item);

                        }

                        cursor2.close();
                        cursor.moveToNext();
                    }

                    cursor.close();

                }

                // Closes whichever handle the chosen branch opened. Both branches store their
                // handle in this.db.
                this.db.close();

                // AttendanceAdapter gets layout code 22 for mode 0. listView comes from
                // onCreateView and is null if that has not run.
                adapter = new AttendanceAdapter(this, getActivity().getBaseContext(), items, 22);
                listView.setDividerHeight(1);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // select is published before the delayed message, so the handler sees the new
                // index 50 ms later.
                select = selectOn;
                this.mHandler.sendEmptyMessageDelayed(0, 50L);
                return;
            }
            default: {
                // Produces an eight-digit year-month-day string. It must match the format of
                // WeekInfo.rdate for any row to count as today.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                long now = System.currentTimeMillis();
                Date date = new Date(now);
                String dateString = sdf.format(date);

                // 오늘 날짜의 교시 정보로 roll_book_subject2 를 다시 만든다
                db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Dropping first means the following "if not exists" always creates an empty
                // table, so no rows from an earlier load remain.
                db.execSQL("drop table if exists roll_book_subject2");

                String sqlCreate = "create table if not exists roll_book_subject2(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sno TEXT," +
                        "scode TEXT," +
                        "sname TEXT," +
                        "spid TEXT," +
                        "spname TEXT," +
                        "sclassroom TEXT," +
                        "sweek TEXT," +
                        "sstarttime TEXT," +
                        "sendtime TEXT," +
                        "sstartdate TEXT," +
                        "senddate TEXT," +
                        "sclass TEXT," +
                        "sgubun TEXT," +
                        "sdcode TEXT);";

                db.execSQL(sqlCreate);

                // Reads the full stored timetable. Each row is then matched against the in-memory
                // week information below.
                Cursor cur3 = db.rawQuery("select sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime", null);
                cur3.moveToFirst();
                for (int i = 0; i < cur3.getCount(); i++) {

                    // Xidstory_main.weekInfoList must be non-null here. Every entry dated today
                    // with the row's scode inserts one row, so a subject with two periods today
                    // gives two rows and a subject with none gives zero.
                    for (int z = 0; z < Xidstory_main.weekInfoList.size(); z++) {
                        WeekInfo mcl = Xidstory_main.weekInfoList.get(z);
                        if (mcl.rdate.equals(dateString)) {
                            if (mcl.sugangCode.equals(cur3.getString(1))) {
                                String stTime = mcl.rstime;
                                String etTime = mcl.retime;
                                // weekAttendDetail is split on commas and the twelfth field
                                // becomes the policy. When there are fewer than twelve fields the
                                // policy is "".
                                String[] pol = mcl.weekAttendDetail.split(",");
                                String policy = pol.length > 11 ? pol[11] : "";

                                String sqlInsert = "insert into roll_book_subject2 (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values" +
                                        "(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                                // The stored times are replaced by today's rstime and retime. The
                                // sdcode becomes a composite; for example sdcode "X", order "3"
                                // and policy "P" give "X-3-P".
                                db.execSQL(sqlInsert, new Object[]{cur3.getString(0), cur3.getString(1), cur3.getString(2), cur3.getString(3), cur3.getString(4), cur3.getString(5), cur3.getString(6), stTime, etTime, cur3.getString(9), cur3.getString(10), cur3.getString(11), cur3.getString(12), cur3.getString(13) + "-" + mcl.sugangOrder + "-" + policy});
                            }
                        }

                    }

                    cur3.moveToNext();
                }
                cur3.close();
                db.close();

                // Rebuilt on each load, like items in mode 0.
                items2 = new ArrayList<>(1);
                items2.clear();
                // Same day numbering as i2 in mode 0: Sunday is 0 and Saturday is 6.
                int i3 = Calendar.getInstance().get(7) - 1;
                db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Grouping by the composite sdcode keeps two periods of one subject apart when
                // their order or policy differs.
                Cursor cursor3 = db.rawQuery("select sdcode,count(*) from roll_book_subject2 where sgubun='rollbook' group by sdcode  order by sweek,sstarttime", null);

                cursor3.moveToFirst();

                String subCode = "";
                int selectOn = -1;
                for (int i = 0; i < cursor3.getCount(); i++) {

                    // The sdcode column at index 6 is selected here so that the composite can be
                    // split below.
                    Cursor cursor2 = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode from roll_book_subject2 where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{cursor3.getString(0)});
                    cursor2.moveToFirst();

                    if (cursor2.getCount() == 1) {
                        // The sdcode here is the composite "<sdcode>-<order>-<policy>" written
                        // above, split on '-'. index 6 is the seventh piece; when the composite
                        // has fewer than seven pieces the label uses "" in its place.
                        // For example, an sdcode of five pieces
                        // makes index 5 the order and index 6 the policy. String.split drops
                        // trailing empty pieces, so an empty policy removes the last piece.
                        String[] selDetail = cursor2.getString(6).split("-");
                        String sWeek = cursor2.getString(2);

                        StringBuilder stBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 3, 0, 2, stBuilder);
                        String stTime = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stBuilder.append(":"));
                        StringBuilder etBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 4, 0, 2, etBuilder);
                        String etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etBuilder.append(":"));

                        // Only the local selectOn tracks today's match in this branch. The static
                        // select field is not written by non-zero loads.
                        if (Integer.parseInt(sWeek) == i3 && selectOn == -1) {
                            selectOn = i;
                        }

                        String weeDayKO = "";
                        if (sWeek.equals("1")) {
                            weeDayKO = getText(2131493234).toString();
                        }

                        if (sWeek.equals("2")) {
                            weeDayKO = getText(2131493245).toString();
                        }

                        if (sWeek.equals("3")) {
                            weeDayKO = getText(2131493250).toString();
                        }

                        if (sWeek.equals("4")) {
                            weeDayKO = getText(2131493251).toString();
                        }

                        if (sWeek.equals("5")) {
                            weeDayKO = getText(2131493252).toString();
                        }

                        if (sWeek.equals("6")) {
                            weeDayKO = getText(2131493253).toString();
                        }

                        if (sWeek.equals("7")) {
                            weeDayKO = getText(2131493254).toString();
                        }
                        // One-element arrays for a single-period item, mirroring the mode-0
                        // single-row case.
                        codes2 = new String[1];
                        periods2 = new String[1];
                        codes2[0] = cursor2.getString(0);
                        periods2[0] = RequestHelper.d(stTime, " ~ ", etTime);

                        if (!subCode.equals(cursor2.getString(0))) {
                            subCode = cursor2.getString(0);
                        }

                        String scod = cursor2.getString(0);
                        String sName = cursor2.getString(1);
                        StringBuilder labelBuilder = new StringBuilder();
                        // The label pieces passed are the policy piece or "", a fixed escaped text
                        // ending in " (", the start time and " ~ ". The end time and ")" are
                        // appended after.
                        RequestHelper.appendAll(labelBuilder, selDetail.length > 6 ? selDetail[6] : "", "\uc8fc\ucc28 (", stTime, " ~ ");
                        String label = labelBuilder.append(etTime).append(")").toString();
                        cursor2.getString(5);
                        // Flag "1" marks a single-period item. codes2 is passed for both code
                        // arrays, and policy and detail are empty strings.
                        TodayItemGray tig = new TodayItemGray(scod, sName, weeDayKO, label, "1", codes2, codes2, periods2, "", "");
                        items2.add(tig);

                    } else {
                        // Every row of the group shares this sdcode because of the query filter,
                        // so splitting the first row's value applies to all of them.
                        String[] selDetail = cursor2.getString(6).split("-");
                        String scod = cursor2.getString(0);
                        String sName = cursor2.getString(1);
                        String sWeek = cursor2.getString(2);

                        StringBuilder stBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 3, 0, 2, stBuilder);
                        String stTime = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stBuilder.append(":"));
                        StringBuilder etBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 4, 0, 2, etBuilder);
                        String etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etBuilder.append(":"));

                        cursor2.getString(5);

                        if (Integer.parseInt(sWeek) == i3 && selectOn == -1) {
                            selectOn = i;
                        }

                        String weeDayKO = "";
                        if (sWeek.equals("1")) {
                            weeDayKO = getText(2131493234).toString();
                        }

                        if (sWeek.equals("2")) {
                            weeDayKO = getText(2131493245).toString();
                        }

                        if (sWeek.equals("3")) {
                            weeDayKO = getText(2131493250).toString();
                        }

                        if (sWeek.equals("4")) {
                            weeDayKO = getText(2131493251).toString();
                        }

                        if (sWeek.equals("5")) {
                            weeDayKO = getText(2131493252).toString();
                        }

                        if (sWeek.equals("6")) {
                            weeDayKO = getText(2131493253).toString();
                        }

                        if (sWeek.equals("7")) {
                            weeDayKO = getText(2131493254).toString();
                        }
                        // Sized to the number of rows in the group. The loop below fills slot j
                        // from row j.
                        codes2 = new String[cursor2.getCount()];
                        periods2 = new String[cursor2.getCount()];
                        // As in mode 0, etTime ends as the last row's end time, while stTime stays
                        // the first row's start time.
                        for (int j = 0; j < cursor2.getCount(); j++) {

                            StringBuilder lastEtBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 4, 0, 2, lastEtBuilder);
                            etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, lastEtBuilder.append(":"));

                            StringBuilder stxBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 3, 0, 2, stxBuilder);
                            String stTimex = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stxBuilder.append(":"));
                            StringBuilder etxBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 4, 0, 2, etxBuilder);
                            String etTimex = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etxBuilder.append(":"));

                            codes2[j] = cursor2.getString(0);
                            periods2[j] = RequestHelper.d(stTimex, " ~ ", etTimex);

                            cursor2.moveToNext();

                        }

                        if (!subCode.equals(scod)) {
                            subCode = scod;
                        }
                        StringBuilder labelBuilder = new StringBuilder();
                        // Same label layout as the single-row case, but it spans from the first
                        // start to the last end.
                        RequestHelper.appendAll(labelBuilder, selDetail.length > 6 ? selDetail[6] : "", "\uc8fc\ucc28 (", stTime, " ~ ");
                        String label = RequestHelper.appendAndBuild(labelBuilder, etTime, ")");
                        // Flag "2" marks a merged item. The policy and detail arguments are empty,
                        // as in the single-row case.
                        TodayItemGray item = new TodayItemGray(scod, sName, weeDayKO, label, "2", codes2, codes2, periods2, "", "");
                        items2.add(item);

                    }
                    cursor2.close();
                    cursor3.moveToNext();
                }

                cursor3.close();

                db.close();

                // Layout code 24 is used for non-zero modes. listView2 must have been set by
                // onCreateView.
                adapter2 = new AttendanceAdapter(this, getActivity().getBaseContext(), items2, 24);
                listView2.setDividerHeight(1);
                listView2.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
                // Unlike mode 0, no select value is published before this message is posted.
                this.mHandler.sendEmptyMessageDelayed(0, 50L);
                return;
            }
        }
    }

    /**
     * Same flow as the grouped part of loadSubjects, but read from roll_book_subject_stu, which is
     * always grouped by sdcode. Non-zero modes also attach sno, policy and detail to each item.
     */
    public final void loadStudentSubjects() {
        switch (this.mode) {
            case 0: {
                items = new ArrayList<>(1);
                items.clear();
                int i2 = Calendar.getInstance().get(7) - 1;
                db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                // One row per sdcode of the student table. The order clause sets the order of the
                // groups in the list.
                Cursor cursor = db.rawQuery("select sdcode,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode  order by sweek,sstarttime", null);
                cursor.moveToFirst();

                String subCode = "";
                int selectOn = -1;
                // An empty table skips the loop, leaving an empty list and select at -1.
                for (int i = 0; i < cursor.getCount(); i++) {

                    // Fetches the group's rows ordered by weekday and time, so the first row gives
                    // the start and weekday.
                    Cursor cursor2 = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject_stu where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{cursor.getString(0)});
                    cursor2.moveToFirst();

                    cursor2.getString(0);
                    // One row gives a type "1" item. More rows give a type "2" item that carries
                    // every row's code and period.
                    if (cursor2.getCount() == 1) {
                        String sWeek = cursor2.getString(2);

                        StringBuilder stBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 3, 0, 2, stBuilder);
                        String stTime = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stBuilder.append(":"));
                        StringBuilder etBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 4, 0, 2, etBuilder);
                        String etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etBuilder.append(":"));

                        // i is the group index, so select points into the merged list.
                        if (Integer.parseInt(sWeek) == i2 && selectOn == -1) {
                            selectOn = i;
                        }

                        String weeDayKO = "";
                        if (sWeek.equals("1")) {
                            weeDayKO = getText(2131493234).toString();
                        }

                        if (sWeek.equals("2")) {
                            weeDayKO = getText(2131493245).toString();
                        }

                        if (sWeek.equals("3")) {
                            weeDayKO = getText(2131493250).toString();
                        }

                        if (sWeek.equals("4")) {
                            weeDayKO = getText(2131493251).toString();
                        }

                        if (sWeek.equals("5")) {
                            weeDayKO = getText(2131493252).toString();
                        }

                        if (sWeek.equals("6")) {
                            weeDayKO = getText(2131493253).toString();
                        }

                        if (sWeek.equals("7")) {
                            weeDayKO = getText(2131493254).toString();
                        }

                        // Fresh arrays per item, so items do not share code or period arrays.
                        codes = new String[1];
                        periods = new String[1];

                        codes[0] = cursor2.getString(0);
                        periods[0] = RequestHelper.d(stTime, " ~ ", etTime);

                        if (!subCode.equals(cursor2.getString(0))) {
                            subCode = cursor2.getString(0);
                        }

                        // Group number 0 is passed, as in the grouped part of loadSubjects.
                        SubjectItemGray subjectItemGray = new SubjectItemGray(cursor2.getString(0), cursor2.getString(1), weeDayKO, RequestHelper.e("(", stTime, " ~ ", etTime, ")"), cursor2.getString(5), "1", codes, 0, sWeek, codes, periods);
                        items.add(subjectItemGray);

                    } else {
                        // These first-row values are read before the loop below moves the cursor
                        // through the group.
                        String scod = cursor2.getString(0);
                        String sName = cursor2.getString(1);
                        String sWeek = cursor2.getString(2);

                        StringBuilder stBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 3, 0, 2, stBuilder);
                        String stTime = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stBuilder.append(":"));
                        StringBuilder etBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 4, 0, 2, etBuilder);
                        String etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etBuilder.append(":"));

                        String sClass = cursor2.getString(5);

                        if (Integer.parseInt(sWeek) == i2 && selectOn == -1) {
                            selectOn = i;
                        }

                        String weeDayKO = "";
                        if (sWeek.equals("1")) {
                            weeDayKO = getText(2131493234).toString();
                        }

                        if (sWeek.equals("2")) {
                            weeDayKO = getText(2131493245).toString();
                        }

                        if (sWeek.equals("3")) {
                            weeDayKO = getText(2131493250).toString();
                        }

                        if (sWeek.equals("4")) {
                            weeDayKO = getText(2131493251).toString();
                        }

                        if (sWeek.equals("5")) {
                            weeDayKO = getText(2131493252).toString();
                        }

                        if (sWeek.equals("6")) {
                            weeDayKO = getText(2131493253).toString();
                        }

                        if (sWeek.equals("7")) {
                            weeDayKO = getText(2131493254).toString();
                        }
                        // Slot j holds row j's scode and its own period.
                        codes = new String[cursor2.getCount()];
                        periods = new String[cursor2.getCount()];
                        // etTime is overwritten on every pass, so it ends as the last row's end
                        // time.
                        for (int j = 0; j < cursor2.getCount(); j++) {

                            StringBuilder lastEtBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 4, 0, 2, lastEtBuilder);
                            etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, lastEtBuilder.append(":"));

                            StringBuilder stxBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 3, 0, 2, stxBuilder);
                            String stTimex = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stxBuilder.append(":"));
                            StringBuilder etxBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 4, 0, 2, etxBuilder);
                            String etTimex = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etxBuilder.append(":"));

                            codes[j] = cursor2.getString(0);

                            periods[j] = RequestHelper.d(stTimex, " ~ ", etTimex);

                            cursor2.moveToNext();

                        }

                        if (!subCode.equals(scod)) {
                            subCode = scod;
                        }

                        // The item spans from the first row's start to the last row's end, with
                        // flag "2".
                        SubjectItemGray item = new SubjectItemGray(scod, sName, weeDayKO, RequestHelper.e("(", stTime, " ~ ", etTime, ")"), sClass, "2", codes, 0, sWeek, codes, periods);

                        items.add(item);

                    }
                    cursor2.close();
                    cursor.moveToNext();
                }
                cursor.close();

                db.close();

                // Same adapter code and list view as the mode-0 load in loadSubjects.
                adapter = new AttendanceAdapter(this, getActivity().getBaseContext(), items, 22);
                listView.setDividerHeight(1);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // First group matching today, or -1.
                select = selectOn;
                this.mHandler.sendEmptyMessageDelayed(0, 50L);
                return;
            }
            // Non-zero student view: each item also carries the row's sno, policy and detail
            // columns.
            default: {
                items2 = new ArrayList<>(1);
                items2.clear();
                int i2 = Calendar.getInstance().get(7) - 1;
                db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                // Groups come from the raw sdcode stored in roll_book_subject_stu, not from the
                // composite built for roll_book_subject2.
                Cursor cursor = db.rawQuery("select sdcode,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode  order by sweek,sstarttime", null);
                cursor.moveToFirst();

                String subCode = "";
                int selectOn = -1;
                for (int i = 0; i < cursor.getCount(); i++) {

                    // The extra columns sit at indices 6 to 9: sdcode, sno, policy and detail.
                    Cursor cursor2 = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,policy,detail from roll_book_subject_stu where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{cursor.getString(0)});
                    cursor2.moveToFirst();

                    cursor2.getString(0);
                    if (cursor2.getCount() == 1) {
                        // Here the label uses the last piece of the sdcode split on "-". For
                        // "X-3-P" that is "P". Trailing empty pieces are dropped by split, so
                        // "X-3-" gives "3".
                        String[] selDetail = cursor2.getString(6).split("-");
                        cursor2.getString(6);
                        String sWeek = cursor2.getString(2);

                        StringBuilder stBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 3, 0, 2, stBuilder);
                        String stTime = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stBuilder.append(":"));
                        StringBuilder etBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 4, 0, 2, etBuilder);
                        String etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etBuilder.append(":"));

                        if (Integer.parseInt(sWeek) == i2 && selectOn == -1) {
                            selectOn = i;
                        }

                        String weeDayKO = "";
                        if (sWeek.equals("1")) {
                            weeDayKO = getText(2131493234).toString();
                        }

                        if (sWeek.equals("2")) {
                            weeDayKO = getText(2131493245).toString();
                        }

                        if (sWeek.equals("3")) {
                            weeDayKO = getText(2131493250).toString();
                        }

                        if (sWeek.equals("4")) {
                            weeDayKO = getText(2131493251).toString();
                        }

                        if (sWeek.equals("5")) {
                            weeDayKO = getText(2131493252).toString();
                        }

                        if (sWeek.equals("6")) {
                            weeDayKO = getText(2131493253).toString();
                        }

                        if (sWeek.equals("7")) {
                            weeDayKO = getText(2131493254).toString();
                        }

                        // ids runs in step with codes2 but holds the scode without the sno suffix.
                        codes2 = new String[1];
                        ids = new String[1];
                        periods2 = new String[1];
                        // For scode "S1" and sno "7", codes2 gets "S1-7" and ids gets "S1".
                        codes2[0] = cursor2.getString(0) + "-" + cursor2.getString(7);
                        ids[0] = cursor2.getString(0);
                        periods2[0] = RequestHelper.d(stTime, " ~ ", etTime);

                        if (!subCode.equals(cursor2.getString(0))) {
                            subCode = cursor2.getString(0);
                        }

                        // The item code carries the sno suffix, like codes2.
                        String scod = cursor2.getString(0) + "-" + cursor2.getString(7);
                        String sName = cursor2.getString(1);
                        StringBuilder labelBuilder = new StringBuilder();
                        // The label starts with the last sdcode piece, followed by the fixed
                        // escaped text, the start time, " ~ ", the end time and ")".
                        RequestHelper.appendAll(labelBuilder, selDetail[selDetail.length - 1], "\uc8fc\ucc28 (", stTime, " ~ ");
                        String label = labelBuilder.append(etTime).append(")").toString();
                        cursor2.getString(5);
                        // policy and detail are passed to the item as they are read from the row.
                        String policy = cursor2.getString(8);
                        String detail = cursor2.getString(9);
                        TodayItemGray tig = new TodayItemGray(scod, sName, weeDayKO, label, "1", codes2, ids, periods2, policy, detail);
                        items2.add(tig);

                    } else {
                        // The first row's values stand for the whole group, and the sno, policy
                        // and detail read below also come from the first row.
                        String[] selDetail = cursor2.getString(6).split("-");
                        String scod = cursor2.getString(0);
                        String sName = cursor2.getString(1);
                        String sWeek = cursor2.getString(2);

                        StringBuilder stBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 3, 0, 2, stBuilder);
                        String stTime = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stBuilder.append(":"));
                        StringBuilder etBuilder = new StringBuilder();
                        RequestHelper.appendSubstring(cursor2, 4, 0, 2, etBuilder);
                        String etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etBuilder.append(":"));

                        cursor2.getString(5);

                        if (Integer.parseInt(sWeek) == i2 && selectOn == -1) {
                            selectOn = i;
                        }

                        String weeDayKO = "";
                        if (sWeek.equals("1")) {
                            weeDayKO = getText(2131493234).toString();
                        }

                        if (sWeek.equals("2")) {
                            weeDayKO = getText(2131493245).toString();
                        }

                        if (sWeek.equals("3")) {
                            weeDayKO = getText(2131493250).toString();
                        }

                        if (sWeek.equals("4")) {
                            weeDayKO = getText(2131493251).toString();
                        }

                        if (sWeek.equals("5")) {
                            weeDayKO = getText(2131493252).toString();
                        }

                        if (sWeek.equals("6")) {
                            weeDayKO = getText(2131493253).toString();
                        }

                        if (sWeek.equals("7")) {
                            weeDayKO = getText(2131493254).toString();
                        }
                        // Three parallel arrays sized to the group. codes2 and ids differ only by
                        // the sno suffix.
                        codes2 = new String[cursor2.getCount()];
                        ids = new String[cursor2.getCount()];
                        periods2 = new String[cursor2.getCount()];
                        // Read before the loop so that they come from the first row. After the
                        // loop the cursor is past the last row.
                        String sNo = cursor2.getString(7);
                        String policy = cursor2.getString(8);
                        String detail = cursor2.getString(9);
                        for (int j = 0; j < cursor2.getCount(); j++) {

                            StringBuilder lastEtBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 4, 0, 2, lastEtBuilder);
                            etTime = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, lastEtBuilder.append(":"));

                            StringBuilder stxBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 3, 0, 2, stxBuilder);
                            String stTimex = RequestHelper.appendSubstringAndBuild(cursor2, 3, 2, 4, stxBuilder.append(":"));
                            StringBuilder etxBuilder = new StringBuilder();
                            RequestHelper.appendSubstring(cursor2, 4, 0, 2, etxBuilder);
                            String etTimex = RequestHelper.appendSubstringAndBuild(cursor2, 4, 2, 4, etxBuilder.append(":"));

                            // Each row contributes its own sno, so codes2 entries can differ
                            // within one group even though the item code uses the first row's sno.
                            codes2[j] = cursor2.getString(0) + "-" + cursor2.getString(7);
                            ids[j] = cursor2.getString(0);
                            periods2[j] = RequestHelper.d(stTimex, " ~ ", etTimex);

                            cursor2.moveToNext();

                        }

                        if (!subCode.equals(scod)) {
                            subCode = scod;
                        }
                        // Built from the first row's scode, "-" and the first row's sno.
                        String itemCode = RequestHelper.d(scod, "-", sNo);
                        StringBuilder labelBuilder = new StringBuilder();
                        // Same label layout as the single-row case, spanning from the first start
                        // to the last end.
                        RequestHelper.appendAll(labelBuilder, selDetail[selDetail.length - 1], "\uc8fc\ucc28 (", stTime, " ~ ");
                        String label = RequestHelper.appendAndBuild(labelBuilder, etTime, ")");
                        // Flag "2" marks a merged item. policy and detail come from the first row.
                        TodayItemGray item = new TodayItemGray(itemCode, sName, weeDayKO, label, "2", codes2, ids, periods2, policy, detail);
                        items2.add(item);

                    }
                    cursor2.close();
                    cursor.moveToNext();
                }
                cursor.close();

                db.close();

                // Same adapter code 24 and list view as the non-zero branch of loadSubjects.
                adapter2 = new AttendanceAdapter(this, getActivity().getBaseContext(), items2, 24);
                listView2.setDividerHeight(1);
                listView2.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
                this.mHandler.sendEmptyMessageDelayed(0, 50L);
                return;
            }
        }
    }

    /**
     * Shows a short toast centered on screen with a vertical offset of 100. Repeated calls update
     * and re-show the mode's existing toast instead of creating a new one. It uses getActivity(),
     * so it needs the fragment to be attached.
     */
    public final void showToast(String msg) {

        // Mode 0 uses toast and any other mode uses toast2, so the two screens do not replace each
        // other's message.
        switch (mode) {
            case 0:
                if (toast == null) {
                    toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                // Gravity is reapplied on every call, so a reused toast keeps the centered
                // position.
                toast.setGravity(Gravity.CENTER, 0, 100);
                toast.show();
                return;
            default:
                if (toast2 == null) {
                    // The application context is used when the toast is first created, so the
                    // toast does not hold a reference to the activity.
                    toast2 = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else {
                    toast2.setText(msg);
                }
                toast2.setGravity(Gravity.CENTER, 0, 100);
                toast2.show();
                return;
        }
    }

    /**
     * Both modes inflate the same layout and bind the same list id. The result goes into the
     * mode's static list view, which later loads then fill.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        switch (mode) {
            case 0: {
                // With a null root, layout attributes on the inflated root element are not applied
                // against a parent.
                ViewGroup rootLayout = (ViewGroup) inflater.inflate(2131296307, null);

                listView = (ListView) rootLayout.findViewById(2131165872);
                listView.setOnItemClickListener(itemClickListener);
                // The codec must exist before onResume encodes request bodies.
                this.codec = new CryptoHelper(14);
                userType = classtabnew.category;
                // The handler code differs by mode, 2 here and 4 below. The loaders post message 0
                // to whichever handler was created.
                this.mHandler = new ViewUpdateHandler(2);
                return rootLayout;
            }
            default: {
                ViewGroup rootLayout = (ViewGroup) inflater.inflate(2131296307, null);
                listView2 = (ListView) rootLayout.findViewById(2131165872);
                listView2.setOnItemClickListener(itemClickListener);
                // Only non-zero modes look up this layout.
                linearLayoutAllEmpty = (LinearLayout) rootLayout.findViewById(2131165431);

                this.codec = new CryptoHelper(14);

                // Non-zero mode handler code.
                this.mHandler = new ViewUpdateHandler(4);
                return rootLayout;
            }
        }
    }

    /**
     * Restores session values from the first xid_log2 row, then posts requests chosen by user type
     * and lock state. Mode 0 also reloads the list. Non-zero modes also refill
     * Xidstory_main.weekInfoList and termInfos from local tables when they are empty.
     */
    @Override
    public final void onResume() {
        // Stays "" when encoding throws, and the request is then built with the empty string.
        String enData = "";
        switch (mode) {
            case 0: {
                // The Fragment superclass requires this call; leaving it out throws
                // SuperNotCalledException.
                super.onResume();
                TextView gradeView = Xidstory_main.gradeView;
                userType = classtabnew.category;

                SQLiteDatabase database = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Only the first row is read. With no rows the session fields keep their current
                // values.
                Cursor cursor = database.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
                cursor.moveToFirst();
                // getCount guards the reads, since moveToFirst on an empty cursor leaves no row to
                // read.
                if (cursor.getCount() > 0) {

                    Xidstory_main.userId = cursor.getString(0);
                    Xidstory_main.userPassword = cursor.getString(1);
                    Xidstory_main.userName = cursor.getString(2);
                    Xidstory_main.deviceId = cursor.getString(3);
                    // A non-numeric xid_sgubun is caught and printed, leaving
                    // Xidstory_main.userType unchanged.
                    try {
                        Xidstory_main.userType = Integer.parseInt(cursor.getString(5));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
                database.close();
                // Category "11" sends the student_log_all request. This branch does not call
                // loadSubjects.
                if (userType.equals("11")) {
                    // When isLocked equals "1", no request is sent from this branch.
                    if (!Xidstory_main.isLocked.equals("1")) {

                        String str = "student_log_all";
                        String replace = Xidstory_main.getEndpointPrefix(getActivity().getBaseContext(), "");
                        String com = replace + str;
                        RequestParams rp = new RequestParams();

                        // The object is empty, so the encoded body is the encoding of "{}".
                        final JSONObject obj = new JSONObject();

                        try {
                            enData = this.codec.encode(obj.toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        AsyncHttpClient client = RequestHelper.newClient(obj, rp, "key", enData);

                        client.setCookieStore(Xidstory_main.cookieStore);
                        // Requests time out after 25000 ms.
                        client.setTimeout(25000);
                        client.setUserAgent(Xidstory_main.userAgent);

                        // Sync handler code 0 handles the student_log_all reply.
                        client.post(com, rp, new RollBookFragmentSyncHandler(this, 0));

                    }
                } else {
                    // Only user type 2 with no cached week information requests classtime2. Once
                    // weekInfoList has entries, no request is sent here.
                    if (Xidstory_main.userType == 2 && !Xidstory_main.isLocked.equals("1")) {
                        if (Xidstory_main.weekInfoList == null || Xidstory_main.weekInfoList.size() == 0) {
                            String str = "classtime2";
                            String replace = Xidstory_main.getEndpointPrefix(getActivity().getBaseContext(), "");
                            String com = replace + str;
                            RequestParams rp = new RequestParams();
                            final JSONObject obj = new JSONObject();
                            try {
                                SQLiteDatabase subjectDb = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                // Collects every scode to send as the dclass value.
                                Cursor cur2 = subjectDb.rawQuery("select scode from roll_book_subject", null);
                                cur2.moveToFirst();
                                String classCod = "";
                                // For scodes A, B and C, classCod becomes "A,B,C". An empty table
                                // sends "".
                                if (cur2.getCount() > 0) {
                                    classCod = cur2.getString(0);

                                    // Reallocated only when the table has rows, so an empty table
                                    // leaves the previous array in place.
                                    subjectCodes = new String[cur2.getCount()];
                                    for (int j = 0; j < cur2.getCount(); j++) {
                                        if (j == 0) {
                                            classCod = cur2.getString(0);
                                        } else {
                                            classCod = classCod + "," + cur2.getString(0);
                                        }
                                        subjectCodes[j] = cur2.getString(0);
                                        cur2.moveToNext();
                                    }

                                }
                                cur2.close();
                                subjectDb.close();
                                // Sends the comma-joined list under the "dclass" key.
                                obj.put("dclass", classCod);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                enData = this.codec.encode(obj.toString());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            AsyncHttpClient client = RequestHelper.newClient(obj, rp, "key", enData);
                            client.setCookieStore(Xidstory_main.cookieStore);
                            client.setTimeout(25000);
                            client.setUserAgent(Xidstory_main.userAgent);
                            // Sync handler code 1 handles the classtime2 reply.
                            client.post(com, rp, new RollBookFragmentSyncHandler(this, 1));
                        }
                    }

                    // Runs for every non-"11" category, whether or not a request was sent. The
                    // post is asynchronous, so this load reads the tables as they are now.
                    loadSubjects();
                }
                return;
            }
            default: {
                super.onResume();
                TextView gradeView = Xidstory_main.gradeView;
                // The non-zero mode keeps its own copy, separate from mode 0's userType.
                userType2 = classtabnew.category;
                SQLiteDatabase database = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                String info = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2";
                Cursor cursor = database.rawQuery(info, null);

                cursor.moveToFirst();
                if (cursor.getCount() > 0) {

                    Xidstory_main.userId = cursor.getString(0);
                    Xidstory_main.userPassword = cursor.getString(1);
                    Xidstory_main.userName = cursor.getString(2);
                    Xidstory_main.deviceId = cursor.getString(3);
                    try {
                        Xidstory_main.userType = Integer.parseInt(cursor.getString(5));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
                database.close();

                // Category "11" is answered by response handler code 1. Codes 2, 3 and 0 below
                // cover the other requests.
                if (userType2.equals("11")) {
                    if (!Xidstory_main.isLocked.equals("1")) {

                        String str = "student_log_all";
                        String replace = Xidstory_main.getEndpointPrefix(getActivity().getBaseContext(), "");
                        String com = replace + str;
                        RequestParams rp = new RequestParams();

                        final JSONObject obj = new JSONObject();

                        try {
                            enData = this.codec.encode(obj.toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        AsyncHttpClient client = RequestHelper.newClient(obj, rp, "key", enData);

                        client.setCookieStore(Xidstory_main.cookieStore);
                        client.setTimeout(25000);
                        client.setUserAgent(Xidstory_main.userAgent);

                        // Response handler code 1 handles the student_log_all reply.
                        client.post(com, rp, new RollBookFragmentResponseHandler(this, 1));

                    }
                } else if (Xidstory_main.userType == 2) {
                    if (!Xidstory_main.isLocked.equals("1")) {
                        // With week information already cached, hubokang_current is requested.
                        // Otherwise classtime2 is requested first. The check runs before the cache
                        // refill further down.
                        if (Xidstory_main.weekInfoList != null && Xidstory_main.weekInfoList.size() != 0) {

                            // This post sends no encoded body, unlike the other requests here.
                            String com = Xidstory_main.getEndpointPrefix(getActivity().getBaseContext(), "") + "e_d_new/hubokang_current";
                            AsyncHttpClient client = new AsyncHttpClient();
                            client.setCookieStore(Xidstory_main.cookieStore);
                            client.setTimeout(25000);
                            client.setUserAgent(Xidstory_main.userAgent);
                            // Response handler code 2 handles the hubokang_current reply.
                            client.post(com, null, new RollBookFragmentResponseHandler(this, 2));

                        } else {
                            // Same dclass request as mode 0, but it fills subjectCodes2 and
                            // replies go to response handler code 3.
                            String str = "classtime2";
                            String replace = Xidstory_main.getEndpointPrefix(getActivity().getBaseContext(), "");
                            String com = replace + str;
                            RequestParams rp = new RequestParams();
                            final JSONObject obj = new JSONObject();
                            try {
                                SQLiteDatabase subjectDb = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                Cursor cur2 = subjectDb.rawQuery("select scode from roll_book_subject", null);
                                cur2.moveToFirst();
                                String classCod = "";
                                if (cur2.getCount() > 0) {
                                    classCod = cur2.getString(0);

                                    subjectCodes2 = new String[cur2.getCount()];
                                    for (int j = 0; j < cur2.getCount(); j++) {
                                        if (j == 0) {
                                            classCod = cur2.getString(0);
                                        } else {
                                            classCod = classCod + "," + cur2.getString(0);
                                        }
                                        subjectCodes2[j] = cur2.getString(0);
                                        cur2.moveToNext();
                                    }

                                }
                                cur2.close();
                                subjectDb.close();
                                obj.put("dclass", classCod);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                enData = this.codec.encode(obj.toString());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            AsyncHttpClient client = RequestHelper.newClient(obj, rp, "key", enData);
                            client.setCookieStore(Xidstory_main.cookieStore);
                            client.setTimeout(25000);
                            client.setUserAgent(Xidstory_main.userAgent);
                            client.post(com, rp, new RollBookFragmentResponseHandler(this, 3));
                        }
                    }
                } else if (!Xidstory_main.isLocked.equals("1")) {

                    // Users who are neither category "11" nor type 2 request
                    // today_week_attend_detail when unlocked.
                    String str = "today_week_attend_detail";
                    String replace = Xidstory_main.getEndpointPrefix(getActivity().getBaseContext(), "");
                    String com = replace + str;
                    RequestParams rp = new RequestParams();

                    final JSONObject obj = new JSONObject();

                    try {
                        enData = this.codec.encode(obj.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    AsyncHttpClient client = RequestHelper.newClient(obj, rp, "key", enData);

                    client.setCookieStore(Xidstory_main.cookieStore);
                    client.setTimeout(25000);
                    client.setUserAgent(Xidstory_main.userAgent);
                    // Response handler code 0 handles the today_week_attend_detail reply.
                    client.post(com, rp, new RollBookFragmentResponseHandler(this, 0));

                }
                // Runs for every user type and lock state. The requests above are asynchronous, so
                // this refill reads the local tables as they stand.
                SQLiteDatabase db2 = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                // Refilled only when the list is null or empty, so a populated list is never
                // reloaded from the table here.
                if (Xidstory_main.weekInfoList == null || Xidstory_main.weekInfoList.size() == 0) {

                    // The new list is assigned before the query, so it stays empty if the table
                    // has no rows, and the next resume tries again.
                    Xidstory_main.weekInfoList = new ArrayList<>(1);

                    // Creating the table if it is absent lets the select succeed on a first run
                    // with an empty table.
                    String sqlCreate = "create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "sugang_code TEXT," +
                            "sugang_semester_num TEXT," +
                            "sugang_week_info_num TEXT," +
                            "rdate TEXT," +
                            "rstime TEXT," +
                            "retime TEXT," +
                            "sugang_order TEXT," +
                            "week_attend_policy TEXT," +
                            "week_attend_detail TEXT);";
                    String sqlX = "select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2";
                    // The loop below reads before any move, so it relies on the cursor returned
                    // here already sitting on its first row.
                    Cursor cructab2 = RequestHelper.createAndQuery(db2, sqlCreate, sqlX, null);
                    // Reads are bounded by getCount and advanced with moveToNext after each entry.
                    for (int i = 0; i < cructab2.getCount(); i++) {
                        // The eight selected columns are passed in select order, so the select
                        // list and the WeekInfo constructor order must stay aligned.
                        WeekInfo mc = new WeekInfo(cructab2.getString(0),
                                cructab2.getString(1),
                                cructab2.getString(2),
                                cructab2.getString(3),
                                cructab2.getString(4),
                                cructab2.getString(5),
                                cructab2.getString(6),
                                cructab2.getString(7));
                        Xidstory_main.weekInfoList.add(mc);
                        cructab2.moveToNext();
                    }
                    cructab2.close();
                }

                // Same refill rule as weekInfoList: only when the list is null or empty.
                if (Xidstory_main.termInfos == null || Xidstory_main.termInfos.size() == 0) {
                    Xidstory_main.termInfos = new ArrayList<>(1);
                    // Created if absent so that the select works on a fresh database.
                    String sqlCreate2 = "create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "sugang_semester_num TEXT," +
                            "current_modify_date_num TEXT," +
                            "modify_start_date TEXT," +
                            "modify_end_date TEXT," +
                            "modify_sugang_start_date TEXT," +
                            "modify_sugang_end_date TEXT);";
                    String sqlX2 = "select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit";
                    // Like the earlier query, the loop relies on the cursor starting on its first
                    // row.
                    Cursor cructab3 = RequestHelper.createAndQuery(db2, sqlCreate2, sqlX2, null);

                    for (int i = 0; i < cructab3.getCount(); i++) {
                        cructab3.getString(0);
                        String modifyDateNum = cructab3.getString(1);
                        String modifyStartDate = cructab3.getString(2);
                        String modifyEndDate = cructab3.getString(3);
                        String modifySugangStartDate = cructab3.getString(4);
                        String modifySugangEndDate = cructab3.getString(5);

                        // The five modify columns are passed in select order.
                        RollBookEdit re = new RollBookEdit(modifyDateNum, modifyStartDate, modifyEndDate, modifySugangStartDate, modifySugangEndDate);

                        Xidstory_main.termInfos.add(re);
                        cructab3.moveToNext();
                    }

                    cructab3.close();
                }

                // Closed after both refills, since both read through db2.
                db2.close();
                return;
            }
        }
    }
}
