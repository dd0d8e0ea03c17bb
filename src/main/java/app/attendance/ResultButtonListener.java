/*
 * Handles taps on attendance result buttons in two screens. The NoticeAdapter constructor fixes
 * kind at 4, which reaches the default branch. That branch reads the button label to pick status
 * 12, 13 or 11 and writes it, with the current date and time, into roll_book_user2 in xid_menu. It
 * then either reports the status through sangse.sendAttendanceUpdate or, for 13 with several
 * classes, opens sangsesub with the sibling classes' codes and times. The ModeExpandableAdapter
 * constructor takes a code 0 to 3, mapped to status 12, 13, 14 and 11 and sent through
 * sangsenew.sendStatusBatch.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.sangse;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sangsesub;
import com.lormeno.shu_abookn.sub1;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ResultButtonListener implements View.OnClickListener {

    /**
     * The tapped button. In the default branch its text decides the status; in the other branches
     * it is shown again after sending.
     */
    public final Button button;
    /**
     * Holds the rid String or the result LinearLayout, depending on the constructor. Each branch
     * casts it to what its constructor stored.
     */
    public final Object extra;
    /**
     * Holds the row's SangseStudentItem or the result CheckBox, depending on the constructor.
     */
    public final Object item;

    /**
     * data is the rno and extra the rid used in the roll_book_user2 updates; item is the row's
     * SangseStudentItem.
     */
    public ResultButtonListener(NoticeAdapter adapter, Button button, String rowId, String userId, SangseStudentItem attendItem) {
        this.kind = 4;
        this.owner = adapter;
        this.button = button;
        this.data = rowId;
        this.extra = userId;
        this.item = attendItem;
    }

    /**
     * code must be 0 to 3 to reach a status branch. Any other value falls into the default branch,
     * which is written for the NoticeAdapter constructor.
     */
    public ResultButtonListener(ModeExpandableAdapter holder, LectureRecord classInfo, LinearLayout resultLayout, Button resultBtn, CheckBox resultCheck, int code) {
        this.kind = code;
        this.owner = holder;
        this.data = classInfo;
        this.extra = resultLayout;
        this.button = resultBtn;
        this.item = resultCheck;
    }

    public final int kind;
    /**
     * Holds the NoticeAdapter or ModeExpandableAdapter through which the host activity is reached.
     */
    public final Object owner;
    /**
     * Holds the rno String or the LectureRecord, matching the constructor used.
     */
    public final Object data;

    @Override
    public void onClick(View view) {
        // The default label comes first, but a switch still matches cases 0 to 3 by value, so the
        // order has no effect.
        switch (kind) {
            default:
                {
                    String state = "";
                    String attendStatus = "";
                    NoticeAdapter adapter = (NoticeAdapter) owner;
                    SQLiteDatabase my = ((sangse) adapter.host).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // Date and time are stamped in Korean format; for example, a tap at 9:05
                    // stores rtime "09시 05분".
                    DateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
                    DateFormat timeFormat = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                    Date date = new Date(System.currentTimeMillis());
                    String date_str = dateFormat.format(date);
                    String time_str = timeFormat.format(date);
                    // Labels are compared as text against the host's strings: the sang_super label
                    // gives "12", the sang_late label gives "13", and any other label gives "11".
                    // The status is written locally before any report is sent.
                    if (button.getText().equals(((sangse) adapter.host).getText(R.string.sang_super)
                            .toString())) {
                        // The toast word here comes from a resource given by its numeric id, not
                        // from sang_super.
                        state = ((sangse) adapter.host).getText(2131493224).toString();
                        my.execSQL("update roll_book_user2 set rstatus=\"12\",rdate=?,rtime=? where rno=? and rid=?", new Object[]{date_str, time_str, (String) data, (String) extra});
                        attendStatus = "12";
                    } else if (button.getText().equals(((sangse) adapter.host).getText(R.string.sang_late)
                            .toString())) {
                        state = ((sangse) adapter.host).getText(R.string.sang_late).toString();
                        my.execSQL("update roll_book_user2 set rstatus=\"13\",rdate=?,rtime=? where rno=? and rid=?", new Object[]{date_str, time_str, (String) data, (String) extra});
                        attendStatus = "13";
                    } else {
                        state = ((sangse) adapter.host).getText(R.string.sang_abs).toString();
                        my.execSQL("update roll_book_user2 set rstatus=\"11\",rdate=?,rtime=? where rno=? and rid=?", new Object[]{date_str, time_str, (String) data, (String) extra});
                        attendStatus = "11";
                    }
                    my.close();
                    // Records the list's first visible row in the shared static
                    // sangse.encodedCode.
                    sangse.encodedCode = sangse.listView.getFirstVisiblePosition();
                    // Statuses 12 and 11 are reported at once and set sub1.refreshFlag; 13 first
                    // needs the class lookup below.
                    if (!attendStatus.equals("13")) {
                        ((sangse) adapter.host).sendAttendanceUpdate((String) data, (String) extra, attendStatus);
                        sub1.refreshFlag = 1;
                        ((sangse) adapter.host).showToast(state + " " + ((sangse) adapter.host).getText(R.string.sang_sql_update).toString());
                    } else {
                        String[] classNum = null;
                        String[] classTime = null;
                        // The database was closed above, so it is opened again for the lookups.
                        my = ((sangse) adapter.host).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        String sql = "select sdcode from roll_book_subject where scode=?";
                        // First finds the sdcode of the current sangse.classId, then every
                        // rollbook row sharing it, ordered by start time. This gives parallel
                        // arrays of class codes and time ranges; with no match, both stay null.
                        Cursor cursor = my.rawQuery(sql, new String[]{String.valueOf(sangse.classId)});
                        cursor.moveToFirst();
                        if (cursor.getCount() > 0) {
                            sql = "select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode=? order by sstarttime";
                            Cursor cursor2 = my.rawQuery(sql, new String[]{String.valueOf(cursor.getString(0))});
                            cursor2.moveToFirst();
                            if (cursor2.getCount() > 0) {
                                classNum = new String[cursor2.getCount()];
                                classTime = new String[cursor2.getCount()];
                                for (int j = 0; j < cursor2.getCount(); j++) {
                                    classNum[j] = cursor2.getString(0);
                                    // stored as "HHmm", shown as "HH:mm"
                                    String start_str = cursor2.getString(1).substring(0, 2) + ":" + cursor2.getString(1).substring(2, 4);
                                    String end_str = cursor2.getString(2).substring(0, 2) + ":" + cursor2.getString(2).substring(2, 4);
                                    // Stored times "0900" and "1030" give "09:00 ~ 10:30". Each
                                    // value needs at least four characters, or substring throws
                                    // StringIndexOutOfBoundsException.
                                    classTime[j] = start_str + " ~ " + end_str;
                                    cursor2.moveToNext();
                                }
                            }
                            cursor2.close();
                        }
                        cursor.close();
                        // With several class ids, sangsesub receives the student, rno, class name
                        // and the two arrays. No report is sent here, though roll_book_user2
                        // already holds "13" from the write above.
                        if (sangse.classIds.length > 1) {
                            sangse.encodedCode = sangse.listView.getFirstVisiblePosition();
                            String su = Integer.toString(sangse.encodedCode);
                            Intent intent = new Intent(((sangse) adapter.host).getApplicationContext(), sangsesub.class);
                            intent.putExtra("gubun", sangse.category);
                            intent.putExtra("uid", ((SangseStudentItem) item).userId);
                            intent.putExtra("rno", ((SangseStudentItem) item).rno);
                            intent.putExtra("classname", sangse.className);
                            intent.putExtra("sclass", classNum);
                            intent.putExtra("stime", classTime);
                            ((sangse) adapter.host).startActivity(intent);
                        } else {
                            // With a single class, rstatus is written as "13" here, and
                            // updateStatus receives "13".
                            my.execSQL("update roll_book_user2 set rstatus=\"13\",rdate=?,rtime=? where rno=? and rid=?", new Object[]{date_str, time_str, (String) data, (String) extra});
                            sangse.encodedCode = sangse.listView.getFirstVisiblePosition();
                            ((sangse) adapter.host).sendAttendanceUpdate((String) data, (String) extra, "13");
                            sub1.refreshFlag = 1;
                            ((sangse) adapter.host).showToast(((sangse) adapter.host).getText(R.string.sang_sql_late)
                                    .toString());
                        }
                        // Closes the reopened database on both paths.
                        my.close();
                    }
                    return;
                }

            // Sends status "12" for the record's student across all of sangsenew.classCodes. Cases
            // 1 to 3 do the same with "13", "14" and "11".
            case 0:
                {
                    ((sangsenew) ((ModeExpandableAdapter) owner).activity).sendStatusBatch(
                            sangsenew.classCodes,
                            ((LectureRecord) data).studentId,
                            "12"
                    );
                    ((LinearLayout) extra).setVisibility(View.GONE);
                    // After sending, the result panel is swapped back for the button and its
                    // checkbox.
                    button.setVisibility(View.VISIBLE);
                    ((CheckBox) item).setVisibility(View.VISIBLE);
                    return;
                }

            // Same as case 0, with status "13".
            case 1:
                {
                    ((sangsenew) ((ModeExpandableAdapter) owner).activity).sendStatusBatch(
                            sangsenew.classCodes,
                            ((LectureRecord) data).studentId,
                            "13"
                    );
                    ((LinearLayout) extra).setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    ((CheckBox) item).setVisibility(View.VISIBLE);
                    return;
                }

            // Same as case 0, with status "14".
            case 2:
                {
                    ((sangsenew) ((ModeExpandableAdapter) owner).activity).sendStatusBatch(
                            sangsenew.classCodes,
                            ((LectureRecord) data).studentId,
                            "14"
                    );
                    ((LinearLayout) extra).setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    ((CheckBox) item).setVisibility(View.VISIBLE);
                    return;
                }

            // Same as case 0, with status "11".
            case 3:
                {
                    ((sangsenew) ((ModeExpandableAdapter) owner).activity).sendStatusBatch(
                            sangsenew.classCodes,
                            ((LectureRecord) data).studentId,
                            "11"
                    );
                    ((LinearLayout) extra).setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    ((CheckBox) item).setVisibility(View.VISIBLE);
                    return;
                }
        }
    }

}
