/*
 * Handles the time chosen in the picker that DatePickListener opens after a date is picked. It
 * writes the hour and minute into the activity calendar, builds deadline from the stored date and
 * the hour, and shows date and time together in the test2 label.
 */
package app.attendance;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.lormeno.shu_abookn.SResearchNewsang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final SResearchNewsang activity;

    public TimeSetListener(SResearchNewsang sResearchNewsang) {
        this.activity = sResearchNewsang;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.calendar.set(Calendar.MINUTE, minute);
        // Formatted as a two-digit 24-hour hour. Appended to researchTitle, it gives the
        // yyyyMMddHH form of deadline.
        SResearchNewsang.userIdsA = new SimpleDateFormat("HH", Locale.KOREA).format(Long.valueOf(activity.calendar.getTimeInMillis()));
        SResearchNewsang.deadline = SResearchNewsang.researchTitle + SResearchNewsang.userIdsA;
        // Not zero-padded: hour 9 and minute 5 become "9:5". The minutes appear only here, not in
        // deadline.
        SResearchNewsang.userTelX = Integer.toString(hourOfDay) + ":" + Integer.toString(minute);
        Integer.toString(hourOfDay);
        SResearchNewsang.test2.setText(SResearchNewsang.userNameW + " " + SResearchNewsang.userTelX);
    }
}
