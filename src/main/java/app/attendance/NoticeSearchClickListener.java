/*
 * Click handler for a grouped recipient picker. Action 0 closes the picker. Any other action
 * gathers every checked child from the picker's static two-dimensional arrays and returns them,
 * with course details, as the activity result. Nothing is returned when no child is checked.
 */
package app.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.hnoticesearch;

import java.util.ArrayList;

public final class NoticeSearchClickListener implements View.OnClickListener {
    public final int action;
    public final hnoticesearch noticeActivity;

    public NoticeSearchClickListener(hnoticesearch activity, int action) {
        this.action = action;
        this.noticeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                noticeActivity.finish();
                break;
            }
            default: {
                ArrayList<String> selectedNames = new ArrayList<>();
                ArrayList<String> selectedRollIds = new ArrayList<>();
                ArrayList<String> selectedTelNos = new ArrayList<>();
                ArrayList<String> selectedStatuses = new ArrayList<>();

                String sugangYear = "";
                String sugangSemester = "";
                String subCode = "";
                String subCode2 = "";
                String classVal = "";

                int totalSelected = 0;

                // Each group i is visited with children j starting at index 1, so child 0 of a
                // group is never collected. The same (i, j) pair indexes every static array.
                for (int i = 0; i < hnoticesearch.groupNames.length; i++) {
                    // children are read from index 1
                    for (int j = 1; j < hnoticesearch.childNamesDefault[i].length; j++) {
                        if (hnoticesearch.expandedState[i][j]) {
                            selectedNames.add(hnoticesearch.childNamesDefault[i][j]);
                            selectedRollIds.add(hnoticesearch.groupChildCodes[i][j]);
                            selectedTelNos.add(hnoticesearch.childIds[i][j]);
                            selectedStatuses.add(hnoticesearch.childStatus[i][j]);

                            totalSelected++;

                            // Read course info when pendingList covers every group
                            if (hnoticesearch.pendingList.size() >= hnoticesearch.groupNames.length) {
                                // Course fields are read only when pendingList has an entry for
                                // each group, and each checked child overwrites them. So with
                                // picks in groups 0 and 2, the values come from group 2's entry.
                                CourseEntry entry = (CourseEntry) hnoticesearch.pendingList.get(i);
                                sugangYear = entry.year;
                                sugangSemester = entry.semester;
                                subCode = entry.subCode;
                                subCode2 = entry.subCode2;
                                classVal = entry.className;
                            }
                        }
                    }
                }

                // With nothing checked, only a toast is shown: the picker stays open and no result
                // is set.
                if (totalSelected == 0) {
                    noticeActivity.showToast(
                            noticeActivity.getText(2131492908).toString()
                    );
                    return;
                }

                // The launching intent is reused as the result, so any extras it already held are
                // returned alongside the new ones.
                Intent out = noticeActivity.getIntent();
                // The four arrays are parallel: position k in each describes the same checked
                // child, and each has length totalSelected.
                out.putExtra("suser_id", selectedRollIds.toArray(new String[totalSelected]));
                out.putExtra("suser_name", selectedNames.toArray(new String[totalSelected]));
                out.putExtra("tel_no", selectedTelNos.toArray(new String[totalSelected]));
                out.putExtra("gubun", selectedStatuses.toArray(new String[totalSelected]));
                // Empty strings are sent for the course fields when pendingList is too short.
                out.putExtra("sugang_year", sugangYear);
                out.putExtra("sugang_semester", sugangSemester);
                out.putExtra("sugang_sub_code", subCode);
                out.putExtra("sugang_sub_code2", subCode2);
                out.putExtra("sugang_class", classVal);

                noticeActivity.setResult(Activity.RESULT_OK, out);
                noticeActivity.finish();
                break;
            }
        }
    }
}
