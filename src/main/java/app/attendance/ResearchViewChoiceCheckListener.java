package app.attendance;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Check box of one ResearchView question row. The boxes of a question are exclusive: checking one
 * stores its choice number in the question's count and clears the other ten boxes; clearing the
 * chosen box sets count back to 0 (unanswered). kind is (N + 1) % 11 for box N.
 */
public final class ResearchViewChoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox[] others;
    public final ResearchViewQuestionItem question;
    public final int choice;

    public ResearchViewChoiceCheckListener(CheckBox c1, CheckBox c2, CheckBox c3, CheckBox c4, CheckBox c5, CheckBox c6,
            CheckBox c7, CheckBox c8, CheckBox c9, CheckBox c10, EditText answerText, ResearchViewQuestionItem question, int kind) {
        this.others = new CheckBox[]{c1, c2, c3, c4, c5, c6, c7, c8, c9, c10};
        this.question = question;
        this.choice = kind < 2 ? kind + 10 : kind - 1;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // The count is set first, so the boxes cleared below do not reset it.
            question.count = choice;
            for (CheckBox other : others) {
                other.setChecked(false);
            }
        } else if (question.count == choice) {
            question.count = 0;
        }
    }
}
