/*
 * Handles group clicks in two expandable lists and opens the sangsenew screen for the clicked
 * group. Mode 0 reads the static lists of sub2, gathers the clicked group's share of child items,
 * and passes their rooms and titles along with the group's room and week. Any other mode reads the
 * static lists of sub3 and passes the student's id and a composed display name. Both branches
 * store the list's first visible position in a static field before starting the screen. Both also
 * cast the host activity to the matching screen class, so a listener built with another activity
 * throws ClassCastException.
 */
package app.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sub2;
import com.lormeno.shu_abookn.sub3;

public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final Activity activity;
    public final int mode;

    public GroupClickListener(Activity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                sub2.lastExpandIndex = sub2.mClsExpList.getFirstVisiblePosition();
                // Rows per group is the child count divided by the group count, and integer
                // division drops any leftover children; for example, 7 children over 3 groups
                // gives 2 rows.
                String[] classes = new String[(sub2.childList.size() / sub2.groupList.size())];
                String[] times = new String[(sub2.childList.size() / sub2.groupList.size())];
                // children are stored row by row, one row per group
                for (int index = 0; index < sub2.childList.size() / sub2.groupList.size(); index++) {
                    // With 3 groups, group 1 takes items 1 and 4, since index 0 gives 3*0+1 and
                    // index 1 gives 3*1+1.
                    ScoreItem childItem = (ScoreItem) sub2.childList.get((sub2.groupList.size() * index) + i);
                    classes[index] = childItem.room;
                    times[index] = childItem.title;
                }
                ScoreItem groupItem = (ScoreItem) sub2.groupList.get(i);
                sub2 sub2 = (sub2) activity;
                Intent intent = new Intent(sub2.getApplicationContext(), sangsenew.class);
                String gubun = "week";
                // A gubunType containing "season_" anywhere sends "season_week" instead of "week".
                if (sub2.gubunType.indexOf("season_") != -1) {
                    gubun = "season_week";
                }
                intent.putExtra("gubun", gubun);
                intent.putExtra("classid", sub2.classId);
                intent.putExtra("classname", sub2.className);
                intent.putExtra("roomno", groupItem.room);
                intent.putExtra("uid", groupItem.week);
                intent.putExtra("uname", "1");
                intent.putExtra("sclass", classes);
                intent.putExtra("stime", times);
                sub2.startActivity(intent);
                // Returning true marks the click handled, so the list does not expand or collapse
                // the group itself.
                return true;
            default:
                sub3.lastGroup = sub3.eventListView.getFirstVisiblePosition();
                SubItem subItem = (SubItem) sub3.groupList.get(i);
                String studentId = subItem.studentId;
                String studentType = subItem.mark;
                // The marks "※" and "◈" are replaced by text labels, and any other mark is passed
                // on unchanged.
                if (studentType.equals("※")) {
                    studentType = "특기생";
                } else if (studentType.equals("◈")) {
                    studentType = "외국인";
                }
                String detail = subItem.detail;
                // For id 2021 and an empty detail, the label is " ( 2021 ) " followed by the type;
                // otherwise a line break, the detail, two spaces and the contact are appended.
                StringBuilder label = detail.equals("") ? new StringBuilder(" ( ").append(subItem.studentId).append(" ) ").append(studentType) : new StringBuilder(" ( ").append(subItem.studentId).append(" ) ").append(studentType).append("\n").append(subItem.detail).append("  ").append(subItem.contact);
                String uname = subItem.name + label.toString();
                sub3 screen = (sub3) activity;
                Intent intent2 = new Intent(screen.getApplicationContext(), sangsenew.class);
                String indiGubun = "indi";
                if (sub3.category.indexOf("season_") != -1) {
                    indiGubun = "season_week";
                }
                intent2.putExtra("gubun", indiGubun);
                intent2.putExtra("classid", sub3.classId);
                intent2.putExtra("classname", sub3.className);
                intent2.putExtra("roomno", studentId);
                intent2.putExtra("uid", studentId);
                intent2.putExtra("uname", uname);
                intent2.putExtra("sclass", sub3.select);
                intent2.putExtra("stime", screen.bfilename);
                // The clicked group position is sent as a decimal string.
                intent2.putExtra("imagecnt", Integer.toString(i));
                screen.startActivity(intent2);
                return true;
        }
    }
}
