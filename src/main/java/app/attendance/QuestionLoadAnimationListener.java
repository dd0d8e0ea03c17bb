/*
 * Rebuilds the survey screen of ResearchView5 when a list animation finishes. It reads a question
 * and its options from the local SQLite database xid_menu, replaces ResearchView5's static items
 * and option list, swaps in a newly inflated header showing the question, attaches a new
 * AttendanceAdapter and starts a follow-up animation on the list. Mode 0 takes the question from
 * the last row of psresearchanswer, deletes that row and restores its answer and note. Any other
 * mode takes the next question number from the option chosen in the current question. Start and
 * repeat events do nothing.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.ResearchView5;

import java.util.ArrayList;

import app.util.RequestHelper;

public final class QuestionLoadAnimationListener implements Animation.AnimationListener {
    /**
     * A value of 0 routes animation end to onAnimationEndA; every other value takes the default
     * branch.
     */
    public final int mode;
    /**
     * Cast in both end paths to reach its researchView, which supplies the database, layout
     * inflater and application context.
     */
    public final View.OnClickListener listener;

    /**
     * listener must be a ResearchView5ClickListener, because onAnimationEnd casts it.
     */
    public QuestionLoadAnimationListener(View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    private final void onAnimationNoopA(Animation animation) {}

    private final void onAnimationNoopB(Animation animation) {}

    private final void onAnimationNoopC(Animation animation) {}

    private final void onAnimationNoopD(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Both branches call the same empty helper, so repeats do nothing in any mode.
        switch (this.mode) {
            case 0:
                onAnimationNoopC(animation);
                break;
            default:
                onAnimationNoopC(animation);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // As with repeats, start events are ignored for every mode.
        switch (this.mode) {
            case 0:
                onAnimationNoopD(animation);
                break;
            default:
                onAnimationNoopD(animation);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        String requiredLabel;
        String closing;
        switch (this.mode) {
            default:
                // The current question and its chosen option must be read before items is
                // reassigned below, because that reset drops them.
                ItemData question = (ItemData) ResearchView5.items.get(0);
                String[] split = question.answer.split(",");
                // Normally the first comma-separated answer picks the option; for example, answer
                // "3,5" looks up "3". It falls back to the first option only when title is "0" and
                // answer is empty.
                OptionInfo find = (!question.title.equals("0") || !question.answer.equals("")) ? (OptionInfo) RequestHelper.findItemByNumber(split[0], 1, question.items) : (OptionInfo) question.items.get(0);
                ResearchView5ClickListener clickListener = (ResearchView5ClickListener) this.listener;
                SQLiteDatabase openOrCreateDatabase = clickListener.researchView.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // The chosen option's date field holds the number of the question to load next.
                String questionNum = find.date;
                ResearchView5.items = new ArrayList(1);
                ResearchView5.items.clear();
                ResearchView5.unusedList = new ArrayList(1);
                ResearchView5.unusedList.clear();
                Cursor cursor = RequestHelper.queryFromBuilder(new StringBuilder("select * from psresearchqu  where questionnum='"), questionNum, "'", openOrCreateDatabase, null);
                // Sized to the number of matching question rows; slot 0 is written only when there
                // is at least one, so an empty result leaves a zero-length array.
                ResearchView5.unusedTextArray = new String[cursor.getCount()];
                if (cursor.getCount() > 0) {
                    ResearchView5.unusedTextArray[0] = "";
                    // Options with a nonzero answer number are added first in numeric order (CAST
                    // puts 10 after 9, not after 1). Rows with answer number 0 are appended
                    // afterwards, so they sit at the end of the list.
                    Cursor rawQuery = openOrCreateDatabase.rawQuery(RequestHelper.buildQueryString(cursor, 2, new StringBuilder("select * from psresearchan where answernum <> '0' and questionnum='"), "' order by  CAST(answernum as INTEGER) "), null);
                    rawQuery.moveToFirst();
                    if (rawQuery.getCount() > 0) {
                        for (int i = 0; i < rawQuery.getCount(); i++) {
                            ResearchView5.unusedList.add(new OptionInfo(rawQuery.getString(3), rawQuery.getString(4), rawQuery.getString(5)));
                            rawQuery.moveToNext();
                        }
                    }
                    rawQuery.close();
                    Cursor rawQuery2 = openOrCreateDatabase.rawQuery(RequestHelper.buildQueryString(cursor, 2, new StringBuilder("select * from psresearchan where answernum = '0' and questionnum='"), "' order by  CAST(answernum as INTEGER) "), null);
                    rawQuery2.moveToFirst();
                    if (rawQuery2.getCount() > 0) {
                        for (int i2 = 0; i2 < rawQuery2.getCount(); i2++) {
                            ResearchView5.unusedList.add(new OptionInfo(rawQuery2.getString(3), rawQuery2.getString(4), rawQuery2.getString(5)));
                            rawQuery2.moveToNext();
                        }
                    }
                    rawQuery2.close();
                    // Columns 1, 2, 5 and 6 of the question row, plus the option list, form the
                    // new current question.
                    ItemData questionInfo = new ItemData(cursor.getString(1), cursor.getString(2), cursor.getString(5), cursor.getString(6), ResearchView5.unusedList);
                    ResearchView5.items.add(questionInfo);
                    StringBuilder sb = new StringBuilder();
                    // The previous header is removed before a new one is inflated, so the list
                    // does not carry two question headers.
                    if (ResearchView5.listView.getHeaderViewsCount() != 0) {
                        ResearchView5.listView.removeHeaderView(ResearchView5.unusedView);
                    }
                    ResearchView5.unusedView = clickListener.researchView.getLayoutInflater().inflate(R.layout.display_list_item, null, false);
                    LinearLayout linearLayout = (LinearLayout) ResearchView5.unusedView.findViewById(R.id.mComment);
                    // The comment panel is hidden when column 4 is empty; otherwise it shows that
                    // text.
                    if (cursor.getString(4).equals("")) {
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                        ((TextView) ResearchView5.unusedView.findViewById(R.id.titleText)).setText(cursor.getString(4));
                    }
                    TextView textView = (TextView) ResearchView5.unusedView.findViewById(R.id.title);
                    // Column 6 equal to "1" marks the question 필수 (required), and any other value
                    // marks it 선택 (optional). Column 5 equal to "1" adds 복수선택가능 (multiple choice
                    // allowed). For example, 6="1" and 5="0" end the title with " (필수)", while
                    // 6="0" and 5="1" end it with " (선택,복수선택가능)".
                    if (cursor.getString(6).equals("1")) {
                        requiredLabel = "필수";
                    } else {
                        requiredLabel = "선택";
                    }
                    if (cursor.getString(5).equals("1")) {
                        closing = ",복수선택가능)";
                    } else {
                        closing = ")";
                    }
                    RequestHelper.appendColumns(cursor, 2, sb, ". ", 3);
                    sb.append(" (");
                    sb.append(requiredLabel);
                    sb.append(closing);
                    textView.setText(sb.toString());
                    ResearchView5.listView.addHeaderView(ResearchView5.unusedView);
                }
                // Option and question data were copied into OptionInfo and ItemData before the
                // database is closed.
                cursor.close();
                openOrCreateDatabase.close();
                ResearchView5 researchView = clickListener.researchView;
                // The adapter is rebuilt over the new option list even when no question row
                // matched; in that case the list is empty and the old header stays in place.
                ResearchView5.unusedHolder = new AttendanceAdapter(researchView, researchView.getApplicationContext(), ResearchView5.unusedList, 10, false);
                ResearchView5.listView.setDividerHeight(1);
                ResearchView5.listView.setAdapter(ResearchView5.unusedHolder);
                ResearchView5.unusedHolder.notifyDataSetChanged();
                // setFillAfter keeps the list in the animation's final state after it ends.
                Animation loadAnimation = AnimationUtils.loadAnimation(researchView, 2131100493);
                loadAnimation.setFillAfter(true);
                ResearchView5.listView.startAnimation(loadAnimation);
                return;
            case 0:
                onAnimationEndA(animation);
                return;
        }
    }

    /**
     * Loads the question of the most recently saved answer row instead of following the current
     * question's chosen option.
     */
    private void onAnimationEndA(Animation animation) {
        String questionNum;
        String answer;
        String note;
        String requiredLabel;
        String closing;
        ResearchView5ClickListener clickListener = (ResearchView5ClickListener) this.listener;
        SQLiteDatabase openOrCreateDatabase = clickListener.researchView.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Rows are ordered by sun, so moveToLast lands on the row with the highest sun, which is
        // the one deleted below.
        Cursor rawQuery = openOrCreateDatabase.rawQuery("select * from psresearchanswer order by sun", null);
        rawQuery.moveToLast();
        if (rawQuery.getCount() > 0) {
            // The first column of that last row is used as its sun key.
            String deleteSql = "delete from psresearchanswer where sun=" + rawQuery.getString(0);
            openOrCreateDatabase.execSQL(deleteSql);
            rawQuery.moveToLast();
            if (rawQuery.getCount() > 0) {
                // Question number, answer and note come from the same last row the cursor was
                // positioned on before the delete.
                questionNum = rawQuery.getString(2);
                answer = rawQuery.getString(3);
                note = rawQuery.getString(4);
                openOrCreateDatabase.execSQL(deleteSql);
            } else {
                questionNum = "0";
                note = "";
                answer = "0";
            }
        } else {
            // With no saved rows, question "0" is loaded with answer "0" and an empty note.
            questionNum = "0";
            note = "";
            answer = "0";
        }
        rawQuery.close();
        ResearchView5.items = new ArrayList(1);
        ResearchView5.items.clear();
        ResearchView5.unusedList = new ArrayList(1);
        ResearchView5.unusedList.clear();
        Cursor rawQuery2 = openOrCreateDatabase.rawQuery("select * from psresearchqu  where questionnum='" + questionNum + "'", null);
        rawQuery2.moveToFirst();
        ResearchView5.unusedTextArray = new String[rawQuery2.getCount()];
        if (rawQuery2.getCount() > 0) {
            ResearchView5.unusedTextArray[0] = "";
            Cursor rawQuery3 = RequestHelper.queryFromParts("select * from psresearchan where answernum <> '0' and questionnum='", questionNum, "' order by  CAST(answernum as INTEGER) ", openOrCreateDatabase, null);
            if (rawQuery3.getCount() > 0) {
                for (int i = 0; i < rawQuery3.getCount(); i++) {
                    ResearchView5.unusedList.add(new OptionInfo(rawQuery3.getString(3), rawQuery3.getString(4), rawQuery3.getString(5)));
                    rawQuery3.moveToNext();
                }
            }
            rawQuery3.close();
            Cursor rawQuery4 = openOrCreateDatabase.rawQuery("select * from psresearchan where answernum = '0' and questionnum='" + questionNum + "' order by  CAST(answernum as INTEGER) ", null);
            rawQuery4.moveToFirst();
            if (rawQuery4.getCount() > 0) {
                for (int i2 = 0; i2 < rawQuery4.getCount(); i2++) {
                    ResearchView5.unusedList.add(new OptionInfo(rawQuery4.getString(3), rawQuery4.getString(4), rawQuery4.getString(5)));
                    rawQuery4.moveToNext();
                }
            }
            rawQuery4.close();
            ItemData questionInfo = new ItemData(rawQuery2.getString(1), rawQuery2.getString(2), rawQuery2.getString(5), rawQuery2.getString(6), ResearchView5.unusedList);
            // The saved answer and note are put back on the reloaded question, while the default
            // path leaves them as ItemData sets them.
            questionInfo.answer = answer;
            questionInfo.note = note;
            ResearchView5.items.add(questionInfo);
            StringBuilder sb = new StringBuilder();
            if (ResearchView5.listView.getHeaderViewsCount() != 0) {
                ResearchView5.listView.removeHeaderView(ResearchView5.unusedView);
            }
            ResearchView5.unusedView = clickListener.researchView.getLayoutInflater().inflate(R.layout.display_list_item, null, false);
            LinearLayout linearLayout = (LinearLayout) ResearchView5.unusedView.findViewById(R.id.mComment);
            if (rawQuery2.getString(4).equals("")) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                ((TextView) ResearchView5.unusedView.findViewById(R.id.titleText)).setText(rawQuery2.getString(4));
            }
            TextView textView = (TextView) ResearchView5.unusedView.findViewById(R.id.title);
            if (rawQuery2.getString(6).equals("1")) {
                requiredLabel = "필수";
            } else {
                requiredLabel = "선택";
            }
            if (rawQuery2.getString(5).equals("1")) {
                closing = ",복수선택가능)";
            } else {
                closing = ")";
            }
            RequestHelper.appendColumns(rawQuery2, 2, sb, ". ", 3);
            sb.append(" (");
            sb.append(requiredLabel);
            sb.append(closing);
            textView.setText(sb.toString());
            ResearchView5.listView.addHeaderView(ResearchView5.unusedView);
        }
        rawQuery2.close();
        openOrCreateDatabase.close();
        ResearchView5 researchView = clickListener.researchView;
        ResearchView5.unusedHolder = new AttendanceAdapter(researchView, researchView.getApplicationContext(), ResearchView5.unusedList, 10, false);
        ResearchView5.listView.setDividerHeight(1);
        ResearchView5.listView.setAdapter(ResearchView5.unusedHolder);
        ResearchView5.unusedHolder.notifyDataSetChanged();
        // Uses a different animation resource from the default path, also kept at its end state.
        Animation loadAnimation = AnimationUtils.loadAnimation(researchView, 2131100495);
        loadAnimation.setFillAfter(true);
        ResearchView5.listView.startAnimation(loadAnimation);
        // Sets the next button's label to 다음 (next) once the reload is done.
        ResearchView5.nextButton.setText("다음");
    }
}
