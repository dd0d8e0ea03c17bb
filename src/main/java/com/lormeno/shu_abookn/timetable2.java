/*
 * Draws a five-column class timetable from the local SQLite table newtimetable, stacking each
 * day's courses as blocks whose heights are proportional to their times within an 08:00–24:00
 * span. onCreate binds the day columns, period labels and buttons and sets loadState to 0. The
 * first onWindowFocusChanged after that checks the lock flag and connectivity, POSTs to the
 * timetable endpoint with a ResponseHandler3, and sets loadState to 1 so the request goes out at
 * most once per onCreate. loadTimetable reads the table day by day, adds spacer and course blocks
 * in start order, and ends by sending a delayed message to refreshHandler. Times are kept in
 * tenths of an hour, so each column's 160 units map onto its measured height.
 */
package com.lormeno.shu_abookn;

import app.base.MessageHandler;

import app.crypto.CryptoHelper;

import app.attendance.SystemBarPaddingListener;
import app.attendance.NoticeAdapter;
import app.attendance.TimetableInfoClickListener;
import app.attendance.TimetableViewClickListener;
import app.attendance.ResponseHandler3;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.RequestHelper;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;


/**
 * Most shared state (colorIndex, loadState, the scroll view, buttons and list) is held in static
 * fields, so all instances in the process share it and it outlives a recreated activity.
 */
public class timetable2 extends Activity implements View.OnTouchListener {
    public static String listMode = "list";
    public static ScrollView timetableScroll;
    public static ImageButton backButton;
    public static Button actionButton;
    /**
     * Cycles from 1 to 15 to choose the border drawable and classroom text color of the next
     * course block. Because it is static, a later load continues from its last value instead of
     * restarting at 1.
     */
    public static int colorIndex;
    public static ArrayList courseItems;
    public static NoticeAdapter courseAdapter;
    public static ListView courseListView;
    /**
     * 0 until the one-time work in onWindowFocusChanged has run, then 1. onCreate resets it to 0.
     */
    public static int loadState;

    public LinearLayout timetableRoot;
    public LinearLayout headerLayout;
    public LinearLayout contentLayout;
    public LinearLayout bottomLayout;
    /**
     * The five day columns. day1Column's measured height is also the reference used to size blocks
     * in every column.
     */
    public LinearLayout day1Column;
    public LinearLayout day2Column;
    public LinearLayout day3Column;
    public LinearLayout day4Column;
    public LinearLayout day5Column;

    /**
     * Hourly numbered period labels, 0 through 15, covering 08:00 to 23:00.
     */
    public TextView period0Label;
    public TextView period1Label;
    public TextView period2Label;
    public TextView period3Label;
    public TextView period4Label;
    public TextView period5Label;
    public TextView period6Label;
    public TextView period7Label;
    public TextView period8Label;
    public TextView period9Label;
    public TextView period10Label;
    public TextView period11Label;
    public TextView period12Label;
    public TextView period13Label;
    public TextView period14Label;
    public TextView period15Label;

    public TextView cornerLabel;
    /**
     * Lettered period labels on a 90-minute grid. cornerLabel is set to blank.
     */
    public TextView periodALabel;
    public TextView periodBLabel;
    public TextView periodCLabel;
    public TextView periodDLabel;
    public TextView periodELabel;
    public TextView periodFLabel;
    public TextView periodGLabel;
    public TextView periodHLabel;
    public TextView periodILabel;
    public TextView periodJLabel;

    /**
     * Receives message 0 half a second after loadTimetable has added all blocks.
     */
    public MessageHandler refreshHandler;
    public CryptoHelper dataHelper;
    /**
     * The single Toast that showToast creates on first use and then reuses.
     */
    public Toast toast = null;

    /**
     * Turns a four-digit HHMM string into a 12-hour label. Hours below 12 keep their two digits
     * after "AM ", 12 goes through RequestHelper.j with "PM 12:", and later hours are reduced by
     * 12 and zero-padded by hand. E.g. "0930" gives "AM 09:30", "1405" gives "PM 02:05" and "2215"
     * gives "PM 10:15". Input shorter than four characters throws StringIndexOutOfBoundsException,
     * and non-digit hours throw NumberFormatException.
     */
    public static String formatTime(String time) {
        String hour = time.substring(0, 2);
        String minute = time.substring(2, 4);

        StringBuilder builder;
        if (Integer.parseInt(hour) < 12) {
            builder = new StringBuilder("AM ");
        } else {
            if (Integer.parseInt(hour) == 12) {
                return RequestHelper.j("PM 12:", minute);
            }

            // Integer.toString drops the leading zero, so a single-digit afternoon hour gets its 0
            // from this prefix instead.
            if (Integer.parseInt(hour) - 12 < 10) {
                builder = new StringBuilder("PM 0");
            } else {
                builder = new StringBuilder("PM ");
            }

            hour = Integer.toString(Integer.parseInt(hour) - 12);
        }

        return builder.append(hour).append(":").append(minute).toString();
    }

    /**
     * Appends an empty bordered block of heightUnits tenths of an hour to the chosen day column,
     * so that the next course block lands at the right vertical offset.
     */
    public final void addSpacer(int dayIndex, int heightUnits) {
        Integer.toString(dayIndex);
        Integer.toString(heightUnits);

        LinearLayout dayLayout;
        if (dayIndex == 1) {
            dayLayout = day1Column;
        } else if (dayIndex == 2) {
            dayLayout = day2Column;
        } else if (dayIndex == 3) {
            dayLayout = day3Column;
        } else if (dayIndex == 4) {
            dayLayout = day4Column;
        } else if (dayIndex == 5) {
            dayLayout = day5Column;
        } else {
            dayLayout = null;
        }

        int totalHeight = day1Column.getHeight();
        // A column spans 160 units, which is 16 hours at 10 per hour. E.g. a 1600 px column with
        // 10 units gives 1600 / 160 * 10 = 100 px. The float division keeps the per-unit size from
        // being truncated to an integer first.
        int scaledHeight = (int) ((float) totalHeight / 160.0F * (float) heightUnits);

        Integer.toString(totalHeight);
        Integer.toString(scaledHeight);

        // An out-of-range day returns here, before the null dayLayout would be touched.
        if (dayIndex > 5 || dayIndex < 1) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, scaledHeight);
        LinearLayout spacerLayout = new LinearLayout(this);
        spacerLayout.setOrientation(LinearLayout.VERTICAL);
        spacerLayout.setLayoutParams(layoutParams);
        spacerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_nones));

        // A zero gap adds nothing, as when a course starts exactly where the previous one ended.
        if (heightUnits != 0) {
            dayLayout.addView(spacerLayout);
        }
    }

    /**
     * Rebuilds the five day columns from newtimetable. For each day it walks the distinct
     * (sugang_sub_code, sugang_name) pairs in order of their earliest start and fetches that
     * pair's merged span and details. It then appends a spacer for the gap since the previous
     * block, followed by a colored course block. Heights come from day1Column's measured height,
     * which is 0 before layout, so all blocks would collapse if this ran before the columns were
     * laid out.
     */
    public final void loadTimetable() {
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

        // Creating the table when it is absent lets the queries below return empty cursors on a
        // fresh database instead of failing.
        db.execSQL("create table if not exists newtimetable("
                + "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sugang_code TEXT,"
                + "sugang_name TEXT,"
                + "professor_name TEXT,"
                + "class_room TEXT,"
                + "sugang_string_time TEXT,"
                + "sugang_starttime TEXT,"
                + "sugang_endtime TEXT,"
                + "sugang_sub_code TEXT,"
                + "day TEXT);");

        // Tracks the earliest start across all days. It starts at the column end (240), so any
        // course lowers it.
        int timetableStartMin = 240;

        for (int dayIndex = 1; dayIndex < 6; ++dayIndex) {
            // day is stored as TEXT, hence the quoted number. Grouping by code and name turns
            // several rows of the same course on one day into one entry.
            Cursor cursor = db.rawQuery("select sugang_sub_code,sugang_name from newtimetable where day='" + Integer.toString(dayIndex) + "' group by sugang_sub_code,sugang_name " + " order by min(sugang_starttime)", null);
            cursor.moveToFirst();

            Integer.toString(cursor.getCount());
            // 80 units is 08:00, the top of each column, so the first spacer covers the time from
            // 08:00 to the first course.
            int lastEndMin = 80;

            for (int rowIndex = 0; rowIndex < cursor.getCount(); ++rowIndex) {
                // min(start) and max(end) over the group merge all rows of this course on this day
                // into one span, from the earliest start to the latest end.
                Cursor detailCursor = db.rawQuery("select sugang_code,sugang_name,professor_name,class_room,min(sugang_starttime),max(sugang_endtime),sugang_sub_code "
                        + "from newtimetable where sugang_sub_code=? and day=? and sugang_name=?  group by sugang_sub_code",
                        new String[]{String.valueOf(cursor.getString(0)), Integer.toString(dayIndex), String.valueOf(cursor.getString(1))});
                detailCursor.moveToFirst();

                // A pair with no detail rows is skipped and leaves lastEndMin unchanged.
                if (detailCursor.getCount() == 0) {
                    detailCursor.close();
                    cursor.moveToNext();
                    continue;
                } else {
                    String courseId = detailCursor.getString(6);

                    // Converts HHMM to tenths of an hour. The minute is integer-divided by 10
                    // before the float cast, so minutes are cut to whole tens and then scaled by
                    // 1.67. E.g. "0930" gives 90 + (int)(3 * 1.67) = 95, and "1045" gives 100 +
                    // (int)(4 * 1.67) = 106.
                    int startMin = Integer.parseInt(detailCursor.getString(4).substring(0, 2)) * 10
                            + (int) ((float) (Integer.parseInt(detailCursor.getString(4).substring(2, 4)) / 10) * 1.67);
                    int endMin = Integer.parseInt(detailCursor.getString(5).substring(0, 2)) * 10
                            + (int) ((float) (Integer.parseInt(detailCursor.getString(5).substring(2, 4)) / 10) * 1.67);

                    if (timetableStartMin > startMin) {
                        timetableStartMin = startMin;
                    }

                    addSpacer(dayIndex, startMin - lastEndMin);

                    // Builds the detail text given to both click listeners: subject, start~end
                    // time, professor and classroom lines. The time is put together by
                    // RequestHelper helpers from slices [0,2) and [2,4) of the HHMM columns 4 and
                    // 5.
                    StringBuilder infoBuilder = new StringBuilder("과  목 : ");
                    infoBuilder.append(detailCursor.getString(1));
                    infoBuilder.append("\n시  간 : ");
                    RequestHelper.appendRange(detailCursor.getString(4), 0, 2, infoBuilder, ":");
                    RequestHelper.appendColumnRange(detailCursor, 4, 2, 4, infoBuilder);
                    infoBuilder.append("~");
                    RequestHelper.appendColumnRange(detailCursor, 5, 0, 2, infoBuilder);
                    infoBuilder.append(":");
                    RequestHelper.appendColumnRange(detailCursor, 5, 2, 4, infoBuilder);
                    infoBuilder.append("\n교  수 : ");
                    infoBuilder.append(detailCursor.getString(2));
                    infoBuilder.append("\n강의실 : ").append(detailCursor.getString(3));

                    String courseInfo = infoBuilder.toString();

                    int durationMin = endMin - startMin;
                    String courseName = detailCursor.getString(1);
                    String classroom = detailCursor.getString(3);

                    // Advances the color for this block. After 15 it wraps to 1, so the sixteenth
                    // course in a row reuses the first color.
                    ++colorIndex;
                    if (colorIndex > 15) {
                        colorIndex = 1;
                    }

                    Integer.toString(dayIndex);
                    Integer.toString(durationMin);

                    int totalHeight = day1Column.getHeight();
                    // Uses the same scaling as addSpacer. E.g. a course from 0900 to 1030 runs
                    // from 90 to 105, which is 15 units, or 15/160 of the column height.
                    int scaledHeight = (int) ((float) totalHeight / 160.0F * (float) durationMin);

                    Integer.toString(scaledHeight);

                    LinearLayout targetLayout;
                    if (dayIndex == 1) {
                        targetLayout = day1Column;
                    } else if (dayIndex == 2) {
                        targetLayout = day2Column;
                    } else if (dayIndex == 3) {
                        targetLayout = day3Column;
                    } else if (dayIndex == 4) {
                        targetLayout = day4Column;
                    } else if (dayIndex == 5) {
                        targetLayout = day5Column;
                    } else {
                        targetLayout = null;
                    }

                    if (dayIndex > 5 || dayIndex < 1) {
                        detailCursor.close();
                        cursor.moveToNext();
                        lastEndMin = endMin;
                        continue;
                    }

                    // The name and classroom views each take weight 1, splitting the block in
                    // half. The name sits at the bottom of the upper half and the classroom at the
                    // top of the lower half, so the two meet near the middle.
                    LinearLayout.LayoutParams courseNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                    TextView courseNameView = new TextView(this);
                    courseNameView.setLayoutParams(courseNameParams);
                    courseNameView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                    courseNameView.setText(courseName);
                    courseNameView.setTextColor(Color.parseColor("#000000"));
                    courseNameView.setTextSize(11.0F);
                    courseNameView.setTypeface(null, Typeface.BOLD);
                    // Both halves carry the same courseInfo. The last argument, 0 here and 1 for
                    // the classroom, is the only difference between the two listeners.
                    courseNameView.setOnClickListener(new TimetableInfoClickListener(this, courseInfo, 0));

                    LinearLayout.LayoutParams classroomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                    TextView classroomView = new TextView(this);
                    classroomView.setLayoutParams(classroomParams);
                    classroomView.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    classroomView.setText(classroom);

                    // The classroom text color here and the border drawable below are picked by
                    // the same colorIndex, which keeps them paired for each block.
                    switch (colorIndex) {
                        case 1 -> classroomView.setTextColor(Color.parseColor("#9B2D2A"));
                        case 2 -> classroomView.setTextColor(Color.parseColor("#498113"));
                        case 3 -> classroomView.setTextColor(Color.parseColor("#2D4D91"));
                        case 4 -> classroomView.setTextColor(Color.parseColor("#A15329"));
                        case 5 -> classroomView.setTextColor(Color.parseColor("#3D853D"));
                        case 6 -> classroomView.setTextColor(Color.parseColor("#5046A4"));
                        case 7 -> classroomView.setTextColor(Color.parseColor("#C0943A"));
                        case 8 -> classroomView.setTextColor(Color.parseColor("#1C7958"));
                        case 9 -> classroomView.setTextColor(Color.parseColor("#583881"));
                        case 10 -> classroomView.setTextColor(Color.parseColor("#B8A334"));
                        case 11 -> classroomView.setTextColor(Color.parseColor("#2B939D"));
                        case 12 -> classroomView.setTextColor(Color.parseColor("#8F469A"));
                        case 13 -> classroomView.setTextColor(Color.parseColor("#839F2B"));
                        case 14 -> classroomView.setTextColor(Color.parseColor("#2B658B"));
                        case 15 -> classroomView.setTextColor(Color.parseColor("#6F6F6F"));
                    }

                    classroomView.setTextSize(10.0F);
                    // Keeps a long room name on one line.
                    classroomView.setSingleLine(true);
                    classroomView.setOnClickListener(new TimetableInfoClickListener(this, courseInfo, 1));

                    LinearLayout.LayoutParams courseLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, scaledHeight);
                    LinearLayout courseLayout = new LinearLayout(this);
                    courseLayout.setOrientation(LinearLayout.VERTICAL);
                    courseLayout.setLayoutParams(courseLayoutParams);

                    switch (colorIndex) {
                        case 1 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_red));
                        case 2 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_green));
                        case 3 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_blue));
                        case 4 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_orange));
                        case 5 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_tan));
                        case 6 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_purple));
                        case 7 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_yellow));
                        case 8 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_teal));
                        case 9 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_deeppurple));
                        case 10 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_darkyellow));
                        case 11 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_cyan));
                        case 12 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_lightpurple));
                        case 13 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_lightgreen));
                        case 14 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_indigo));
                        case 15 -> courseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_border_silver));
                    }

                    courseLayout.addView(courseNameView);
                    courseLayout.addView(classroomView);
                    // Added after any spacer added above, so a block's position in the column
                    // follows the start-time order of the outer query.
                    targetLayout.addView(courseLayout);

                    detailCursor.close();
                    cursor.moveToNext();
                    // lastEndMin becomes this block's end, so the next spacer is measured from
                    // here.
                    lastEndMin = endMin;
                }
            }

            cursor.close();
            // Fills the rest of the column up to 240 (24:00). An empty day gets a single spacer of
            // 160 units.
            addSpacer(dayIndex, 240 - lastEndMin);
        }

        db.close();

        Integer.toString(timetableStartMin);
        // 150 units is 15:00. When the earliest course of the week starts after that, the view is
        // scrolled to the bottom where those blocks sit. The same happens when there are no
        // courses and the value stays at 240.
        if (timetableStartMin > 150) {
            timetableScroll.fullScroll(View.FOCUS_DOWN);
        }

        // Posts message 0 to refreshHandler 500 ms later, after every block has been added.
        refreshHandler.sendEmptyMessageDelayed(0, 500L);
    }

    /**
     * Reusing one Toast means a new message replaces the text already showing instead of queueing
     * another toast.
     */
    public final void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }

        toast.show();
    }

    /**
     * Binds the views, fills the period labels, wires the two header buttons and sets loadState to
     * 0. No request is sent here; that waits for onWindowFocusChanged.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable2);

        // API level 29 이상에서 window inset 리스너 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View mainView = findViewById(R.id.main);
            SystemBarPaddingListener insetsListener = new SystemBarPaddingListener(6);
            ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
        }

        LinearLayout timetableContainer = findViewById(R.id.timetableContainer);
        contentLayout = findViewById(R.id.contentLayout);
        LinearLayout dayHeaderLayout = findViewById(R.id.dayHeaderLayout);

        day1Column = findViewById(R.id.day1Column);
        day2Column = findViewById(R.id.day2Column);
        day3Column = findViewById(R.id.day3Column);
        day4Column = findViewById(R.id.day4Column);
        day5Column = findViewById(R.id.day5Column);

        backButton = findViewById(R.id.backButton);
        actionButton = findViewById(R.id.actionButton);

        timetableScroll = findViewById(R.id.timetableScroll);
        courseListView = findViewById(R.id.courseList);

        timetableRoot = findViewById(R.id.timetableRoot);
        headerLayout = findViewById(R.id.headerLayout);
        bottomLayout = findViewById(R.id.timetableRoot);

        period0Label = findViewById(R.id.period0Label);
        period1Label = findViewById(R.id.period1Label);
        period2Label = findViewById(R.id.period2Label);
        period3Label = findViewById(R.id.period3Label);
        period4Label = findViewById(R.id.period4Label);
        period5Label = findViewById(R.id.period5Label);
        period6Label = findViewById(R.id.period6Label);
        period7Label = findViewById(R.id.period7Label);
        period8Label = findViewById(R.id.period8Label);
        period9Label = findViewById(R.id.period9Label);
        period10Label = findViewById(R.id.period10Label);
        period11Label = findViewById(R.id.period11Label);
        period12Label = findViewById(R.id.period12Label);
        period13Label = findViewById(R.id.period13Label);
        period14Label = findViewById(R.id.period14Label);
        period15Label = findViewById(R.id.period15Label);

        cornerLabel = findViewById(R.id.cornerLabel);
        periodALabel = findViewById(R.id.periodALabel);
        periodBLabel = findViewById(R.id.periodBLabel);
        periodCLabel = findViewById(R.id.periodCLabel);
        periodDLabel = findViewById(R.id.periodDLabel);
        periodELabel = findViewById(R.id.periodELabel);
        periodFLabel = findViewById(R.id.periodFLabel);
        periodGLabel = findViewById(R.id.periodGLabel);
        periodHLabel = findViewById(R.id.periodHLabel);
        periodILabel = findViewById(R.id.periodILabel);
        periodJLabel = findViewById(R.id.periodJLabel);

        // The numbered periods are hourly from 08:00, matching the 80-unit top of the day columns.
        period0Label.setText("0교시\n08:00");
        period1Label.setText("1교시\n09:00");
        period2Label.setText("2교시\n10:00");
        period3Label.setText("3교시\n11:00");
        period4Label.setText("4교시\n12:00");
        period5Label.setText("5교시\n13:00");
        period6Label.setText("6교시\n14:00");
        period7Label.setText("7교시\n15:00");
        period8Label.setText("8교시\n16:00");
        period9Label.setText("9교시\n17:00");
        period10Label.setText("10교시\n18:00");
        period11Label.setText("11교시\n19:00");
        period12Label.setText("12교시\n20:00");
        period13Label.setText("13교시\n21:00");
        period14Label.setText("14교시\n22:00");
        period15Label.setText("15교시\n23:00");

        cornerLabel.setText("");
        // The lettered periods start at 09:00 and advance by 90 minutes up to 22:30.
        periodALabel.setText("A교시\n09:00");
        periodBLabel.setText("B교시\n10:30");
        periodCLabel.setText("C교시\n12:00");
        periodDLabel.setText("D교시\n13:30");
        periodELabel.setText("E교시\n15:00");
        periodFLabel.setText("F교시\n16:30");
        periodGLabel.setText("G교시\n18:00");
        periodHLabel.setText("H교시\n19:30");
        periodILabel.setText("I교시\n21:00");
        periodJLabel.setText("J교시\n22:30");

        refreshHandler = new MessageHandler(this, 9);

        // Both buttons share TimetableViewClickListener and are told apart by 0 for the back
        // button and 1 for the action button.
        backButton.setOnClickListener(new TimetableViewClickListener(this, 0));
        actionButton.setOnClickListener(new TimetableViewClickListener(this, 1));

        dataHelper = new CryptoHelper(14);
        loadState = 0;
    }

    /**
     * Runs its body only while loadState is 0, and hasFocus is not checked, so the first call acts
     * whether focus is gained or lost. Each return path below sets loadState to 1, so later focus
     * changes do nothing.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (loadState != 0) {
            return;
        }

        Integer.toString(day1Column.getHeight());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) ((double) contentLayout.getHeight() * 1.6));

        // When Xidstory_main.isLocked is "1", the method stops here and the timetable is never
        // requested.
        if (Xidstory_main.isLocked.equals("1")) {
            loadState = 1;
            return;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // Treats the device as offline only when mobile data is missing or not connected and
            // Wi-Fi is not connected. Any exception during the check, such as a null Wi-Fi entry,
            // is swallowed and the request goes ahead.
            if (connectivityManager != null &&
                    (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ||
                            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED) &&
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                CharSequence networkErrorText = getText(R.string.network_unstable);
                showToast(networkErrorText.toString());
                loadState = 1;
                return;
            }
        } catch (Exception ignored) {
        }

        // userType 2 selects the timetable_for_professor path; every other value uses timetable.
        // Both share the same prefix.
        String requestUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "timetable";
        if (Xidstory_main.userType == 2) {
            requestUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "timetable_for_professor";
        }

        // 기본 소켓 팩토리가 서버 인증서와 호스트 이름을 검증한다
        AsyncHttpClient httpClient = new AsyncHttpClient();

        // Shares Xidstory_main's cookie store and user agent, so the POST carries the cookies
        // already held there. It waits up to 25 seconds, sends no parameters, and passes the reply
        // to ResponseHandler3 with 16 and this activity.
        httpClient.setCookieStore(Xidstory_main.cookieStore);
        httpClient.setTimeout(25000);
        httpClient.setUserAgent(Xidstory_main.userAgent);
        httpClient.post(requestUrl, null, new ResponseHandler3(16, this));

        // Set as soon as post returns, without waiting for the response, so a focus change while
        // the request is in flight does not send it again.
        loadState = 1;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_timetable2, menu);
        return true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves each touch unconsumed, so it goes on to the view's own handling.
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        TextView xidText = Xidstory_main.gradeView;
    }
}
