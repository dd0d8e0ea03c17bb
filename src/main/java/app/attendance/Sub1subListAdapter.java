/*
 * Renders the rows of a sub1sub list in one of two ways, chosen once by the viewtype given to the
 * constructor. Kind 0 treats every item as a LectureInfo and shows its title, a grey number and
 * type line, and its code, in one of three layouts picked by the item's note. Any other kind
 * treats items as StringRecord and shows a label with three buttons. Each button opens a
 * StartSangseClickListener with the record's id and the button's index 0, 1 or 2.
 */
package app.attendance;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.sub1sub;

import java.util.ArrayList;

public final class Sub1subListAdapter extends ArrayAdapter{

    /**
     * Supplies the layout inflater service and the R.string.tu text appended after each lecture
     * number.
     */
    public final sub1sub activity;
    /**
     * Same list handed to the superclass, so the pos that getView receives indexes both.
     */
    public final ArrayList values;
    /**
     * 0 selects lecture rows in getView; every other value, not only 1, falls to the StringRecord
     * branch.
     */
    public final int kind;

    public Sub1subListAdapter(sub1sub owner,Context context,ArrayList items,int viewtype){
        // getView inflates its own layouts; this resource is only what ArrayAdapter keeps for
        // itself, and any viewtype but 1, including 0 or 2, gets list_item here.
        super(context,viewtype==1?R.layout.step:R.layout.list_item,items);
        kind = viewtype;
        activity = owner;
        values = items;
    }


	@Override
	public final View getView(int pos,View convertView,ViewGroup parent){
        switch (kind) {
            case 0:
                LectureInfo l = (LectureInfo)values.get(pos);
                View view = convertView;
                // Tag key for the row layout: "1" and "2" keep their own key and every other note
                // maps to "3". For example, note "5" gives "3" and later inflates list_item2.
                String layout = l.note.equals("1") ? "1" : l.note.equals("2") ? "2" : "3";
                if (convertView == null || !layout.equals(convertView.getTag())) {
                    LayoutInflater vi;
                    vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // note "1" gives list_item, "2" gives list_item4, and anything else gives
                    // list_item2. A recycled convertView is reused only if it was inflated
                    // for the same layout.
                    layout = l.note.equals("1") ? "1" : l.note.equals("2") ? "2" : "3";
                    view = vi.inflate(
                            layout.equals("1") ? R.layout.list_item : layout.equals("2") ? R.layout.list_item4
                                    : R.layout.list_item2, null);
                    // Stored so the check above can tell on the next call which layout a recycled
                    // view holds.
                    view.setTag(layout);
                }

                if (l != null) {

                    TextView text1 = (TextView) view.findViewById(R.id.text1);
                    TextView text0 = (TextView) view.findViewById(R.id.text0);
                    String lectureTitle = l.name;
                    String lectureNumber = l.id;
                    String lectureCode = l.code;
                    if (text1 != null) {
                        text1.setText(lectureTitle);
                        // An id with exactly six dash-separated parts is cut down to its fourth
                        // part; for "a-b-c-07-e-f" that gives "07". Any other id is shown whole.
                        String[] rr = lectureNumber.split("-");
                        if (rr.length == 6) {
                            lectureNumber = rr[3];
                        }
                        int t1;
                        // Builds " (07" plus the tu text, then ")", a newline and the type.
                        lectureNumber = " (" + lectureNumber;
                        lectureNumber += activity.getText(R.string.tu).toString() + ")\n";
                        lectureNumber += l.type;
                        t1 = lectureNumber.length();
                        SpannableStringBuilder spanText = new SpannableStringBuilder(lectureNumber);
                        // The span runs from index 1 to the end, so everything except the leading
                        // space is drawn grey.
                        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, t1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Appended after the title set above, so the title keeps the view's own
                        // colour.
                        text1.append(spanText);
                        // A note of "3" replaces the whole text with just the type, dropping the
                        // title and the grey part.
                        if (l.note.equals("3")) {
                            text1.setText(l.type);
                        }
                    }
                    if (text0 != null) {
                        text0.setText(lectureCode);
                    }

                }
                return view;
            default:

                // Every item in this branch must be a StringRecord, or the cast throws
                // ClassCastException.
                StringRecord i = (StringRecord)values.get(pos);

                View v = convertView;

                // Any recycled view is reused without a tag check, because this branch only ever
                // inflates step.
                if (v == null) {
                    LayoutInflater vi;
                    vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.step, null);

                }

                if (i != null) {
                    TextView text1 = (TextView)v.findViewById(R.id.text1);
                    Button btn1 = (Button)v.findViewById(R.id.lecture_tab);
                    Button btn2 = (Button)v.findViewById(R.id.config_tab);
                    Button btn3 = (Button)v.findViewById(R.id.text_tab);
                    // text2 is the visible label; text1 is not shown and is only passed to the
                    // buttons as the id.
                    String pro = i.text2;
                    if (text1 != null)
                        text1.setText(pro);
                    String s_id = i.text1;
                    if (btn1 != null) {
                        String tmp = i.text3;
                        btn1.setText(tmp);
                        // Button labels come from text3, text4 and text5, and each listener gets
                        // the same id with index 0, 1 or 2.
                        btn1.setOnClickListener(new StartSangseClickListener(this,s_id,0));
                    }
                    if (btn2 != null) {
                        String tmp = i.text4;
                        btn2.setText(tmp);
                        btn2.setOnClickListener(new StartSangseClickListener(this,s_id,1));
                    }
                    if (btn3 != null) {
                        String tmp = i.text5;
                        btn3.setText(tmp);
                        btn3.setOnClickListener(new StartSangseClickListener(this,s_id,2));
                    }
                }
                return v;
        }
	}
}
