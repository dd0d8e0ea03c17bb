/*
 * Handles clicks on the search screen: action 0 just closes it. Any other action collects every
 * checked child across all groups into four parallel string arrays, attaches them to the
 * activity's own intent and finishes with RESULT_OK. If nothing is checked, it shows a toast and
 * the screen stays open.
 */
package app.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.sresearchsearch;

import java.util.ArrayList;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final sresearchsearch searchActivity;

    public SearchClickListener(sresearchsearch searchActivity, int action) {
        this.action = action;
        this.searchActivity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.searchActivity.finish();
                return;
            default:
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                int i = 0;
                // The outer bound is sampleNames.length, so sampleGroups and the flag and child
                // tables need at least that many rows; the inner loop starts at 1, so index 0 of
                // each row is never collected.
                for (int i2 = 0; i2 < sresearchsearch.sampleNames.length; i2++) {
                    for (int i3 = 1; i3 < sresearchsearch.sampleGroups[i2].length; i3++) {
                        if (sresearchsearch.checkedFlags[i2][i3]) {
                            arrayList.add(sresearchsearch.sampleGroups[i2][i3]);
                            arrayList2.add(sresearchsearch.childChecks[i2][i3]);
                            arrayList3.add(sresearchsearch.childValues[i2][i3]);
                            arrayList4.add(sresearchsearch.childLabels[i2][i3]);
                            // i counts the selections and sizes each array below.
                            i++;
                        }
                    }
                }
                // Returns without setting a result, so the screen stays open for another choice.
                if (i == 0) {
                    this.searchActivity.showToast(this.searchActivity.getText(R.string.select_child).toString());
                    return;
                }
                // The launching intent is reused as the result, so any extras it already carries
                // also go back to the caller.
                Intent intent = this.searchActivity.getIntent();
                // All four arrays were filled in the same loop, so index k in each refers to the
                // same checked child.
                intent.putExtra("suser_id", (String[]) arrayList2.toArray(new String[i]));
                intent.putExtra("suser_name", (String[]) arrayList.toArray(new String[i]));
                intent.putExtra("tel_no", (String[]) arrayList3.toArray(new String[i]));
                intent.putExtra("gubun", (String[]) arrayList4.toArray(new String[i]));
                this.searchActivity.setResult(Activity.RESULT_OK, intent);
                this.searchActivity.finish();
                return;

        }
    }
}
