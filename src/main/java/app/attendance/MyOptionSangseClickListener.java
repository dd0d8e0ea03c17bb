package app.attendance;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lormeno.shu_abookn.MyOptionSangse;
import com.lormeno.shu_abookn.SearchPhone;

/**
 * Button handler of MyOptionSangse, one action per button: 10 and 11 pick the check mode, 12 to
 * 16 and 0 the first value row, 1 to 6 the second, 7 asks for the duration in minutes, 8 picks
 * the device, 9 closes the activity.
 */
public final class MyOptionSangseClickListener implements View.OnClickListener {

    public final MyOptionSangse activity;
    public final int action;

    public MyOptionSangseClickListener(MyOptionSangse activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 10:
                activity.setModeVisibility(1);
                break;
            case 11:
                activity.setModeVisibility(3);
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                activity.setActiveButton(action - 11);
                break;
            case 0:
                activity.setActiveButton(6);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                activity.setActiveButton(action + 10);
                break;
            case 7: {
                // DialogClickListener 2 stores the typed minutes and shows them on the button.
                EditText editText = new EditText(activity);
                new AlertDialog.Builder(activity).setMessage("시간(분)을 입력해 주세요").setView(editText)
                        .setPositiveButton("확 인", new DialogClickListener(2, this, editText)).show();
                break;
            }
            case 8:
                // The chosen device comes back to MyOptionSangse.onActivityResult.
                activity.startActivityForResult(new Intent(activity.getApplicationContext(), SearchPhone.class), 0);
                break;
            default:
                activity.finish();
                break;
        }
    }
}
