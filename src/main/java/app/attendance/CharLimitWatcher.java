/*
 * Enforces a length limit on the text field of one of four write screens. Only onTextChanged has
 * logic: mode, fixed at construction, picks the activity class that target is cast to and the
 * static field that gets shortened. The warning is shown through that activity, and then the
 * cursor is moved to the end of the shortened text.
 */
package app.attendance;

import android.text.Editable;
import android.text.TextWatcher;

import com.lormeno.shu_abookn.HNoticeWrite;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.ResearchWrite;
import com.lormeno.shu_abookn.gongil;
import com.lormeno.shu_abookn.sResearchWrite;

/**
 * Text watcher shared by several screens.
 * mode 0=HNoticeWrite, 1=ResearchWrite, 2=gongil, 3=sResearchWrite: over 1000 characters
 * a warning is shown and the text is cut to its first 199 characters.
 * Any other mode does nothing.
 */
public final class CharLimitWatcher implements TextWatcher {
    /**
     * Chooses the branch in onTextChanged. It must match the real class of target, or the cast
     * there throws ClassCastException once the limit is passed.
     */
    public final int mode;
    /**
     * Used only to show the warning and read the string resource; the text itself is read from and
     * written to the activity's static field, not through target.
     */
    public final android.view.KeyEvent.Callback target;

    public CharLimitWatcher(android.view.KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int p1, int p2, int p3) {
    }

    /**
     * Modes 0 to 3 cast target to the matching activity and work on that activity's static text
     * field. Any other mode does nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int p1, int p2, int p3) {
        switch (mode) {
            case 0: {
                // The check uses the new text s, while the cut reads the static field again.
                // setText fires text watchers anew, and if this watcher sits on that field, the
                // repeat call sees 199 characters and falls through to return.
                if (s.length() > 1000) {
                    HNoticeWrite activity = (HNoticeWrite) target;
                    activity.showToast(activity.getText(R.string.msgover).toString());
                    HNoticeWrite.messageText.setText(HNoticeWrite.messageText.getText().toString().substring(0, 199));
                    int l = HNoticeWrite.messageText.getText().toString().length();
                    // Puts the cursor after the last kept character, which is position 199 here.
                    HNoticeWrite.messageText.setSelection(l);
                    return;
                }
                return;
            }
            case 1: {
                if (s.length() > 1000) {
                    ResearchWrite activity = (ResearchWrite) target;
                    activity.showToast(activity.getText(R.string.msgover).toString());
                    ResearchWrite.contents.setText(ResearchWrite.contents.getText().toString().substring(0, 199));
                    int l = ResearchWrite.contents.getText().toString().length();
                    ResearchWrite.contents.setSelection(l);
                    return;
                }
                return;
            }
            case 2: {
                if (s.length() > 1000) {
                    gongil activity = (gongil) target;
                    // Unlike the other modes, this screen reports the limit through callDialog
                    // rather than showToast.
                    activity.callDialog(activity.getText(R.string.msgover).toString());
                    gongil.content.setText(gongil.content.getText().toString().substring(0, 199));
                    int l = gongil.content.getText().toString().length();
                    gongil.content.setSelection(l);
                    return;
                }
                return;
            }
            case 3: {
                if (s.length() > 1000) {
                    sResearchWrite activity = (sResearchWrite) target;
                    activity.showToast(activity.getText(R.string.msgover).toString());
                    sResearchWrite.messageInput.setText(sResearchWrite.messageInput.getText().toString().substring(0, 199));
                    int l = sResearchWrite.messageInput.getText().toString().length();
                    sResearchWrite.messageInput.setSelection(l);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
