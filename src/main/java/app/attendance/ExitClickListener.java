/*
 * Click handler for the chsangstu screen. Mode 0 either sends the text typed in the static et_res
 * field through the activity or closes the screen, and any other mode only closes it.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.chsangstu;

import java.io.UnsupportedEncodingException;

public final class ExitClickListener implements View.OnClickListener {

    public final int mode;

    public final chsangstu activity;

    public ExitClickListener(chsangstu activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Sends the message when there is text, otherwise just closes the screen
                if (chsangstu.et_res.getText().toString().length() > 1) {
                    try {
                        this.activity.sendMessage();
                        return;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    this.activity.finish();
                    return;
                }
            default:
                this.activity.finish();
                return;
        }
    }
}
