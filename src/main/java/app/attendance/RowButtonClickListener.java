/*
 * Turns a tap on a list row into an action chosen by the listener's fixed type code. Types 0 and 2
 * send a lesson's fields as extras to MyOptionSangse2, and type 1 moves a single selection and
 * saves the chosen value in the moptions table and a matching Xidstory_main static. Types 3 to 6
 * read a student's status string and show a four-button dialog whose buttons get action codes from
 * that status. Any other type posts one encoded apply or cancel request answered through
 * CourseResponseHandler. Static flags on the host screens can replace the dialog with a toast.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.MyOption;
import com.lormeno.shu_abookn.MyOptionSangse2;
import com.lormeno.shu_abookn.MyOption_New_Sub;
import com.lormeno.shu_abookn.MyOption_New_Sub2;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang1;
import com.lormeno.shu_abookn.chsang11;
import com.lormeno.shu_abookn.chsang2;
import com.lormeno.shu_abookn.chsang3;
import com.lormeno.shu_abookn.sganggrouptab2;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * Click handler for one list row. The type code picks the behaviour: 0 to 6 are fixed cases, and
 * any other value falls to the assignment apply/cancel path. Both host and item are cast to the
 * concrete types each case expects. A row built with the wrong adapter, item class or hosting
 * activity for its type fails with ClassCastException on click.
 */
public final class RowButtonClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so one listener always handles the same case; a row that needs a
     * different behaviour needs a new listener.
     */
    public final int type;
    /**
     * Cases 0 to 6 cast it to AttendanceAdapter and take the activity from its context, while the
     * default case casts it to NoticeAdapter and uses its host.
     */
    public final ArrayAdapter host;
    /**
     * Typed as Object and cast on each click, so a wrong item class shows up only when the row is
     * tapped.
     */
    public final Object item;

    /**
     * The argument order differs from the field order: adapter, then item, then type code.
     */
    public RowButtonClickListener(ArrayAdapter adapterRef, Object itemData, int typeCode) {
        // No argument is checked here. A null adapter or item is only noticed when a click casts
        // and dereferences it.
        this.type = typeCode;
        this.host = adapterRef;
        this.item = itemData;
    }

    /**
     * Shows the four-button status dialog for a row hosted by chsang2. The row's status code
     * decides the title text and which action code each button passes to its listener. A code
     * outside the listed values shows nothing. The code must not be null, because it is compared
     * with equals on the code itself.
     */
    private final void showCourseStatusDialog(View view) {
        // Message 0 is removed from the activity's timer handler before anything else, even when
        // no dialog ends up showing. A pending tick cannot fire while the user is choosing.
        AttendanceAdapter adapter = (AttendanceAdapter) this.host;
        ((chsang2) adapter.context).timerHandler.removeMessages(0);
        // Example: status "12" falls in the second group, so verify, reject and skip pass 27, 28
        // and 29 to SelectOptionClickListener, and cancel passes 0 to Chsang2StatusChoiceListener.
        String status = ((Chsang2StudentItem) this.item).status;
        // Both casts of adapter.context expect a chsang2. If the row was built on another
        // activity, the cast on the timer line already throws before any dialog exists.
        chsang2 activity = (chsang2) adapter.context;
        // The first group maps its buttons to action codes 10, 21, 25 and 26. The same code sets
        // are repeated in showCourseStatusDialogB and in cases 3 and 4 of onClick, so a change to
        // one mapping has to be made in all four places.
        if (status.equals("0") || status.equals("1") || status.equals("11") || status.equals("21") || status.equals("NONE")) {
            // All dialogs in this method and in showCourseStatusDialogB are built with theme
            // argument 3. Case 3 of onClick uses the context's default theme instead.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            // Each dialog inflates its own copy of the layout with no parent, so the buttons found
            // below belong to this dialog alone.
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            // The view is set before create, because the created dialog is built from what the
            // builder holds at that moment.
            builder.setView(v);
            // The title and all four buttons are looked up by id in the new layout. A missing id
            // makes the later setText or setOnClickListener call throw NullPointerException.
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            // The first four groups share the date_no_info title. Codes 5 and 35 use
            // student_confirm, and 6 and 36 use teacher_confirm.
            title.setText(activity.getText(R.string.date_no_info).toString());
            // Across the eight groups, SelectOptionClickListener receives each code from 0 to 29
            // exactly once, so its code alone tells which group and button was pressed. The dialog
            // is created first because every listener is given this instance.
            AlertDialog dialog = builder.create();
            // Each button gets its own listener holding this row and the dialog. The listener, not
            // this method, is what acts on the choice.
            verify.setOnClickListener(new SelectOptionClickListener(this, dialog, 10));
            reject.setOnClickListener(new SelectOptionClickListener(this, dialog, 21));
            skip.setOnClickListener(new SelectOptionClickListener(this, dialog, 25));
            cancel.setOnClickListener(new SelectOptionClickListener(this, dialog, 26));
            // show comes last, after every button has its listener.
            dialog.show();
        } else if (status.equals("2") || status.equals("12") || status.equals("22")) {
            // Codes 27 to 29 continue after the first group's 25 and 26. The fourth button breaks
            // the pattern and goes to the other listener class.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.date_no_info).toString());
            AlertDialog dialog = builder.create();
            verify.setOnClickListener(new SelectOptionClickListener(this, dialog, 27));
            reject.setOnClickListener(new SelectOptionClickListener(this, dialog, 28));
            skip.setOnClickListener(new SelectOptionClickListener(this, dialog, 29));
            // Chsang2StatusChoiceListener gets this cancel button with 0 and the third group's
            // verify button with 1. No other button in this method uses it.
            cancel.setOnClickListener(new Chsang2StatusChoiceListener(this, dialog, 0));
            dialog.show();
        } else if (status.equals("3") || status.equals("13") || status.equals("23")) {
            // In the third group, verify, not cancel, goes to Chsang2StatusChoiceListener, and the
            // three SelectOptionClickListener buttons take the lowest codes, 0, 1 and 2.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.date_no_info).toString());
            AlertDialog dialog = builder.create();
            verify.setOnClickListener(new Chsang2StatusChoiceListener(this, dialog, 1));
            reject.setOnClickListener(new SelectOptionClickListener(this, dialog, 0));
            skip.setOnClickListener(new SelectOptionClickListener(this, dialog, 1));
            cancel.setOnClickListener(new SelectOptionClickListener(this, dialog, 2));
            dialog.show();
        } else if (status.equals("4") || status.equals("14") || status.equals("24")) {
            // Statuses 4, 14 and 24 map the buttons, in order, to 3, 4, 5 and 6, directly after
            // the third group's codes.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.date_no_info).toString());
            AlertDialog dialog = builder.create();
            verify.setOnClickListener(new SelectOptionClickListener(this, dialog, 3));
            reject.setOnClickListener(new SelectOptionClickListener(this, dialog, 4));
            skip.setOnClickListener(new SelectOptionClickListener(this, dialog, 5));
            cancel.setOnClickListener(new SelectOptionClickListener(this, dialog, 6));
            dialog.show();
        } else if (status.equals("5")) {
            // Only the exact string "5" matches. A value such as "15" or "25" is in no group, so
            // no dialog appears, though the timer message has already been removed.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.student_confirm).toString());
            AlertDialog dialog = builder.create();
            verify.setOnClickListener(new SelectOptionClickListener(this, dialog, 7));
            reject.setOnClickListener(new SelectOptionClickListener(this, dialog, 8));
            skip.setOnClickListener(new SelectOptionClickListener(this, dialog, 9));
            cancel.setOnClickListener(new SelectOptionClickListener(this, dialog, 11));
            dialog.show();
        } else if (status.equals("35")) {
            // Status 35 continues with 12 to 15 and keeps the student_confirm title of the "5"
            // group.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.student_confirm).toString());
            AlertDialog dialog = builder.create();
            verify.setOnClickListener(new SelectOptionClickListener(this, dialog, 12));
            reject.setOnClickListener(new SelectOptionClickListener(this, dialog, 13));
            skip.setOnClickListener(new SelectOptionClickListener(this, dialog, 14));
            cancel.setOnClickListener(new SelectOptionClickListener(this, dialog, 15));
            dialog.show();
        } else if (status.equals("6")) {
            // Status 6 takes 16 to 19 under the teacher_confirm title.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.teacher_confirm).toString());
            AlertDialog dialog = builder.create();
            verify.setOnClickListener(new SelectOptionClickListener(this, dialog, 16));
            reject.setOnClickListener(new SelectOptionClickListener(this, dialog, 17));
            skip.setOnClickListener(new SelectOptionClickListener(this, dialog, 18));
            cancel.setOnClickListener(new SelectOptionClickListener(this, dialog, 19));
            dialog.show();
        } else if (status.equals("36")) {
            // Code 21 is already the first group's reject button, so this group runs 20, 22, 23,
            // 24.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.teacher_confirm).toString());
            AlertDialog dialog = builder.create();
            verify.setOnClickListener(new SelectOptionClickListener(this, dialog, 20));
            reject.setOnClickListener(new SelectOptionClickListener(this, dialog, 22));
            skip.setOnClickListener(new SelectOptionClickListener(this, dialog, 23));
            cancel.setOnClickListener(new SelectOptionClickListener(this, dialog, 24));
            dialog.show();
        }
    }

    /**
     * Variant of showCourseStatusDialog for rows hosted by chsang3 with Chsang3StudentItem items. Beyond
     * that, it differs in two ways: a static state guard runs first, and code 92 is added to the
     * second group.
     */
    private final void showCourseStatusDialogB(View view) {
        // The adapter must be an AttendanceAdapter on a chsang3. attendHandler loses its message 0
        // before the guard, so even a blocked tap cancels the pending tick.
        AttendanceAdapter adapter = (AttendanceAdapter) this.host;
        ((chsang3) adapter.context).attendHandler.removeMessages(0);
        chsang3 activity = (chsang3) adapter.context;
        // When chsang3.state is 1, only a processed_sugang toast shows and the method returns
        // before the item is read. The timer message has already been removed at that point.
        if (chsang3.sendCountA == 1) {
            // The guard reads the static chsang3.sendCountA, the field RollResponseHandler checks
            // before closing the screen after an upload. A value of 1 blocks the dialog for every
            // chsang3 row at once.
            activity.showToast(activity.getText(R.string.processed_sugang).toString());
            return;
        }
        // A null tag throws NullPointerException on the first equals, after the timer message has
        // been removed.
        String status = ((Chsang3StudentItem) this.item).tag;
        if (status.equals("0") || status.equals("1") || status.equals("11") || status.equals("21") || status.equals("NONE")) {
            // Layout, theme and titles are those of showCourseStatusDialog. Only the listener
            // classes differ, and each receives this listener and the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.date_no_info).toString());
            AlertDialog dialog = builder.create();
            // Chsang3StatusChoiceListener receives each code from 0 to 29 once across the groups,
            // and ChoiceDialogListener takes the two remaining buttons with 0 and 1.
            verify.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 10));
            reject.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 21));
            skip.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 25));
            cancel.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 26));
            dialog.show();
        } else if (status.equals("2") || status.equals("12") || status.equals("22") || status.equals("92")) {
            // 92 is the only status this method accepts that showCourseStatusDialog does not. A
            // row holding it gets the same four actions as 2, 12 and 22.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.date_no_info).toString());
            AlertDialog dialog = builder.create();
            verify.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 27));
            reject.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 28));
            skip.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 29));
            // ChoiceDialogListener with 0 takes the cancel button for 2, 12, 22 and 92.
            cancel.setOnClickListener(new ChoiceDialogListener(this, dialog, 0));
            dialog.show();
        } else if (status.equals("3") || status.equals("13") || status.equals("23")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.date_no_info).toString());
            AlertDialog dialog = builder.create();
            // ChoiceDialogListener with 1 takes the verify button of the third group.
            verify.setOnClickListener(new ChoiceDialogListener(this, dialog, 1));
            reject.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 0));
            skip.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 1));
            cancel.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 2));
            dialog.show();
        } else if (status.equals("4") || status.equals("14") || status.equals("24")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.date_no_info).toString());
            AlertDialog dialog = builder.create();
            verify.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 3));
            reject.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 4));
            skip.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 5));
            cancel.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 6));
            dialog.show();
        } else if (status.equals("5")) {
            // This is an exact match. "15" and "25" fall through every branch, and the method ends
            // with no dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.student_confirm).toString());
            AlertDialog dialog = builder.create();
            // Statuses 5 and 35 use codes 7 to 9, 11 and then 12 to 15, because 10 is already the
            // first group's verify button.
            verify.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 7));
            reject.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 8));
            skip.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 9));
            cancel.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 11));
            dialog.show();
        } else if (status.equals("35")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.student_confirm).toString());
            AlertDialog dialog = builder.create();
            verify.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 12));
            reject.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 13));
            skip.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 14));
            cancel.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 15));
            dialog.show();
        } else if (status.equals("6")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.teacher_confirm).toString());
            AlertDialog dialog = builder.create();
            // Statuses 6 and 36 cover 16 to 20 and 22 to 24 between them.
            verify.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 16));
            reject.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 17));
            skip.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 18));
            cancel.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 19));
            dialog.show();
        } else if (status.equals("36")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            View v = activity.getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
            builder.setView(v);
            TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
            Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
            Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
            Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
            Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
            title.setText(activity.getText(R.string.teacher_confirm).toString());
            AlertDialog dialog = builder.create();
            // This is the same 20, 22, 23, 24 sequence as the chsang2 helper, skipping 21.
            verify.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 20));
            reject.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 22));
            skip.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 23));
            cancel.setOnClickListener(new Chsang3StatusChoiceListener(this, dialog, 24));
            dialog.show();
        }
    }

    /**
     * Dispatches on type. Cases 0 and 2 open the detail screen, case 1 stores a setting, and cases
     * 3 to 6 show status dialogs. The default case posts an apply or cancel request.
     */
    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Case 0 opens MyOptionSangse2 for a LessonItem shown in MyOption. The extras are
            // copied field by field, and the receiving screen reads them by these exact key names.
            case 0:
                // item must be a LessonItem and the adapter's context a MyOption. The extras below
                // are read from the item when the tap happens, not when the row was built.
                LessonItem selectedLesson = (LessonItem) this.item;
                selectedLesson.getClass().toString();
                AttendanceAdapter adapter = (AttendanceAdapter) this.host;
                ((MyOption) adapter.context).getText(R.string.sugang_title).toString();
                // The application context only supplies the package for the MyOptionSangse2
                // component. The start itself goes through the MyOption activity.
                Intent intent = new Intent(((MyOption) adapter.context).getApplicationContext(), MyOptionSangse2.class);
                // classid and classname carry the raw classId and className, and only the class
                // extra is altered.
                intent.putExtra("classid", selectedLesson.classId);
                intent.putExtra("classname", selectedLesson.className);
                // The class extra is the class title followed by the sugang_title text, not the
                // bare title.
                intent.putExtra("class", selectedLesson.classTitle + ((MyOption) adapter.context).getText(R.string.sugang_title).toString());
                intent.putExtra("classroom", selectedLesson.classroom);
                intent.putExtra("time", selectedLesson.time);
                intent.putExtra("wday", selectedLesson.wday);
                intent.putExtra("sdcode", selectedLesson.sdcode);
                // vol1 to vol12 are passed as twelve separate extras, one per field, with matching
                // key numbers.
                intent.putExtra("vol1", selectedLesson.vol1);
                intent.putExtra("vol2", selectedLesson.vol2);
                intent.putExtra("vol3", selectedLesson.vol3);
                intent.putExtra("vol4", selectedLesson.vol4);
                intent.putExtra("vol5", selectedLesson.vol5);
                intent.putExtra("vol6", selectedLesson.vol6);
                intent.putExtra("vol7", selectedLesson.vol7);
                intent.putExtra("vol8", selectedLesson.vol8);
                intent.putExtra("vol9", selectedLesson.vol9);
                intent.putExtra("vol10", selectedLesson.vol10);
                intent.putExtra("vol11", selectedLesson.vol11);
                intent.putExtra("vol12", selectedLesson.vol12);
                ((MyOption) adapter.context).startActivity(intent);
                break;
            // Case 1 acts as a single-choice list. Tapping the entry that is already selected
            // ("1") does nothing at all, and nothing is written.
            case 1:
                // item must be an OptionItemData, and checkState must not be null, because equals
                // is called on it.
                OptionItemData itemData = (OptionItemData) this.item;
                // Only "0" starts an update. Any other checkState leaves the list, the database
                // and the statics as they were.
                if (itemData.checkState.equals("0")) {
                    // Every item in host is cleared to "0" before this one is set to "1", so
                    // exactly one entry stays selected. This holds only if every item in host is
                    // an OptionItemData.
                    for (int i = 0; i < ((AttendanceAdapter) this.host).items.size(); i++) {
                        ((OptionItemData) ((AttendanceAdapter) this.host).items.get(i)).checkState = "0";
                    }
                    // Example: with three entries where the second is "1", tapping the third sets
                    // all three to "0" and then the third to "1", so the second loses its mark.
                    itemData.checkState = "1";
                    // The redraw goes through the static adapter on MyOption_New_Sub, not through
                    // host, even though the loop above changed host's items.
                    MyOption_New_Sub.optionListAdapter.notifyDataSetChanged();
                    // str is the tapped entry's value, stored as is. str2 is the static optionType
                    // of MyOption_New_Sub, not anything held by this row.
                    String str = itemData.value;
                    // The adapter's context is cast to MyOption_New_Sub only inside a matching
                    // branch, so an unknown option type never opens the database.
                    AttendanceAdapter adapter2 = (AttendanceAdapter) this.host;
                    String str2 = MyOption_New_Sub.optionType;
                    // The option type picks which moptions row is updated and which Xidstory_main
                    // field mirrors it. An option type not listed here still moves the selection
                    // but stores nothing.
                    if (str2.equals("autooff")) {
                        // The database is opened and closed again
                        // on every tap rather than kept open.
                        SQLiteDatabase openOrCreateDatabase = ((MyOption_New_Sub) adapter2.context).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // The stored key is autooff2, not autooff, so code that reads this setting
                        // back must use that key. The value is bound as a parameter, not spliced
                        // into the SQL. This is an UPDATE of the row MyOption_New_Sub writes.
                        openOrCreateDatabase.execSQL("update moptions set ovalue=? where okey='autooff2';", new Object[]{str});
                        openOrCreateDatabase.close();
                        // The static field is set after the write, so code already running sees
                        // the new value without reading the database again.
                        Xidstory_main.exitMode = str;
                    } else if (str2.equals("pushsound")) {
                        // If no moptions row has this okey, the UPDATE changes no row and raises
                        // no error, yet pushSoundFlag below is still set.
                        SQLiteDatabase openOrCreateDatabase2 = ((MyOption_New_Sub) adapter2.context).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        openOrCreateDatabase2.execSQL("update moptions set ovalue=? where okey='pushsound';", new Object[]{str});
                        openOrCreateDatabase2.close();
                        Xidstory_main.pushSoundFlag = str;
                    } else if (str2.equals("sortkey")) {
                        // Example: optionType "sortkey" with a tapped value of "2" sets ovalue to
                        // "2" on the sortkey row and Xidstory_main.sortKey to "2".
                        SQLiteDatabase openOrCreateDatabase3 = ((MyOption_New_Sub) adapter2.context).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        openOrCreateDatabase3.execSQL("update moptions set ovalue=? where okey='sortkey';", new Object[]{str});
                        openOrCreateDatabase3.close();
                        Xidstory_main.sortKey = str;
                    } else if (str2.equals("autosugang")) {
                        // autosugang and autotime follow the same write-then-mirror order as
                        // autooff, each with its own open and close.
                        SQLiteDatabase openOrCreateDatabase4 = ((MyOption_New_Sub) adapter2.context).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        openOrCreateDatabase4.execSQL("update moptions set ovalue=? where okey='autosugang';", new Object[]{str});
                        openOrCreateDatabase4.close();
                        Xidstory_main.autoSugangFlag = str;
                    } else if (str2.equals("autotime")) {
                        SQLiteDatabase openOrCreateDatabase5 = ((MyOption_New_Sub) adapter2.context).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        openOrCreateDatabase5.execSQL("update moptions set ovalue=? where okey='autotime';", new Object[]{str});
                        openOrCreateDatabase5.close();
                        Xidstory_main.autoTimeMode = str;
                    }
                }
                break;
            // Case 2 matches case 0 field for field, but the host activity is
            // MyOption_New_Sub2.
            case 2:
                // The adapter's context must be a MyOption_New_Sub2 here, while the item is still
                // a LessonItem as in case 0.
                AttendanceAdapter adapter3 = (AttendanceAdapter) this.host;
                Intent intent2 = new Intent(((MyOption_New_Sub2) adapter3.context).getApplicationContext(), MyOptionSangse2.class);
                LessonItem opt = (LessonItem) this.item;
                intent2.putExtra("classid", opt.classId);
                intent2.putExtra("classname", opt.className);
                intent2.putExtra("class", opt.classTitle + ((MyOption_New_Sub2) adapter3.context).getText(R.string.sugang_title).toString());
                intent2.putExtra("classroom", opt.classroom);
                intent2.putExtra("time", opt.time);
                intent2.putExtra("wday", opt.wday);
                intent2.putExtra("sdcode", opt.sdcode);
                intent2.putExtra("vol1", opt.vol1);
                intent2.putExtra("vol2", opt.vol2);
                intent2.putExtra("vol3", opt.vol3);
                intent2.putExtra("vol4", opt.vol4);
                intent2.putExtra("vol5", opt.vol5);
                intent2.putExtra("vol6", opt.vol6);
                intent2.putExtra("vol7", opt.vol7);
                intent2.putExtra("vol8", opt.vol8);
                intent2.putExtra("vol9", opt.vol9);
                intent2.putExtra("vol10", opt.vol10);
                intent2.putExtra("vol11", opt.vol11);
                intent2.putExtra("vol12", opt.vol12);
                ((MyOption_New_Sub2) adapter3.context).startActivity(intent2);
                break;
            // Case 3 handles chsang1 rows with Chsang1StudentItem items. It uses the same code groups as
            // showCourseStatusDialog, but builds the dialog without a theme argument.
            case 3:
                ((chsang1) ((AttendanceAdapter) this.host).context).rollTimer.removeMessages(0);
                // When chsang1.state is 1, only a toast shows. The timer message has already been
                // cleared by then.
                if (chsang1.sms_reset == 1) {
                    // The guard reads the static chsang1.sms_reset, so a value of 1 blocks the
                    // dialog on every chsang1 row until that field changes. rollTimer has already
                    // lost its message 0.
                    chsang1 menuContext1 = (chsang1) ((AttendanceAdapter) this.host).context;
                    menuContext1.showToast(menuContext1.getText(R.string.processed_sugang).toString());
                    break;
                } else {
                    // The status is the third field of the triple.
                    String status = ((Chsang1StudentItem) this.item).third;
                    // Example: a third of "21" matches this first group, so the buttons pass 10,
                    // 21, 25 and 26 to AttendCodeClickListener. A null third throws
                    // NullPointerException here.
                    if (status.equals("0") || status.equals("1") || status.equals("11") || status.equals("21") || status.equals("NONE")) {
                        // Every branch below ends in break or return, so control never falls
                        // through into case 4.
                        AlertDialog.Builder builder = new AlertDialog.Builder((chsang1) ((AttendanceAdapter) this.host).context);
                        View v = ((chsang1) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        builder.setView(v);
                        TextView title = (TextView) v.findViewById(R.id.sugang_confirm2_title);
                        Button verify = (Button) v.findViewById(R.id.sugang_confirm2_verify);
                        Button reject = (Button) v.findViewById(R.id.sugang_confirm2_reject);
                        Button skip = (Button) v.findViewById(R.id.sugang_confirm2_skip);
                        Button cancel = (Button) v.findViewById(R.id.sugang_confirm2_cancel);
                        title.setText(((chsang1) ((AttendanceAdapter) this.host).context).getText(R.string.date_no_info).toString());
                        AlertDialog dialog = builder.create();
                        // AttendCodeClickListener receives each code from 0 to 29 once across this
                        // case's groups, and AttendCodeDialogListener takes the two remaining
                        // buttons with 0 and 1, the same layout as in the helpers.
                        verify.setOnClickListener(new AttendCodeClickListener(this, dialog, 10));
                        reject.setOnClickListener(new AttendCodeClickListener(this, dialog, 21));
                        skip.setOnClickListener(new AttendCodeClickListener(this, dialog, 25));
                        cancel.setOnClickListener(new AttendCodeClickListener(this, dialog, 26));
                        dialog.show();
                        break;
                    } else if (status.equals("2") || status.equals("12") || status.equals("22")) {
                        // Only 2, 12 and 22 match here. Unlike case 4 and showCourseStatusDialogB,
                        // this case has no group for 92, so a row holding it gets no dialog.
                        AlertDialog.Builder builder2 = new AlertDialog.Builder((chsang1) ((AttendanceAdapter) this.host).context);
                        View v2 = ((chsang1) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        builder2.setView(v2);
                        TextView title2 = (TextView) v2.findViewById(R.id.sugang_confirm2_title);
                        Button btn1 = (Button) v2.findViewById(R.id.sugang_confirm2_verify);
                        Button btn2 = (Button) v2.findViewById(R.id.sugang_confirm2_reject);
                        Button btn3 = (Button) v2.findViewById(R.id.sugang_confirm2_skip);
                        Button btn4 = (Button) v2.findViewById(R.id.sugang_confirm2_cancel);
                        title2.setText(((chsang1) ((AttendanceAdapter) this.host).context).getText(R.string.date_no_info).toString());
                        AlertDialog dialog2 = builder2.create();
                        btn1.setOnClickListener(new AttendCodeClickListener(this, dialog2, 27));
                        btn2.setOnClickListener(new AttendCodeClickListener(this, dialog2, 28));
                        btn3.setOnClickListener(new AttendCodeClickListener(this, dialog2, 29));
                        // Here only the cancel button uses AttendCodeDialogListener, with 0.
                        btn4.setOnClickListener(new AttendCodeDialogListener(this, dialog2, 0));
                        dialog2.show();
                        break;
                    } else if (status.equals("3") || status.equals("13") || status.equals("23")) {
                        AlertDialog.Builder b = new AlertDialog.Builder((chsang1) ((AttendanceAdapter) this.host).context);
                        View dv = ((chsang1) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b.setView(dv);
                        TextView tt = (TextView) dv.findViewById(R.id.sugang_confirm2_title);
                        Button y3 = (Button) dv.findViewById(R.id.sugang_confirm2_verify);
                        Button n3 = (Button) dv.findViewById(R.id.sugang_confirm2_reject);
                        Button s3 = (Button) dv.findViewById(R.id.sugang_confirm2_skip);
                        Button c3 = (Button) dv.findViewById(R.id.sugang_confirm2_cancel);
                        tt.setText(((chsang1) ((AttendanceAdapter) this.host).context).getText(R.string.date_no_info).toString());
                        AlertDialog d3 = b.create();
                        // The verify button uses AttendCodeDialogListener with 1, and the other
                        // three take the lowest codes, 0, 1 and 2.
                        y3.setOnClickListener(new AttendCodeDialogListener(this, d3, 1));
                        n3.setOnClickListener(new AttendCodeClickListener(this, d3, 0));
                        s3.setOnClickListener(new AttendCodeClickListener(this, d3, 1));
                        c3.setOnClickListener(new AttendCodeClickListener(this, d3, 2));
                        d3.show();
                        break;
                    } else if (status.equals("4") || status.equals("14") || status.equals("24")) {
                        AlertDialog.Builder b = new AlertDialog.Builder((chsang1) ((AttendanceAdapter) this.host).context);
                        View dv = ((chsang1) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b.setView(dv);
                        TextView tt = (TextView) dv.findViewById(R.id.sugang_confirm2_title);
                        Button y3 = (Button) dv.findViewById(R.id.sugang_confirm2_verify);
                        Button n3 = (Button) dv.findViewById(R.id.sugang_confirm2_reject);
                        Button s3 = (Button) dv.findViewById(R.id.sugang_confirm2_skip);
                        Button c3 = (Button) dv.findViewById(R.id.sugang_confirm2_cancel);
                        tt.setText(((chsang1) ((AttendanceAdapter) this.host).context).getText(R.string.date_no_info).toString());
                        AlertDialog d3 = b.create();
                        // Codes 3 to 6 follow straight after the third group's.
                        y3.setOnClickListener(new AttendCodeClickListener(this, d3, 3));
                        n3.setOnClickListener(new AttendCodeClickListener(this, d3, 4));
                        s3.setOnClickListener(new AttendCodeClickListener(this, d3, 5));
                        c3.setOnClickListener(new AttendCodeClickListener(this, d3, 6));
                        d3.show();
                        break;
                    } else if (status.equals("5")) {
                        // Only the exact string "5" matches here, and the title switches to
                        // student_confirm, which "35" below keeps.
                        AlertDialog.Builder b = new AlertDialog.Builder((chsang1) ((AttendanceAdapter) this.host).context);
                        View dv = ((chsang1) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b.setView(dv);
                        TextView tt = (TextView) dv.findViewById(R.id.sugang_confirm2_title);
                        Button y3 = (Button) dv.findViewById(R.id.sugang_confirm2_verify);
                        Button n3 = (Button) dv.findViewById(R.id.sugang_confirm2_reject);
                        Button s3 = (Button) dv.findViewById(R.id.sugang_confirm2_skip);
                        Button c3 = (Button) dv.findViewById(R.id.sugang_confirm2_cancel);
                        tt.setText(((chsang1) ((AttendanceAdapter) this.host).context).getText(R.string.student_confirm).toString());
                        AlertDialog d3 = b.create();
                        // The codes are 7, 8, 9 and 11, because 10 is already the first group's
                        // verify button.
                        y3.setOnClickListener(new AttendCodeClickListener(this, d3, 7));
                        n3.setOnClickListener(new AttendCodeClickListener(this, d3, 8));
                        s3.setOnClickListener(new AttendCodeClickListener(this, d3, 9));
                        c3.setOnClickListener(new AttendCodeClickListener(this, d3, 11));
                        d3.show();
                        break;
                    } else if (status.equals("35")) {
                        AlertDialog.Builder b4 = new AlertDialog.Builder((chsang1) ((AttendanceAdapter) this.host).context);
                        View dv4 = ((chsang1) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b4.setView(dv4);
                        TextView tt4 = (TextView) dv4.findViewById(R.id.sugang_confirm2_title);
                        Button y4 = (Button) dv4.findViewById(R.id.sugang_confirm2_verify);
                        Button n4 = (Button) dv4.findViewById(R.id.sugang_confirm2_reject);
                        Button s4 = (Button) dv4.findViewById(R.id.sugang_confirm2_skip);
                        Button c4 = (Button) dv4.findViewById(R.id.sugang_confirm2_cancel);
                        tt4.setText(((chsang1) ((AttendanceAdapter) this.host).context).getText(R.string.student_confirm).toString());
                        AlertDialog d4 = b4.create();
                        y4.setOnClickListener(new AttendCodeClickListener(this, d4, 12));
                        n4.setOnClickListener(new AttendCodeClickListener(this, d4, 13));
                        s4.setOnClickListener(new AttendCodeClickListener(this, d4, 14));
                        c4.setOnClickListener(new AttendCodeClickListener(this, d4, 15));
                        d4.show();
                        break;
                    } else if (status.equals("6")) {
                        // Statuses 6 and 36 share teacher_confirm, and 6 takes 16 to 19.
                        AlertDialog.Builder b4 = new AlertDialog.Builder((chsang1) ((AttendanceAdapter) this.host).context);
                        View hv4 = ((chsang1) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b4.setView(hv4);
                        TextView t4 = (TextView) hv4.findViewById(R.id.sugang_confirm2_title);
                        Button y4 = (Button) hv4.findViewById(R.id.sugang_confirm2_verify);
                        Button n4 = (Button) hv4.findViewById(R.id.sugang_confirm2_reject);
                        Button s4 = (Button) hv4.findViewById(R.id.sugang_confirm2_skip);
                        Button c4 = (Button) hv4.findViewById(R.id.sugang_confirm2_cancel);
                        t4.setText(((chsang1) ((AttendanceAdapter) this.host).context).getText(R.string.teacher_confirm).toString());
                        AlertDialog d4 = b4.create();
                        y4.setOnClickListener(new AttendCodeClickListener(this, d4, 16));
                        n4.setOnClickListener(new AttendCodeClickListener(this, d4, 17));
                        s4.setOnClickListener(new AttendCodeClickListener(this, d4, 18));
                        c4.setOnClickListener(new AttendCodeClickListener(this, d4, 19));
                        d4.show();
                        break;
                    } else if (status.equals("36")) {
                        AlertDialog.Builder b4 = new AlertDialog.Builder((chsang1) ((AttendanceAdapter) this.host).context);
                        View hv4 = ((chsang1) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b4.setView(hv4);
                        TextView t4 = (TextView) hv4.findViewById(R.id.sugang_confirm2_title);
                        Button y4 = (Button) hv4.findViewById(R.id.sugang_confirm2_verify);
                        Button n4 = (Button) hv4.findViewById(R.id.sugang_confirm2_reject);
                        Button s4 = (Button) hv4.findViewById(R.id.sugang_confirm2_skip);
                        Button c4 = (Button) hv4.findViewById(R.id.sugang_confirm2_cancel);
                        t4.setText(((chsang1) ((AttendanceAdapter) this.host).context).getText(R.string.teacher_confirm).toString());
                        AlertDialog d4 = b4.create();
                        // 21 is skipped because the first group's reject button already uses it.
                        y4.setOnClickListener(new AttendCodeClickListener(this, d4, 20));
                        n4.setOnClickListener(new AttendCodeClickListener(this, d4, 22));
                        s4.setOnClickListener(new AttendCodeClickListener(this, d4, 23));
                        c4.setOnClickListener(new AttendCodeClickListener(this, d4, 24));
                        d4.show();
                        break;
                    } else {
                        // A status in no group returns without a dialog, and rollTimer's message
                        // 0, removed above, is not posted again here.
                        return;
                    }
                }
            // Case 4 is the chsang11 variant. It clears message 0 on rollCallHandler rather than on a
            // timer handler, and its guard is the static macCheckCount rather than a state field.
            case 4:
                ((chsang11) ((AttendanceAdapter) this.host).context).rollCallHandler.removeMessages(0);
                // A macCheckCount of 1 blocks the dialog the same way state 1 does in cases 3 and
                // 6.
                if (chsang11.macCheckCount == 1) {
                    // macCheckCount is static on chsang11, so a value of 1 blocks the dialog on
                    // every chsang11 row. rollCallHandler has already lost its message 0.
                    chsang11 ctx4 = (chsang11) ((AttendanceAdapter) this.host).context;
                    ctx4.showToast(ctx4.getText(R.string.processed_sugang).toString());
                    break;
                } else {
                    // Chsang11StudentItem keeps its status in value, and that value must not be null.
                    String code4 = ((Chsang11StudentItem) this.item).value;
                    // Example: value "92" lands in the second group here, as in
                    // showCourseStatusDialogB, while case 3 has no group for 92.
                    if (code4.equals("0") || code4.equals("1") || code4.equals("11") || code4.equals("21") || code4.equals("NONE")) {
                        // The literal 3 is the numeric value of AlertDialog.THEME_HOLO_LIGHT, so
                        // these dialogs match the two helpers rather than case 3, which passes no
                        // theme.
                        AlertDialog.Builder b5 = new AlertDialog.Builder((chsang11) ((AttendanceAdapter) this.host).context, 3);
                        View cv5 = ((chsang11) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b5.setView(cv5);
                        TextView tv5 = (TextView) cv5.findViewById(R.id.sugang_confirm2_title);
                        Button yes5 = (Button) cv5.findViewById(R.id.sugang_confirm2_verify);
                        Button no5 = (Button) cv5.findViewById(R.id.sugang_confirm2_reject);
                        Button skip5 = (Button) cv5.findViewById(R.id.sugang_confirm2_skip);
                        Button cancel5 = (Button) cv5.findViewById(R.id.sugang_confirm2_cancel);
                        tv5.setText(((chsang11) ((AttendanceAdapter) this.host).context).getText(R.string.date_no_info).toString());
                        AlertDialog dialog5 = b5.create();
                        // Chsang11StatusChoiceListener receives each code from 0 to 29 once across
                        // this case, the same numbering as the other three dialog sets.
                        yes5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 10));
                        no5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 21));
                        skip5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 25));
                        cancel5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 26));
                        dialog5.show();
                        break;
                    } else if (code4.equals("2") || code4.equals("12") || code4.equals("22") || code4.equals("92")) {
                        AlertDialog.Builder b5 = new AlertDialog.Builder((chsang11) ((AttendanceAdapter) this.host).context, 3);
                        View cv5 = ((chsang11) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b5.setView(cv5);
                        TextView tv5 = (TextView) cv5.findViewById(R.id.sugang_confirm2_title);
                        Button yes5 = (Button) cv5.findViewById(R.id.sugang_confirm2_verify);
                        Button no5 = (Button) cv5.findViewById(R.id.sugang_confirm2_reject);
                        Button skip5 = (Button) cv5.findViewById(R.id.sugang_confirm2_skip);
                        Button cancel5 = (Button) cv5.findViewById(R.id.sugang_confirm2_cancel);
                        tv5.setText(((chsang11) ((AttendanceAdapter) this.host).context).getText(R.string.date_no_info).toString());
                        AlertDialog dialog5 = b5.create();
                        yes5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 27));
                        no5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 28));
                        skip5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 29));
                        // DialogChoiceListener is the variant used for this cancel button and for
                        // the verify button in the next group. Every other button uses
                        // Chsang11StatusChoiceListener.
                        cancel5.setOnClickListener(new DialogChoiceListener(this, dialog5, 0));
                        dialog5.show();
                        break;
                    } else if (code4.equals("3") || code4.equals("13") || code4.equals("23")) {
                        AlertDialog.Builder b5 = new AlertDialog.Builder((chsang11) ((AttendanceAdapter) this.host).context, 3);
                        View cv5 = ((chsang11) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b5.setView(cv5);
                        TextView tv5 = (TextView) cv5.findViewById(R.id.sugang_confirm2_title);
                        Button yes5 = (Button) cv5.findViewById(R.id.sugang_confirm2_verify);
                        Button no5 = (Button) cv5.findViewById(R.id.sugang_confirm2_reject);
                        Button skip5 = (Button) cv5.findViewById(R.id.sugang_confirm2_skip);
                        Button cancel5 = (Button) cv5.findViewById(R.id.sugang_confirm2_cancel);
                        tv5.setText(((chsang11) ((AttendanceAdapter) this.host).context).getText(R.string.date_no_info).toString());
                        AlertDialog dialog5 = b5.create();
                        yes5.setOnClickListener(new DialogChoiceListener(this, dialog5, 1));
                        no5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 0));
                        skip5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 1));
                        cancel5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 2));
                        dialog5.show();
                        break;
                    } else if (code4.equals("4") || code4.equals("14") || code4.equals("24")) {
                        AlertDialog.Builder b5 = new AlertDialog.Builder((chsang11) ((AttendanceAdapter) this.host).context, 3);
                        View cv5 = ((chsang11) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b5.setView(cv5);
                        TextView tv5 = (TextView) cv5.findViewById(R.id.sugang_confirm2_title);
                        Button yes5 = (Button) cv5.findViewById(R.id.sugang_confirm2_verify);
                        Button no5 = (Button) cv5.findViewById(R.id.sugang_confirm2_reject);
                        Button skip5 = (Button) cv5.findViewById(R.id.sugang_confirm2_skip);
                        Button cancel5 = (Button) cv5.findViewById(R.id.sugang_confirm2_cancel);
                        tv5.setText(((chsang11) ((AttendanceAdapter) this.host).context).getText(R.string.date_no_info).toString());
                        AlertDialog dialog5 = b5.create();
                        yes5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 3));
                        no5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 4));
                        skip5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 5));
                        cancel5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 6));
                        dialog5.show();
                        break;
                    } else if (code4.equals("5")) {
                        // The confirm groups use the same codes as in the other dialog sets: 7, 8,
                        // 9 and 11 for 5, 12 to 15 for 35, 16 to 19 for 6, and 20, 22, 23, 24 for
                        // 36.
                        AlertDialog.Builder b5 = new AlertDialog.Builder((chsang11) ((AttendanceAdapter) this.host).context, 3);
                        View cv5 = ((chsang11) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b5.setView(cv5);
                        TextView tv5 = (TextView) cv5.findViewById(R.id.sugang_confirm2_title);
                        Button yes5 = (Button) cv5.findViewById(R.id.sugang_confirm2_verify);
                        Button no5 = (Button) cv5.findViewById(R.id.sugang_confirm2_reject);
                        Button skip5 = (Button) cv5.findViewById(R.id.sugang_confirm2_skip);
                        Button cancel5 = (Button) cv5.findViewById(R.id.sugang_confirm2_cancel);
                        tv5.setText(((chsang11) ((AttendanceAdapter) this.host).context).getText(R.string.student_confirm).toString());
                        AlertDialog dialog5 = b5.create();
                        yes5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 7));
                        no5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 8));
                        skip5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 9));
                        cancel5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 11));
                        dialog5.show();
                        break;
                    } else if (code4.equals("35")) {
                        AlertDialog.Builder b5 = new AlertDialog.Builder((chsang11) ((AttendanceAdapter) this.host).context, 3);
                        View cv5 = ((chsang11) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b5.setView(cv5);
                        TextView tv5 = (TextView) cv5.findViewById(R.id.sugang_confirm2_title);
                        Button yes5 = (Button) cv5.findViewById(R.id.sugang_confirm2_verify);
                        Button no5 = (Button) cv5.findViewById(R.id.sugang_confirm2_reject);
                        Button skip5 = (Button) cv5.findViewById(R.id.sugang_confirm2_skip);
                        Button cancel5 = (Button) cv5.findViewById(R.id.sugang_confirm2_cancel);
                        tv5.setText(((chsang11) ((AttendanceAdapter) this.host).context).getText(R.string.student_confirm).toString());
                        AlertDialog dialog5 = b5.create();
                        yes5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 12));
                        no5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 13));
                        skip5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 14));
                        cancel5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 15));
                        dialog5.show();
                        break;
                    } else if (code4.equals("6")) {
                        AlertDialog.Builder b5 = new AlertDialog.Builder((chsang11) ((AttendanceAdapter) this.host).context, 3);
                        View cv5 = ((chsang11) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b5.setView(cv5);
                        TextView tv5 = (TextView) cv5.findViewById(R.id.sugang_confirm2_title);
                        Button yes5 = (Button) cv5.findViewById(R.id.sugang_confirm2_verify);
                        Button no5 = (Button) cv5.findViewById(R.id.sugang_confirm2_reject);
                        Button skip5 = (Button) cv5.findViewById(R.id.sugang_confirm2_skip);
                        Button cancel5 = (Button) cv5.findViewById(R.id.sugang_confirm2_cancel);
                        tv5.setText(((chsang11) ((AttendanceAdapter) this.host).context).getText(R.string.teacher_confirm).toString());
                        AlertDialog dialog5 = b5.create();
                        yes5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 16));
                        no5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 17));
                        skip5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 18));
                        cancel5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 19));
                        dialog5.show();
                        break;
                    } else if (code4.equals("36")) {
                        AlertDialog.Builder b5 = new AlertDialog.Builder((chsang11) ((AttendanceAdapter) this.host).context, 3);
                        View cv5 = ((chsang11) ((AttendanceAdapter) this.host).context).getLayoutInflater().inflate(R.layout.alert_select_sugang_confirm2, (ViewGroup) null);
                        b5.setView(cv5);
                        TextView tv5 = (TextView) cv5.findViewById(R.id.sugang_confirm2_title);
                        Button yes5 = (Button) cv5.findViewById(R.id.sugang_confirm2_verify);
                        Button no5 = (Button) cv5.findViewById(R.id.sugang_confirm2_reject);
                        Button skip5 = (Button) cv5.findViewById(R.id.sugang_confirm2_skip);
                        Button cancel5 = (Button) cv5.findViewById(R.id.sugang_confirm2_cancel);
                        tv5.setText(((chsang11) ((AttendanceAdapter) this.host).context).getText(R.string.teacher_confirm).toString());
                        AlertDialog dialog5 = b5.create();
                        yes5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 20));
                        no5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 22));
                        skip5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 23));
                        cancel5.setOnClickListener(new Chsang11StatusChoiceListener(this, dialog5, 24));
                        dialog5.show();
                        break;
                    } else {
                        // Any other value returns with no dialog and no toast, and the removed
                        // rollCallHandler message is not posted again.
                        return;
                    }
                }
            // Types 5 and 6 delegate to the helpers above. They differ from cases 3 and 4 only in
            // host activity, item class and listener classes.
            case 5:
                // Type 5 goes to the chsang2 dialog and type 6 to the chsang3 dialog. The view
                // argument is handed on unchanged.
                showCourseStatusDialog(view);
                break;
            case 6:
                showCourseStatusDialogB(view);
                break;
            // Any type other than 0 to 6 ends up here. host must be a NoticeAdapter hosted by
            // sganggrouptab2, and item must be an OfferedCourseItem.
            default:
                // item must be an OfferedCourseItem, and kind must not be null, because equals is
                // called on it.
                OfferedCourseItem assignmentItem = (OfferedCourseItem) this.item;
                // A flag of "1" sends a cancel request. Any other flag, including values other
                // than "0", sends an apply request.
                if (assignmentItem.kind.equals("1")) {
                    // The target is the NoticeAdapter's host cast to sganggrouptab2. The same host
                    // is cast again when the reply handler is built.
                    sganggrouptab2 target = (sganggrouptab2) ((NoticeAdapter) this.host).host;
                    // Only the course number and code come from the item. The student id, and for
                    // apply also the name, are read from Xidstory_main statics at tap time.
                    String str2 = assignmentItem.sugangInfoNum;
                    String str3 = assignmentItem.sugangCode;
                    // With no network, the click is dropped silently: no request is made and no
                    // message is shown.
                    if (!target.isNetworkUnavailable()) {
                        // The endpoint is the prefix from getEndpointPrefix with an empty second
                        // argument, followed by the fixed action name.
                        String str4 = Xidstory_main.getEndpointPrefix(target.getApplicationContext(), "") + "sugangsaeng_cancle_direct_student";
                        // A new AsyncHttpClient is built for each tap and configured below with
                        // the shared cookie store, the timeout and the user agent.
                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        // The list holds one entry, so each tap sends exactly one course under
                        // sugangStudentInfoList.
                        JSONArray array = new JSONArray();
                        JSONObject root = new JSONObject();
                        JSONObject item2 = new JSONObject();
                        try {
                            // The cancel body has the shape
                            // {"sugangStudentInfoList":[{"sugang_info_num":…,"sugang_student_id":…,"sugang_code":…,"is_interlock":"0"}]},
                            // filled with the item's and the user's values.
                            item2.put("sugang_info_num", str2);
                            item2.put("sugang_student_id", Xidstory_main.userId);
                            // userId is read when the tap happens, so a change to that static
                            // before the tap shows up in the request.
                            item2.put("sugang_code", str3);
                            // The cancel request sends is_interlock "0" and no student name. The
                            // apply request below sends "1" and includes the name.
                            item2.put("is_interlock", "0");
                            array.put(item2);
                            root.put("sugangStudentInfoList", array);
                        } catch (JSONException ex) {
                            // A JSONException is only printed, and the request is still posted
                            // with whatever root holds by then.
                            ex.printStackTrace();
                        }
                        root.toString();
                        // If encoding throws, token keeps this initial value and the post is still
                        // made with it as mqf.
                        String token = "";
                        try {
                            CryptoHelper codec = target.encoder;
                            String raw = root.toString();
                            codec.getClass();
                            // encode is called statically on CryptoHelper. The instance
                            // read from target.encoder does not take part in the result.
                            token = CryptoHelper.encode(raw);
                        } catch (UnsupportedEncodingException ex) {
                            ex.printStackTrace();
                        }
                        // The whole JSON body travels as one encoded form field named mqf.
                        params.put("mqf", token);
                        // The cookie store from Xidstory_main is shared, so this request carries
                        // the same session cookies as the rest of the app.
                        client.setCookieStore(Xidstory_main.cookieStore);
                        // 25000 ms is a 25 second timeout.
                        client.setTimeout(25000);
                        // The user agent string also comes from Xidstory_main, so this request
                        // identifies itself the same way as the app's other requests that use that
                        // static.
                        client.setUserAgent(Xidstory_main.userAgent);
                        // The cancel path passes 2 to the handler and the apply path passes 1. The
                        // reply is handled asynchronously, after this method has returned.
                        client.post(str4, params, new CourseResponseHandler((sganggrouptab2) ((NoticeAdapter) this.host).host, 2));
                        break;
                    } else {
                        return;
                    }
                } else {
                    // The apply path is built like the cancel path above, with the same offline
                    // drop and the same encoding behaviour on failure.
                    sganggrouptab2 target = (sganggrouptab2) ((NoticeAdapter) this.host).host;
                    String str5 = assignmentItem.sugangInfoNum;
                    String str6 = assignmentItem.sugangCode;
                    // When the check returns true, the method returns before any object is built,
                    // exactly as in the cancel branch.
                    if (!target.isNetworkUnavailable()) {
                        // This endpoint name ends in _async, unlike the cancel endpoint.
                        String str7 = Xidstory_main.getEndpointPrefix(target.getApplicationContext(), "") + "sugangsaeng_apply_direct_student_async";
                        // Cookie store, the 25000 ms timeout and the user agent are set as for
                        // cancel. Only the endpoint, the name field, the interlock value and the
                        // handler mode differ.
                        AsyncHttpClient client2 = new AsyncHttpClient();
                        RequestParams params2 = new RequestParams();
                        JSONArray array2 = new JSONArray();
                        JSONObject root = new JSONObject();
                        JSONObject item2 = new JSONObject();
                        try {
                            item2.put("sugang_info_num", str5);
                            item2.put("sugang_student_id", Xidstory_main.userId);
                            item2.put("sugang_code", str6);
                            // Only the apply request carries the student name, taken from
                            // Xidstory_main.userName.
                            item2.put("sugang_student_name", Xidstory_main.userName);
                            item2.put("is_interlock", "1");
                            array2.put(item2);
                            root.put("sugangStudentInfoList", array2);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        root.toString();
                        String token2 = "";
                        try {
                            CryptoHelper codec2 = target.encoder;
                            String raw2 = root.toString();
                            codec2.getClass();
                            // CryptoHelper.encode is again called statically. On
                            // UnsupportedEncodingException, token2 stays empty and is posted
                            // anyway.
                            token2 = CryptoHelper.encode(raw2);
                        } catch (UnsupportedEncodingException ex) {
                            ex.printStackTrace();
                        }
                        params2.put("mqf", token2);
                        client2.setCookieStore(Xidstory_main.cookieStore);
                        client2.setTimeout(25000);
                        client2.setUserAgent(Xidstory_main.userAgent);
                        // Code 1 marks this as the apply reply for the shared
                        // CourseResponseHandler class.
                        client2.post(str7, params2, new CourseResponseHandler((sganggrouptab2) ((NoticeAdapter) this.host).host, 1));
                        break;
                    } else {
                        return;
                    }
                }
        }
    }
}
