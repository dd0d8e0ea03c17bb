/*
 * Turns a date picked in a DatePickerDialog into a visible label and a stored month-day string,
 * then writes both into static fields of gongstudtab1 or SugangFragment. The kind given to the
 * constructor picks which view and which date field are written. The listener keeps no state other
 * than kind. The targets are static, so the screen that opens the dialog must already hold the
 * matching view in that field when the date is set.
 */
package app.attendance;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lormeno.shu_abookn.gongstudtab1;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Cases 0 to 3 write gongstudtab1: start button, start text, end button, end text. Cases 4 to
     * 6 write SugangFragment: start button, start edit, end button. Any other value, including
     * negatives, takes the default branch and writes SugangFragment.endDateEdit.
     */
    public final int kind;

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (this.kind) {
            case 0:
                StringBuilder sb_start = new StringBuilder();
                // The label uses unpadded numbers for year, month and day. The stored value below
                // uses two-digit padding.
                sb_start.append(String.format("%d 년 %d 월 %d 일", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                String formattedDate1 = sb_start.toString();
                // Button targets (cases 0, 2, 4, 6) get three leading spaces before the label.
                // Text targets (cases 1, 3, 5 and default) get the bare label.
                gongstudtab1.s_btn_cancel.setText("   " + formattedDate1);
                // Only month and day are kept, as four digits, so the picked year does not reach
                // s_start_date.
                gongstudtab1.s_start_date = String.format("%02d%02d", Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
                return;
            case 1:
                StringBuilder sb_start_edit = new StringBuilder();
                sb_start_edit.append(String.format("%d 년 %d 월 %d 일", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                String formattedDate2 = sb_start_edit.toString();
                gongstudtab1.s_startDate.setText(formattedDate2);
                // Cases 0 and 1 write the same s_start_date, so whichever of them fires last sets
                // the value. Cases 2 and 3 share s_end_date in the same way.
                gongstudtab1.s_start_date = String.format("%02d%02d", Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
                return;
            case 2:
                StringBuilder sb_end = new StringBuilder();
                sb_end.append(String.format("%d 년 %d 월 %d 일", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                String formattedDate3 = sb_end.toString();
                gongstudtab1.s_endButton.setText("   " + formattedDate3);
                gongstudtab1.s_end_date = String.format("%02d%02d", Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
                return;
            case 3:
                StringBuilder sb_end_edit = new StringBuilder();
                sb_end_edit.append(String.format("%d 년 %d 월 %d 일", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                String formattedDate4 = sb_end_edit.toString();
                gongstudtab1.s_endDate.setText(formattedDate4);
                gongstudtab1.s_end_date = String.format("%02d%02d", Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
                return;
            case 4:
                StringBuilder sb_sugang_start = new StringBuilder();
                sb_sugang_start.append(String.format("%d 년 %d 월 %d 일", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                String formattedDate5 = sb_sugang_start.toString();
                SugangFragment.startDateButton.setText("   " + formattedDate5);
                SugangFragment.startDate = String.format("%02d%02d", Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
                return;
            case 5:
                StringBuilder sb_sugang_start_edit = new StringBuilder();
                sb_sugang_start_edit.append(String.format("%d 년 %d 월 %d 일", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                String formattedDate6 = sb_sugang_start_edit.toString();
                SugangFragment.startDateEdit.setText(formattedDate6);
                SugangFragment.startDate = String.format("%02d%02d", Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
                return;
            case 6:
                StringBuilder sb_sugang_end = new StringBuilder();
                sb_sugang_end.append(String.format("%d 년 %d 월 %d 일", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                String formattedDate7 = sb_sugang_end.toString();
                SugangFragment.endDateButton.setText("   " + formattedDate7);
                SugangFragment.endDate = String.format("%02d%02d", Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
                return;
            // The default branch also covers any unexpected kind, so such a value still overwrites
            // SugangFragment.endDate.
            default:
                StringBuilder sb_sugang_end_edit = new StringBuilder();
                sb_sugang_end_edit.append(String.format("%d 년 %d 월 %d 일", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                String formattedDate8 = sb_sugang_end_edit.toString();
                SugangFragment.endDateEdit.setText(formattedDate8);
                SugangFragment.endDate = String.format("%02d%02d", Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
                return;
        }
    }

    public DatePickerListener(int kind) {
        this.kind = kind;
    }
}
