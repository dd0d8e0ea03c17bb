package attendance;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lormeno.shu_abookn.SResearchNewsang;
import java.util.ArrayList;

/**
 * Adapter that renders each ResearchQuestionItem as one list row: the question label followed by
 * up to ten answer rows, with a divider between neighbouring answer rows.
 */
public final class ResearchAdapter extends ArrayAdapter {
    /**
     * Each element must be a ResearchQuestionItem, because bindRow2 casts whatever get(position)
     * returns to that type.
     */
    public final ArrayList items;
    /**
     * This must be an SResearchNewsang instance, since it is cast to that type to reach the layout
     * inflater; any other object throws ClassCastException on the first row that needs inflating.
     */
    public final Object context;

    /**
     * Fills one row for the question at position and returns the view to show. A recycled
     * convertView is reused, so every visible property this method sets is first reset to a
     * default. Otherwise a row last used for a question with more answers would keep those rows
     * showing.
     */
    private final View bindRow2(int position, View convertView, ViewGroup parent) {

        View _view;

        _view = convertView;
        // position must be within items, or get throws IndexOutOfBoundsException. Each element's
        // answer list must hold ResearchAnswer objects for the casts in the switch to succeed.
        ResearchQuestionItem _ResearchQuestionItem = (ResearchQuestionItem) this.items.get(position);


        // The list passes null only when it has no view to recycle, so inflation happens once per
        // reusable row rather than on every bind.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) ((SResearchNewsang) this.context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the inflated root gets no LayoutParams from a container, so the
            // root's layout size attributes are not applied here.
            _view = vi.inflate(2131296393, null);
        }

        // For a null entry nothing is bound. A recycled view is returned with the content and
        // visibility of the question it last showed.
        if (_ResearchQuestionItem != null) {
            // Every lookup repeats on each bind and expects the inflated layout to contain these
            // ids. A missing id yields null and fails at the first call on that view below.
            TextView _question = (TextView) _view.findViewById(2131165940);

            EditText _editresearch = (EditText) _view.findViewById(2131165528);

            LinearLayout _line_research2 = (LinearLayout) _view.findViewById(2131165537);
            LinearLayout _line_research3 = (LinearLayout) _view.findViewById(2131165541);
            LinearLayout _line_research4 = (LinearLayout) _view.findViewById(2131165542);
            LinearLayout _line_research5 = (LinearLayout) _view.findViewById(2131165543);
            LinearLayout _line_research6 = (LinearLayout) _view.findViewById(2131165544);
            LinearLayout _line_research7 = (LinearLayout) _view.findViewById(2131165545);
            LinearLayout _line_research8 = (LinearLayout) _view.findViewById(2131165546);
            LinearLayout _line_research9 = (LinearLayout) _view.findViewById(2131165547);
            LinearLayout _line_research10 = (LinearLayout) _view.findViewById(2131165548);

            LinearLayout _line_research11 = (LinearLayout) _view.findViewById(2131165538);
            LinearLayout _line_research12 = (LinearLayout) _view.findViewById(2131165539);

            LinearLayout _line_divider1 = (LinearLayout) _view.findViewById(2131166016);
            LinearLayout _line_divider2 = (LinearLayout) _view.findViewById(2131166017);
            LinearLayout _line_divider3 = (LinearLayout) _view.findViewById(2131166018);
            LinearLayout _line_divider4 = (LinearLayout) _view.findViewById(2131166019);
            LinearLayout _line_divider5 = (LinearLayout) _view.findViewById(2131166020);
            LinearLayout _line_divider6 = (LinearLayout) _view.findViewById(2131166021);
            LinearLayout _line_divider7 = (LinearLayout) _view.findViewById(2131166022);
            LinearLayout _line_divider8 = (LinearLayout) _view.findViewById(2131166023);
            LinearLayout _line_divider9 = (LinearLayout) _view.findViewById(2131166024);
            LinearLayout _line_divider10 = (LinearLayout) _view.findViewById(2131166025);

            CheckBox _chk_question_01 = (CheckBox) _view.findViewById(2131166157);
            CheckBox _chk_question_02 = (CheckBox) _view.findViewById(2131166160);
            CheckBox _chk_question_03 = (CheckBox) _view.findViewById(2131166161);
            CheckBox _chk_question_04 = (CheckBox) _view.findViewById(2131166162);
            CheckBox _chk_question_05 = (CheckBox) _view.findViewById(2131166163);
            CheckBox _chk_question_06 = (CheckBox) _view.findViewById(2131166164);
            CheckBox _chk_question_07 = (CheckBox) _view.findViewById(2131166165);
            CheckBox _chk_question_08 = (CheckBox) _view.findViewById(2131166166);
            CheckBox _chk_question_09 = (CheckBox) _view.findViewById(2131166167);
            CheckBox _chk_question_10 = (CheckBox) _view.findViewById(2131166158);
            CheckBox _chk_question_11 = (CheckBox) _view.findViewById(2131166159);

            TextView _txt_question_01 = (TextView) _view.findViewById(2131165601);
            TextView _txt_question_02 = (TextView) _view.findViewById(2131165604);
            TextView _txt_question_03 = (TextView) _view.findViewById(2131165607);
            TextView _txt_question_04 = (TextView) _view.findViewById(2131165608);
            TextView _txt_question_05 = (TextView) _view.findViewById(2131165609);
            TextView _txt_question_06 = (TextView) _view.findViewById(2131165610);
            TextView _txt_question_07 = (TextView) _view.findViewById(2131165611);
            TextView _txt_question_08 = (TextView) _view.findViewById(2131165612);
            TextView _txt_question_09 = (TextView) _view.findViewById(2131165613);
            TextView _txt_question_10 = (TextView) _view.findViewById(2131165602);
            TextView _txt_question_11 = (TextView) _view.findViewById(2131165603);

            // Reset on every bind for the same recycling reason as the visibility reset below. No
            // branch of the switch changes these colours, so this is the only place that sets
            // them.
            _txt_question_01.setTextColor(Color.parseColor("#000000"));
            _txt_question_02.setTextColor(Color.parseColor("#000000"));
            _txt_question_03.setTextColor(Color.parseColor("#000000"));
            _txt_question_04.setTextColor(Color.parseColor("#000000"));
            _txt_question_05.setTextColor(Color.parseColor("#000000"));
            _txt_question_06.setTextColor(Color.parseColor("#000000"));
            _txt_question_07.setTextColor(Color.parseColor("#000000"));
            _txt_question_08.setTextColor(Color.parseColor("#000000"));
            _txt_question_09.setTextColor(Color.parseColor("#000000"));
            _txt_question_10.setTextColor(Color.parseColor("#000000"));
            _txt_question_11.setTextColor(Color.parseColor("#000000"));

            // Every answer row gets the same background, so answer rows are not told apart by
            // colour.
            _line_research2.setBackgroundColor(Color.rgb(243, 244, 246));
            _line_research3.setBackgroundColor(Color.rgb(243, 244, 246));
            _line_research4.setBackgroundColor(Color.rgb(243, 244, 246));
            _line_research5.setBackgroundColor(Color.rgb(243, 244, 246));
            _line_research6.setBackgroundColor(Color.rgb(243, 244, 246));
            _line_research7.setBackgroundColor(Color.rgb(243, 244, 246));
            _line_research8.setBackgroundColor(Color.rgb(243, 244, 246));
            _line_research9.setBackgroundColor(Color.rgb(243, 244, 246));
            _line_research10.setBackgroundColor(Color.rgb(243, 244, 246));

            _line_research11.setBackgroundColor(Color.rgb(243, 244, 246));
            _line_research12.setBackgroundColor(Color.rgb(243, 244, 246));

            // Every answer row and divider is hidden before the switch. Each case only turns views
            // on and never off, so this reset must stay ahead of the switch.
            _line_research2.setVisibility(View.GONE);
            _line_research3.setVisibility(View.GONE);
            _line_research4.setVisibility(View.GONE);
            _line_research5.setVisibility(View.GONE);
            _line_research6.setVisibility(View.GONE);
            _line_research7.setVisibility(View.GONE);
            _line_research8.setVisibility(View.GONE);
            _line_research9.setVisibility(View.GONE);
            _line_research10.setVisibility(View.GONE);

            _line_research11.setVisibility(View.GONE);
            _line_research12.setVisibility(View.GONE);

            _line_divider1.setVisibility(View.GONE);
            _line_divider2.setVisibility(View.GONE);
            _line_divider3.setVisibility(View.GONE);
            _line_divider4.setVisibility(View.GONE);
            _line_divider5.setVisibility(View.GONE);
            _line_divider6.setVisibility(View.GONE);
            _line_divider7.setVisibility(View.GONE);
            _line_divider8.setVisibility(View.GONE);
            _line_divider9.setVisibility(View.GONE);
            _line_divider10.setVisibility(View.GONE);


            int b = _ResearchQuestionItem.items.size();

            Integer.toString(b);
            // The label is set for every non-null item, whatever the answer count, so a question
            // with no answers still shows its text.
            _question.setText(_ResearchQuestionItem.label);

            // The answer count picks how many rows to reveal. Answer i goes to _txt_question_(i+1)
            // inside _line_research(i+2), and n answers reveal dividers 1 to n-1. Example: 3
            // answers show _line_research2 to 4 with texts 01 to 03, plus dividers 1 and 2.
            switch (_ResearchQuestionItem.items.size()) {
                // A single answer reveals only the first row, with no divider, because a divider
                // only sits between two answer rows.
                case 1:
                    _line_research2.setVisibility(View.VISIBLE);

                    _txt_question_01.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(0)).text);
                    break;

                case 2:
                    _line_research2.setVisibility(View.VISIBLE);

                    _txt_question_01.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(0)).text);
                    _line_research3.setVisibility(View.VISIBLE);

                    _txt_question_02.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(1)).text);

                    // One divider fewer than the number of answers: divider k separates answer k
                    // from answer k+1.
                    _line_divider1.setVisibility(View.VISIBLE);

                    break;

                // Each later case repeats the previous one and adds one more row, text and
                // divider. A new count needs all three added in step, or a row appears without its
                // divider or the reverse.
                case 3:

                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(2)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);

                    break;

                case 4:

                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(3)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);

                    break;

                case 5:

                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(4)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);
                    _line_divider4.setVisibility(View.VISIBLE);

                    break;

                case 6:
                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(4)).text);

                    _line_research7.setVisibility(View.VISIBLE);
                    _txt_question_06.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(5)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);
                    _line_divider4.setVisibility(View.VISIBLE);
                    _line_divider5.setVisibility(View.VISIBLE);
                    break;

                case 7:
                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(4)).text);

                    _line_research7.setVisibility(View.VISIBLE);
                    _txt_question_06.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(5)).text);

                    _line_research8.setVisibility(View.VISIBLE);
                    _txt_question_07.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(6)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);
                    _line_divider4.setVisibility(View.VISIBLE);
                    _line_divider5.setVisibility(View.VISIBLE);
                    _line_divider6.setVisibility(View.VISIBLE);
                    break;

                case 8:
                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(4)).text);

                    _line_research7.setVisibility(View.VISIBLE);
                    _txt_question_06.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(5)).text);

                    _line_research8.setVisibility(View.VISIBLE);
                    _txt_question_07.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(6)).text);

                    _line_research9.setVisibility(View.VISIBLE);
                    _txt_question_08.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(7)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);
                    _line_divider4.setVisibility(View.VISIBLE);
                    _line_divider5.setVisibility(View.VISIBLE);
                    _line_divider6.setVisibility(View.VISIBLE);
                    _line_divider7.setVisibility(View.VISIBLE);
                    break;

                case 9:
                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(4)).text);

                    _line_research7.setVisibility(View.VISIBLE);
                    _txt_question_06.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(5)).text);

                    _line_research8.setVisibility(View.VISIBLE);
                    _txt_question_07.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(6)).text);

                    _line_research9.setVisibility(View.VISIBLE);
                    _txt_question_08.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(7)).text);

                    _line_research10.setVisibility(View.VISIBLE);
                    _txt_question_09.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(8)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);
                    _line_divider4.setVisibility(View.VISIBLE);
                    _line_divider5.setVisibility(View.VISIBLE);
                    _line_divider6.setVisibility(View.VISIBLE);
                    _line_divider7.setVisibility(View.VISIBLE);
                    _line_divider8.setVisibility(View.VISIBLE);
                    break;

                case 10:
                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(4)).text);

                    _line_research7.setVisibility(View.VISIBLE);
                    _txt_question_06.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(5)).text);

                    _line_research8.setVisibility(View.VISIBLE);
                    _txt_question_07.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(6)).text);

                    _line_research9.setVisibility(View.VISIBLE);
                    _txt_question_08.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(7)).text);

                    _line_research10.setVisibility(View.VISIBLE);
                    _txt_question_09.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(8)).text);

                    // The tenth answer uses _line_research11 and _txt_question_10, keeping the
                    // offset of one between row and text numbers. The dividers stop at 9 because
                    // ten answers have nine gaps.
                    _line_research11.setVisibility(View.VISIBLE);
                    _txt_question_10.setText(((ResearchAnswer) _ResearchQuestionItem.items.get(9)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);
                    _line_divider4.setVisibility(View.VISIBLE);
                    _line_divider5.setVisibility(View.VISIBLE);
                    _line_divider6.setVisibility(View.VISIBLE);
                    _line_divider7.setVisibility(View.VISIBLE);
                    _line_divider8.setVisibility(View.VISIBLE);
                    _line_divider9.setVisibility(View.VISIBLE);
                    break;

                // Counts of 0 or above 10 fall here and leave every answer row and divider hidden
                // from the reset above, so only the question label shows.
                default:
                    break;

            }

            Integer.toString(0);
        }

        // The same view object is returned whether it was recycled or freshly inflated, so the
        // list can keep recycling it.
        return _view;
    }

}
