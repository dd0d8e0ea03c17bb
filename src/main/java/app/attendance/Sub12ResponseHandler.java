/*
 * Turns each HTTP reply for the attendance screen into rows in the local xid_menu SQLite database
 * and into text on views that sub12 exposes as static fields. Every reply branch decodes the body
 * to a string, parses it as JSON and branches on xidedu.xmsg. NoLogin opens the login screen under
 * a throttle kept in Xidstory_main.lastToastTime, and Ok runs the mode's own parsing. Several
 * branches end by starting the next request on the activity: the class-time reply calls
 * requestClassTime, the room and user reply calls requestDrInfo, and the week roll book reply
 * calls requestUserNumList when students lack a user number. State passes through sub12's static
 * fields, such as scheduleItems, selectedClassId, selectedSlot and pendingAction, so the order in
 * which replies arrive decides what later replies see.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sub12;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * One handler per request. mode chooses how the reply is read: 0 sets the refresh flag, 1 checks
 * the clock, 2 loads class times, 3 loads the room and users, 4 loads the week roll book, and any
 * other value stores user numbers.
 */
public final class Sub12ResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Read by onSuccess and onFailure to pick a branch. Values outside 0 to 4 reach the default
     * branches, which store user numbers on success and do nothing on failure.
     */
    public final int mode;
    /**
     * Used for resources, toasts, database access, starting activities and follow-up requests. The
     * views and lists themselves are reached through sub12's static fields, not through this
     * reference.
     */
    public final sub12 activity;

    /**
     * mode is fixed here and must match the request this handler is attached to.
     */
    public Sub12ResponseHandler(sub12 sub, int i) {
        super();
        this.mode = i;
        this.activity = sub;
    }

    private final void handleIgnoredFailure(int i, Header[] h, byte[] bs, Throwable error) {
    }

    private final void handleIgnoredSuccess(int i, Header[] h, byte[] bs, Throwable error) {
    }

    /**
     * Handles a class-time reply. It rebuilds classtime2list from rollbooksang, then reads the
     * table back grouped by week to fill scheduleItems, label up to 20 week buttons and choose the
     * week whose time window covers now. The status code and headers are not read. The transaction
     * wraps the inserts alone; the drop and create run before it, and the grouped reads and button
     * updates run after it is committed.
     */
    private final void handleClassTimeResponse(int i, Header[] h, byte[] bs) {
        sub12 sub = this.activity;
        // Stays empty when bs is null. new String uses the platform default charset to turn the
        // bytes into text before decryption.
        String response = "";
        if (bs != null) {
            try {
                // Only the class-time reply is decoded through the activity's crypto. The other
                // modes use CryptoHelper.decode.
                response = sub.encoder.decrypt(new String(bs));
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                // When decrypt throws, response also stays empty, so the same toast and JSON
                // failure follow.
                unsupportedEncodingException.printStackTrace();
            }
        }
        // An empty response still reaches the parser. new JSONObject("") throws JSONException, so
        // nothing after the message runs.
        if (response.equals("")) {
            sub.showToast(sub.getText(2131492906).toString());
        }
        // Declared outside the try so the catch block can end a pending transaction and close the
        // connection when parsing fails midway.
        SQLiteDatabase openOrCreateDatabase = null;
        try {
            JSONObject jSONObject = new JSONObject(response);
            // A missing xidedu object or xmsg key throws JSONException, so a reply without them is
            // handled the same way as malformed text.
            String xmsg = jSONObject.getJSONObject("xidedu").getString("xmsg");
            // Only "NoLogin" and "Ok" trigger anything; any other xmsg leaves the screen as it is.
            if (xmsg.toString().equals("NoLogin")) {
                long currentTimeMillis = System.currentTimeMillis();
                // Shared static field. The mode 0, 2, 3 and 4 branches in this class all test it
                // and reset it, so a login screen opened by any of them holds off the others.
                long j = Xidstory_main.lastToastTime;
                // Throttled through the shared Xidstory_main.lastToastTime, so all handlers
                // together open the login screen at most once per 10000 ms. If one opened at 0 s,
                // a NoLogin at 8 s is ignored and one at 12 s opens it again.
                if (currentTimeMillis - j > 10000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context applicationContext = sub.getApplicationContext();
                    Intent intent = new Intent(applicationContext, loginActivity.class);
                    // Set before the login screen starts. This handler and mode 3 store "1"; the
                    // week roll book handler stores "2".
                    sub12.pendingAction = "1";
                    // Every NoLogin branch in this class puts the same prelogin extra on the
                    // intent.
                    intent.putExtra("mode", "prelogin");
                    sub.startActivity(intent);
                }
            }
            if (xmsg.equals("Ok")) {
                // Opened in private mode on the same xid_menu file the other modes use. It is
                // closed after the week loop, or in the catch block when JSON parsing fails.
                openOrCreateDatabase = sub.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Dropping and recreating the table means it mirrors only the latest response.
                // Rows from an earlier fetch never survive, and the sun counter restarts.
                openOrCreateDatabase.execSQL("drop table if exists classtime2list");
                // The column list matches the insert below and the two selects. sun is the row id
                // and none of the queries here read it.
                openOrCreateDatabase.execSQL("create table if not exists classtime2list(sun INTEGER PRIMARY KEY AUTOINCREMENT,weekbun TEXT,weekname TEXT,sugang_code TEXT,sugang_week_info_num TEXT,sugang_date TEXT,sugang_starttime TEXT,sugang_endtime TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
                // Batches the inserts. They are committed at setTransactionSuccessful and
                // endTransaction below.
                openOrCreateDatabase.beginTransaction();
                // Replaced before any rows are read. Mode 3 later looks sessions up by matching
                // their title field against sugang_order.
                sub12.scheduleItems = new ArrayList(1);
                sub12.scheduleItems.clear();
                // rollbooksang maps each class id to an array of weekly rows. If it is missing,
                // the throw happens before any insert, and the catch ends the transaction without
                // marking it successful, so the table is left empty but freshly created.
                JSONObject jSONObject2 = jSONObject.getJSONObject("rollbooksang");
                // Every entry of sub12.classIds must have an array under rollbooksang. A
                // missing key throws JSONException and the rest of this handler is skipped.
                for (int i2 = 0; i2 < sub12.classIds.length; i2++) {
                    JSONArray jSONArray = jSONObject2.getJSONArray(sub12.classIds[i2]);
                    for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                        // getString throws JSONException for an absent field, so these four keys
                        // must be on every row, even rows that are not interlocked and are skipped
                        // below.
                        String isInterlock = jSONArray.getJSONObject(i3).getString("is_interlock");
                        String sugangOrder = jSONArray.getJSONObject(i3).getString("sugang_order");
                        String attendDetail = jSONArray.getJSONObject(i3).getString("week_attend_detail");
                        String attendPolicy = jSONArray.getJSONObject(i3).getString("week_attend_policy");
                        // weekbun is the zero-padded order so that it sorts correctly
                        String weekbun = sugangOrder;
                        // Only one-character orders are padded, so "3" becomes "03" and "12" stays
                        // as it is. Sorting holds only for orders of up to two digits.
                        if (sugangOrder.length() == 1) {
                            weekbun = "0".concat(String.valueOf(sugangOrder));
                        }
                        // The detail must have at least 12 comma-separated fields. Anything
                        // shorter, for example "1,0,2", is replaced by twelve zeros. Longer values
                        // are stored unchanged.
                        if (attendDetail == null) {
                            attendDetail = "0,0,0,0,0,0,0,0,0,0,0,0";
                        } else if (attendDetail.split(",").length < 12) {
                            attendDetail = "0,0,0,0,0,0,0,0,0,0,0,0";
                        }
                        // Only rows with is_interlock "1" are stored. A week with no such row gets
                        // no button and no session.
                        if (isInterlock.equals("1")) {
                            // Arguments follow the column order: padded weekbun, raw order as
                            // weekname, class id, week info num, the value
                            // Xidstory_main.shiftDateToNextYear returns for rdate, rstime, retime,
                            // policy and detail. The date and times are later cut with substring
                            // and parsed as numbers, so they must stay digit strings of the
                            // expected lengths.
                            openOrCreateDatabase.execSQL("insert into classtime2list(weekbun,weekname,sugang_code,sugang_week_info_num,sugang_date,sugang_starttime,sugang_endtime,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?,?);",
                                    new Object[]{
                                            weekbun,
                                            sugangOrder,
                                            sub12.classIds[i2],
                                            jSONArray.getJSONObject(i3).getString("sugang_week_info_num"),
                                            Xidstory_main.shiftDateToNextYear(jSONArray.getJSONObject(i3).getString("rdate")),
                                            jSONArray.getJSONObject(i3).getString("rstime"),
                                            jSONArray.getJSONObject(i3).getString("retime"),
                                            attendPolicy,
                                            attendDetail
                                    });
                        }
                    }
                }
                // Marks the inserts for commit, and endTransaction then commits them. Without
                // setTransactionSuccessful, endTransaction would roll every insert back.
                openOrCreateDatabase.setTransactionSuccessful();
                openOrCreateDatabase.endTransaction();
                // All 20 buttons are blanked first, so a week count that shrank between replies
                // leaves no stale labels on the higher buttons. Only the text is reset;
                // backgrounds and text colours keep their last values until a week is drawn on
                // that button.
                sub12.slotButton1.setText("");
                sub12.slotButton2.setText("");
                sub12.slotButton3.setText("");
                sub12.slotButton4.setText("");
                sub12.slotButton5.setText("");
                sub12.slotButton6.setText("");
                sub12.slotButton7.setText("");
                sub12.slotButton8.setText("");
                sub12.slotButton9.setText("");
                sub12.slotButton10.setText("");
                sub12.slotButton11.setText("");
                sub12.slotButton12.setText("");
                sub12.slotButton13.setText("");
                sub12.slotButton14.setText("");
                sub12.slotButton15.setText("");
                sub12.slotButton16.setText("");
                sub12.slotButton17.setText("");
                sub12.slotButton18.setText("");
                sub12.slotButton19.setText("");
                sub12.slotButton20.setText("");
                // Four clock readings feed the selection window: now plus 300000 ms (five
                // minutes), now minus 900000 ms (fifteen minutes), and now twice. The plus-five
                // value keeps its own date, so at 23:58 it reads tomorrow's date followed by 0003;
                // the minus-fifteen HHmm is joined with today's date.
                Date date = new Date(System.currentTimeMillis() + 300000);
                Date date2 = new Date(System.currentTimeMillis() - 900000);
                Date date3 = new Date(System.currentTimeMillis());
                Date date4 = new Date(System.currentTimeMillis());
                Locale locale = Locale.KOREA;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", locale);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HHmm", locale);
                // format (from date3) and format5 (from date4) both hold today's yyyyMMdd. format3
                // is the current HHmm, format2 the plus-five HHmm, and format4 the minus-fifteen
                // HHmm.
                String format = simpleDateFormat.format(date3);
                String format2 = simpleDateFormat2.format(date);
                String format3 = simpleDateFormat2.format(date3);
                String format4 = simpleDateFormat2.format(date2);
                String format5 = simpleDateFormat.format(date4);
                // Groups to one row per week, with the earliest start and the latest end. Column
                // indexes used below: 1 weekname, 2 sugang_date, 3 first start, 4 last end, 5
                // policy, 6 detail. The non-aggregated columns come from a row SQLite picks within
                // the group.
                Cursor rawQuery = openOrCreateDatabase.rawQuery("select weekbun,weekname,sugang_date,min(sugang_starttime),max(sugang_endtime),week_attend_policy,week_attend_detail from classtime2list group by weekbun order by weekbun ", null);
                // On an empty table, moveToFirst returns false and getCount is 0, so the loop
                // below does not run. No button gets a label, str2 stays empty, selectSlot is
                // skipped, and requestClassTime is still called.
                rawQuery.moveToFirst();
                // Starting values only. Every grouped week has at least one row with its weekname,
                // so the inner loop always overwrites both before a button uses them.
                int backgroundResource = R.drawable.calendar_pressed;
                int parseColor = -1;
                // str2 and i4 record the chosen week. Each week inside the window overwrites them,
                // so when several weeks qualify, the last one in weekbun order wins.
                String str2 = "";
                int i4 = -1;
                for (int i5 = 0; i5 < rawQuery.getCount(); i5++) {
                    // Collects this week's ClassTimeSlot objects, which go into the week's
                    // ClassRecord below.
                    ArrayList arrayList = new ArrayList(1);
                    // All slots of one week, ordered by date and then start time. Columns: 3 week
                    // info num, 4 date, 5 start, 6 end.
                    Cursor rawQuery2 = openOrCreateDatabase.rawQuery("select weekbun,weekname,sugang_code,sugang_week_info_num,sugang_date,sugang_starttime,sugang_endtime from classtime2list where weekname=? order by sugang_date,sugang_starttime",
                            new String[]{rawQuery.getString(1)});
                    rawQuery2.moveToFirst();
                    // The colour and background are reassigned for every slot, and the slots are
                    // ordered by date, so the values left after the loop come from the week's
                    // latest date. A week with slots yesterday and tomorrow is drawn as not done.
                    // An eight-digit yyyyMMdd fits in an int, and comparing the numbers orders
                    // days the same way as the dates.
                    for (int i6 = 0; i6 < rawQuery2.getCount(); i6++) {
                        // ClassTimeSlot takes the week info num, the date, the start and the end,
                        // in that order.
                        arrayList.add(new ClassTimeSlot(rawQuery2.getString(3), rawQuery2.getString(4), rawQuery2.getString(5), rawQuery2.getString(6)));
                        rawQuery2.getString(1);
                        rawQuery2.getString(5);
                        rawQuery2.getString(6);
                        rawQuery2.getString(5);
                        rawQuery2.getString(6);
                        // sessions on or before today are shown as done
                        if (Integer.parseInt(format5) >= Integer.parseInt(rawQuery2.getString(4))) {
                            // -1 is opaque white as an ARGB int. The two states are this teal on
                            // the done background, or white on the pressed one.
                            parseColor = Color.parseColor("#25758E");
                            backgroundResource = R.drawable.calendar_pressdone;
                        } else {
                            backgroundResource = R.drawable.calendar_pressed;
                            parseColor = -1;
                        }
                        rawQuery2.moveToNext();
                    }
                    rawQuery2.close();
                    // pick the week whose class is going on around now
                    if (sub.getApplicationContext().getPackageName().equals("com.kuma.kuma_abookn")) {
                        // Window for this one package name: the week's first start, joined to its
                        // date, must be no later than now plus five minutes and no earlier than
                        // today joined to now minus fifteen minutes. At 0910 on the same day,
                        // plus-five is 0915 and minus-fifteen is 0855. A start of 0900 passes both
                        // tests, 0920 fails the first, and 0850 fails the second.
                        long parseLong = Long.parseLong(rawQuery.getString(2) + rawQuery.getString(3));
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(simpleDateFormat.format(date));
                        sb2.append(format2);
                        long parseLong2 = Long.parseLong(sb2.toString());
                        if (parseLong <= parseLong2) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(format5);
                            sb3.append(format4);
                            long parseLong3 = Long.parseLong(sb3.toString());
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(rawQuery.getString(2));
                            sb4.append(rawQuery.getString(3));
                            if (parseLong3 <= Long.parseLong(sb4.toString())) {
                                str2 = rawQuery.getString(1);
                                i4 = i5 + 1;
                            }
                        }
                    } else {
                        // Window for every other package: the first start must be no later than
                        // now plus five minutes, and the last end on that date must be no earlier
                        // than now. At 0910, a week running 0900 to 1015 is picked. One running
                        // 0800 to 0850 is not, because its end has passed, and one starting 0916
                        // has not opened yet.
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append(rawQuery.getString(2));
                        sb5.append(rawQuery.getString(3));
                        long parseLong4 = Long.parseLong(sb5.toString());
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append(simpleDateFormat.format(date));
                        sb6.append(format2);
                        if (parseLong4 <= Long.parseLong(sb6.toString())) {
                            StringBuilder sb7 = new StringBuilder();
                            sb7.append(format);
                            sb7.append(format3);
                            long parseLong5 = Long.parseLong(sb7.toString());
                            StringBuilder sb8 = new StringBuilder();
                            sb8.append(rawQuery.getString(2));
                            sb8.append(rawQuery.getString(4));
                            if (parseLong5 <= Long.parseLong(sb8.toString())) {
                                str2 = rawQuery.getString(1);
                                i4 = i5 + 1;
                            }
                        }
                    }
                    StringBuilder sb9 = new StringBuilder();
                    // sugang_date must have at least 8 characters and both times at least 4
                    // (HHmm). Otherwise substring throws.
                    sb9.append(rawQuery.getString(2).substring(0, 4));
                    sb9.append(rawQuery.getString(2).substring(4, 6));
                    sb9.append(rawQuery.getString(2).substring(6, 8));
                    // sb10 holds the first eight characters of sugang_date in their original
                    // order, which simpleDateFormat4 then reads as yyyyMMdd.
                    String sb10 = sb9.toString();
                    Locale locale2 = Locale.KOREA;
                    // Locale.KOREA supplies the Korean day-of-week name for the E field.
                    SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy년 MM월 dd일 E요일", locale2);
                    SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("yyyyMMdd");
                    java.util.Date parsedDate;
                    try {
                        parsedDate = simpleDateFormat4.parse(sb10);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        parsedDate = null;
                    }
                    String formattedDate = simpleDateFormat3.format(parsedDate);
                    StringBuilder sb11 = new StringBuilder();
                    // Start HHmm becomes the hour digits, the hour string, the minute digits and
                    // the minute string, so 0930 reads as 09, the hour text, 30, the minute text.
                    // The end time below is built the same way.
                    sb11.append(rawQuery.getString(3).substring(0, 2));
                    sb11.append(sub.getText(R.string.hour).toString());
                    sb11.append(rawQuery.getString(3).substring(2, 4));
                    sb11.append(sub.getText(R.string.minute).toString());
                    String sb12 = sb11.toString();
                    StringBuilder sb13 = new StringBuilder();
                    sb13.append(rawQuery.getString(4).substring(0, 2));
                    sb13.append(sub.getText(R.string.hour).toString());
                    sb13.append(rawQuery.getString(4).substring(2, 4));
                    sb13.append(sub.getText(R.string.minute).toString());
                    String sb14 = sb13.toString();
                    StringBuilder sb15 = new StringBuilder();
                    // The label has the long date on its first line and start~end on its second,
                    // and is stored as the ClassRecord's third argument.
                    sb15.append(formattedDate);
                    sb15.append("\n");
                    sb15.append(sb12);
                    sb15.append("~");
                    sb15.append(sb14);
                    String sb16 = sb15.toString();
                    // This 1-based position is the same numbering that i4 passes to selectSlot.
                    int i7 = i5 + 1;
                    // ClassRecord receives the weekname as title, the 1-based position as text,
                    // the label, the date, the first start, the last end, the policy, the detail
                    // and the slot list. Mode 3 later matches rollbook rows to it by title and
                    // writes a room into its note.
                    sub12.scheduleItems.add(new ClassRecord(rawQuery.getString(1), Integer.toString(i7), sb16, rawQuery.getString(2), rawQuery.getString(3), rawQuery.getString(4), rawQuery.getString(5), rawQuery.getString(6), arrayList));
                    // Only the first 20 weeks get a button. Later weeks are still added to
                    // scheduleItems.
                    switch (i5) {
                        // Each case applies the colour state taken from the week's last slot and
                        // labels its button with the weekname followed by the week string. The 20
                        // cases differ only in which button they touch.
                        case 0:
                            sub12.slotButton1.setBackgroundResource(backgroundResource);
                            sub12.slotButton1.setTextColor(parseColor);
                            TextView textView = sub12.slotButton1;
                            StringBuilder sb17 = new StringBuilder();
                            sb17.append(rawQuery.getString(1));
                            sb17.append(sub.getText(R.string.week).toString());
                            textView.setText(sb17.toString());
                            break;
                        case 1:
                            sub12.slotButton2.setBackgroundResource(backgroundResource);
                            sub12.slotButton2.setTextColor(parseColor);
                            TextView textView2 = sub12.slotButton2;
                            StringBuilder sb18 = new StringBuilder();
                            sb18.append(rawQuery.getString(1));
                            sb18.append(sub.getText(R.string.week).toString());
                            textView2.setText(sb18.toString());
                            break;
                        case 2:
                            sub12.slotButton3.setBackgroundResource(backgroundResource);
                            sub12.slotButton3.setTextColor(parseColor);
                            TextView textView3 = sub12.slotButton3;
                            StringBuilder sb19 = new StringBuilder();
                            sb19.append(rawQuery.getString(1));
                            sb19.append(sub.getText(R.string.week).toString());
                            textView3.setText(sb19.toString());
                            break;
                        case 3:
                            sub12.slotButton4.setBackgroundResource(backgroundResource);
                            sub12.slotButton4.setTextColor(parseColor);
                            TextView textView4 = sub12.slotButton4;
                            StringBuilder sb20 = new StringBuilder();
                            sb20.append(rawQuery.getString(1));
                            sb20.append(sub.getText(R.string.week).toString());
                            textView4.setText(sb20.toString());
                            break;
                        case 4:
                            sub12.slotButton5.setBackgroundResource(backgroundResource);
                            sub12.slotButton5.setTextColor(parseColor);
                            TextView textView5 = sub12.slotButton5;
                            StringBuilder sb21 = new StringBuilder();
                            sb21.append(rawQuery.getString(1));
                            sb21.append(sub.getText(R.string.week).toString());
                            textView5.setText(sb21.toString());
                            break;
                        case 5:
                            sub12.slotButton6.setBackgroundResource(backgroundResource);
                            sub12.slotButton6.setTextColor(parseColor);
                            TextView textView6 = sub12.slotButton6;
                            StringBuilder sb22 = new StringBuilder();
                            sb22.append(rawQuery.getString(1));
                            sb22.append(sub.getText(R.string.week).toString());
                            textView6.setText(sb22.toString());
                            break;
                        case 6:
                            sub12.slotButton7.setBackgroundResource(backgroundResource);
                            sub12.slotButton7.setTextColor(parseColor);
                            TextView textView7 = sub12.slotButton7;
                            StringBuilder sb23 = new StringBuilder();
                            sb23.append(rawQuery.getString(1));
                            sb23.append(sub.getText(R.string.week).toString());
                            textView7.setText(sb23.toString());
                            break;
                        case 7:
                            sub12.slotButton8.setBackgroundResource(backgroundResource);
                            sub12.slotButton8.setTextColor(parseColor);
                            TextView textView8 = sub12.slotButton8;
                            StringBuilder sb24 = new StringBuilder();
                            sb24.append(rawQuery.getString(1));
                            sb24.append(sub.getText(R.string.week).toString());
                            textView8.setText(sb24.toString());
                            break;
                        case 8:
                            sub12.slotButton9.setBackgroundResource(backgroundResource);
                            sub12.slotButton9.setTextColor(parseColor);
                            TextView textView9 = sub12.slotButton9;
                            StringBuilder sb25 = new StringBuilder();
                            sb25.append(rawQuery.getString(1));
                            sb25.append(sub.getText(R.string.week).toString());
                            textView9.setText(sb25.toString());
                            break;
                        case 9:
                            sub12.slotButton10.setBackgroundResource(backgroundResource);
                            sub12.slotButton10.setTextColor(parseColor);
                            TextView textView10 = sub12.slotButton10;
                            StringBuilder sb26 = new StringBuilder();
                            sb26.append(rawQuery.getString(1));
                            sb26.append(sub.getText(R.string.week).toString());
                            textView10.setText(sb26.toString());
                            break;
                        case 10:
                            sub12.slotButton11.setBackgroundResource(backgroundResource);
                            sub12.slotButton11.setTextColor(parseColor);
                            TextView textView11 = sub12.slotButton11;
                            StringBuilder sb27 = new StringBuilder();
                            sb27.append(rawQuery.getString(1));
                            sb27.append(sub.getText(R.string.week).toString());
                            textView11.setText(sb27.toString());
                            break;
                        case 11:
                            sub12.slotButton12.setBackgroundResource(backgroundResource);
                            sub12.slotButton12.setTextColor(parseColor);
                            TextView textView12 = sub12.slotButton12;
                            StringBuilder sb28 = new StringBuilder();
                            sb28.append(rawQuery.getString(1));
                            sb28.append(sub.getText(R.string.week).toString());
                            textView12.setText(sb28.toString());
                            break;
                        case 12:
                            sub12.slotButton13.setBackgroundResource(backgroundResource);
                            sub12.slotButton13.setTextColor(parseColor);
                            TextView textView13 = sub12.slotButton13;
                            StringBuilder sb29 = new StringBuilder();
                            sb29.append(rawQuery.getString(1));
                            sb29.append(sub.getText(R.string.week).toString());
                            textView13.setText(sb29.toString());
                            break;
                        case 13:
                            sub12.slotButton14.setBackgroundResource(backgroundResource);
                            sub12.slotButton14.setTextColor(parseColor);
                            TextView textView14 = sub12.slotButton14;
                            StringBuilder sb30 = new StringBuilder();
                            sb30.append(rawQuery.getString(1));
                            sb30.append(sub.getText(R.string.week).toString());
                            textView14.setText(sb30.toString());
                            break;
                        case 14:
                            sub12.slotButton15.setBackgroundResource(backgroundResource);
                            sub12.slotButton15.setTextColor(parseColor);
                            TextView textView15 = sub12.slotButton15;
                            StringBuilder sb31 = new StringBuilder();
                            sb31.append(rawQuery.getString(1));
                            sb31.append(sub.getText(R.string.week).toString());
                            textView15.setText(sb31.toString());
                            break;
                        case 15:
                            sub12.slotButton16.setBackgroundResource(backgroundResource);
                            sub12.slotButton16.setTextColor(parseColor);
                            TextView textView16 = sub12.slotButton16;
                            StringBuilder sb32 = new StringBuilder();
                            sb32.append(rawQuery.getString(1));
                            sb32.append(sub.getText(R.string.week).toString());
                            textView16.setText(sb32.toString());
                            break;
                        case 16:
                            sub12.slotButton17.setBackgroundResource(backgroundResource);
                            sub12.slotButton17.setTextColor(parseColor);
                            TextView textView17 = sub12.slotButton17;
                            StringBuilder sb33 = new StringBuilder();
                            sb33.append(rawQuery.getString(1));
                            sb33.append(sub.getText(R.string.week).toString());
                            textView17.setText(sb33.toString());
                            break;
                        case 17:
                            sub12.slotButton18.setBackgroundResource(backgroundResource);
                            sub12.slotButton18.setTextColor(parseColor);
                            TextView textView18 = sub12.slotButton18;
                            StringBuilder sb34 = new StringBuilder();
                            sb34.append(rawQuery.getString(1));
                            sb34.append(sub.getText(R.string.week).toString());
                            textView18.setText(sb34.toString());
                            break;
                        case 18:
                            sub12.slotButton19.setBackgroundResource(backgroundResource);
                            sub12.slotButton19.setTextColor(parseColor);
                            TextView textView19 = sub12.slotButton19;
                            StringBuilder sb35 = new StringBuilder();
                            sb35.append(rawQuery.getString(1));
                            sb35.append(sub.getText(R.string.week).toString());
                            textView19.setText(sb35.toString());
                            break;
                        case 19:
                            sub12.slotButton20.setBackgroundResource(backgroundResource);
                            sub12.slotButton20.setTextColor(parseColor);
                            TextView textView20 = sub12.slotButton20;
                            StringBuilder sb36 = new StringBuilder();
                            sb36.append(rawQuery.getString(1));
                            sb36.append(sub.getText(R.string.week).toString());
                            textView20.setText(sb36.toString());
                            break;
                        default:
                            break;
                    }
                    // Advances the outer cursor. The inner cursor is already closed here, so at
                    // most one inner cursor is open at a time.
                    rawQuery.moveToNext();
                }
                rawQuery.close();
                // Closed before selectSlot and requestClassTime run. selectSlot receives only the
                // week position, not the cursor or database.
                openOrCreateDatabase.close();
                // selectSlot receives the 1-based position and runs only when some week fell
                // inside the window.
                if (!str2.equals("")) {
                    sub.selectSlot(i4);
                }
                // The next request starts only after the cursor and database are closed.
                sub.requestClassTime();
            }
        } catch (JSONException e2) {
            // Reached only for JSON problems, and the message is read and dropped. Every JSON read
            // in this method happens before the buttons are cleared, so a failed reply leaves the
            // previous labels in place.
            e2.getMessage();
            // A reply that breaks off halfway ends the open transaction and closes the database.
            if (openOrCreateDatabase != null && openOrCreateDatabase.isOpen()) {
                // endTransaction without setTransactionSuccessful rolls back the inserts.
                // classtime2list keeps the empty table created before the transaction, because the
                // drop and create ran outside it.
                if (openOrCreateDatabase.inTransaction()) {
                    openOrCreateDatabase.endTransaction();
                }
                openOrCreateDatabase.close();
            }
        }
    }

    /**
     * Handles the week roll book reply. It upserts one roll_book_user2 row per rollbookweek entry,
     * keyed by student id and week info num, recounts three status groups for the selected class,
     * and asks for user numbers of students not yet in muser_num_list. The writes and counts share
     * one transaction, and the follow-up request is made only after the commit and close.
     */
    private final void handleRollbookWeekResponse(int i, Header[] h, byte[] bs) {
        sub12 sub = this.activity;
        String response = "";
        if (bs != null) {
            try {
                // This reply goes through CryptoHelper.decode rather than the activity's encoder.
                // An empty or undecodable body leaves response empty and ends in the toast and a
                // JSONException.
                response = CryptoHelper.decode(new String(bs));
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        if (response.equals("")) {
            sub.showToast(sub.getText(2131492906).toString());
        }
        SQLiteDatabase openOrCreateDatabase = null;
        try {
            JSONObject jSONObject = new JSONObject(response);
            String xmsg = jSONObject.getJSONObject("xidedu").getString("xmsg");
            if (xmsg.toString().equals("NoLogin")) {
                long currentTimeMillis = System.currentTimeMillis();
                long j = Xidstory_main.lastToastTime;
                if (currentTimeMillis - j > 10000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(sub.getApplicationContext(), loginActivity.class);
                    // Set only when the throttle lets the login screen open. A NoLogin inside the
                    // 10000 ms window leaves pendingAction as it was.
                    sub12.pendingAction = "2";
                    intent.putExtra("mode", "prelogin");
                    sub.startActivity(intent);
                }
            }
            if (xmsg.equals("Ok")) {
                // Collects student ids that have no muser_num_list row. They are sent with
                // requestUserNumList only if the array ends up non-empty.
                JSONArray jSONArray = new JSONArray();
                openOrCreateDatabase = sub.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Counters are reset before parsing, so a response that fails partway leaves them
                // at zero.
                sub12.clearButton1.setText("0 ");
                sub12.clearButton3.setText("0 ");
                sub12.clearButton2.setText("0 ");
                openOrCreateDatabase.beginTransaction();
                // A missing rollbookweek array throws after the counters were zeroed and the
                // transaction began. The catch ends the transaction uncommitted, so no rows change
                // and the counters read 0.
                JSONArray jSONArray2 = jSONObject.getJSONArray("rollbookweek");
                int length = jSONArray2.length();
                // The user count is written before any row is processed, so it stays on screen
                // even if a later row fails.
                TextView textView = sub12.userInfoView;
                StringBuilder sb = new StringBuilder();
                sb.append(Integer.toString(length));
                // The count is the number of rows in rollbookweek, so a student listed twice
                // counts twice.
                sb.append(sub.getText(2131493239).toString());
                textView.setText(sb.toString());
                for (int i2 = 0; i2 < length; i2++) {
                    // muser_num_list must already exist in xid_menu. This method only reads it and
                    // never adds rows to it.
                    Cursor rawQuery = openOrCreateDatabase.rawQuery("select * from muser_num_list where userid=?",
                            new String[]{jSONArray2.getJSONObject(i2).getString("sugang_student_id")});
                    rawQuery.moveToFirst();
                    // students without a user number are requested afterwards
                    if (rawQuery.getCount() == 0) {
                        // A student can be added more than once if repeated in the response. All
                        // ids go out in one request after the database is closed.
                        jSONArray.put(jSONArray2.getJSONObject(i2).getString("sugang_student_id"));
                    }
                    rawQuery.close();
                    // roll_book_user2 is keyed by rid plus rno. An existing row gets its name and
                    // status replaced. A new row gets rsayu "-1" and macid "0".
                    Cursor rawQuery2 = openOrCreateDatabase.rawQuery("select * from roll_book_user2 where rid=? and rno=?",
                            new String[]{
                                    jSONArray2.getJSONObject(i2).getString("sugang_student_id"),
                                    jSONArray2.getJSONObject(i2).getString("sugang_week_info_num")
                            });
                    rawQuery2.moveToFirst();
                    if (rawQuery2.getCount() > 0) {
                        // org.json on Android returns the text null from getString for a JSON
                        // null, which the equals test catches. A missing key throws instead.
                        String etcInfo = jSONArray2.getJSONObject(i2).getString("etc_info_1");
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(jSONArray2.getJSONObject(i2).getString("sugang_student_name"));
                        // Builds the display label: name, a space plus etc_info_1 when present,
                        // the id in parentheses on its own line, then department and grade.
                        // replaceAll removes every occurrence of the text "null" from department
                        // and grade.
                        sb2.append((etcInfo == null || etcInfo == "" || etcInfo.equals("null")) ? " " : " ".concat(String.valueOf(etcInfo)));
                        sb2.append("\n(");
                        sb2.append(jSONArray2.getJSONObject(i2).getString("sugang_student_id"));
                        sb2.append(")\n");
                        sb2.append(jSONArray2.getJSONObject(i2).getString("sugang_department_name").replaceAll("null", ""));
                        sb2.append("  ");
                        sb2.append(jSONArray2.getJSONObject(i2).getString("sugang_grade").replaceAll("null", ""));
                        // Only rname and rstatus change, so an existing row keeps its rsayu and
                        // macid.
                        openOrCreateDatabase.execSQL("update roll_book_user2 set rname=?,rstatus=? where rid=? and rno=?;",
                                new Object[]{
                                        sb2.toString(),
                                        jSONArray2.getJSONObject(i2).getString("sugang_attend_kind"),
                                        jSONArray2.getJSONObject(i2).getString("sugang_student_id"),
                                        jSONArray2.getJSONObject(i2).getString("sugang_week_info_num")
                                });
                    } else {
                        String etcInfo = jSONArray2.getJSONObject(i2).getString("etc_info_1");
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(jSONArray2.getJSONObject(i2).getString("sugang_student_name"));
                        sb3.append((etcInfo == null || etcInfo == "" || etcInfo.equals("null")) ? " " : " ".concat(String.valueOf(etcInfo)));
                        sb3.append("\n(");
                        sb3.append(jSONArray2.getJSONObject(i2).getString("sugang_student_id"));
                        sb3.append(")\n");
                        sb3.append(jSONArray2.getJSONObject(i2).getString("sugang_department_name").replaceAll("null", ""));
                        sb3.append("  ");
                        sb3.append(jSONArray2.getJSONObject(i2).getString("sugang_grade").replaceAll("null", ""));
                        // rno comes first in the column list, so the week info num goes to rno and
                        // the student id to rid, matching the lookup above.
                        openOrCreateDatabase.execSQL("insert into roll_book_user2 (rno,rid,rname,rstatus,rsayu,macid) values(?,?,?,?,?,?);",
                                new Object[]{
                                        jSONArray2.getJSONObject(i2).getString("sugang_week_info_num"),
                                        jSONArray2.getJSONObject(i2).getString("sugang_student_id"),
                                        sb3.toString(),
                                        jSONArray2.getJSONObject(i2).getString("sugang_attend_kind"),
                                        "-1",
                                        "0"
                                });
                    }
                    rawQuery2.close();
                }
                String[] weekArgs = new String[]{String.valueOf(sub12.selectedClassId)};
                // The counts are for sub12.selectedClassId, not for the rno values just
                // written. Status groups: {2,12,22,5,6,92,OUT} feeds clearButton1,
                // {1,11,21,0,NONE} feeds clearButton3, and {3,13,23,4,14,24} feeds
                // clearButton2. Any other status is counted nowhere. The queries run inside the
                // open transaction, so they see the rows written above.
                Cursor rawQuery3 = openOrCreateDatabase.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\"  or rstatus=\"5\"  or rstatus=\"6\"   or rstatus=\"92\" or rstatus=\"OUT\") ", weekArgs);
                // count is the first group and feeds clearButton1. count2 feeds clearButton3 and
                // count3 feeds clearButton2, so the variable order differs from the button
                // numbering.
                int count = rawQuery3.getCount();
                rawQuery3.close();
                Cursor rawQuery4 = openOrCreateDatabase.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\"  or rstatus=\"0\"   or rstatus=\"NONE\"  ) ", weekArgs);
                int count2 = rawQuery4.getCount();
                rawQuery4.close();
                Cursor rawQuery5 = openOrCreateDatabase.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"3\" or rstatus =\"13\" or rstatus =\"23\" or rstatus =\"4\" or rstatus =\"14\" or rstatus =\"24\"  ) ", weekArgs);
                int count3 = rawQuery5.getCount();
                rawQuery5.close();
                // Each label is the number followed by a space, the same form as the zero
                // placeholders set earlier.
                sub12.clearButton1.setText(Integer.toString(count) + " ");
                sub12.clearButton3.setText(Integer.toString(count2) + " ");
                sub12.clearButton2.setText(Integer.toString(count3) + " ");
                // Committed only after the counts are read, so the counts and the stored rows come
                // from the same state.
                openOrCreateDatabase.setTransactionSuccessful();
                openOrCreateDatabase.endTransaction();
                openOrCreateDatabase.close();
                // Skipped when every student already has a number, so no empty request is sent.
                if (jSONArray.length() > 0) {
                    sub.requestUserNumList(jSONArray);
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            // A reply that breaks off halfway ends the open transaction and closes the database.
            if (openOrCreateDatabase != null && openOrCreateDatabase.isOpen()) {
                // endTransaction without setTransactionSuccessful rolls back every insert and
                // update from this reply.
                if (openOrCreateDatabase.inTransaction()) {
                    openOrCreateDatabase.endTransaction();
                }
                openOrCreateDatabase.close();
            }
        }
    }

    /**
     * The library calls this when the request fails or the server answers with an error status.
     * The status, headers, body and error are not read here.
     */
    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public final void onFailure(int i, Header[] h, byte[] bs, Throwable error) {
        // Mode 1 fails silently. Modes 2 to 4 show the message and also close the activity.
        switch (this.mode) {
            // Mode 0 shows the failure message but keeps the activity open. The default branch
            // neither shows a message nor closes anything.
            case 0: {
                sub12 sub = this.activity;
                sub.showToast(sub.getText(2131492906).toString());
                return;
            }
            case 1:
                return;
            case 2: {
                sub12 sub = this.activity;
                sub.showToast(sub.getText(2131492906).toString());
                // finish closes sub12 right after the toast, so a failed class-time, room or roll
                // book request leaves the screen.
                sub.finish();
                return;
            }
            case 3: {
                sub12 sub = this.activity;
                sub.showToast(sub.getText(2131492906).toString());
                sub.finish();
                return;
            }
            case 4: {
                sub12 sub = this.activity;
                sub.showToast(sub.getText(2131492906).toString());
                sub.finish();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Modes 2 and 4 go to the helper methods, and the other modes are parsed inline. No branch
     * reads the status code or headers.
     */
    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public final void onSuccess(int i, Header[] h, byte[] bs) {
        switch (this.mode) {
            case 0: {
                sub12 sub = this.activity;
                String response = "";
                if (bs != null) {
                    try {
                        response = CryptoHelper.decode(new String(bs));
                    } catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                    }
                }
                if (response.equals("")) {
                    sub.showToast(sub.getText(2131492906).toString());
                }

                try {
                    // Only xidedu.xmsg is read. Any other content in the reply is ignored.
                    String xmsg = new JSONObject(response).getJSONObject("xidedu").getString("xmsg");
                    if (xmsg.toString().equals("NoLogin")) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long j = Xidstory_main.lastToastTime;
                        if (currentTimeMillis - j > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(sub.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            sub.startActivity(intent);
                        }
                    }
                    if (xmsg.equals("Ok")) {
                        // "Ok" only raises Xidstory_main.refreshFlag. NoLogin here leaves
                        // pendingAction untouched.
                        Xidstory_main.refreshFlag = 1;
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    // JSON errors, including the empty reply, end the branch without changing
                    // refreshFlag.
                    e.getMessage();
                    return;
                }
            }
            case 1: {
                sub12 sub = this.activity;
                String response = "";
                if (bs != null) {
                    try {
                        response = CryptoHelper.decode(new String(bs));
                    } catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                    }
                }
                if (response.equals("")) {
                    sub.showToast(sub.getText(2131492906).toString());
                }

                try {
                    // Mode 1 has no NoLogin branch, so a reply without Ok writes nothing and opens
                    // no login screen.
                    JSONObject jSONObject = new JSONObject(response).getJSONObject("xidedu");
                    if (jSONObject.getString("xmsg").toString().equals("Ok")) {
                        // Read as text and compared numerically with the device clock below.
                        String mcount = jSONObject.getString("mcount");
                        if (mcount != null) {
                            // compare the server time with the device time
                            Date date = new Date(System.currentTimeMillis());
                            Locale locale = Locale.KOREA;
                            // Both parts use the device's default time zone, so the device value
                            // is local time. mcount must use the same layout and zone for the
                            // difference to mean anything.
                            String format = new SimpleDateFormat("yyMMdd", locale).format(date);
                            String format2 = new SimpleDateFormat("HHmmss", locale).format(date);
                            StringBuilder sb = new StringBuilder();
                            sb.append(format);
                            sb.append(format2);
                            // Both values are yyMMddHHmmss numbers, so 1000000 is one step in the
                            // day digits. Two clocks on the same day can differ by at most 235959,
                            // so they always pass. The same time on the next day differs by
                            // exactly 1000000 and still passes. One day and one second apart gives
                            // 1000001, which yields 2. mcount must be all digits, or parseLong
                            // throws NumberFormatException, which the catch below does not handle.
                            if (Math.abs(Long.parseLong(mcount) - Long.parseLong(sb.toString())) > 1000000) {
                                // Result 2 means the clocks are more than the threshold apart, and
                                // 1 means they agree. Nothing is written when xmsg is not "Ok".
                                sub12.requestCounter = 2;
                                return;
                            } else {
                                sub12.requestCounter = 1;
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (JSONException e2) {
                    e2.getMessage();
                    return;
                }
            }
            case 2:
                handleClassTimeResponse(i, h, bs);
                return;
            // Room and user reply. It writes a room into matching ClassRecord entries, refreshes
            // infoView for the selected week, upserts rollbookuser rows under selectedClassId, and
            // then calls requestDrInfo with selectedClassId.
            case 3: {
                sub12 sub = this.activity;
                String response = "";
                if (bs != null) {
                    try {
                        response = CryptoHelper.decode(new String(bs));
                    } catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                    }
                }
                if (response.equals("")) {
                    sub.showToast(sub.getText(2131492906).toString());
                }
                try {
                    JSONObject jSONObject2 = new JSONObject(response);
                    String xmsg = jSONObject2.getJSONObject("xidedu").getString("xmsg");
                    if (xmsg.toString().equals("NoLogin")) {
                        long currentTimeMillis2 = System.currentTimeMillis();
                        long j2 = Xidstory_main.lastToastTime;
                        if (currentTimeMillis2 - j2 > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent2 = new Intent(sub.getApplicationContext(), loginActivity.class);
                            // pendingAction gets the same value here as in the class-time handler.
                            sub12.pendingAction = "1";
                            intent2.putExtra("mode", "prelogin");
                            sub.startActivity(intent2);
                        }
                    }
                    if (xmsg.equals("Ok")) {
                        // class_room is the fallback room for every row that has none of its own.
                        // A missing rollbooksang or class_room throws before any ClassRecord
                        // changes.
                        String classRoom = jSONObject2.getJSONObject("rollbooksang").getString("class_room");
                        JSONArray jSONArray = jSONObject2.getJSONArray("rollbook");
                        int length = jSONArray.length();
                        for (int i2 = 0; i2 < length; i2++) {
                            String sugangOrder = jSONArray.getJSONObject(i2).getString("sugang_order");
                            // scheduleItems must already be filled by an earlier class-time reply.
                            // This loop only edits entries and adds none, and it runs once per
                            // rollbook row, so its cost grows with rows times weeks.
                            for (int i3 = 0; i3 < sub12.scheduleItems.size(); i3++) {
                                // Every session whose year equals this row's sugang_order gets a
                                // room. sugang_modified_class_room is used when present; otherwise
                                // the shared class_room is used.
                                if (((ClassRecord) sub12.scheduleItems.get(i3)).title.equals(sugangOrder)) {
                                    String modifiedRoom = jSONArray.getJSONObject(i2).getString("sugang_modified_class_room");
                                    // A JSON null arrives as the text null, so both forms fall
                                    // back to class_room. An empty string is kept as the room.
                                    if (modifiedRoom == null || modifiedRoom.equals("null")) {
                                        ((ClassRecord) sub12.scheduleItems.get(i3)).note = classRoom;
                                    } else {
                                        ((ClassRecord) sub12.scheduleItems.get(i3)).note = modifiedRoom;
                                    }
                                }
                            }
                            // Checked inside the row loop, so infoView is rewritten for every row
                            // that matches the selected week, and the last such row decides the
                            // text.
                            String str = sub12.selectedSlot;
                            if (!(str == null || str == "")) {
                                // selectedSlot is a 1-based position in scheduleItems. It must parse
                                // as an int between 1 and the list size.
                                if (((ClassRecord) sub12.scheduleItems.get(Integer.parseInt(sub12.selectedSlot) - 1)).title.equals(sugangOrder)) {
                                    sub12.infoView.setText(((ClassRecord) sub12.scheduleItems.get(Integer.parseInt(sub12.selectedSlot) - 1)).note);
                                }
                            }
                        }
                        // These writes run without a transaction, so each statement commits on its
                        // own, and a failure midway keeps the rows written before it.
                        SQLiteDatabase openOrCreateDatabase = sub.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        JSONArray jSONArray2 = jSONObject2.getJSONArray("rollbookuser");
                        int length2 = jSONArray2.length();
                        for (int i4 = 0; i4 < length2; i4++) {
                            // Rows are keyed by student id and selectedClassId, the same rno the
                            // mode 4 counts query, so these users are included in those counts.
                            Cursor rawQuery = openOrCreateDatabase.rawQuery("select * from roll_book_user2 where rid=? and rno=?",
                                    new String[]{
                                            jSONArray2.getJSONObject(i4).getString("sugang_student_id"),
                                            String.valueOf(sub12.selectedClassId)
                                    });
                            rawQuery.moveToFirst();
                            // Users are keyed by rid and the current week number. An update keeps
                            // the existing rstatus. An insert uses rstatus "0", which the week
                            // counts place in the present group, and rsayu "-1".
                            if (rawQuery.getCount() > 0) {
                                String sql = "update roll_book_user2 set rname=?,macid=? where rid=? and rno=?;";
                                Object[] args = new Object[]{
                                        jSONArray2.getJSONObject(i4).getString("sugang_student_name"),
                                        jSONArray2.getJSONObject(i4).getString("mac_id"),
                                        jSONArray2.getJSONObject(i4).getString("sugang_student_id"),
                                        String.valueOf(sub12.selectedClassId)
                                };
                                openOrCreateDatabase.execSQL(sql, args);
                                Xidstory_main.writeDebugLog("sub1 - update - ", sql + " " + Arrays.toString(args));
                            } else {
                                String sql = "insert into roll_book_user2 (rno,rid,rname,rstatus,rsayu,macid) values(?,?,?,?,?,?);";
                                Object[] args = new Object[]{
                                        String.valueOf(sub12.selectedClassId),
                                        jSONArray2.getJSONObject(i4).getString("sugang_student_id"),
                                        jSONArray2.getJSONObject(i4).getString("sugang_student_name"),
                                        "0",
                                        "-1",
                                        jSONArray2.getJSONObject(i4).getString("mac_id")
                                };
                                openOrCreateDatabase.execSQL(sql, args);
                                Xidstory_main.writeDebugLog("sub1 - insert - ", sql + " " + Arrays.toString(args));
                            }
                            rawQuery.close();
                        }
                        openOrCreateDatabase.close();
                        // The follow-up request is made after the database is closed.
                        sub.requestDrInfo(sub12.selectedClassId);
                    }
                } catch (JSONException e3) {
                    // A JSON failure skips requestDrInfo, so the chain of requests stops at this
                    // reply.
                    e3.getMessage();
                }

                return;
            }
            case 4:
                handleRollbookWeekResponse(i, h, bs);
                return;
            // Stores user numbers from result.muserList into muser_num_list. The failure path for
            // this mode does nothing.
            default: {
                sub12 sub = this.activity;
                String response = "";
                if (bs != null) {
                    try {
                        response = CryptoHelper.decode(new String(bs));
                    } catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                    }
                }

                // No message is shown for an empty response in this mode. The JSONException is
                // only printed.
                try {
                    JSONObject jSONObject3 = new JSONObject(response);
                    if (jSONObject3.getJSONObject("xidedu").getString("xmsg").toString().equals("Ok")) {
                        // The list sits under result, not under xidedu. A missing result or
                        // muserList throws, and nothing is inserted.
                        JSONArray jSONArray3 = jSONObject3.getJSONObject("result").getJSONArray("muserList");
                        int length3 = jSONArray3.length();
                        // Opened only for an Ok reply and closed after the loop. There is no
                        // transaction, so each insert commits on its own.
                        SQLiteDatabase openOrCreateDatabase2 = sub.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        for (int i5 = 0; i5 < length3; i5++) {
                            Cursor rawQuery2 = openOrCreateDatabase2.rawQuery("select * from muser_num_list where userid=?",
                                    new String[]{jSONArray3.getJSONObject(i5).getString("muser_id")});
                            rawQuery2.moveToFirst();
                            // Existing user numbers are never overwritten. Only unknown userid
                            // values are inserted.
                            if (rawQuery2.getCount() == 0) {
                                openOrCreateDatabase2.execSQL("insert into muser_num_list (userid,usernum) values(?,?);",
                                        new Object[]{
                                                jSONArray3.getJSONObject(i5).getString("muser_id"),
                                                jSONArray3.getJSONObject(i5).getString("muser_num")
                                        });
                            }
                            rawQuery2.close();
                        }
                        openOrCreateDatabase2.close();
                    }
                } catch (JSONException e4) {
                    // A failure midway through the loop keeps the numbers already inserted.
                    e4.printStackTrace();
                }
                return;
            }
        }
    }
}
