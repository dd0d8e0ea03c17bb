/*
 * Shows the given timetable message in a light Holo dialog titled "시간표" with a "확인" button. The
 * two actions differ only in the code passed to the button's DialogClickListener2: 20 for action 0
 * and 21 for any other action.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.timetable2;

// 시간표 정보를 대화상자로 보여 줍니다.
public final class TimetableInfoClickListener implements View.OnClickListener {
    public final int action;
    public final timetable2 timetable;
    /**
     * Set once at construction, so each listener always shows the same text.
     */
    public final String message;


    public TimetableInfoClickListener(timetable2 timetable,String message,int action) {
        this.action = action;
        this.timetable = timetable;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 :
                timetable.getText(R.string.bbtimetable2).toString();
                new AlertDialog.Builder(timetable, AlertDialog.THEME_HOLO_LIGHT).setTitle("시간표").setMessage(message).setIcon(R.drawable.attend).
                        setPositiveButton("확인", new DialogClickListener2(20)).show();
                break;
            default :
                timetable.getText(R.string.bbtimetable2).toString();
                new AlertDialog.Builder(timetable, AlertDialog.THEME_HOLO_LIGHT).setTitle("시간표").setMessage(message).setIcon(R.drawable.attend).
                        setPositiveButton("확인", new DialogClickListener2(21)).show();
                break;
        }
    }
}
