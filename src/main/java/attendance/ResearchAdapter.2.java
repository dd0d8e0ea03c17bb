package attendance;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lormeno.shu_abookn.SResearchViewsang;
import com.lormeno.shu_abookn.bojik_student_list2;
import app.util.RequestHelper;
import java.util.ArrayList;

/**
 * This adapter holds two row binders. One draws a survey question with up to ten answer options
 * and their counts. The other draws one student's attendance totals and status. Each binder casts
 * both the list element and the context to its own type.
 */
public final class ResearchAdapter extends ArrayAdapter {

    public final int type;
    /**
     * This is held as Object and cast where it is used. Question rows need an SResearchViewsang
     * and status rows need a bojik_student_list2, otherwise the cast throws ClassCastException.
     */
    public final Object context;
    public final ArrayList items;

    /**
     * Binds one question item: its title, one option row per answer, and one count row per answer
     * with the " 명" suffix. convertView is reused when given, so every view state set here must be
     * reset for each item.
     */
    private final View getRowView(int position, View convertView, ViewGroup parent) {
        final ResearchViewQuestionItem item = (ResearchViewQuestionItem) this.items.get(position);
        View row = convertView;
        // A new row is inflated only when there is no view to recycle. A recycled row goes through
        // the same full reset below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ((SResearchViewsang) this.context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(2131296392, null);
        }
        // A null item skips all binding, and the row is returned as it is.
        if (item != null) {
            TextView Title = (TextView) row.findViewById(2131165940);
            Title.setText(item.title);
            EditText question = (EditText)  row.findViewById(2131165528);
            LinearLayout al0 = (LinearLayout) row.findViewById(2131165537);
            LinearLayout al1 = (LinearLayout) row.findViewById(2131165541);
            LinearLayout al2 = (LinearLayout) row.findViewById(2131165542);
            LinearLayout al3 = (LinearLayout) row.findViewById(2131165543);
            LinearLayout al4 = (LinearLayout) row.findViewById(2131165544);
            LinearLayout al5 = (LinearLayout) row.findViewById(2131165545);
            LinearLayout al6 = (LinearLayout) row.findViewById(2131165546);
            LinearLayout al7 = (LinearLayout) row.findViewById(2131165547);
            LinearLayout al8 = (LinearLayout) row.findViewById(2131165548);
            LinearLayout question_add = (LinearLayout) row.findViewById(2131165538);
            LinearLayout question_del = (LinearLayout) row.findViewById(2131165539);

            LinearLayout l0 = (LinearLayout) row.findViewById(2131166015);
            LinearLayout l1 = (LinearLayout) row.findViewById(2131166016);
            LinearLayout l2 = (LinearLayout) row.findViewById(2131166017);
            LinearLayout l3 = (LinearLayout) row.findViewById(2131166018);
            LinearLayout l4 = (LinearLayout) row.findViewById(2131166019);
            LinearLayout l5 = (LinearLayout) row.findViewById(2131166020);
            LinearLayout l6 = (LinearLayout) row.findViewById(2131166021);
            LinearLayout l7 = (LinearLayout) row.findViewById(2131166022);
            LinearLayout l8 = (LinearLayout) row.findViewById(2131166023);
            LinearLayout l9 = (LinearLayout) row.findViewById(2131166024);
            LinearLayout l10 = (LinearLayout) row.findViewById(2131166025);

            TextView tv0 = (TextView) row.findViewById(2131166157);
            TextView tv1 = (TextView) row.findViewById(2131166160);
            TextView tv2 = (TextView) row.findViewById(2131166161);
            TextView tv3 = (TextView) row.findViewById(2131166162);
            TextView tv4 = (TextView) row.findViewById(2131166163);
            TextView tv5 = (TextView) row.findViewById(2131166164);
            TextView tv6 = (TextView) row.findViewById(2131166165);
            TextView tv7 = (TextView) row.findViewById(2131166166);
            TextView tv8 = (TextView) row.findViewById(2131166167);
            TextView question_add_tv = (TextView) row.findViewById(2131166158);
            TextView question_del_tv = (TextView) row.findViewById(2131166159);
            //보기1
            TextView sv0 = (TextView) row.findViewById(2131165601);
            //보기2
            TextView sv1 = (TextView) row.findViewById(2131165604);
            //보기3
            TextView sv2 = (TextView) row.findViewById(2131165607);
            //보기4
            TextView sv3 = (TextView) row.findViewById(2131165608);
            //보기5
            TextView sv4 = (TextView) row.findViewById(2131165609);
            //보기6
            TextView sv5 = (TextView) row.findViewById(2131165610);
            //보기7
            TextView sv6 = (TextView) row.findViewById(2131165611);
            //보기8
            TextView sv7 = (TextView) row.findViewById(2131165612);
            //보기9
            TextView sv8 = (TextView) row.findViewById(2131165613);
            //보기10
            TextView sv9 = (TextView) row.findViewById(2131165602);
            //보기11
            TextView sv10 = (TextView) row.findViewById(2131165603);

            // A recycled row keeps the visibility it had for its previous item. So every option
            // row, count row and the add/delete rows are hidden here, and the switch below
            // re-shows only as many as this item has answers. question_del is never made visible
            // again in any case.
            l0.setVisibility(View.GONE);
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.GONE);
            l3.setVisibility(View.GONE);
            l4.setVisibility(View.GONE);
            l5.setVisibility(View.GONE);
            l6.setVisibility(View.GONE);
            l7.setVisibility(View.GONE);
            l8.setVisibility(View.GONE);
            l9.setVisibility(View.GONE);
            l10.setVisibility(View.GONE);

            al0.setVisibility(View.GONE);
            al1.setVisibility(View.GONE);
            al2.setVisibility(View.GONE);
            al3.setVisibility(View.GONE);
            al4.setVisibility(View.GONE);
            al5.setVisibility(View.GONE);
            al6.setVisibility(View.GONE);
            al7.setVisibility(View.GONE);
            al8.setVisibility(View.GONE);

            question_add.setVisibility(View.GONE);
            question_del.setVisibility(View.GONE);

            // Every option row and count row below is driven by the size and order of this list.
            // Index i always maps to sv i, tv i, al i and l i.
            final ArrayList test = item.answers;

            // Each option row reports its own position to the listener, starting at 1. For
            // example, tapping al2 passes 3. question_add passes 0 and only becomes visible when
            // there are ten answers. Every listener is given the same answers list as this item.
            al0.setOnClickListener(new ResearchListClickListener2(this, test, 1));
            al1.setOnClickListener(new ResearchListClickListener2(this, test, 2));
            al2.setOnClickListener(new ResearchListClickListener2(this, test, 3));
            al3.setOnClickListener(new ResearchListClickListener2(this, test, 4));
            al4.setOnClickListener(new ResearchListClickListener2(this, test, 5));
            al5.setOnClickListener(new ResearchListClickListener2(this, test, 6));
            al6.setOnClickListener(new ResearchListClickListener2(this, test, 7));
            al7.setOnClickListener(new ResearchListClickListener2(this, test, 8));
            al8.setOnClickListener(new ResearchListClickListener2(this, test, 9));
            question_add.setOnClickListener(new ResearchListClickListener2(this, test, 0));

            Integer.toString(test.size());
            // One option row and one count row per answer; the last answer's text starts the count chain
            switch (test.size()) {
                // An empty answer list leaves every row hidden. A list longer than ten matches no
                // case either, so that row also shows no options and no counts.
                case 0:
                    break;
                case 1:
                    // With one answer there is nothing to chain, so the text goes straight through
                    // showText into showLastCount for tv0.
                    al0.setVisibility(View.VISIBLE);
                    RequestHelper.showLastCount(RequestHelper.showText(sv0, ((ResearchViewAnswerItem)test.get(0)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0);
                    l0.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    al0.setVisibility(View.VISIBLE);
                    // In every case, the answers before the last one get their text through plain
                    // setText. Only the last answer's text goes through showText to start the
                    // count chain.
                    sv0.setText(((ResearchViewAnswerItem)test.get(0)).text);
                    al1.setVisibility(View.VISIBLE);
                    // Java evaluates the innermost argument first. So showText writes the last
                    // answer's text, then showCount fills tv0, tv1 and so on in index order, and
                    // showLastCount writes the final count last. Every nested case keeps this
                    // order.
                    RequestHelper.showLastCount(RequestHelper.showCount(
                            RequestHelper.showText(sv1, ((ResearchViewAnswerItem)test.get(1)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0),
                            ((ResearchViewAnswerItem)test.get(1)).count, " 명", tv1);
                    l0.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    al0.setVisibility(View.VISIBLE);
                    sv0.setText(((ResearchViewAnswerItem)test.get(0)).text);
                    al1.setVisibility(View.VISIBLE);
                    sv1.setText(((ResearchViewAnswerItem)test.get(1)).text);
                    al2.setVisibility(View.VISIBLE);
                    RequestHelper.showLastCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showText(sv2, ((ResearchViewAnswerItem)test.get(2)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0),
                            ((ResearchViewAnswerItem)test.get(1)).count, " 명", tv1),
                            ((ResearchViewAnswerItem)test.get(2)).count, " 명", tv2);
                    l0.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    al0.setVisibility(View.VISIBLE);
                    sv0.setText(((ResearchViewAnswerItem)test.get(0)).text);
                    al1.setVisibility(View.VISIBLE);
                    sv1.setText(((ResearchViewAnswerItem)test.get(1)).text);
                    al2.setVisibility(View.VISIBLE);
                    sv2.setText(((ResearchViewAnswerItem)test.get(2)).text);
                    al3.setVisibility(View.VISIBLE);
                    RequestHelper.showLastCount(RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showText(sv3, ((ResearchViewAnswerItem)test.get(3)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0),
                            ((ResearchViewAnswerItem)test.get(1)).count, " 명", tv1),
                            ((ResearchViewAnswerItem)test.get(2)).count, " 명", tv2),
                            ((ResearchViewAnswerItem)test.get(3)).count, " 명", tv3);
                    l0.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    al0.setVisibility(View.VISIBLE);
                    sv0.setText(((ResearchViewAnswerItem)test.get(0)).text);
                    al1.setVisibility(View.VISIBLE);
                    sv1.setText(((ResearchViewAnswerItem)test.get(1)).text);
                    al2.setVisibility(View.VISIBLE);
                    sv2.setText(((ResearchViewAnswerItem)test.get(2)).text);
                    al3.setVisibility(View.VISIBLE);
                    sv3.setText(((ResearchViewAnswerItem)test.get(3)).text);
                    al4.setVisibility(View.VISIBLE);
                    RequestHelper.showLastCount(RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showCount(
                            RequestHelper.showText(sv4, ((ResearchViewAnswerItem)test.get(4)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0),
                            ((ResearchViewAnswerItem)test.get(1)).count, " 명", tv1),
                            ((ResearchViewAnswerItem)test.get(2)).count, " 명", tv2),
                            ((ResearchViewAnswerItem)test.get(3)).count, " 명", tv3),
                            ((ResearchViewAnswerItem)test.get(4)).count, " 명", tv4);
                    l0.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    l4.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    al0.setVisibility(View.VISIBLE);
                    sv0.setText(((ResearchViewAnswerItem)test.get(0)).text);
                    al1.setVisibility(View.VISIBLE);
                    sv1.setText(((ResearchViewAnswerItem)test.get(1)).text);
                    al2.setVisibility(View.VISIBLE);
                    sv2.setText(((ResearchViewAnswerItem)test.get(2)).text);
                    al3.setVisibility(View.VISIBLE);
                    sv3.setText(((ResearchViewAnswerItem)test.get(3)).text);
                    al4.setVisibility(View.VISIBLE);
                    sv4.setText(((ResearchViewAnswerItem)test.get(4)).text);
                    al5.setVisibility(View.VISIBLE);
                    RequestHelper.showLastCount(RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showText(sv5, ((ResearchViewAnswerItem)test.get(5)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0),
                            ((ResearchViewAnswerItem)test.get(1)).count, " 명", tv1),
                            ((ResearchViewAnswerItem)test.get(2)).count, " 명", tv2),
                            ((ResearchViewAnswerItem)test.get(3)).count, " 명", tv3),
                            ((ResearchViewAnswerItem)test.get(4)).count, " 명", tv4),
                            ((ResearchViewAnswerItem)test.get(5)).count, " 명", tv5);
                    l0.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    l4.setVisibility(View.VISIBLE);
                    l5.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    al0.setVisibility(View.VISIBLE);
                    sv0.setText(((ResearchViewAnswerItem)test.get(0)).text);
                    al1.setVisibility(View.VISIBLE);
                    sv1.setText(((ResearchViewAnswerItem)test.get(1)).text);
                    al2.setVisibility(View.VISIBLE);
                    sv2.setText(((ResearchViewAnswerItem)test.get(2)).text);
                    al3.setVisibility(View.VISIBLE);
                    sv3.setText(((ResearchViewAnswerItem)test.get(3)).text);
                    al4.setVisibility(View.VISIBLE);
                    sv4.setText(((ResearchViewAnswerItem)test.get(4)).text);
                    al5.setVisibility(View.VISIBLE);
                    sv5.setText(((ResearchViewAnswerItem)test.get(5)).text);
                    al6.setVisibility(View.VISIBLE);
                    RequestHelper.showLastCount(RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showText(sv6, ((ResearchViewAnswerItem)test.get(6)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0),
                            ((ResearchViewAnswerItem)test.get(1)).count, " 명", tv1),
                            ((ResearchViewAnswerItem)test.get(2)).count, " 명", tv2),
                            ((ResearchViewAnswerItem)test.get(3)).count, " 명", tv3),
                            ((ResearchViewAnswerItem)test.get(4)).count, " 명", tv4),
                            ((ResearchViewAnswerItem)test.get(5)).count, " 명", tv5),
                            ((ResearchViewAnswerItem)test.get(6)).count, " 명", tv6);
                    l0.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    l4.setVisibility(View.VISIBLE);
                    l5.setVisibility(View.VISIBLE);
                    l6.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    al0.setVisibility(View.VISIBLE);
                    sv0.setText(((ResearchViewAnswerItem)test.get(0)).text);
                    al1.setVisibility(View.VISIBLE);
                    sv1.setText(((ResearchViewAnswerItem)test.get(1)).text);
                    al2.setVisibility(View.VISIBLE);
                    sv2.setText(((ResearchViewAnswerItem)test.get(2)).text);
                    al3.setVisibility(View.VISIBLE);
                    sv3.setText(((ResearchViewAnswerItem)test.get(3)).text);
                    al4.setVisibility(View.VISIBLE);
                    sv4.setText(((ResearchViewAnswerItem)test.get(4)).text);
                    al5.setVisibility(View.VISIBLE);
                    sv5.setText(((ResearchViewAnswerItem)test.get(5)).text);
                    al6.setVisibility(View.VISIBLE);
                    sv6.setText(((ResearchViewAnswerItem)test.get(6)).text);
                    al7.setVisibility(View.VISIBLE);
                    RequestHelper.showLastCount(RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showText(sv7, ((ResearchViewAnswerItem)test.get(7)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0),
                            ((ResearchViewAnswerItem)test.get(1)).count, " 명", tv1),
                            ((ResearchViewAnswerItem)test.get(2)).count, " 명", tv2),
                            ((ResearchViewAnswerItem)test.get(3)).count, " 명", tv3),
                            ((ResearchViewAnswerItem)test.get(4)).count, " 명", tv4),
                            ((ResearchViewAnswerItem)test.get(5)).count, " 명", tv5),
                            ((ResearchViewAnswerItem)test.get(6)).count, " 명", tv6),
                            ((ResearchViewAnswerItem)test.get(7)).count, " 명", tv7);
                    l0.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    l4.setVisibility(View.VISIBLE);
                    l5.setVisibility(View.VISIBLE);
                    l6.setVisibility(View.VISIBLE);
                    l7.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    al0.setVisibility(View.VISIBLE);
                    sv0.setText(((ResearchViewAnswerItem)test.get(0)).text);
                    al1.setVisibility(View.VISIBLE);
                    sv1.setText(((ResearchViewAnswerItem)test.get(1)).text);
                    al2.setVisibility(View.VISIBLE);
                    sv2.setText(((ResearchViewAnswerItem)test.get(2)).text);
                    al3.setVisibility(View.VISIBLE);
                    sv3.setText(((ResearchViewAnswerItem)test.get(3)).text);
                    al4.setVisibility(View.VISIBLE);
                    sv4.setText(((ResearchViewAnswerItem)test.get(4)).text);
                    al5.setVisibility(View.VISIBLE);
                    sv5.setText(((ResearchViewAnswerItem)test.get(5)).text);
                    al6.setVisibility(View.VISIBLE);
                    sv6.setText(((ResearchViewAnswerItem)test.get(6)).text);
                    al7.setVisibility(View.VISIBLE);
                    sv7.setText(((ResearchViewAnswerItem)test.get(7)).text);
                    al8.setVisibility(View.VISIBLE);
                    RequestHelper.showLastCount(RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showCount(
                            RequestHelper.showText(sv8, ((ResearchViewAnswerItem)test.get(8)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0),
                            ((ResearchViewAnswerItem)test.get(1)).count, " 명", tv1),
                            ((ResearchViewAnswerItem)test.get(2)).count, " 명", tv2),
                            ((ResearchViewAnswerItem)test.get(3)).count, " 명", tv3),
                            ((ResearchViewAnswerItem)test.get(4)).count, " 명", tv4),
                            ((ResearchViewAnswerItem)test.get(5)).count, " 명", tv5),
                            ((ResearchViewAnswerItem)test.get(6)).count, " 명", tv6),
                            ((ResearchViewAnswerItem)test.get(7)).count, " 명", tv7),
                            ((ResearchViewAnswerItem)test.get(8)).count, " 명", tv8);
                    l0.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    l4.setVisibility(View.VISIBLE);
                    l5.setVisibility(View.VISIBLE);
                    l6.setVisibility(View.VISIBLE);
                    l7.setVisibility(View.VISIBLE);
                    l8.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    al0.setVisibility(View.VISIBLE);
                    sv0.setText(((ResearchViewAnswerItem)test.get(0)).text);
                    al1.setVisibility(View.VISIBLE);
                    sv1.setText(((ResearchViewAnswerItem)test.get(1)).text);
                    al2.setVisibility(View.VISIBLE);
                    sv2.setText(((ResearchViewAnswerItem)test.get(2)).text);
                    al3.setVisibility(View.VISIBLE);
                    sv3.setText(((ResearchViewAnswerItem)test.get(3)).text);
                    al4.setVisibility(View.VISIBLE);
                    sv4.setText(((ResearchViewAnswerItem)test.get(4)).text);
                    al5.setVisibility(View.VISIBLE);
                    sv5.setText(((ResearchViewAnswerItem)test.get(5)).text);
                    al6.setVisibility(View.VISIBLE);
                    sv6.setText(((ResearchViewAnswerItem)test.get(6)).text);
                    al7.setVisibility(View.VISIBLE);
                    sv7.setText(((ResearchViewAnswerItem)test.get(7)).text);
                    al8.setVisibility(View.VISIBLE);
                    sv8.setText(((ResearchViewAnswerItem)test.get(8)).text);
                    question_add.setVisibility(View.VISIBLE);
                    // Ten answers is the largest case with a matching branch: question_add serves
                    // as the tenth option row, and the tenth count goes into question_add_tv
                    // rather than a tv9 view.
                    RequestHelper.showLastCount(RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showCount(RequestHelper.showCount(
                            RequestHelper.showText(sv9, ((ResearchViewAnswerItem)test.get(9)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0),
                            ((ResearchViewAnswerItem)test.get(1)).count, " 명", tv1),
                            ((ResearchViewAnswerItem)test.get(2)).count, " 명", tv2),
                            ((ResearchViewAnswerItem)test.get(3)).count, " 명", tv3),
                            ((ResearchViewAnswerItem)test.get(4)).count, " 명", tv4),
                            ((ResearchViewAnswerItem)test.get(5)).count, " 명", tv5),
                            ((ResearchViewAnswerItem)test.get(6)).count, " 명", tv6),
                            ((ResearchViewAnswerItem)test.get(7)).count, " 명", tv7),
                            ((ResearchViewAnswerItem)test.get(8)).count, " 명", tv8),
                            ((ResearchViewAnswerItem)test.get(9)).count, " 명", question_add_tv);
                    l0.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    l4.setVisibility(View.VISIBLE);
                    l5.setVisibility(View.VISIBLE);
                    l6.setVisibility(View.VISIBLE);
                    l7.setVisibility(View.VISIBLE);
                    l8.setVisibility(View.VISIBLE);
                    l9.setVisibility(View.VISIBLE);
                    break;
            }
        }

        return row;
    }

    /**
     * Binds one student's attendance summary and status icon. Status rows ignore convertView and
     * always come from a new inflate, so nothing from an earlier student can carry over.
     */
    private final View getStatusView(int position, View convertView, ViewGroup parent) {
        final StudentStatus item = (StudentStatus) this.items.get(position);
        // The cast fails unless this adapter was built with a bojik_student_list2 as its context.
        Context context = (bojik_student_list2) this.context;
        if (convertView == null) {
            ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131296290, null);
        }
        // A fresh row is always inflated; convertView is not reused
        LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row2 = inflater2.inflate(2131296290, null);
        // A null item returns a freshly inflated, unbound row.
        if (item != null) {
            TextView name = (TextView) row2.findViewById(2131165881);
            TextView detail = (TextView) row2.findViewById(2131166228);
            ImageView stVIew = (ImageView) row2.findViewById(2131165469);
            TextView istxt = (TextView) row2.findViewById(2131165454);
            // Only the name view is checked. detail, stVIew and istxt are used directly once name
            // is found, so the layout must contain all four views.
            if (name != null) {
                name.setText(item.name);
                // The counts are joined into one line, with two spaces between fields. For
                // example, totalPeriods 12, attended 9, late 1, absent 1 and unmarked 1 give
                // "총교시12  출석9  지각1  결석1  미출결1".
                detail.setText("총교시"+item.totalPeriods+"  출석"+item.attended+"  지각"+item.late+"  결석"+item.absent+"  미출결"+item.unmarked);
                // The label starts out empty, so status values "0" and "1" and any unlisted value
                // show no label text.
                istxt.setText("");

                // All five status images are decoded on every call, and only the one matching the
                // status is shown.
                Bitmap bitmapDefaultImage1 = BitmapFactory.decodeResource(context.getResources(), 2131099777);
                Bitmap bitmapDefaultImage2 = BitmapFactory.decodeResource(context.getResources(), 2131099773);
                Bitmap bitmapDefaultImage3 = BitmapFactory.decodeResource(context.getResources(), 2131099774);
                Bitmap bitmapDefaultImage4 = BitmapFactory.decodeResource(context.getResources(), 2131099775);
                Bitmap bitmapDefaultImage5 = BitmapFactory.decodeResource(context.getResources(), 2131099776);

                // A null status throws NullPointerException at the first equals call. The checks
                // are not chained with else, but the values are distinct, so at most one branch
                // runs.
                String s = item.status;
                // "0" and "1" change only the icon and leave the label empty. "2" to "4" also set
                // a label text and its color. Any other value keeps the layout's default image,
                // which is reliable because this row is always freshly inflated.
                if(s.equals("0")){
                    stVIew.setImageBitmap(bitmapDefaultImage1);
                    istxt.setText("");
                }
                if(s.equals("1")){
                    stVIew.setImageBitmap(bitmapDefaultImage2);
                    istxt.setText("");
                }
                if(s.equals("2")){
                    stVIew.setImageBitmap(bitmapDefaultImage3);
                    istxt.setText("주의");
                    // The label color is set only where a label is shown. A fresh row starts with
                    // the layout's own color, so the "0" and "1" branches do not need to reset it.
                    istxt.setTextColor(Color.parseColor("#616161"));
                }
                if(s.equals("3")){
                    stVIew.setImageBitmap(bitmapDefaultImage4);
                    istxt.setText("경고");
                    istxt.setTextColor(Color.parseColor("#3f51b5"));
                }
                if(s.equals("4")){
                    stVIew.setImageBitmap(bitmapDefaultImage5);
                    istxt.setText("위험");
                    istxt.setTextColor(Color.parseColor("#f50057"));
                }
            }
        }

        return row2;
    }
}
