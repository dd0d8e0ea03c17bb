package app.attendance;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Check box of one ResearchView2 question row. The boxes of a question are exclusive: checking one
 * stores its choice number in the question's selected, clears the other ten boxes and highlights
 * its row; clearing the chosen box sets selected back to 0. kind is (N + 1) % 11 for box N.
 */
public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox[] others;
    public final SelectionHolder question;
    public final LinearLayout[] rows;
    public final TextView[] labels;
    public final int choice;

    public OptionCheckListener(CheckBox c1, CheckBox c2, CheckBox c3, CheckBox c4, CheckBox c5, CheckBox c6,
            CheckBox c7, CheckBox c8, CheckBox c9, CheckBox c10, SelectionHolder question,
            LinearLayout r1, LinearLayout r2, LinearLayout r3, LinearLayout r4, LinearLayout r5, LinearLayout r6,
            LinearLayout r7, LinearLayout r8, LinearLayout r9, LinearLayout r10, LinearLayout r11,
            TextView l1, TextView l2, TextView l3, TextView l4, TextView l5, TextView l6,
            TextView l7, TextView l8, TextView l9, TextView l10, TextView l11, int kind) {
        this.others = new CheckBox[]{c1, c2, c3, c4, c5, c6, c7, c8, c9, c10};
        this.question = question;
        this.rows = new LinearLayout[]{r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11};
        this.labels = new TextView[]{l1, l2, l3, l4, l5, l6, l7, l8, l9, l10, l11};
        this.choice = kind < 2 ? kind + 10 : kind - 1;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // The choice is stored first, so the boxes cleared below do not reset it.
            question.selected = choice;
            for (CheckBox other : others) {
                other.setChecked(false);
            }
        } else if (question.selected == choice) {
            question.selected = 0;
        }
        // Same colours as the adapter: the chosen row blue with white text, the others grey.
        rows[choice - 1].setBackgroundColor(Color.parseColor(isChecked ? "#1DAADD" : "#F3F4F6"));
        labels[choice - 1].setTextColor(Color.parseColor(isChecked ? "#ffffff" : "#000000"));
    }
}
