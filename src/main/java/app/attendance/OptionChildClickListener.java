/*
 * One child-click handler shared by three screens, with mode choosing which. Mode 0 serves
 * MyOption_New, mode 1 serves sub2, and any other mode serves sub3. The activity is cast to match
 * the mode, so the pair must agree or the cast fails. Each path reads the clicked child from that
 * screen's static lists and starts a new screen with extras built from it. Every exception is
 * caught and every path returns false.
 */
package app.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.lormeno.shu_abookn.MyOption_New;
import com.lormeno.shu_abookn.MyOption_New_Sub;
import com.lormeno.shu_abookn.MyOption_New_Sub2;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sub2;
import com.lormeno.shu_abookn.sub3;

public final class OptionChildClickListener implements ExpandableListView.OnChildClickListener {
    public final int mode;
    public final Activity activity;

    public OptionChildClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        switch (mode) {
            case 0:
                try {
                    // Children come from the static groups list, indexed by group position, then
                    // child position.
                    OptionItem childItem = (OptionItem) ((OptionItemGroup) MyOption_New.groups.get(i)).messages.get(i2);
                    String str = childItem.type;
                    String str2 = childItem.code;
                    // Type "1" opens MyOption_New_Sub with an option key chosen by code; any other
                    // type opens MyOption_New_Sub2 with the fixed key "suup".
                    boolean equals = str.equals("1");
                    MyOption_New myOption_New = (MyOption_New) activity;
                    Intent intent;
                    if (equals) {
                        // A code outside "1" to "5" leaves opgunun as an empty string.
                        String str3 = "";
                        if (str2.equals("1")) {
                            str3 = "autooff";
                        } else if (str2.equals("2")) {
                            str3 = "pushsound";
                        } else if (str2.equals("3")) {
                            str3 = "sortkey";
                        } else if (str2.equals("4")) {
                            str3 = "autosugang";
                        } else if (str2.equals("5")) {
                            str3 = "autotime";
                        }
                        intent = new Intent(myOption_New.getApplicationContext(), MyOption_New_Sub.class);
                        intent.putExtra("opgunun", str3);
                        myOption_New.startActivity(intent);
                    } else {
                        intent = new Intent(myOption_New.getApplicationContext(), MyOption_New_Sub2.class);
                        intent.putExtra("opgunun", "suup");
                        myOption_New.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                return false;
            case 1:
                sub2 sub2Activity = (sub2) activity;
                // Stores the list's first visible position in static state before leaving the
                // screen.
                sub2.lastExpandIndex = sub2.mClsExpList.getFirstVisiblePosition();
                try {
                    // childList is flattened by child position times group count plus group
                    // position; with 3 groups, child 2 of group 1 is index 2*3+1 = 7.
                    ScoreItem childScore = (ScoreItem) sub2.childList.get((sub2.groupList.size() * i2) + i);
                    String[] strArr = new String[]{childScore.title};
                    String[] strArr2 = new String[]{childScore.room};
                    ScoreItem scoreItem = (ScoreItem) sub2.groupList.get(i);
                    String str4 = scoreItem.room;
                    String str5 = scoreItem.week;
                    Intent intent2 = new Intent(sub2Activity.getApplicationContext(), sangsenew.class);
                    // Any gubunType containing "season_" sends "season_week"; all others send
                    // "week".
                    intent2.putExtra("gubun", sub2.gubunType.indexOf("season_") != -1 ? "season_week" : "week");
                    intent2.putExtra("classid", sub2.classId);
                    intent2.putExtra("classname", sub2.className);
                    intent2.putExtra("roomno", str4);
                    intent2.putExtra("uid", str5);
                    // uname is the fixed "1" on this path, not a name.
                    intent2.putExtra("uname", "1");
                    intent2.putExtra("sclass", strArr2);
                    intent2.putExtra("stime", strArr);
                    sub2Activity.startActivity(intent2);
                } catch (Exception e2) {
                    e2.getMessage();
                }
                return false;
            default:
                sub3 sub3Activity = (sub3) activity;
                // Stores the first visible position in static lastGroup before leaving the screen.
                sub3.lastGroup = sub3.eventListView.getFirstVisiblePosition();
                try {
                    // select and bfilename are indexed by child position alone, not by the
                    // flattened index.
                    String[] strArr3 = new String[]{sub3.select[i2]};
                    String[] strArr4 = new String[]{sub3Activity.bfilename[i2]};
                    SubItem subItem = (SubItem) sub3.childList.get((sub3.groupList.size() * i2) + i);
                    String str6 = subItem.studentId;
                    String str7 = subItem.detail;
                    String str8 = subItem.mark;
                    String str9 = subItem.name;
                    // Only these two mark symbols are swapped for text labels; any other mark is
                    // passed through unchanged.
                    if (str8.equals("※")) {
                        str8 = "특기생";
                    } else if (str8.equals("◈")) {
                        str8 = "외국인";
                    }
                    // For name "Kim", id "20", empty mark and empty detail this gives "Kim ( 20
                    // )"; a non-empty detail adds a newline, the detail, two spaces and the
                    // contact.
                    String str10 = str7.equals("") ? str9 + " ( " + str6 + " )" + str8 : str9 + " ( " + str6 + " )" + str8 + "\n" + str7 + "  " + subItem.contact;
                    Intent intent3 = new Intent(sub3Activity.getApplicationContext(), sangsenew.class);
                    intent3.putExtra("gubun", sub3.category.indexOf("season_") != -1 ? "season_week" : "indi");
                    intent3.putExtra("classid", sub3.classId);
                    intent3.putExtra("classname", sub3.className);
                    // roomno and uid both carry the student id on this path.
                    intent3.putExtra("roomno", str6);
                    intent3.putExtra("uid", str6);
                    intent3.putExtra("uname", str10);
                    intent3.putExtra("sclass", strArr3);
                    intent3.putExtra("stime", strArr4);
                    // imagecnt carries the group position as a string.
                    intent3.putExtra("imagecnt", Integer.toString(i));
                    sub3Activity.startActivity(intent3);
                } catch (Exception e3) {
                    e3.getMessage();
                }
                // Any failure, such as a bad cast or an index out of range, was caught above, so
                // the click just does nothing.
                return false;
        }
    }
}
