/*
 * Turns each click on the sub12 screen into one action chosen by the int given at construction:
 * selecting a slot, closing the screen, showing a confirmation dialog, or opening NewPhone,
 * sangsenew, chsangpronew, chsangpronew2 or chsang with extras. Almost all input and output goes
 * through static fields of sub12, so a click's result depends on what the activity and earlier
 * clicks stored there. Actions 18 to 20 first pass a request-counter gate and a clock window, then
 * look up the selected ClassRecord. Action 19 can also rewrite attendance policy in a local
 * database and post it before opening chsang.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.NewPhone;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang;
import com.lormeno.shu_abookn.chsangpronew;
import com.lormeno.shu_abookn.chsangpronew2;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sub12;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;
import app.util.RequestHelper;

/**
 * One listener class serves many views. action is fixed at construction and picks what a click
 * does.
 */
public final class Sub12ClickListener implements android.view.View.OnClickListener {
    /**
     * Fixed for the listener's lifetime, so views that need different actions each need their own
     * instance.
     */
    public final int action;
    /**
     * Used for instance calls such as selectSlot, finish, showToast and startActivity. The data
     * those actions read and write mostly live in sub12's static fields, not in this instance.
     */
    public final sub12 activity;

    /**
     * Takes the activity first and the action second, the reverse of the field order. No check is
     * made on action, so any int is accepted.
     */
    public Sub12ClickListener(sub12 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * The switch is the whole method and every branch ends in return, so exactly one action runs
     * per click.
     */
    @Override
    public final void onClick(View v) {
        // Actions 0–9 select slots 10–19, 10 selects 1, 11 selects 20, and 21–27 select 2–8. Any
        // other value, including negatives, selects 9.
        switch (action) {
            case 0:
                activity.selectSlot(10);
                return;
            case 1:
                activity.selectSlot(11);
                return;
            case 2:
                activity.selectSlot(12);
                return;
            case 3:
                activity.selectSlot(13);
                return;
            case 4:
                activity.selectSlot(14);
                return;
            case 5:
                activity.selectSlot(15);
                return;
            case 6:
                activity.selectSlot(16);
                return;
            case 7:
                activity.selectSlot(17);
                return;
            case 8:
                activity.selectSlot(18);
                return;
            case 9:
                activity.selectSlot(19);
                return;
            case 10:
                activity.selectSlot(1);
                return;
            case 11:
                activity.selectSlot(20);
                return;
            // Action 12 is the only action that closes the screen.
            case 12:
                activity.finish();
                return;
            case 13: {
                // act and this.activity are the same object. The builder below takes the latter
                // and all dialog texts come from the former.
                sub12 act = this.activity;
                String csihullgapji = act.getText(R.string.cmsihkslll).toString();

                // 3 is the value of AlertDialog.THEME_HOLO_LIGHT. The message starts with the
                // current title text.
                new AlertDialog.Builder(this.activity, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(act.getText(R.string.cmssshtlll).toString())
                        .setMessage(sub12.titleView.getText() + " " + act.getText(R.string.cmmshtlll).toString())
                        .setIcon(R.drawable.logo)
                        .setPositiveButton(act.getText(R.string.cmnhskl).toString(), new DialogActionListener2(6, this))
                        .setNegativeButton(act.getText(R.string.cmnhhsk).toString(), new DialogClickListener2(18))
                        .show();
                // show() returns at once, so this return runs while the dialog is still up. The
                // confirm path goes on in DialogActionListener2, built with code 6 and this
                // listener, and the cancel path in DialogClickListener2 with code 18.
                return;
            }
            // Opens NewPhone with no check on the selected slot, the counter or the clock.
            case 14: {
                // The selected class id is passed to NewPhone as "roomno".
                Intent intent1 = new Intent(this.activity.getApplicationContext(), NewPhone.class);
                // selectedClassId is static on sub12, so NewPhone gets whatever value was last
                // stored there.
                intent1.putExtra("roomno", sub12.selectedClassId);
                // The application context only names the target class. The screen is started from
                // the activity, so it opens in the current task.
                this.activity.startActivity(intent1);
                return;
            }
            // Actions 15, 16 and 17 differ only in which clear button they check and the uid sent:
            // "1", "2" and "0".
            case 15: {
                // Empty button text makes this click do nothing.
                if (!sub12.clearButton1.getText().equals("")) {
                    // itemValues and itemNames are static. With no slot selected they keep whatever an
                    // earlier click stored, and those are what get sent.
                    if (sub12.selectedSlot != null && sub12.selectedSlot != "") {
                        // If findRecord returns a non-ClassRecord, this cast throws
                        // ClassCastException. If it returns null, reading cl.students on the next
                        // line throws NullPointerException.
                        ClassRecord cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                        // The order of cl.students sets the order of itemValues and itemNames. Both
                        // arrays are rebuilt at its size, so an empty list sends empty arrays.
                        ArrayList classAttendItemVector = cl.students;

                        sub12.itemValues = new String[classAttendItemVector.size()];
                        sub12.itemNames = new String[classAttendItemVector.size()];

                        for (int k = 0; k < classAttendItemVector.size(); k ++) {
                            // Each list element must be a ClassTimeSlot. Otherwise this cast
                            // throws and the click ends with itemValues and itemNames already
                            // replaced by partly filled arrays.
                            ClassTimeSlot record = (ClassTimeSlot) classAttendItemVector.get(k);
                            // Position k in itemValues and itemNames always describes the same
                            // slot, which keeps srno and stime aligned in the intent below.
                            sub12.itemValues[k] = record.weekInfoNum;
                            // startTime and endTime need at least four characters in HHmm form.
                            // "0930" and "1045" give "09:30~10:45".
                            sub12.itemNames[k] = record.startTime.substring(0, 2) + ":"
                                    + record.startTime.substring(2, 4) + "~"
                                    + record.endTime.substring(0, 2) + ":"
                                    + record.endTime.substring(2, 4);
                        }
                    }

                    // sangsenew opens whenever the clear button has text, even when no slot is
                    // selected and no arrays were rebuilt.
                    Intent intent1 = new Intent(this.activity.getApplicationContext(), sangsenew.class);
                    // A gubun containing "season_" anywhere prefixes the mode, giving
                    // "season_chkch". A null gubun throws here.
                    String evsr = sub12.gubun.indexOf("season_") != -1 ? "season_" : "";
                    // Actions 15, 16 and 17 all send the chkch mode. Only the season_ prefix
                    // varies, following gubun.
                    intent1.putExtra("gubun", evsr + "chkch");
                    // classId, className and selectedClassId are static sub12 fields copied as
                    // they are.
                    intent1.putExtra("classid", sub12.classId);
                    intent1.putExtra("classname", sub12.className);
                    intent1.putExtra("roomno", sub12.selectedClassId);
                    intent1.putExtra("uid", "1");
                    // uname is "1" in all three actions, whatever uid is.
                    intent1.putExtra("uname", "1");
                    // The same itemValues array is sent under both "srno" and "sclass".
                    intent1.putExtra("srno",sub12.itemValues);
                    intent1.putExtra("sclass",sub12.itemValues);

                    // stime lines up with srno position by position.
                    intent1.putExtra("stime",sub12.itemNames);

                    // The click does not wait on sangsenew and returns as soon as the screen is
                    // started.
                    this.activity.startActivity(intent1);
                }
                // Also reached, with no effect at all, when clearButton1 has empty text.
                return;
            }
            case 16: {
                if (!sub12.clearButton2.getText().equals("")) {
                    if (sub12.selectedSlot != null && sub12.selectedSlot != "") {
                        // The lookup, rebuild and time formatting here match actions 15 and 17
                        // line for line, and sangsenew gets the same extras from all three.
                        ClassRecord cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                        ArrayList classAttendItemVector = cl.students;

                        sub12.itemValues = new String[classAttendItemVector.size()];
                        sub12.itemNames = new String[classAttendItemVector.size()];

                        for (int k = 0; k < classAttendItemVector.size(); k ++) {
                            ClassTimeSlot record = (ClassTimeSlot) classAttendItemVector.get(k);
                            sub12.itemValues[k] = record.weekInfoNum;
                            // A startTime or endTime shorter than four characters throws
                            // StringIndexOutOfBoundsException here, and no screen opens.
                            sub12.itemNames[k] = record.startTime.substring(0, 2) + ":"
                                    + record.startTime.substring(2, 4) + "~"
                                    + record.endTime.substring(0, 2) + ":"
                                    + record.endTime.substring(2, 4);
                        }
                    }

                    Intent intent1 = new Intent(this.activity.getApplicationContext(), sangsenew.class);
                    String evsr = sub12.gubun.indexOf("season_") != -1 ? "season_" : "";
                    intent1.putExtra("gubun", evsr + "chkch");
                    intent1.putExtra("classid", sub12.classId);
                    intent1.putExtra("classname", sub12.className);
                    intent1.putExtra("roomno", sub12.selectedClassId);
                    intent1.putExtra("uid", "2");
                    intent1.putExtra("uname", "1");
                    intent1.putExtra("srno",sub12.itemValues);
                    intent1.putExtra("sclass",sub12.itemValues);

                    intent1.putExtra("stime",sub12.itemNames);

                    this.activity.startActivity(intent1);
                }
                return;
            }

            case 17: {
                // Gated on clearButton3. This third button sends uid "0", not "3".
                if (!sub12.clearButton3.getText().equals("")) {
                    if (sub12.selectedSlot != null && sub12.selectedSlot != "") {
                        ClassRecord cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                        ArrayList classAttendItemVector = cl.students;

                        sub12.itemValues = new String[classAttendItemVector.size()];
                        sub12.itemNames = new String[classAttendItemVector.size()];

                        for (int k = 0; k < classAttendItemVector.size(); k ++) {
                            ClassTimeSlot record = (ClassTimeSlot) classAttendItemVector.get(k);
                            sub12.itemValues[k] = record.weekInfoNum;
                            sub12.itemNames[k] = record.startTime.substring(0, 2) + ":"
                                    + record.startTime.substring(2, 4) + "~"
                                    + record.endTime.substring(0, 2) + ":"
                                    + record.endTime.substring(2, 4);
                        }
                    }

                    Intent intent1 = new Intent(this.activity.getApplicationContext(), sangsenew.class);
                    String evsr = sub12.gubun.indexOf("season_") != -1 ? "season_" : "";
                    intent1.putExtra("gubun", evsr + "chkch");
                    intent1.putExtra("classid", sub12.classId);
                    intent1.putExtra("classname", sub12.className);
                    intent1.putExtra("roomno", sub12.selectedClassId);
                    intent1.putExtra("uid", "0");
                    intent1.putExtra("uname", "1");
                    intent1.putExtra("srno",sub12.itemValues);
                    intent1.putExtra("sclass",sub12.itemValues);
                    intent1.putExtra("stime",sub12.itemNames);

                    this.activity.startActivity(intent1);
                }
                return;
            }
            // Actions 18, 19 and 20 share the same gate and clock window but then differ. 18
            // forces policy 17 in memory, 19 forces policy 1 in memory, in the database and on the
            // server, and 20 changes nothing.
            case 18: {
                // requestCounter equal to 2 blocks actions 18, 19 and 20 before any time check.
                if (sub12.requestCounter == 2) {
                    // The counter gate shows a toast from cmsct4slll and nothing else: no time
                    // check, lookup or screen start follows.
                    activity.showToast(activity.getText(R.string.cmsct4slll).toString());
                } else {
                    // The HHmm part is shifted by five minutes (300000 ms); the plus-five key also
                    // takes its yyyyMMdd part from the shifted time. At 09:58 the keys end in 1003,
                    // 0958 and 0953. At 23:58 the plus-five key becomes tomorrow's date with 0003.
                    long ll = System.currentTimeMillis() + 300000;
                    // ll2 only feeds fromDate4, the HHmm of the minus-five key. Its own date part
                    // is never formatted.
                    long ll2 = System.currentTimeMillis() - 300000;

                    Date dateObject = new Date(ll);
                    Date dateObject2 = new Date(ll2);

                    // The clock is read three times, so the three instants can differ slightly.
                    // Near a minute boundary the keys need not be exactly five minutes apart.
                    long currentLong = System.currentTimeMillis();
                    Date currentDate = new Date(currentLong);
                    // Formatting uses the device's default time zone, and Locale.KOREA does not
                    // change it. java.sql.Date keeps full milliseconds, so HHmm shows the real
                    // time of day.
                    SimpleDateFormat dateHour = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                    SimpleDateFormat dateHour2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                    String fromDate = dateHour.format(currentDate);
                    String fromDate2 = dateHour2.format(dateObject);
                    String fromDate3 = dateHour2.format(currentDate);
                    // fromDate4 is paired with today's date, not its own. At 00:02 it reads 2357,
                    // so the minus-five key becomes today's date with 2357, larger than any other
                    // time that day.
                    String fromDate4 = dateHour2.format(dateObject2);

                    // fromDate5 with fromDate2 forms the plus-five key, and fromDate with
                    // fromDate3 the current key, all of yyyyMMddHHmm shape. rangeStart and
                    // rangeEnd must parse as long, or Long.parseLong throws NumberFormatException,
                    // a null included.
                    String fromDate5 = dateHour.format(dateObject);

                    // Allowed from five minutes before the range start until the range end, with five minutes of slack
                    if ((Long.parseLong(sub12.rangeStart) <= Long.parseLong(fromDate5 + fromDate2) && Long.parseLong(fromDate + fromDate3) <= Long.parseLong(sub12.rangeEnd)) ||
                            (Long.parseLong(sub12.rangeStart) <= Long.parseLong(fromDate5 + fromDate2) && Long.parseLong(fromDate + fromDate4) <= Long.parseLong(sub12.rangeEnd))) {
                        // Runs when the window holds. Take both bounds on the same day, start
                        // ending in 0900 and end in 1000. 08:56 passes as 0901 ≥ 0900, and 10:04
                        // passes through the minus-five key 0959 ≤ 1000. 08:54 fails with 0859,
                        // and 10:06 fails since 1006 and 1001 both exceed 1000.
                        String kbn = "";
                        String detail = "";
                        // Stays 0 when no slot is selected, which passes the single-run check
                        // below.
                        int selfRollbookCount = 0;

                        if (sub12.selectedSlot != null && sub12.selectedSlot != "") {
                            // This first lookup is used only for counting runs. The block below
                            // looks the record up again.
                            final ClassRecord cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                            ArrayList classAttendItemVector = cl.students;
                            String temWeek = "";

                            // Counts runs of equal weekInfoNum in list order: A,A,B counts 2 and
                            // A,B,A counts 3. A leading "" is not counted, because temWeek starts
                            // as "".
                            for (int k = 0; k < classAttendItemVector.size(); k ++) {
                                ClassTimeSlot record = (ClassTimeSlot) classAttendItemVector.get(k);

                                if (!temWeek.equals(record.weekInfoNum)) {
                                    selfRollbookCount ++;
                                    temWeek = record.weekInfoNum;
                                }
                            }
                        }

                        // Students spanning more than one weekInfoNum run are refused with an
                        // error toast. An empty list counts 0 and passes.
                        if (selfRollbookCount > 1) {
                            // A refusal leaves the record, itemValues and pendingRefresh untouched
                            // and opens nothing.
                            activity.showToast(activity.getText(R.string.aleerr).toString());
                        } else {
                            // Collects the week info numbers in list order, duplicates kept, for
                            // the next screen.
                            ArrayList rnolist = new ArrayList();

                            if (sub12.selectedSlot != null && sub12.selectedSlot != "") {
                                ClassRecord cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                                // A null statusText or remark throws NullPointerException at the
                                // equals calls below.
                                kbn = cl.statusText;
                                detail = cl.remark;

                                // Any policy other than 17 or 12 is replaced on the in-memory
                                // record with 17 and a default twelve-field detail. 12 is left
                                // alone, so it is refused below.
                                if (!kbn.equals("17") && !kbn.equals("12")) {
                                    // Only this in-memory ClassRecord is changed. Nothing goes to
                                    // a database or the server on this path, so a second click
                                    // reads policy 17 and its default detail.
                                    cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                                    cl.statusText = "17";
                                    cl.remark = "17,30,90,0,0,0,0,0,0,0,0,0";
                                }

                                // itemValues is rebuilt here but itemNames is not, so itemNames keeps
                                // whatever an earlier click stored.
                                cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                                // The order of students sets both itemValues and rnolist.
                                ArrayList classAttendItemVector = cl.students;

                                sub12.itemValues = new String[classAttendItemVector.size()];

                                for (int k = 0; k < classAttendItemVector.size(); k ++) {
                                    ClassTimeSlot record = (ClassTimeSlot) classAttendItemVector.get(k);
                                    sub12.itemValues[k] = record.weekInfoNum;

                                    rnolist.add(sub12.itemValues[k]);
                                }
                            }

                            // This return also skips pendingRefresh, so an empty remark leaves the
                            // flag as it was.
                            if (detail.equals("")) {
                                return;
                            }

                            // kbn and detail were read before the overwrite above, so the policy
                            // and detail sent here are the record's earlier values, not 17.
                            if (!kbn.equals("12")) {

                                // Only action 18 opens chsangpronew. Action 19 sends policy 12 to
                                // chsangpronew2 instead.
                                Intent intent1 = new Intent(activity.getApplicationContext(), chsangpronew.class);
                                String evsr = sub12.gubun.indexOf("season_") != -1 ? "season_" : "";
                                intent1.putExtra("gubun", evsr + "chkstart");
                                intent1.putExtra("cgubun", sub12.cgubun);
                                // rno carries selectedClassId, the value actions 14 to 17 send as
                                // roomno.
                                intent1.putExtra("rno", sub12.selectedClassId);
                                intent1.putExtra("classid", sub12.classId);
                                intent1.putExtra("classname", sub12.className);
                                intent1.putExtra("srno", sub12.itemValues);
                                // sclass carries classIds here, while actions 15 to 17 put
                                // itemValues under that key.
                                intent1.putExtra("sclass", sub12.classIds);
                                // auto is "1" on actions 18 and 19 and "0" on action 20.
                                intent1.putExtra("auto", "1");
                                intent1.putExtra("policy", kbn);
                                intent1.putExtra("detail", detail);
                                // rnolist goes as a Serializable ArrayList of week info numbers.
                                intent1.putExtra("rnolist", rnolist);

                                // detail must hold at least twelve comma-separated fields. With no
                                // slot selected it stays "", and the click returns above. Field 0 is
                                // never sent; ovalue1 carries kbn instead.
                                final String[] fields = detail.split(",");

                                intent1.putExtra("ovalue1", kbn);
                                // A detail with fewer than twelve fields throws
                                // ArrayIndexOutOfBoundsException on one of these reads, after the
                                // intent is built but before it is started.
                                intent1.putExtra("ovalue2", fields[1]);
                                intent1.putExtra("ovalue3", fields[2]);
                                intent1.putExtra("ovalue4", fields[3]);

                                intent1.putExtra("ovalue5", fields[4]);
                                intent1.putExtra("ovalue6", fields[5]);
                                intent1.putExtra("ovalue7", fields[6]);
                                intent1.putExtra("ovalue8", fields[7]);

                                intent1.putExtra("ovalue9", fields[8]);
                                intent1.putExtra("ovalue10", fields[9]);
                                intent1.putExtra("ovalue11", fields[10]);
                                intent1.putExtra("ovalue12", fields[11]);

                                activity.startActivity(intent1);

                                // Set only after the screen is started. A refused policy 12 leaves
                                // it as it was.
                                sub12.pendingRefresh = 1;
                            } else {
                                // The refusal text is a literal, not a resource. Action 20 shows
                                // the same literal.
                                activity.showToast("비콘 출석체크 방식입니다. 해당 메뉴를 사용할수 없습니다.");
                            }
                        }
                    } else {
                        // The window test failed, so no record is looked up and nothing else
                        // changes.
                        activity.showToast(activity.getText(R.string.cmknnumll).toString());
                    }
                }
                return;
            }
            // Same counter gate, clock window and single-run check as action 18. The paths differ
            // only once the policy has been read.
            case 19: {
                if (sub12.requestCounter == 2) {
                    activity.showToast(activity.getText(R.string.cmsct4slll).toString());
                } else {
                    // Same three clock reads and the same three keys as action 18.
                    long ll = System.currentTimeMillis() + 300000;
                    long ll2 = System.currentTimeMillis() - 300000;

                    Date dateObject = new Date(ll);
                    Date dateObject2 = new Date(ll2);

                    long currentLong = System.currentTimeMillis();
                    Date currentDate = new Date(currentLong);
                    SimpleDateFormat dateHour = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                    SimpleDateFormat dateHour2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                    String fromDate = dateHour.format(currentDate);
                    String fromDate2 = dateHour2.format(dateObject);
                    String fromDate3 = dateHour2.format(currentDate);
                    String fromDate4 = dateHour2.format(dateObject2);
                    String fromDate5 = dateHour.format(dateObject);

                    if ((Long.parseLong(sub12.rangeStart) <= Long.parseLong(fromDate5 + fromDate2) && Long.parseLong(fromDate + fromDate3) <= Long.parseLong(sub12.rangeEnd)) ||
                            (Long.parseLong(sub12.rangeStart) <= Long.parseLong(fromDate5 + fromDate2) && Long.parseLong(fromDate + fromDate4) <= Long.parseLong(sub12.rangeEnd))) {
                        String kbn = "";
                        String detail = "";
                        int selfRollbookCount = 0;

                        if (sub12.selectedSlot != null && sub12.selectedSlot != "") {
                            // As in action 18, this lookup serves only the run count.
                            final ClassRecord cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                            ArrayList classAttendItemVector = cl.students;
                            String temWeek = "";

                            for (int k = 0; k < classAttendItemVector.size(); k ++) {
                                ClassTimeSlot record = (ClassTimeSlot) classAttendItemVector.get(k);

                                if (!temWeek.equals(record.weekInfoNum)) {
                                    selfRollbookCount ++;
                                    temWeek = record.weekInfoNum;
                                }
                            }
                        }

                        if (selfRollbookCount > 1) {
                            activity.showToast(activity.getText(R.string.aleerr).toString());
                        } else {
                            ArrayList rnolist = new ArrayList();

                            if (sub12.selectedSlot != null && sub12.selectedSlot != "") {
                                ClassRecord cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                                kbn = cl.statusText;
                                detail = cl.remark;

                                // This path forces policy 1 instead of 17. Policy 12 is kept and
                                // routed to chsangpronew2 below.
                                if (!kbn.equals("1") && !kbn.equals("12")) {
                                    // As in action 18, only the in-memory record changes here. The
                                    // database and server updates come later, for every entry, in
                                    // the non-12 branch.
                                    cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                                    cl.statusText = "1";
                                    cl.remark = "1,30,90,0,0,0,0,0,0,0,0,0";
                                }

                                // The record is looked up again after the overwrite, and its
                                // students fill itemValues and rnolist in order.
                                cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                                ArrayList classAttendItemVector = cl.students;

                                sub12.itemValues = new String[classAttendItemVector.size()];

                                for (int k = 0; k < classAttendItemVector.size(); k ++) {
                                    ClassTimeSlot record = (ClassTimeSlot) classAttendItemVector.get(k);
                                    sub12.itemValues[k] = record.weekInfoNum;

                                    rnolist.add(sub12.itemValues[k]);
                                }
                            }

                            // Returning here skips the database write, the post and
                            // pendingRefresh.
                            if (detail.equals("")) {
                                return;
                            }

                            // Policy 12 opens chsangpronew2 with no local or server change. Every
                            // other policy is rewritten to 1 locally and on the server before
                            // chsang opens.
                            if (kbn.equals("12")) {

                                // Reached from action 19 with policy 12 only. chsangpronew2 gets
                                // the same extras action 18 sends to chsangpronew.
                                Intent intent1 = new Intent(activity.getApplicationContext(), chsangpronew2.class);
                                String evsr = sub12.gubun.indexOf("season_") != -1 ? "season_" : "";
                                intent1.putExtra("gubun", evsr + "chkstart");
                                intent1.putExtra("cgubun", sub12.cgubun);
                                intent1.putExtra("rno", sub12.selectedClassId);
                                intent1.putExtra("classid", sub12.classId);
                                intent1.putExtra("classname", sub12.className);
                                intent1.putExtra("srno", sub12.itemValues);
                                intent1.putExtra("sclass", sub12.classIds);
                                intent1.putExtra("auto", "1");
                                intent1.putExtra("policy", kbn);
                                intent1.putExtra("detail", detail);
                                intent1.putExtra("rnolist", rnolist);

                                // fields comes from policy 12's stored detail, which also needs at
                                // least twelve comma fields.
                                final String[] fields = detail.split(",");

                                intent1.putExtra("ovalue1", kbn);
                                intent1.putExtra("ovalue2", fields[1]);
                                intent1.putExtra("ovalue3", fields[2]);
                                intent1.putExtra("ovalue4", fields[3]);

                                intent1.putExtra("ovalue5", fields[4]);
                                intent1.putExtra("ovalue6", fields[5]);
                                intent1.putExtra("ovalue7", fields[6]);
                                intent1.putExtra("ovalue8", fields[7]);

                                intent1.putExtra("ovalue9", fields[8]);
                                intent1.putExtra("ovalue10", fields[9]);
                                intent1.putExtra("ovalue11", fields[10]);
                                intent1.putExtra("ovalue12", fields[11]);
                                activity.startActivity(intent1);

                            } else {
                                // punish is reset for each entry, so an entry with no matching
                                // WeekInfo, or one with fewer than twelve fields, is sent with this
                                // default. If several WeekInfo items match, the last one wins.
                                String punish = "1,30,90,0,0,1,0,0,0,0,0,0";

                                // attpo gathers one object per rnolist entry, in rnolist order,
                                // and becomes weekAttendPolicyList in the request body.
                                JSONArray attpo = new JSONArray();
                                JSONObject jsonObject = new JSONObject();

                                try {
                                    // Only JSONException is caught below. An exception from
                                    // opening the database or from execSQL leaves onClick and
                                    // skips the post and the chsang start.
                                    SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu" , Context.MODE_PRIVATE, null);

                                    for (int k = 0; k < rnolist.size(); k ++) {
                                        punish = "1,30,90,0,0,1,0,0,0,0,0,0";
                                        // The whole weekInfoList is scanned for each entry, so the
                                        // work grows with the product of both sizes.
                                        for (int i = 0; i < Xidstory_main.weekInfoList.size(); i ++) {
                                            WeekInfo daysItem = Xidstory_main.weekInfoList.get(i);

                                            // rnolist holds srNo values, which are matched here
                                            // against weekInfoNum.
                                            if (daysItem.weekInfoNum.equals(rnolist.get(k))) {
                                                // split drops trailing empty fields, so a detail
                                                // ending in empty fields can fall under twelve and
                                                // keep the default.
                                                String[] items2 = daysItem.weekAttendDetail.split(",");

                                                // Copy the stored detail with policy 1 and the sixth field forced to 1
                                                if (items2.length >= 12) {
                                                    // Example: "17,30,90,0,0,0,0,0,0,0,0,0" becomes
                                                    // "1,30,90,0,0,1,0,0,0,0,0,0". Fields past the
                                                    // twelfth are copied as they are.
                                                    punish = "1";

                                                    // Starting at 1 skips field 0, the stored policy,
                                                    // which the "1" above replaces.
                                                    for (int n = 1; n < items2.length; n ++) {
                                                        if (n == 5) {
                                                            punish = punish + ",1";
                                                        } else {
                                                            punish = punish + "," + items2[n];
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        JSONObject jsonObject2 = new JSONObject();
                                        // Each object holds the week info number, the policy as
                                        // the string "1" and the rebuilt detail.
                                        jsonObject2.put("sugang_week_info_num", rnolist.get(k));
                                        jsonObject2.put("week_attend_policy", "1");
                                        jsonObject2.put("week_attend_detail", punish);
                                        attpo.put(jsonObject2);

                                        // The local classtime2 row is updated before the POST is
                                        // sent, so it holds policy 1 whatever the server answers.
                                        String recognized2 = "update classtime2 set week_attend_policy='1',week_attend_detail=? where sugang_week_info_num=?";
                                        // Values bind through the placeholders, punish first and
                                        // the week info number second, so the commas in the detail
                                        // need no quoting.
                                        db.execSQL(recognized2, new Object[]{punish, (String) rnolist.get(k)});
                                    }

                                    // Reached only after every update has run.
                                    db.close();
                                    // The key is added only after the loop. If a JSONException
                                    // stops the loop first, the body is sent as an empty object,
                                    // {}.
                                    jsonObject.put("weekAttendPolicyList", attpo);
                                } catch (JSONException ex2) {
                                    ex2.printStackTrace();
                                }

                                jsonObject.toString();


                                String params = "";

                                try {
                                    CryptoHelper encoder = activity.encoder;
                                    String prsneedintent = jsonObject.toString();
                                    encoder.getClass();
                                    // If encoding throws, params stays "" and the request below is
                                    // still posted with it.
                                    params = CryptoHelper.encode(prsneedintent);

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                // The endpoint is the prefix returned for an empty second
                                // argument, followed by week_attend_policy.
                                String url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "week_attend_policy";
                                // The encoded text goes to buildParams under the name stuchk.
                                RequestParams requestParams = RequestHelper.buildParams("stuchk", params);

                                // A new client is made on each click. The cookie store and user
                                // agent come from Xidstory_main statics, so these requests share
                                // its cookies.
                                AsyncHttpClient client = new AsyncHttpClient();

                                client.setCookieStore(Xidstory_main.cookieStore);
                                // 25000 ms is 25 seconds.
                                client.setTimeout(25000);
                                client.setUserAgent(Xidstory_main.userAgent);
                                // The post is asynchronous; chsang is started right after, without
                                // waiting for Sub12ResponseHandler.
                                client.post(url, requestParams, new Sub12ResponseHandler(activity, 0));

                                // chsang opens with auto "1" here, and action 20 opens the same
                                // screen with auto "0".
                                Intent intent1 = new Intent(activity.getApplicationContext(), chsang.class);
                                // Same season_ prefix test as the other actions, written inline.
                                intent1.putExtra("gubun", (sub12.gubun.indexOf("season_") != -1 ? "season_" : "")  + "chkstart");
                                intent1.putExtra("cgubun", sub12.cgubun);
                                intent1.putExtra("rno", sub12.selectedClassId);
                                intent1.putExtra("classid", sub12.classId);
                                intent1.putExtra("classname", sub12.className);
                                intent1.putExtra("srno", sub12.itemValues);
                                intent1.putExtra("sclass", sub12.classIds);
                                intent1.putExtra("auto", "1");

                                final String[] fields = detail.split(",");

                                // kbn and detail still hold the record's values from before any
                                // overwrite, not the policy 1 just stored locally and posted.
                                intent1.putExtra("ovalue1", kbn);
                                // These reads need at least twelve fields in the old detail. Fewer
                                // throws after the post has already been sent.
                                intent1.putExtra("ovalue2", fields[1]);
                                intent1.putExtra("ovalue3", fields[2]);
                                intent1.putExtra("ovalue4", fields[3]);

                                intent1.putExtra("ovalue5", fields[4]);
                                intent1.putExtra("ovalue6", fields[5]);
                                intent1.putExtra("ovalue7", fields[6]);
                                intent1.putExtra("ovalue8", fields[7]);

                                intent1.putExtra("ovalue9", fields[8]);
                                intent1.putExtra("ovalue10", fields[9]);
                                intent1.putExtra("ovalue11", fields[10]);
                                intent1.putExtra("ovalue12", fields[11]);
                                activity.startActivity(intent1);
                            }

                            // Set on both branches here, unlike action 18, where a refused policy
                            // 12 leaves it unchanged.
                            sub12.pendingRefresh = 1;
                        }
                    } else {
                        // The counter gate passed but the window test failed, so nothing is looked
                        // up.
                        activity.showToast(activity.getText(R.string.cmknnumll).toString());
                    }
                }
                return;
            }

            case 20: {
                if (sub12.requestCounter == 2) {
                    activity.showToast(activity.getText(R.string.cmsct4slll).toString());
                } else {
                    long ll = System.currentTimeMillis() + 300000;
                    long ll2 = System.currentTimeMillis() - 300000;

                    Date dateObject = new Date(ll);
                    Date dateObject2 = new Date(ll2);

                    long currentLong = System.currentTimeMillis();
                    Date currentDate = new Date(currentLong);
                    SimpleDateFormat dateHour = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                    SimpleDateFormat dateHour2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                    String fromDate = dateHour.format(currentDate);
                    String fromDate2 = dateHour2.format(dateObject);
                    String fromDate3 = dateHour2.format(currentDate);
                    String fromDate4 = dateHour2.format(dateObject2);
                    String fromDate5 = dateHour.format(dateObject);

                    if ((Long.parseLong(sub12.rangeStart) <= Long.parseLong(fromDate5 + fromDate2) && Long.parseLong(fromDate + fromDate3) <= Long.parseLong(sub12.rangeEnd)) ||
                            (Long.parseLong(sub12.rangeStart) <= Long.parseLong(fromDate5 + fromDate2) && Long.parseLong(fromDate + fromDate4) <= Long.parseLong(sub12.rangeEnd))) {
                        // Unlike 18 and 19, this path skips the week-run check and never rewrites
                        // the policy. It opens chsang with auto "0".
                        String kbn = "";
                        String detail = "";

                        if (sub12.selectedSlot != null && sub12.selectedSlot != "") {
                            // kbn and detail are read as stored, with no overwrite. Policy 12 is
                            // refused below, and any other policy goes on unchanged.
                            ClassRecord cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                            kbn = cl.statusText;
                            detail = cl.remark;

                            cl = (ClassRecord) RequestHelper.findRecord(sub12.selectedSlot, 1, sub12.scheduleItems);
                            ArrayList classAttendItemVector = cl.students;

                            // Only itemValues is rebuilt. itemNames is left as it was, and no
                            // rnolist is built on this path.
                            sub12.itemValues = new String[classAttendItemVector.size()];

                            for (int k = 0; k < classAttendItemVector.size(); k ++) {
                                ClassTimeSlot record = (ClassTimeSlot) classAttendItemVector.get(k);
                                sub12.itemValues[k] = record.weekInfoNum;
                            }
                        }

                        // An empty remark, or no selected slot, ends the click here without a
                        // toast.
                        if (detail.equals("")) {
                            return;
                        }

                        if (!kbn.equals("12")) {
                            Intent intent1 = new Intent(activity.getApplicationContext(), chsang.class);
                            String evsr = sub12.gubun.indexOf("season_") != -1 ? "season_" : "";
                            intent1.putExtra("gubun", evsr + "chkstart");
                            intent1.putExtra("cgubun", sub12.cgubun);
                            intent1.putExtra("rno", sub12.selectedClassId);
                            intent1.putExtra("classid", sub12.classId);
                            intent1.putExtra("classname", sub12.className);
                            intent1.putExtra("srno", sub12.itemValues);
                            intent1.putExtra("sclass", sub12.classIds);
                            intent1.putExtra("auto", "0");

                            // detail needs at least twelve comma fields, as on the other two
                            // paths.
                            final String[] fields = detail.split(",");

                            intent1.putExtra("ovalue1", kbn);
                            intent1.putExtra("ovalue2", fields[1]);
                            intent1.putExtra("ovalue3", fields[2]);
                            intent1.putExtra("ovalue4", fields[3]);

                            intent1.putExtra("ovalue5", fields[4]);
                            intent1.putExtra("ovalue6", fields[5]);
                            intent1.putExtra("ovalue7", fields[6]);
                            intent1.putExtra("ovalue8", fields[7]);

                            intent1.putExtra("ovalue9", fields[8]);
                            intent1.putExtra("ovalue10", fields[9]);
                            intent1.putExtra("ovalue11", fields[10]);
                            intent1.putExtra("ovalue12", fields[11]);
                            activity.startActivity(intent1);

                            // Set only once chsang has been started. The refusal branch below
                            // leaves it alone.
                            sub12.pendingRefresh = 1;
                        } else {
                            // Same literal refusal text as action 18.
                            activity.showToast("비콘 출석체크 방식입니다. 해당 메뉴를 사용할수 없습니다.");
                        }
                    } else {
                        activity.showToast(activity.getText(R.string.cmknnumll).toString());
                    }
                }
                return;
            }
            // Actions 21 to 27 fill slots 2 to 8. With the cases above, each slot from 1 to 20 is
            // reached, and 9 only through the default.
            case 21:
                activity.selectSlot(2);
                return;
            case 22:
                activity.selectSlot(3);
                return;
            case 23:
                activity.selectSlot(4);
                return;
            case 24:
                activity.selectSlot(5);
                return;
            case 25:
                activity.selectSlot(6);
                return;
            case 26:
                activity.selectSlot(7);
                return;
            case 27:
                activity.selectSlot(8);
                return;
            // Reached by every action not listed above, not only 28.
            default:
                activity.selectSlot(9);
                return;
        }
    }
}
