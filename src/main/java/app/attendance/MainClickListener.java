/*
 * Routes taps on the main screen's buttons to other screens, web pages, the slide menu or a
 * refresh, chosen by the action code given at construction. Most branches read static state on
 * Xidstory_main (userType, isLocked, jwaseokFlag, dualMenuFlag, defaultFlag and the subject
 * lists), so that state must already be loaded when a tap arrives. When a branch is blocked by a
 * locked account, it shows a toast instead of navigating. The attendance branch compares the
 * loaded class slots with the current time and opens a check screen for matching slots.
 */
package app.attendance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lormeno.shu_abookn.Absence_Status;
import com.lormeno.shu_abookn.MyOption_New;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangpronew;
import com.lormeno.shu_abookn.chsangstunew1;
import com.lormeno.shu_abookn.chsangstunew2;
import com.lormeno.shu_abookn.chsangstunew3;
import com.lormeno.shu_abookn.classtabnew;
import com.lormeno.shu_abookn.hgrouptabnew;
import com.lormeno.shu_abookn.studentcard;
import com.lormeno.shu_abookn.testchsangstu;
import com.lormeno.shu_abookn.timetable3;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class MainClickListener implements View.OnClickListener {
    /**
     * Values 0 to 9 each have their own case; any other value, including negatives, falls through
     * to the refresh branch.
     */
    public final int action;
    public final Xidstory_main activity;

    public MainClickListener(Xidstory_main activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String page;
        Xidstory_main activity = this.activity;
        switch(this.action) {
            case 0: {
                // Cases 0 and 1 behave identically: the student card opens unless jwaseokFlag is
                // exactly "-1".
                if(!Xidstory_main.jwaseokFlag.equals("-1")) {
                    activity.startActivity(new Intent(activity.getApplicationContext(), studentcard.class));
                }

                return;
            }
            case 1: {
                if(!Xidstory_main.jwaseokFlag.equals("-1")) {
                    activity.startActivity(new Intent(activity.getApplicationContext(), studentcard.class));
                }

                return;
            }
            // userType 0 opens the group tab or a web page, 2 opens the class tab with gubun "1",
            // and 9 opens the test screen. Any other type opens the absence status screen, and 2
            // and the other types are refused with a toast while isLocked is "1".
            case 2: {
                if(Xidstory_main.userType == 0) {
                    // The group tab needs both the string resource text to equal "Y" and
                    // dualMenuFlag to be "0"; failing either falls through to the browser.
                    if(activity.getText(2131492865).equals("Y") && Xidstory_main.dualMenuFlag.equals("0")) {
                        activity.startActivity(new Intent(activity.getApplicationContext(), hgrouptabnew.class));
                        return;
                    }

                    // Hands the base URL from the string resource to whatever app handles
                    // ACTION_VIEW, with no page appended.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.getResources().getString(2131493120))));
                    return;
                }

                if(Xidstory_main.userType == 2) {
                    if(Xidstory_main.isLocked.equals("1")) {
                        activity.showToast(activity.getText(2131492934).toString());
                    }
                    else {
                        Intent intent = new Intent(activity.getApplicationContext(), classtabnew.class);
                        intent.putExtra("gubun", "1");
                        activity.startActivity(intent);
                    }

                    return;
                }

                if(Xidstory_main.userType == 9) {
                    activity.startActivity(new Intent(activity.getApplicationContext(), testchsangstu.class));
                    return;
                }

                if(Xidstory_main.isLocked.equals("1")) {
                    activity.showToast(activity.getText(2131492934).toString());
                    return;
                }

                activity.startActivity(new Intent(activity.getApplicationContext(), Absence_Status.class));
                return;
            }
            // userTypes 0 and 9 do nothing here. userType 2 opens the class tab with gubun "2",
            // and other types open the timetable; both are refused while locked.
            case 3: {
                if(Xidstory_main.userType == 0) {
                    return;
                }

                if(Xidstory_main.userType == 2) {
                    if(Xidstory_main.isLocked.equals("1")) {
                        activity.showToast(activity.getText(2131492934).toString());
                    }
                    else {
                        Intent intent = new Intent(activity.getApplicationContext(), classtabnew.class);
                        intent.putExtra("gubun", "2");
                        activity.startActivity(intent);
                    }

                    return;
                }

                if(Xidstory_main.userType == 9) {
                    return;
                }

                if(Xidstory_main.isLocked.equals("1")) {
                    activity.showToast(activity.getText(2131492934).toString());
                    return;
                }

                activity.startActivity(new Intent(activity.getApplicationContext(), timetable3.class));
                return;
            }
            // Only userTypes 1 and 2 react, opening the class tab with gubun "3" unless locked;
            // every other type returns silently.
            case 4: {
                if(Xidstory_main.userType == 1 || Xidstory_main.userType == 2) {
                    if(Xidstory_main.isLocked.equals("1")) {
                        activity.showToast(activity.getText(2131492934).toString());
                    }
                    else {
                        Intent intent = new Intent(activity.getApplicationContext(), classtabnew.class);
                        intent.putExtra("gubun", "3");
                        activity.startActivity(intent);
                    }
                }

                return;
            }
            case 5: {
                if(Xidstory_main.userType == 1 || Xidstory_main.userType == 2) {
                    // Same group-tab condition as case 2, but reachable only by userTypes 1 and 2.
                    if(activity.getText(2131492865).equals("Y") && Xidstory_main.dualMenuFlag.equals("0")) {
                        activity.startActivity(new Intent(activity.getApplicationContext(), hgrouptabnew.class));
                        return;
                    }

                    // The page name is appended to the same base URL used in case 2, e.g. base +
                    // "clientindex.html" for userType 1 and base + "index.html" for userType 2.
                    if(Xidstory_main.userType == 1) {
                        page = "clientindex.html";
                    }
                    else {
                        page = "index.html";
                    }

                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.getResources().getString(2131493120) + page)));
                    return;
                }

                return;
            }
            // Opens the slide menu if it already exists; otherwise populateMenuDatabase is called
            // to load it.
            case 6: {
                if(Xidstory_main.defaultFlag.equals("1")) {
                    // This path always ends in a NullPointerException.
                    throw null;
                }
                else if(Xidstory_main.slideMenu != null) {
                    Xidstory_main.slideMenu.showMenu(true);
                }
                else {
                    activity.populateMenuDatabase();
                }

                return;
            }
            case 7: {
                // No user-type or lock check guards the options screen.
                activity.startActivity(new Intent(activity.getApplicationContext(), MyOption_New.class));
                return;
            }
            case 8: {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://qna.campus.example/index.html?scCode=10033")));
                return;
            }
            case 9: {
                // Classes that overlap a window of five minutes around the current time.
                long earlier = System.currentTimeMillis() - 300000;
                // Times are formatted as four-digit "HHmm" strings and compared as integers. At
                // 09:03, fromTime is "0858" and toTime is "0908". A slot from 0900 to 0950 passes,
                // since 900 is not above 908 and 950 is not below 858.
                SimpleDateFormat format = new SimpleDateFormat("HHmm", Locale.KOREA);
                String fromTime = format.format(new Date(earlier));
                long later = System.currentTimeMillis() + 300000;
                String toTime = format.format(new Date(later));
                int index = 0;
                // Students (userType 1) are checked against stuSubjectList; every other type uses
                // subjectList below.
                if(Xidstory_main.userType == 1) {
                    for(; index < Xidstory_main.stuSubjectList.size(); ++index) {
                        ClassSlot slot = (ClassSlot) Xidstory_main.stuSubjectList.get(index);
                        String startTime = slot.startTime;
                        String endTime = slot.endTime;
                        String detail = slot.detail;
                        // status comes from getAttendanceWindow for this slot; only whether it is
                        // zero matters below.
                        int status = Xidstory_main.getAttendanceWindow("", startTime, endTime, detail);
                        Integer.toString(status);
                        ArrayList rollNos = slot.rollNos;
                        String className = slot.className;
                        String classId = slot.classId;
                        String timeText = slot.timeText;
                        String[] times = slot.times;
                        String[] classCodes = slot.classCodes;
                        String policy = slot.policy;
                        // A nonzero status with policy "12" opens chsangstunew1 straight away,
                        // without the time-window test, and ends the loop so no later slot is
                        // checked.
                        if(status != 0 && policy.equals("12")) {
                            Intent intent = new Intent(activity.getApplicationContext(), chsangstunew1.class);
                            intent.putExtra("sclass", classCodes);
                            intent.putExtra("stime", times);
                            intent.putExtra("timet", timeText);
                            intent.putExtra("policy", policy);
                            intent.putExtra("detail", detail);
                            intent.putExtra("classid", classId);
                            intent.putExtra("classname", className);
                            intent.putExtra("rnolist", rollNos);
                            activity.startActivity(intent);
                            return;
                        }

                        // Slots that end before fromTime or start after toTime are skipped.
                        // startTime and endTime must be numeric strings, or parseInt throws
                        // NumberFormatException.
                        if(Integer.parseInt(startTime) > Integer.parseInt(toTime) || Integer.parseInt(endTime) < Integer.parseInt(fromTime)) {
                            continue;
                        }

                        Intent intent = null;
                        // Policies "1" and "12" open chsangstunew2 and "17" opens chsangstunew3;
                        // any other policy opens nothing. The loop does not stop here, so each
                        // overlapping slot with a known policy starts its own activity.
                        if(policy.equals("1")) {
                            intent = new Intent(activity.getApplicationContext(), chsangstunew2.class);
                        }
                        else if(policy.equals("12")) {
                            intent = new Intent(activity.getApplicationContext(), chsangstunew2.class);
                        }
                        else if(policy.equals("17")) {
                            intent = new Intent(activity.getApplicationContext(), chsangstunew3.class);
                        }

                        if(intent != null) {
                            // All three launch paths put the same eight extras under the same
                            // keys, so the receiving screens read one shared set of names.
                            intent.putExtra("sclass", classCodes);
                            intent.putExtra("stime", times);
                            intent.putExtra("timet", timeText);
                            intent.putExtra("policy", policy);
                            intent.putExtra("detail", detail);
                            intent.putExtra("classid", classId);
                            intent.putExtra("classname", className);
                            intent.putExtra("rnolist", rollNos);
                            activity.startActivity(intent);
                        }
                    }

                    return;
                }

                // The header views are overwritten for each overlapping slot before its
                // chsangpronew screen starts. With two overlapping slots, two screens open and the
                // header shows the second slot.
                for(index = 0; index < Xidstory_main.subjectList.size(); ++index) {
                    ClassSlot slot = Xidstory_main.subjectList.get(index);
                    if(Integer.parseInt(slot.startTime) > Integer.parseInt(toTime) || Integer.parseInt(slot.endTime) < Integer.parseInt(fromTime)) {
                        continue;
                    }

                    Xidstory_main.gradeView.setText(slot.className);
                    // Turns "0900" and "0950" into "09:00~09:50" after the label. Both times need
                    // at least four characters, or substring throws.
                    Xidstory_main.semesterView.setText("\uC2DC\uAC04: " + slot.startTime.substring(0, 2) + ":" + slot.startTime.substring(2, 4) + "~" + slot.endTime.substring(0, 2) + ":" + slot.endTime.substring(2, 4));
                    Xidstory_main.courseView.setText("\uAD50\uC218\uB2D8: " + Xidstory_main.userName);
                    Xidstory_main.roomView.setText("\uAC15\uC758\uC2E4: " + slot.room);
                    Intent intent = new Intent(activity.getApplicationContext(), chsangpronew.class);
                    intent.putExtra("sclass", slot.classCodes);
                    intent.putExtra("stime", slot.times);
                    intent.putExtra("timet", slot.timeText);
                    intent.putExtra("policy", slot.policy);
                    intent.putExtra("detail", slot.detail);
                    intent.putExtra("classid", slot.classId);
                    intent.putExtra("classname", slot.className);
                    intent.putExtra("rnolist", slot.rollNos);
                    activity.startActivity(intent);
                }

                return;
            }
            default: {
                // Shows dialog 1 and starts fetching today's attendance. It then clears the unread
                // count and sets the status text to an updating message.
                activity.showDialog(1);
                activity.fetchTodayAttendance();
                Xidstory_main.unreadCount = 0;
                Xidstory_main.receiveStatusView.setText("\uAC31\uC2E0\uC911.....");
                // Removing any pending message 0 first means repeated taps leave only one refresh
                // queued. That refresh is delivered 100 ms later.
                activity.refreshHandler.removeMessages(0);
                activity.refreshHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }
}
