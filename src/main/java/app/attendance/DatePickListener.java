/*
 * Handles the date chosen in the date picker of the SResearchNewsang screen. It writes the date
 * into the activity's shared calendar and into several static fields on SResearchNewsang, shows it
 * in the test2 label, and then opens the time picker. TimeSetListener finishes the sequence, so
 * researchTitle is always set before the time callback reads it.
 */
package app.attendance;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.lormeno.shu_abookn.SResearchNewsang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickListener implements DatePickerDialog.OnDateSetListener {

    public final SResearchNewsang activity;

    public DatePickListener(SResearchNewsang sResearchNewsang) {
        this.activity = sResearchNewsang;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day are changed. The hour and minute already in the calendar are
        // kept and later preset the time picker.
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, monthOfYear);
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The stored value is the compact yyyyMMdd form of the calendar date. TimeSetListener
        // later appends the hour to it to build deadline.
        SResearchNewsang.researchTitle = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(Long.valueOf(activity.calendar.getTimeInMillis()));

        // monthOfYear is zero-based, so one is added before display. This label has no zero
        // padding: month index 2 and day 5 show as "3-5".
        String dateStr = Integer.toString(year) + "-" +
                Integer.toString(monthOfYear + 1) + "-" +
                Integer.toString(dayOfMonth);
        // Builds the same yyyyMMdd digits by hand with zero padding. Month index 2 and day 5
        // append "0305".
        SResearchNewsang.userIdV = Integer.toString(year);
        if ((monthOfYear + 1) < 10) {
            SResearchNewsang.userIdV += "0";
        }
        SResearchNewsang.userIdV += Integer.toString(monthOfYear + 1);
        if (dayOfMonth < 10) {
            SResearchNewsang.userIdV += "0" + Integer.toString(dayOfMonth);
        } else {
            SResearchNewsang.userIdV += Integer.toString(dayOfMonth);
        }
        SResearchNewsang.userNameW = dateStr;
        SResearchNewsang.test2.setText(dateStr);
        // The last argument false opens the time picker in 12-hour mode. Its result goes to the
        // activity's timeSetListener.
        new TimePickerDialog(activity, activity.timeSetListener, activity.calendar.get(Calendar.HOUR_OF_DAY), activity.calendar.get(Calendar.MINUTE), false).show();
    }
}
