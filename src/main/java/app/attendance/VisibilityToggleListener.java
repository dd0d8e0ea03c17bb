/*
 * Click handler that opens the attendance edit row of one lecture in the expandable list. It acts
 * only when Xidstory_main.checkWeekAccess(lectureCode) and the activity's editMode are both
 * non-zero; otherwise it shows a toast. The two constructors differ only in the order of the
 * Button and CheckBox parameters and set mode 0 or 1. Both branches of onClick perform the same
 * steps.
 */
package app.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.sangsenew;

public final class VisibilityToggleListener implements View.OnClickListener {

    public final int mode;
    /**
     * holder.activity must be a sangsenew, since onClick casts it to read editMode and to call
     * showToast.
     */
    public final ModeExpandableAdapter holder;
    public final String lectureCode;
    public final LinearLayout layout;
    public final LectureRecord info;
    public final Button button;
    public final CheckBox checkBox;

    public VisibilityToggleListener(ModeExpandableAdapter holder, String lectureCode,
        LinearLayout layout, LectureRecord info, Button button,
        CheckBox checkBox) {
        this.mode = 0;
        this.holder = holder;
        this.lectureCode = lectureCode;
        this.layout = layout;
        this.info = info;
        this.button = button;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
        if (Xidstory_main.checkWeekAccess(lectureCode) != 0 && ((sangsenew) holder.activity).editMode != 0) {
            // Saves the list's first visible position in the static sangsenew.scrollPosition
            // before the layout changes.
            sangsenew.scrollPosition = sangsenew.groupListView.getFirstVisiblePosition();
            layout.setVisibility(View.VISIBLE);
           // expandFlag "1" records on the LectureRecord that this row is open, together with
           // showing the layout and hiding the button and checkbox.
           info.expandFlag = "1";
            button.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        } else {
            ((sangsenew) holder.activity).showToast("출결정보를 변경할수 있는 시간이 아닙니다.");
        }
                return;
            default:
                if (Xidstory_main.checkWeekAccess(lectureCode) != 0&& ((sangsenew) holder.activity).editMode != 0 ) {
                        sangsenew.scrollPosition = sangsenew.groupListView.getFirstVisiblePosition();
                    layout.setVisibility(View.VISIBLE);
                    info.expandFlag = "1";
                    checkBox.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    } else {
                    ((sangsenew) holder.activity).showToast("출결정보를 변경할수 있는 시간이 아닙니다.");
                }
                return;
        }
    }

    /**
     * The swapped CheckBox and Button order selects this constructor and mode 1.
     */
    public VisibilityToggleListener(ModeExpandableAdapter holder, String lectureCode,
                                    LinearLayout layout, LectureRecord info, CheckBox checkBox,
                                    Button button) {
        this.mode = 1;
        this.holder = holder;
        this.lectureCode = lectureCode;
        this.layout = layout;
        this.info = info;
        this.checkBox = checkBox;
        this.button = button;
    }
}
