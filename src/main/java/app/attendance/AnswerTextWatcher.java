/*
 * A text watcher whose behaviour is fixed by an integer mode given at construction; only
 * onTextChanged acts on edits. Mode 0 copies the typed text into the first entry of
 * ResearchView5.items as its note and, when that entry holds exactly one item, sets its answer to
 * "1" for non-empty text or "" for empty text. Any other mode enables chsangstu.bt_send once the
 * text is longer than one character.
 */
package app.attendance;

import android.text.Editable;
import android.text.TextWatcher;

import com.lormeno.shu_abookn.ResearchView5;
import com.lormeno.shu_abookn.chsangstu;

import java.util.ArrayList;

public final class AnswerTextWatcher implements TextWatcher {
    public final int mode;

    public AnswerTextWatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int mode = this.mode;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int mode = this.mode;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0: {
                ItemData itemData = (ItemData) ResearchView5.items.get(0);
                itemData.note = charSequence.toString();
                int length = charSequence.toString().length();
                ArrayList items = itemData.items;
                String answer;
                if (length > 0) {
                    // When the entry does not hold exactly one item, the note is still stored but
                    // the answer is left unchanged.
                    if (items.size() != 1) {
                        return;
                    }
                    answer = "1";
                } else {
                    if (items.size() != 1) {
                        return;
                    }
                    answer = "";
                }
                itemData.answer = answer;
                return;
            }
            default:
                // For example, "ab" (length 2) enables the button but "a" does not; nothing here
                // disables it again.
                if (charSequence.length() > 1) {
                    chsangstu.bt_send.setEnabled(true);
                }
                return;
        }
    }
}
