/*
 * Handles clicks on the sResearchWrite screen, where one fixed action code picks between closing
 * the screen and sending through sResearchWrite.sendMessage.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.sResearchWrite;

// 설문 작성 클릭 리스너
public final class SResearchWriteClickListener implements View.OnClickListener {
    public final int action;
    public final sResearchWrite researchWrite;


    public SResearchWriteClickListener(sResearchWrite researchWrite, int action) {
        this.action = action;
        this.researchWrite = researchWrite;
    }

    @Override
    public final void onClick(View v) {
        // Action 1 sends with the button left as it is. Any other value except 0 first disables
        // the static sResearchWrite.sendButton, so later taps on it are ignored until other code
        // enables it again.
        switch (action) {
            case 0:
                researchWrite.finish();
                break;
            case 1:
                researchWrite.sendMessage();
                break;
            default:
                sResearchWrite.sendButton.setEnabled(false);
                researchWrite.sendMessage();
                break;
        }
    }
}
