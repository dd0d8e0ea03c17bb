package research;

import android.app.Activity;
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
import com.lormeno.shu_abookn.ResearchView2;
import java.util.ArrayList;

/**
 * Adapter for question rows. Views are recycled, so every bind first resets all option rows to
 * grey, unchecked, black-text and hidden. Only then does it apply the current question's answers,
 * flag and mode.
 */
public final class ResearchAdapter extends ArrayAdapter {
    public final int variant;
    public final Object host;
    public final ArrayList items;

    /**
     * items is the same list handed to ArrayAdapter, so changes made to it show through both. host
     * keeps the activity for inflating rows later.
     */
    public ResearchAdapter(Activity activity, Context context, ArrayList items, int variant) {
        super(context, 2131296355, items);
        this.variant = variant;
        this.host = activity;
        this.items = items;
    }

    // 单选题条目：标题、答案输入框和最多11个选项行
    private final View getChoiceItemView(final int position, View view, ViewGroup parent) {
        // Entries must be QuestionItem or null; any other type throws here.
        final QuestionItem q = (QuestionItem) items.get(position);
        View item;
        if (view == null) {
            // host must be a ResearchView2, or this cast throws when a new row is inflated. Reused
            // views skip this branch and never reach the cast.
            ResearchView2 activity = (ResearchView2) host;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout_ attributes on the XML root are not applied to the
            // inflated view.
            item = inflater.inflate(2131296393, null);
            EditText answerEdit = (EditText) item.findViewById(2131165528);
            // The watcher is attached only when the view is first inflated, so each answer box
            // carries one watcher however often the view is reused. Adding it on every bind would
            // stack watchers on the same box.
            answerEdit.addTextChangedListener(new AnswerWatcher(activity, answerEdit));
        } else {
            item = view;
        }

        // A null entry gets the view back with nothing rebound. It still shows whatever was last
        // bound to it, or the freshly inflated layout.
        if (null == q) {
            return item;
        }

        TextView t = (TextView) item.findViewById(2131165940);
        t.setText(q.title);
        EditText answerEdit = (EditText) item.findViewById(2131165528);
        // The tag is replaced before setText. While setText notifies the watcher, the tag already
        // points at this question rather than the one this recycled view showed before.
        answerEdit.setTag(q);
        answerEdit.setText(q.answer);

        //第1至11行
        LinearLayout row1 = (LinearLayout) item.findViewById(2131165537);
        LinearLayout row2 = (LinearLayout) item.findViewById(2131165541);
        LinearLayout row3 = (LinearLayout) item.findViewById(2131165542);
        LinearLayout row4 = (LinearLayout) item.findViewById(2131165543);
        LinearLayout row5 = (LinearLayout) item.findViewById(2131165544);
        LinearLayout row6 = (LinearLayout) item.findViewById(2131165545);
        LinearLayout row7 = (LinearLayout) item.findViewById(2131165546);
        LinearLayout row8 = (LinearLayout) item.findViewById(2131165547);
        LinearLayout row9 = (LinearLayout) item.findViewById(2131165548);
        // Resource ids are not in row order. The ids for row10 and row11 fall between those of
        // row1 and row2, and the check boxes and labels follow the same pattern. No id can be
        // worked out from row1's by an offset; the dividers are the only group with consecutive
        // ids.
        LinearLayout row10 = (LinearLayout) item.findViewById(2131165538);
        LinearLayout row11 = (LinearLayout) item.findViewById(2131165539);
        //选项之间的分隔线
        LinearLayout divider1 = (LinearLayout) item.findViewById(2131166016);
        LinearLayout divider2 = (LinearLayout) item.findViewById(2131166017);
        LinearLayout divider3 = (LinearLayout) item.findViewById(2131166018);
        LinearLayout divider4 = (LinearLayout) item.findViewById(2131166019);
        LinearLayout divider5 = (LinearLayout) item.findViewById(2131166020);
        LinearLayout divider6 = (LinearLayout) item.findViewById(2131166021);
        LinearLayout divider7 = (LinearLayout) item.findViewById(2131166022);
        LinearLayout divider8 = (LinearLayout) item.findViewById(2131166023);
        LinearLayout divider9 = (LinearLayout) item.findViewById(2131166024);
        LinearLayout divider10 = (LinearLayout) item.findViewById(2131166025);
        CheckBox check1 = (CheckBox) item.findViewById(2131166157);
        CheckBox check2 = (CheckBox) item.findViewById(2131166160);
        CheckBox check3 = (CheckBox) item.findViewById(2131166161);
        CheckBox check4 = (CheckBox) item.findViewById(2131166162);
        CheckBox check5 = (CheckBox) item.findViewById(2131166163);
        CheckBox check6 = (CheckBox) item.findViewById(2131166164);
        CheckBox check7 = (CheckBox) item.findViewById(2131166165);
        CheckBox check8 = (CheckBox) item.findViewById(2131166166);
        CheckBox check9 = (CheckBox) item.findViewById(2131166167);
        CheckBox check10 = (CheckBox) item.findViewById(2131166158);
        CheckBox check11 = (CheckBox) item.findViewById(2131166159);
        TextView label1 = (TextView) item.findViewById(2131165601);
        TextView label2 = (TextView) item.findViewById(2131165604);
        TextView label3 = (TextView) item.findViewById(2131165607);
        TextView label4 = (TextView) item.findViewById(2131165608);
        TextView label5 = (TextView) item.findViewById(2131165609);
        TextView label6 = (TextView) item.findViewById(2131165610);
        TextView label7 = (TextView) item.findViewById(2131165611);
        TextView label8 = (TextView) item.findViewById(2131165612);
        TextView label9 = (TextView) item.findViewById(2131165613);
        TextView label10 = (TextView) item.findViewById(2131165602);
        TextView label11 = (TextView) item.findViewById(2131165603);

        //更改初始字体颜色，全体黑色字。
        label1.setTextColor(Color.parseColor("#000000"));
        label2.setTextColor(Color.parseColor("#000000"));
        label3.setTextColor(Color.parseColor("#000000"));
        label4.setTextColor(Color.parseColor("#000000"));
        label5.setTextColor(Color.parseColor("#000000"));
        label6.setTextColor(Color.parseColor("#000000"));
        label7.setTextColor(Color.parseColor("#000000"));
        label8.setTextColor(Color.parseColor("#000000"));
        label9.setTextColor(Color.parseColor("#000000"));
        label10.setTextColor(Color.parseColor("#000000"));
        label11.setTextColor(Color.parseColor("#000000"));

        //更改初始状态，全体浅灰色，全部取消勾选。
        row1.setBackgroundColor(Color.parseColor("#F3F4F6"));
        row2.setBackgroundColor(Color.parseColor("#F3F4F6"));
        row3.setBackgroundColor(Color.parseColor("#F3F4F6"));
        row4.setBackgroundColor(Color.parseColor("#F3F4F6"));
        row5.setBackgroundColor(Color.parseColor("#F3F4F6"));
        row6.setBackgroundColor(Color.parseColor("#F3F4F6"));
        row7.setBackgroundColor(Color.parseColor("#F3F4F6"));
        row8.setBackgroundColor(Color.parseColor("#F3F4F6"));
        row9.setBackgroundColor(Color.parseColor("#F3F4F6"));
        row10.setBackgroundColor(Color.parseColor("#F3F4F6"));
        row11.setBackgroundColor(Color.parseColor("#F3F4F6"));
        // These unchecks run before the new listeners are attached below. On a recycled view, any
        // callback they raise therefore goes to the listener from the previous bind, which still
        // holds that earlier question and its rows.
        check1.setChecked(false);
        check2.setChecked(false);
        check3.setChecked(false);
        check4.setChecked(false);
        check5.setChecked(false);
        check6.setChecked(false);
        check7.setChecked(false);
        check8.setChecked(false);
        check9.setChecked(false);
        check10.setChecked(false);
        check11.setChecked(false);

        //全体设置为不可见
        row1.setVisibility(View.GONE);
        row2.setVisibility(View.GONE);
        row3.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        row7.setVisibility(View.GONE);
        row8.setVisibility(View.GONE);
        row9.setVisibility(View.GONE);
        row10.setVisibility(View.GONE);
        row11.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        divider3.setVisibility(View.GONE);
        divider4.setVisibility(View.GONE);
        divider5.setVisibility(View.GONE);
        divider6.setVisibility(View.GONE);
        divider7.setVisibility(View.GONE);
        divider8.setVisibility(View.GONE);
        divider9.setVisibility(View.GONE);
        divider10.setVisibility(View.GONE);

        //PutListener
        check1.setOnCheckedChangeListener(new OptionCheckListener
                (check2, check3, check4, check5, check6, check7, check8, check9, check10, check11, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 2));
        // Each listener gets the other ten check boxes, the question, all eleven rows and all
        // eleven labels. The boxes are passed as check2 to check11, with the listener's own box
        // swapped out for check1. The last argument is (N + 1) % 11 for checkN: check1 gets 2,
        // check9 gets 10, check10 gets 0 and check11 gets 1.
        check2.setOnCheckedChangeListener(new OptionCheckListener
                (check1, check3, check4, check5, check6, check7, check8, check9, check10, check11, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 3));
        check3.setOnCheckedChangeListener(new OptionCheckListener
                (check2, check1, check4, check5, check6, check7, check8, check9, check10, check11, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 4));
        check4.setOnCheckedChangeListener(new OptionCheckListener
                (check2, check3, check1, check5, check6, check7, check8, check9, check10, check11, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 5));
        check5.setOnCheckedChangeListener(new OptionCheckListener
                (check2, check3, check4, check1, check6, check7, check8, check9, check10, check11, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 6));
        check6.setOnCheckedChangeListener(new OptionCheckListener
                (check2, check3, check4, check5, check1, check7, check8, check9, check10, check11, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 7));
        check7.setOnCheckedChangeListener(new OptionCheckListener
                (check2, check3, check4, check5, check6, check1, check8, check9, check10, check11, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 8));
        check8.setOnCheckedChangeListener(new OptionCheckListener
                (check2, check3, check4, check5, check6, check7, check1, check9, check10, check11, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 9));
        check9.setOnCheckedChangeListener(new OptionCheckListener
                (check2, check3, check4, check5, check6, check7, check8, check1, check10, check11, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 10));
        check10.setOnCheckedChangeListener(new OptionCheckListener
                (check2, check3, check4, check5, check6, check7, check8, check9, check1, check11, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 0));
        check11.setOnCheckedChangeListener(new OptionCheckListener
                (check2, check3, check4, check5, check6, check7, check8, check9, check10, check1, q,
                        row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11,
                        label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, 1));

        //按选项数量显示选项行和分隔线
        final ArrayList answers = q.answers;
        // Answer counts of 1 to 10 show that many rows and one divider fewer. For example, 3
        // answers show rows 1 to 3 and dividers 1 and 2. A count of 0 or above 10 shows no rows,
        // because everything was hidden above. Labels of hidden rows may keep text from an earlier
        // bind, but they stay out of sight. answers must not be null, and its entries must be
        // AnswerItem or the cast throws. Row 11 never gets an answer text, label11's text is never
        // set here, and divider10 is never made visible. Only the flag check below can show row
        // 11, and that check calls equals on flag, so flag must not be null.
        switch(answers.size()){
            default:break;
            case 1:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((AnswerItem) answers.get(0)).text);
                break;
            case 2:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((AnswerItem) answers.get(0)).text);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((AnswerItem) answers.get(1)).text);
                divider1.setVisibility(View.VISIBLE);
                break;
            case 3:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((AnswerItem) answers.get(0)).text);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((AnswerItem) answers.get(1)).text);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((AnswerItem) answers.get(2)).text);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                break;
            case 4:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((AnswerItem) answers.get(0)).text);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((AnswerItem) answers.get(1)).text);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((AnswerItem) answers.get(2)).text);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((AnswerItem) answers.get(3)).text);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                break;
            case 5:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((AnswerItem) answers.get(0)).text);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((AnswerItem) answers.get(1)).text);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((AnswerItem) answers.get(2)).text);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((AnswerItem) answers.get(3)).text);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((AnswerItem) answers.get(4)).text);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                break;
            case 6:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((AnswerItem) answers.get(0)).text);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((AnswerItem) answers.get(1)).text);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((AnswerItem) answers.get(2)).text);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((AnswerItem) answers.get(3)).text);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((AnswerItem) answers.get(4)).text);
                row6.setVisibility(View.VISIBLE);
                label6.setText(((AnswerItem) answers.get(5)).text);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                divider5.setVisibility(View.VISIBLE);
                break;
            case 7:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((AnswerItem) answers.get(0)).text);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((AnswerItem) answers.get(1)).text);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((AnswerItem) answers.get(2)).text);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((AnswerItem) answers.get(3)).text);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((AnswerItem) answers.get(4)).text);
                row6.setVisibility(View.VISIBLE);
                label6.setText(((AnswerItem) answers.get(5)).text);
                row7.setVisibility(View.VISIBLE);
                label7.setText(((AnswerItem) answers.get(6)).text);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                divider5.setVisibility(View.VISIBLE);
                divider6.setVisibility(View.VISIBLE);
                break;
            case 8:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((AnswerItem) answers.get(0)).text);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((AnswerItem) answers.get(1)).text);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((AnswerItem) answers.get(2)).text);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((AnswerItem) answers.get(3)).text);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((AnswerItem) answers.get(4)).text);
                row6.setVisibility(View.VISIBLE);
                label6.setText(((AnswerItem) answers.get(5)).text);
                row7.setVisibility(View.VISIBLE);
                label7.setText(((AnswerItem) answers.get(6)).text);
                row8.setVisibility(View.VISIBLE);
                label8.setText(((AnswerItem) answers.get(7)).text);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                divider5.setVisibility(View.VISIBLE);
                divider6.setVisibility(View.VISIBLE);
                divider7.setVisibility(View.VISIBLE);
                break;
            case 9:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((AnswerItem) answers.get(0)).text);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((AnswerItem) answers.get(1)).text);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((AnswerItem) answers.get(2)).text);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((AnswerItem) answers.get(3)).text);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((AnswerItem) answers.get(4)).text);
                row6.setVisibility(View.VISIBLE);
                label6.setText(((AnswerItem) answers.get(5)).text);
                row7.setVisibility(View.VISIBLE);
                label7.setText(((AnswerItem) answers.get(6)).text);
                row8.setVisibility(View.VISIBLE);
                label8.setText(((AnswerItem) answers.get(7)).text);
                row9.setVisibility(View.VISIBLE);
                label9.setText(((AnswerItem) answers.get(8)).text);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                divider5.setVisibility(View.VISIBLE);
                divider6.setVisibility(View.VISIBLE);
                divider7.setVisibility(View.VISIBLE);
                divider8.setVisibility(View.VISIBLE);
                break;
            case 10:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((AnswerItem) answers.get(0)).text);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((AnswerItem) answers.get(1)).text);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((AnswerItem) answers.get(2)).text);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((AnswerItem) answers.get(3)).text);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((AnswerItem) answers.get(4)).text);
                row6.setVisibility(View.VISIBLE);
                label6.setText(((AnswerItem) answers.get(5)).text);
                row7.setVisibility(View.VISIBLE);
                label7.setText(((AnswerItem) answers.get(6)).text);
                row8.setVisibility(View.VISIBLE);
                label8.setText(((AnswerItem) answers.get(7)).text);
                row9.setVisibility(View.VISIBLE);
                label9.setText(((AnswerItem) answers.get(8)).text);
                row10.setVisibility(View.VISIBLE);
                label10.setText(((AnswerItem) answers.get(9)).text);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                divider5.setVisibility(View.VISIBLE);
                divider6.setVisibility(View.VISIBLE);
                divider7.setVisibility(View.VISIBLE);
                divider8.setVisibility(View.VISIBLE);
                divider9.setVisibility(View.VISIBLE);
                break;
        }

        //flag为1时显示第11行，否则收起
        row11.setVisibility(q.flag.equals("1") ? View.VISIBLE : View.GONE);

        //根据mode显示选中项
        switch (q.mode){
            default:break;
            case 1:
                // Boxes are checked here only after the listeners above are attached, so the
                // change reaches the new listener built for this question. Mode N highlights row N
                // for N from 1 to 10. Row 11 is never selected by mode, and any other mode leaves
                // every row in the grey, unchecked state set above.
                row1.setBackgroundColor(Color.parseColor("#1DAADD"));
                check1.setChecked(true);
                label1.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                row2.setBackgroundColor(Color.parseColor("#1DAADD"));
                check2.setChecked(true);
                label2.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 3:
                row3.setBackgroundColor(Color.parseColor("#1DAADD"));
                check3.setChecked(true);
                label3.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 4:
                row4.setBackgroundColor(Color.parseColor("#1DAADD"));
                check4.setChecked(true);
                label4.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 5:
                row5.setBackgroundColor(Color.parseColor("#1DAADD"));
                check5.setChecked(true);
                label5.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 6:
                row6.setBackgroundColor(Color.parseColor("#1DAADD"));
                check6.setChecked(true);
                label6.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 7:
                row7.setBackgroundColor(Color.parseColor("#1DAADD"));
                check7.setChecked(true);
                label7.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 8:
                row8.setBackgroundColor(Color.parseColor("#1DAADD"));
                check8.setChecked(true);
                label8.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 9:
                row9.setBackgroundColor(Color.parseColor("#1DAADD"));
                check9.setChecked(true);
                label9.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 10:
                row10.setBackgroundColor(Color.parseColor("#1DAADD"));
                check10.setChecked(true);
                label10.setTextColor(Color.parseColor("#ffffff"));
                break;
        }

        return item;
    }
}
