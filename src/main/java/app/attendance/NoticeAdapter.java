/*
 * Fills list rows for many different screens through one ArrayAdapter, and the mode fixed at
 * construction chooses which getView branch runs. Each branch casts the stored host to one screen
 * or fragment type and inflates its row layout only when no recycled view is passed in. It then
 * casts the element at the position to its row type and sets texts, colors, icons, check boxes and
 * click listeners from that element's fields. Several branches read static state of their host
 * classes or of Xidstory_main, such as check arrays indexed by position, the user type and the
 * view mode, so that state must be ready before rows are drawn.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.RequestHelper;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.gongprotab3;
import com.lormeno.shu_abookn.gongstudtab1;
import com.lormeno.shu_abookn.gongstudtab2;
import com.lormeno.shu_abookn.hNoticeViewsang;
import com.lormeno.shu_abookn.hResearchViewsang;
import com.lormeno.shu_abookn.hgrouptab1;
import com.lormeno.shu_abookn.hgrouptab2;
import com.lormeno.shu_abookn.sResearchList;
import com.lormeno.shu_abookn.sangse;
import com.lormeno.shu_abookn.sangsesub;
import com.lormeno.shu_abookn.sganggrouptab2;
import com.lormeno.shu_abookn.sganggrouptab3;
import com.lormeno.shu_abookn.sgrouptab1;
import com.lormeno.shu_abookn.sgrouptab2;
import com.lormeno.shu_abookn.sgrouptab3;
import com.lormeno.shu_abookn.sgrouptab4;
import com.lormeno.shu_abookn.timetable;
import com.lormeno.shu_abookn.timetable2;
import com.lormeno.shu_abookn.timetable3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Rows differ by mode but follow one pattern: reuse convertView if present, look views up by id,
 * skip views that come back null, and fill them from the element. Recycled views are reused as
 * they are, so branches set the state they show on each bind, and anything a branch leaves
 * untouched keeps the value from the row's previous use.
 */
public final class NoticeAdapter extends ArrayAdapter {
   /**
    * The screen or fragment that owns the list. getView casts it to the type its mode expects, so
    * a host of another type throws ClassCastException on the first row bound. It also supplies the
    * layout inflater, the string resources and the bitmaps for icons.
    */
   public final Object host;
   /**
    * The same list handed to the ArrayAdapter superclass. Binding reads elements from this
    * reference with get(position), so each must be of the row type the mode expects. A null
    * element is skipped and the row is returned unbound, whether it was freshly inflated or
    * recycled.
    */
   public final ArrayList items;
   /**
    * Chooses the getView branch. It is final and set once by a constructor: modes 7 and 8 are
    * fixed by their own constructors, and the others come from the caller. Values 0 to 23 have
    * their own cases, and any other value is bound as a timetable3 row.
    */
   public final int mode;

   /**
    * With four arguments, Java picks this overload whenever the first argument's static type is
    * Activity or a subclass, and the Object overload for any other host. The layout id given to
    * super is not what getView inflates, because getView is overridden and each branch inflates
    * its own layout; ArrayAdapter still keeps it as its resource.
    */
   public NoticeAdapter(Activity activity, Context context, ArrayList items, int mode) {
      super(context, 2131296438, items);
      this.mode = mode;
      this.host = activity;
      this.items = items;
   }

   /**
    * Fixes mode 7 for a three-argument call with an hNoticeViewsang host. The layout id passed to
    * super is the same one case 7 inflates.
    */
   public NoticeAdapter(hNoticeViewsang activity, Context context, ArrayList items) {
      super(context, 2131296336, items);
      this.mode = 7;
      this.host = activity;
      this.items = items;
   }

   /**
    * Fixes mode 8 for an hResearchViewsang host. getView then goes to bindSelectableRow, which
    * inflates a different layout id from the one given to super here.
    */
   public NoticeAdapter(hResearchViewsang activity, Context context, ArrayList items) {
      super(context, 2131296391, items);
      this.mode = 8;
      this.host = activity;
      this.items = items;
   }

   /**
    * Chosen for a four-argument call whose host's static type is not Activity. The mode comes from
    * the caller, so the host must match the type that mode's branch casts to.
    */
   public NoticeAdapter(Object host, Context context, ArrayList items, int mode) {
      super(context, 2131296319, items);
      this.mode = mode;
      this.host = host;
      this.items = items;
   }

   /**
    * Five-argument overload. Apart from the layout id passed to super, it stores the same three
    * fields as the four-argument Object overload.
    */
   public NoticeAdapter(Object host, Context context, ArrayList items, int mode, boolean flag) {
      super(context, 2131296386, items);
      this.mode = mode;
      this.host = host;
      this.items = items;
   }

   /**
    * Binds one question in mode 8. It shows the title plus one choice row and one count row per
    * option, for 1 to 10 options. A list with 0 options or more than 10 falls to the default case,
    * so no option rows are shown. Options are read as HResearchAnswerItem: `status` is the label and
    * `time` is the count.
    */
   private View bindSelectableRow(int position, View convertView, ViewGroup parent) {
      // The element must be a QuestionGroup: its items list holds the options and its title fills
      // the header text. The cast runs before the null check, so a null element passes through and
      // the row is returned at the end unbound.
      QuestionGroup question = (QuestionGroup)this.items.get(position);
      View row;
      if(convertView == null) {
         // Inflated with a null root, so no parent's layout parameters are applied to the row's
         // root. The host must be an hResearchViewsang, whose getSystemService supplies the
         // inflater.
         row = ((LayoutInflater)((hResearchViewsang)this.host).getSystemService("layout_inflater")).inflate(2131296392, (ViewGroup)null);
      } else {
         row = convertView;
      }

      if(question != null) {
         ((TextView)row.findViewById(2131165940)).setText(question.title);
         EditText answerEdit = (EditText)row.findViewById(2131165528);
         LinearLayout choiceRow1 = (LinearLayout)row.findViewById(2131165537);
         LinearLayout choiceRow2 = (LinearLayout)row.findViewById(2131165541);
         LinearLayout choiceRow3 = (LinearLayout)row.findViewById(2131165542);
         LinearLayout choiceRow4 = (LinearLayout)row.findViewById(2131165543);
         LinearLayout choiceRow5 = (LinearLayout)row.findViewById(2131165544);
         LinearLayout choiceRow6 = (LinearLayout)row.findViewById(2131165545);
         LinearLayout choiceRow7 = (LinearLayout)row.findViewById(2131165546);
         LinearLayout choiceRow8 = (LinearLayout)row.findViewById(2131165547);
         LinearLayout choiceRow9 = (LinearLayout)row.findViewById(2131165548);
         LinearLayout choiceRow10 = (LinearLayout)row.findViewById(2131165538);
         LinearLayout choiceRow11 = (LinearLayout)row.findViewById(2131165539);
         LinearLayout countRow1 = (LinearLayout)row.findViewById(2131166015);
         LinearLayout countRow2 = (LinearLayout)row.findViewById(2131166016);
         LinearLayout countRow3 = (LinearLayout)row.findViewById(2131166017);
         LinearLayout countRow4 = (LinearLayout)row.findViewById(2131166018);
         LinearLayout countRow5 = (LinearLayout)row.findViewById(2131166019);
         LinearLayout countRow6 = (LinearLayout)row.findViewById(2131166020);
         LinearLayout countRow7 = (LinearLayout)row.findViewById(2131166021);
         LinearLayout countRow8 = (LinearLayout)row.findViewById(2131166022);
         LinearLayout countRow9 = (LinearLayout)row.findViewById(2131166023);
         LinearLayout countRow10 = (LinearLayout)row.findViewById(2131166024);
         LinearLayout countRow11 = (LinearLayout)row.findViewById(2131166025);
         TextView countText1 = (TextView)row.findViewById(2131166157);
         TextView countText2 = (TextView)row.findViewById(2131166160);
         TextView countText3 = (TextView)row.findViewById(2131166161);
         TextView countText4 = (TextView)row.findViewById(2131166162);
         TextView countText5 = (TextView)row.findViewById(2131166163);
         TextView countText6 = (TextView)row.findViewById(2131166164);
         TextView countText7 = (TextView)row.findViewById(2131166165);
         TextView countText8 = (TextView)row.findViewById(2131166166);
         TextView countText9 = (TextView)row.findViewById(2131166167);
         TextView countText10 = (TextView)row.findViewById(2131166158);
         TextView countText11 = (TextView)row.findViewById(2131166159);
         TextView choiceText1 = (TextView)row.findViewById(2131165601);
         TextView choiceText2 = (TextView)row.findViewById(2131165604);
         TextView choiceText3 = (TextView)row.findViewById(2131165607);
         TextView choiceText4 = (TextView)row.findViewById(2131165608);
         TextView choiceText5 = (TextView)row.findViewById(2131165609);
         TextView choiceText6 = (TextView)row.findViewById(2131165610);
         TextView choiceText7 = (TextView)row.findViewById(2131165611);
         TextView choiceText8 = (TextView)row.findViewById(2131165612);
         TextView choiceText9 = (TextView)row.findViewById(2131165613);
         TextView choiceText10 = (TextView)row.findViewById(2131165602);
         TextView choiceText11 = (TextView)row.findViewById(2131165603);
         // All eleven count rows and choice rows are hidden first, because a recycled row may
         // still show the rows of a question with more options. The switch below then shows only
         // the first n pairs. For example, a view last used for 5 options and now bound to 2 ends
         // with rows 1 and 2 visible and rows 3 to 11 gone.
         countRow1.setVisibility(View.GONE);
         countRow2.setVisibility(View.GONE);
         countRow3.setVisibility(View.GONE);
         countRow4.setVisibility(View.GONE);
         countRow5.setVisibility(View.GONE);
         countRow6.setVisibility(View.GONE);
         countRow7.setVisibility(View.GONE);
         countRow8.setVisibility(View.GONE);
         countRow9.setVisibility(View.GONE);
         countRow10.setVisibility(View.GONE);
         countRow11.setVisibility(View.GONE);
         choiceRow1.setVisibility(View.GONE);
         choiceRow2.setVisibility(View.GONE);
         choiceRow3.setVisibility(View.GONE);
         choiceRow4.setVisibility(View.GONE);
         choiceRow5.setVisibility(View.GONE);
         choiceRow6.setVisibility(View.GONE);
         choiceRow7.setVisibility(View.GONE);
         choiceRow8.setVisibility(View.GONE);
         choiceRow9.setVisibility(View.GONE);
         choiceRow10.setVisibility(View.GONE);
         choiceRow11.setVisibility(View.GONE);
         // options.size() decides everything below. Each option at index i is read with get(i), so
         // a case for n options only touches indices 0 to n-1 and never reads past the end of the
         // list.
         ArrayList options = question.items;
         // New listener objects replace whatever a recycled row held. Choice rows 1 to 9 pass the
         // numbers 1 to 9 and choice row 10 passes 0, each with the same options list. Choice row
         // 11 gets no listener and is never made visible.
         choiceRow1.setOnClickListener(new HResearchAnswerClickListener(this, options, 1));
         choiceRow2.setOnClickListener(new HResearchAnswerClickListener(this, options, 2));
         choiceRow3.setOnClickListener(new HResearchAnswerClickListener(this, options, 3));
         choiceRow4.setOnClickListener(new HResearchAnswerClickListener(this, options, 4));
         choiceRow5.setOnClickListener(new HResearchAnswerClickListener(this, options, 5));
         choiceRow6.setOnClickListener(new HResearchAnswerClickListener(this, options, 6));
         choiceRow7.setOnClickListener(new HResearchAnswerClickListener(this, options, 7));
         choiceRow8.setOnClickListener(new HResearchAnswerClickListener(this, options, 8));
         choiceRow9.setOnClickListener(new HResearchAnswerClickListener(this, options, 9));
         choiceRow10.setOnClickListener(new HResearchAnswerClickListener(this, options, 0));
         Integer.toString(options.size());
         // One choice row and one count row become visible per answer option
         switch(options.size()) {
         // With a single option, the label is set only through beginLabel. Its result is handed to
         // setCountText with the option's count, the suffix " 명" and countText1; no plain setText
         // call is made for the label in this case.
         case 1:
            choiceRow1.setVisibility(View.VISIBLE);
            RequestHelper.setCountText(RequestHelper.beginLabel(choiceText1, ((HResearchAnswerItem)options.get(0)).status),
                  ((HResearchAnswerItem)options.get(0)).time, " 명", countText1);
            countRow1.setVisibility(View.VISIBLE);
            return row;
         case 2:
            choiceRow1.setVisibility(View.VISIBLE);
            // For n options, the first n-1 labels are set directly and the last one goes through
            // beginLabel. Java evaluates nested calls from the innermost out, so for 2 options the
            // order is: beginLabel on choiceText2 with option 1's label, then appendLabel with
            // option 0's count into countText1, then setCountText with option 1's count into
            // countText2.
            choiceText1.setText(((HResearchAnswerItem)options.get(0)).status);
            choiceRow2.setVisibility(View.VISIBLE);
            RequestHelper.setCountText(RequestHelper.appendLabel(
                  RequestHelper.beginLabel(choiceText2, ((HResearchAnswerItem)options.get(1)).status),
                  ((HResearchAnswerItem)options.get(0)).time, " 명", countText1),
                  ((HResearchAnswerItem)options.get(1)).time, " 명", countText2);
            countRow1.setVisibility(View.VISIBLE);
            countRow2.setVisibility(View.VISIBLE);
            return row;
         case 3:
            choiceRow1.setVisibility(View.VISIBLE);
            choiceText1.setText(((HResearchAnswerItem)options.get(0)).status);
            choiceRow2.setVisibility(View.VISIBLE);
            choiceText2.setText(((HResearchAnswerItem)options.get(1)).status);
            choiceRow3.setVisibility(View.VISIBLE);
            // Worked order for 3 options: beginLabel(choiceText3, label at index 2),
            // appendLabel(count at index 0, countText1), appendLabel(count at index 1,
            // countText2), setCountText(count at index 2, countText3). Each larger case adds one
            // appendLabel layer, so the count at index k lands in countText k+1, matching the
            // count rows made visible afterwards.
            RequestHelper.setCountText(RequestHelper.appendLabel(RequestHelper.appendLabel(
                  RequestHelper.beginLabel(choiceText3, ((HResearchAnswerItem)options.get(2)).status),
                  ((HResearchAnswerItem)options.get(0)).time, " 명", countText1),
                  ((HResearchAnswerItem)options.get(1)).time, " 명", countText2),
                  ((HResearchAnswerItem)options.get(2)).time, " 명", countText3);
            countRow1.setVisibility(View.VISIBLE);
            countRow2.setVisibility(View.VISIBLE);
            countRow3.setVisibility(View.VISIBLE);
            return row;
         case 4:
            choiceRow1.setVisibility(View.VISIBLE);
            choiceText1.setText(((HResearchAnswerItem)options.get(0)).status);
            choiceRow2.setVisibility(View.VISIBLE);
            choiceText2.setText(((HResearchAnswerItem)options.get(1)).status);
            choiceRow3.setVisibility(View.VISIBLE);
            choiceText3.setText(((HResearchAnswerItem)options.get(2)).status);
            choiceRow4.setVisibility(View.VISIBLE);
            RequestHelper.setCountText(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(
                  RequestHelper.beginLabel(choiceText4, ((HResearchAnswerItem)options.get(3)).status),
                  ((HResearchAnswerItem)options.get(0)).time, " 명", countText1),
                  ((HResearchAnswerItem)options.get(1)).time, " 명", countText2),
                  ((HResearchAnswerItem)options.get(2)).time, " 명", countText3),
                  ((HResearchAnswerItem)options.get(3)).time, " 명", countText4);
            countRow1.setVisibility(View.VISIBLE);
            countRow2.setVisibility(View.VISIBLE);
            countRow3.setVisibility(View.VISIBLE);
            countRow4.setVisibility(View.VISIBLE);
            return row;
         case 5:
            choiceRow1.setVisibility(View.VISIBLE);
            choiceText1.setText(((HResearchAnswerItem)options.get(0)).status);
            choiceRow2.setVisibility(View.VISIBLE);
            choiceText2.setText(((HResearchAnswerItem)options.get(1)).status);
            choiceRow3.setVisibility(View.VISIBLE);
            choiceText3.setText(((HResearchAnswerItem)options.get(2)).status);
            choiceRow4.setVisibility(View.VISIBLE);
            choiceText4.setText(((HResearchAnswerItem)options.get(3)).status);
            choiceRow5.setVisibility(View.VISIBLE);
            RequestHelper.setCountText(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(
                  RequestHelper.beginLabel(choiceText5, ((HResearchAnswerItem)options.get(4)).status),
                  ((HResearchAnswerItem)options.get(0)).time, " 명", countText1),
                  ((HResearchAnswerItem)options.get(1)).time, " 명", countText2),
                  ((HResearchAnswerItem)options.get(2)).time, " 명", countText3),
                  ((HResearchAnswerItem)options.get(3)).time, " 명", countText4),
                  ((HResearchAnswerItem)options.get(4)).time, " 명", countText5);
            countRow1.setVisibility(View.VISIBLE);
            countRow2.setVisibility(View.VISIBLE);
            countRow3.setVisibility(View.VISIBLE);
            countRow4.setVisibility(View.VISIBLE);
            countRow5.setVisibility(View.VISIBLE);
            return row;
         case 6:
            choiceRow1.setVisibility(View.VISIBLE);
            choiceText1.setText(((HResearchAnswerItem)options.get(0)).status);
            choiceRow2.setVisibility(View.VISIBLE);
            choiceText2.setText(((HResearchAnswerItem)options.get(1)).status);
            choiceRow3.setVisibility(View.VISIBLE);
            choiceText3.setText(((HResearchAnswerItem)options.get(2)).status);
            choiceRow4.setVisibility(View.VISIBLE);
            choiceText4.setText(((HResearchAnswerItem)options.get(3)).status);
            choiceRow5.setVisibility(View.VISIBLE);
            choiceText5.setText(((HResearchAnswerItem)options.get(4)).status);
            choiceRow6.setVisibility(View.VISIBLE);
            RequestHelper.setCountText(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(
                  RequestHelper.beginLabel(choiceText6, ((HResearchAnswerItem)options.get(5)).status),
                  ((HResearchAnswerItem)options.get(0)).time, " 명", countText1),
                  ((HResearchAnswerItem)options.get(1)).time, " 명", countText2),
                  ((HResearchAnswerItem)options.get(2)).time, " 명", countText3),
                  ((HResearchAnswerItem)options.get(3)).time, " 명", countText4),
                  ((HResearchAnswerItem)options.get(4)).time, " 명", countText5),
                  ((HResearchAnswerItem)options.get(5)).time, " 명", countText6);
            countRow1.setVisibility(View.VISIBLE);
            countRow2.setVisibility(View.VISIBLE);
            countRow3.setVisibility(View.VISIBLE);
            countRow4.setVisibility(View.VISIBLE);
            countRow5.setVisibility(View.VISIBLE);
            countRow6.setVisibility(View.VISIBLE);
            return row;
         case 7:
            choiceRow1.setVisibility(View.VISIBLE);
            choiceText1.setText(((HResearchAnswerItem)options.get(0)).status);
            choiceRow2.setVisibility(View.VISIBLE);
            choiceText2.setText(((HResearchAnswerItem)options.get(1)).status);
            choiceRow3.setVisibility(View.VISIBLE);
            choiceText3.setText(((HResearchAnswerItem)options.get(2)).status);
            choiceRow4.setVisibility(View.VISIBLE);
            choiceText4.setText(((HResearchAnswerItem)options.get(3)).status);
            choiceRow5.setVisibility(View.VISIBLE);
            choiceText5.setText(((HResearchAnswerItem)options.get(4)).status);
            choiceRow6.setVisibility(View.VISIBLE);
            choiceText6.setText(((HResearchAnswerItem)options.get(5)).status);
            choiceRow7.setVisibility(View.VISIBLE);
            RequestHelper.setCountText(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(
                  RequestHelper.beginLabel(choiceText7, ((HResearchAnswerItem)options.get(6)).status),
                  ((HResearchAnswerItem)options.get(0)).time, " 명", countText1),
                  ((HResearchAnswerItem)options.get(1)).time, " 명", countText2),
                  ((HResearchAnswerItem)options.get(2)).time, " 명", countText3),
                  ((HResearchAnswerItem)options.get(3)).time, " 명", countText4),
                  ((HResearchAnswerItem)options.get(4)).time, " 명", countText5),
                  ((HResearchAnswerItem)options.get(5)).time, " 명", countText6),
                  ((HResearchAnswerItem)options.get(6)).time, " 명", countText7);
            countRow1.setVisibility(View.VISIBLE);
            countRow2.setVisibility(View.VISIBLE);
            countRow3.setVisibility(View.VISIBLE);
            countRow4.setVisibility(View.VISIBLE);
            countRow5.setVisibility(View.VISIBLE);
            countRow6.setVisibility(View.VISIBLE);
            countRow7.setVisibility(View.VISIBLE);
            return row;
         case 8:
            choiceRow1.setVisibility(View.VISIBLE);
            choiceText1.setText(((HResearchAnswerItem)options.get(0)).status);
            choiceRow2.setVisibility(View.VISIBLE);
            choiceText2.setText(((HResearchAnswerItem)options.get(1)).status);
            choiceRow3.setVisibility(View.VISIBLE);
            choiceText3.setText(((HResearchAnswerItem)options.get(2)).status);
            choiceRow4.setVisibility(View.VISIBLE);
            choiceText4.setText(((HResearchAnswerItem)options.get(3)).status);
            choiceRow5.setVisibility(View.VISIBLE);
            choiceText5.setText(((HResearchAnswerItem)options.get(4)).status);
            choiceRow6.setVisibility(View.VISIBLE);
            choiceText6.setText(((HResearchAnswerItem)options.get(5)).status);
            choiceRow7.setVisibility(View.VISIBLE);
            choiceText7.setText(((HResearchAnswerItem)options.get(6)).status);
            choiceRow8.setVisibility(View.VISIBLE);
            RequestHelper.setCountText(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(
                  RequestHelper.beginLabel(choiceText8, ((HResearchAnswerItem)options.get(7)).status),
                  ((HResearchAnswerItem)options.get(0)).time, " 명", countText1),
                  ((HResearchAnswerItem)options.get(1)).time, " 명", countText2),
                  ((HResearchAnswerItem)options.get(2)).time, " 명", countText3),
                  ((HResearchAnswerItem)options.get(3)).time, " 명", countText4),
                  ((HResearchAnswerItem)options.get(4)).time, " 명", countText5),
                  ((HResearchAnswerItem)options.get(5)).time, " 명", countText6),
                  ((HResearchAnswerItem)options.get(6)).time, " 명", countText7),
                  ((HResearchAnswerItem)options.get(7)).time, " 명", countText8);
            countRow1.setVisibility(View.VISIBLE);
            countRow2.setVisibility(View.VISIBLE);
            countRow3.setVisibility(View.VISIBLE);
            countRow4.setVisibility(View.VISIBLE);
            countRow5.setVisibility(View.VISIBLE);
            countRow6.setVisibility(View.VISIBLE);
            countRow7.setVisibility(View.VISIBLE);
            countRow8.setVisibility(View.VISIBLE);
            return row;
         case 9:
            choiceRow1.setVisibility(View.VISIBLE);
            choiceText1.setText(((HResearchAnswerItem)options.get(0)).status);
            choiceRow2.setVisibility(View.VISIBLE);
            choiceText2.setText(((HResearchAnswerItem)options.get(1)).status);
            choiceRow3.setVisibility(View.VISIBLE);
            choiceText3.setText(((HResearchAnswerItem)options.get(2)).status);
            choiceRow4.setVisibility(View.VISIBLE);
            choiceText4.setText(((HResearchAnswerItem)options.get(3)).status);
            choiceRow5.setVisibility(View.VISIBLE);
            choiceText5.setText(((HResearchAnswerItem)options.get(4)).status);
            choiceRow6.setVisibility(View.VISIBLE);
            choiceText6.setText(((HResearchAnswerItem)options.get(5)).status);
            choiceRow7.setVisibility(View.VISIBLE);
            choiceText7.setText(((HResearchAnswerItem)options.get(6)).status);
            choiceRow8.setVisibility(View.VISIBLE);
            choiceText8.setText(((HResearchAnswerItem)options.get(7)).status);
            choiceRow9.setVisibility(View.VISIBLE);
            RequestHelper.setCountText(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(
                  RequestHelper.beginLabel(choiceText9, ((HResearchAnswerItem)options.get(8)).status),
                  ((HResearchAnswerItem)options.get(0)).time, " 명", countText1),
                  ((HResearchAnswerItem)options.get(1)).time, " 명", countText2),
                  ((HResearchAnswerItem)options.get(2)).time, " 명", countText3),
                  ((HResearchAnswerItem)options.get(3)).time, " 명", countText4),
                  ((HResearchAnswerItem)options.get(4)).time, " 명", countText5),
                  ((HResearchAnswerItem)options.get(5)).time, " 명", countText6),
                  ((HResearchAnswerItem)options.get(6)).time, " 명", countText7),
                  ((HResearchAnswerItem)options.get(7)).time, " 명", countText8),
                  ((HResearchAnswerItem)options.get(8)).time, " 명", countText9);
            countRow1.setVisibility(View.VISIBLE);
            countRow2.setVisibility(View.VISIBLE);
            countRow3.setVisibility(View.VISIBLE);
            countRow4.setVisibility(View.VISIBLE);
            countRow5.setVisibility(View.VISIBLE);
            countRow6.setVisibility(View.VISIBLE);
            countRow7.setVisibility(View.VISIBLE);
            countRow8.setVisibility(View.VISIBLE);
            countRow9.setVisibility(View.VISIBLE);
            return row;
         case 10:
            choiceRow1.setVisibility(View.VISIBLE);
            choiceText1.setText(((HResearchAnswerItem)options.get(0)).status);
            choiceRow2.setVisibility(View.VISIBLE);
            choiceText2.setText(((HResearchAnswerItem)options.get(1)).status);
            choiceRow3.setVisibility(View.VISIBLE);
            choiceText3.setText(((HResearchAnswerItem)options.get(2)).status);
            choiceRow4.setVisibility(View.VISIBLE);
            choiceText4.setText(((HResearchAnswerItem)options.get(3)).status);
            choiceRow5.setVisibility(View.VISIBLE);
            choiceText5.setText(((HResearchAnswerItem)options.get(4)).status);
            choiceRow6.setVisibility(View.VISIBLE);
            choiceText6.setText(((HResearchAnswerItem)options.get(5)).status);
            choiceRow7.setVisibility(View.VISIBLE);
            choiceText7.setText(((HResearchAnswerItem)options.get(6)).status);
            choiceRow8.setVisibility(View.VISIBLE);
            choiceText8.setText(((HResearchAnswerItem)options.get(7)).status);
            choiceRow9.setVisibility(View.VISIBLE);
            choiceText9.setText(((HResearchAnswerItem)options.get(8)).status);
            choiceRow10.setVisibility(View.VISIBLE);
            // With 10 options, the tenth label goes to choiceText10 and its count to countText10.
            // That pair sits on choice row 10, whose listener passes 0 instead of 10.
            RequestHelper.setCountText(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(RequestHelper.appendLabel(
                  RequestHelper.beginLabel(choiceText10, ((HResearchAnswerItem)options.get(9)).status),
                  ((HResearchAnswerItem)options.get(0)).time, " 명", countText1),
                  ((HResearchAnswerItem)options.get(1)).time, " 명", countText2),
                  ((HResearchAnswerItem)options.get(2)).time, " 명", countText3),
                  ((HResearchAnswerItem)options.get(3)).time, " 명", countText4),
                  ((HResearchAnswerItem)options.get(4)).time, " 명", countText5),
                  ((HResearchAnswerItem)options.get(5)).time, " 명", countText6),
                  ((HResearchAnswerItem)options.get(6)).time, " 명", countText7),
                  ((HResearchAnswerItem)options.get(7)).time, " 명", countText8),
                  ((HResearchAnswerItem)options.get(8)).time, " 명", countText9),
                  ((HResearchAnswerItem)options.get(9)).time, " 명", countText10);
            countRow1.setVisibility(View.VISIBLE);
            countRow2.setVisibility(View.VISIBLE);
            countRow3.setVisibility(View.VISIBLE);
            countRow4.setVisibility(View.VISIBLE);
            countRow5.setVisibility(View.VISIBLE);
            countRow6.setVisibility(View.VISIBLE);
            countRow7.setVisibility(View.VISIBLE);
            countRow8.setVisibility(View.VISIBLE);
            countRow9.setVisibility(View.VISIBLE);
            countRow10.setVisibility(View.VISIBLE);
            return row;
         default:
            return row;
         }
      }

      // Reached only when the element is null. The row then keeps whatever title and option rows
      // it showed before.
      return row;
   }

   /**
    * Binds mode 14 for a sangse host with SangseStudentItem elements. The layout, the set of
    * buttons and the listeners depend on sangse.category, Xidstory_main.viewMode,
    * Xidstory_main.userType and the item's statusCode.
    */
   private View bindResultRow(int position, View convertView, ViewGroup parent) {
      sangse activity = (sangse)this.host;
      View row;
      if(convertView == null) {
         // One of four layouts, picked by two static strings. Category "chkch" with viewMode
         // "text" gives 2131296409, and "chkch" with any other view mode gives 2131296411. Any
         // other category gives 2131296408 with "text" and 2131296414 otherwise. The choice is
         // made only when inflating, so a recycled view keeps the layout it was built with.
         row = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(sangse.category.equals("chkch")
               ? Xidstory_main.viewMode.equals("text") ? 2131296409 : 2131296411
               : Xidstory_main.viewMode.equals("text") ? 2131296408 : 2131296414, (ViewGroup)null);
      } else {
         row = convertView;
      }

      // The cast comes after inflation, so the row view exists even for a null element, and that
      // row is returned without binding.
      SangseStudentItem item = (SangseStudentItem)this.items.get(position);
      if(item != null) {
         TextView numberText = (TextView)row.findViewById(2131166246);
         TextView titleText = (TextView)row.findViewById(2131165881);
         TextView noteText = (TextView)row.findViewById(2131166203);
         Button leftButton = (Button)row.findViewById(2131166206);
         Button rightButton = (Button)row.findViewById(2131166207);
         LinearLayout noteLayout = (LinearLayout)row.findViewById(2131166101);
         ImageView statusIcon = (ImageView)row.findViewById(2131165317);
         if(Xidstory_main.viewMode.equals("image")) {
            // Builds the photo URL as a string resource, then userId, then ".jpg". For example,
            // userId "123" gives base + "123.jpg". Any exception here is swallowed, so a
            // missing photo view or a failed load still leaves the text fields bound.
            try {
               ImageView photoView = (ImageView)row.findViewById(2131165927);
               String photoUrl = activity.getResources().getString(2131493122) + item.userId + ".jpg";
               sangse.imageLoader.displayImage(photoUrl, photoView);
            } catch (Exception e) {
            }
         }

         // In check mode ("chkch") the left button is hidden and the right button shows the
         // status. In any other mode the separate status button carries it. statusCode is compared
         // with equals throughout, so it must not be null.
         boolean isCheckMode = sangse.category.equals("chkch");
         String statusCode = item.statusCode;
         Button statusButton;
         if(isCheckMode) {
            leftButton.setFocusable(false);
            rightButton.setFocusable(false);
            leftButton.setVisibility(View.GONE);
            // Right-button text by status: "NONE", "0", "1" and "11" give string 2131493244, "13"
            // gives 2131493243, and any other code gives 2131493242. For example, "12" shows
            // 2131493242.
            rightButton.setText(activity.getText(!statusCode.equals("NONE") && !statusCode.equals("0") && !statusCode.equals("1") && !statusCode.equals("11")
                  ? statusCode.equals("13") ? 2131493243 : 2131493242 : 2131493244).toString());
            // Leaving statusButton null makes the status-button block further down skip in check
            // mode.
            statusButton = null;
         } else {
            statusButton = (Button)row.findViewById(2131166205);
            statusButton.setFocusable(false);
         }

         // Row numbers are one-based: position 0 shows "1" and position 9 shows "10".
         if(numberText != null) {
            numberText.setText(Integer.toString(position + 1));
         }

         if(titleText != null) {
            // setText runs before the append and clears the subtitle appended during the row's
            // previous bind. Without it, a recycled row would collect one subtitle line per bind.
            titleText.setText(item.title);
            // An empty subtitle adds nothing. Otherwise the title gains a second line: subtitle
            // "A" and detail "B" give "\nA  B". The gray span starts at index 1, so it covers "A
            // B" but not the newline. A null subtitle would throw NullPointerException here.
            if(!item.subtitle.equals("")) {
               String detail = "\n" + item.subtitle + "  " + item.subtitleDetail;
               SpannableStringBuilder builder = new SpannableStringBuilder(detail);
               builder.setSpan(new ForegroundColorSpan(Color.parseColor("#878787")), 1, detail.length(), 33);
               titleText.append(builder);
            }
         }

         if(noteText != null) {
            String note = item.note;
            int noteVisibility;
            // 0 and 8 are the values of View.VISIBLE and View.GONE. Notes "0", "1" and the literal
            // text "null" hide the note layout, and any other value shows it. The note text is set
            // in both cases, prefixed by string 2131493223 and " : ". noteLayout must exist
            // whenever noteText does.
            if(!note.equals("0") && !note.equals("1") && !note.equals("null")) {
               noteVisibility = 0;
            } else {
               noteVisibility = 8;
            }

            noteLayout.setVisibility(noteVisibility);
            noteText.setText(activity.getText(2131493223).toString() + " : " + note);
         }

         // Both bitmaps are decoded from resources on every bind, including rows that show
         // neither. Status "2" shows the first icon, "12" the second, and any other code hides the
         // icon view, which must be present in each of the four layouts.
         Bitmap firstIcon = BitmapFactory.decodeResource(activity.getResources(), 2131099754);
         Bitmap secondIcon = BitmapFactory.decodeResource(activity.getResources(), 2131100206);
         if(statusCode.equals("2")) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageBitmap(firstIcon);
         } else if(statusCode.equals("12")) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageBitmap(secondIcon);
         } else {
            statusIcon.setVisibility(View.GONE);
         }

         // User type 1 gets a disabled button. Any other user type gets it enabled explicitly, so
         // a recycled button never stays in the state left by an earlier bind.
         if(leftButton != null) {
            if(Xidstory_main.userType == 1) {
               leftButton.setEnabled(false);
            } else {
               leftButton.setEnabled(true);
            }

            // The style follows the button's current text. Text equal to string 2131493242 or
            // 2131493243 gets teal text on background 2131099974, and anything else gets white
            // text on 2131099982. In check mode the right button's text was set above from
            // statusCode, so status "13" gives the teal style and "0" gives the white one.
            if(!leftButton.getText().equals(activity.getText(2131493242).toString()) && !leftButton.getText().equals(activity.getText(2131493243).toString())) {
               leftButton.setBackgroundDrawable(activity.getResources().getDrawable(2131099982));
               leftButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
               leftButton.setTextColor(Color.parseColor("#25758E"));
               leftButton.setBackgroundDrawable(activity.getResources().getDrawable(2131099974));
            }

            // The roll-call listener receives the item's rno and userId along with the item
            // itself.
            ResultButtonListener rollCallListener = new ResultButtonListener(this, leftButton, item.rno, item.userId, item);
            leftButton.setOnClickListener(rollCallListener);
         }

         if(rightButton != null) {
            if(Xidstory_main.userType == 1) {
               rightButton.setEnabled(false);
            } else {
               rightButton.setEnabled(true);
            }

            if(!rightButton.getText().equals(activity.getText(2131493242).toString()) && !rightButton.getText().equals(activity.getText(2131493243).toString())) {
               rightButton.setBackgroundDrawable(activity.getResources().getDrawable(2131099982));
               rightButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
               rightButton.setTextColor(Color.parseColor("#25758E"));
               rightButton.setBackgroundDrawable(activity.getResources().getDrawable(2131099974));
            }

            // The right button gets a SubjectClickListener with type 0, whatever the status.
            rightButton.setOnClickListener(new SubjectClickListener(this, item, 0));
         }

         // Outside check mode the status button maps codes to listener types. "NONE", "0", "1" and
         // "11" give type 1 with white text on 2131099982. "13" gives type 2 and other codes give
         // type 3, both with teal text on 2131099974. The texts match the check-mode right
         // button's texts, except for "NONE".
         if(statusButton != null) {
            if(Xidstory_main.userType == 1) {
               statusButton.setEnabled(false);
            } else {
               statusButton.setEnabled(true);
            }

            SubjectClickListener listener;
            // Each branch sets the enabled state again, keeping userType 1 disabled. Only
            // userType 0 and 2 reach setOnClickListener; any other type returns the row first.
            if(!statusCode.equals("NONE") && !statusCode.equals("0") && !statusCode.equals("1") && !statusCode.equals("11")) {
               if(statusCode.equals("13")) {
                  statusButton.setEnabled(Xidstory_main.userType != 1);
                  statusButton.setTextColor(Color.parseColor("#25758E"));
                  statusButton.setBackgroundDrawable(activity.getResources().getDrawable(2131099974));
                  statusButton.setText(activity.getText(2131493243).toString());
                  int userType = Xidstory_main.userType;
                  if(userType != 0 && userType != 2) {
                     return row;
                  }

                  listener = new SubjectClickListener(this, item, 2);
               } else {
                  statusButton.setEnabled(Xidstory_main.userType != 1);
                  statusButton.setTextColor(Color.parseColor("#25758E"));
                  statusButton.setBackgroundDrawable(activity.getResources().getDrawable(2131099974));
                  statusButton.setText(activity.getText(2131493242).toString());
                  int userType = Xidstory_main.userType;
                  if(userType != 0 && userType != 2) {
                     return row;
                  }

                  listener = new SubjectClickListener(this, item, 3);
               }
            } else {
               statusButton.setBackgroundDrawable(activity.getResources().getDrawable(2131099982));
               statusButton.setTextColor(Color.parseColor("#ffffff"));
               statusButton.setEnabled(Xidstory_main.userType != 1);
               // "NONE" shows string 2131493247, while "0", "1" and "11" show 2131493244. All four
               // get listener type 1 when the user type is 0 or 2.
               statusButton.setText(activity.getText(statusCode.equals("NONE") ? 2131493247 : 2131493244).toString());
               int userType = Xidstory_main.userType;
               if(userType != 0 && userType != 2) {
                  return row;
               }

               listener = new SubjectClickListener(this, item, 1);
            }

            // Reached only for user types 0 and 2, so only those user types get a status-button
            // listener attached during this bind.
            statusButton.setOnClickListener(listener);
         }
      }

      return row;
   }

   /**
    * Binds mode 15 for a sangsesub host with SangseStudentItem elements. It always inflates layout
    * 2131296408 and ignores sangse.category and viewMode. The number, title, note and status icon
    * are bound the same way as mode 14 outside check mode.
    */
   private View bindAnswerRow(int position, View convertView, ViewGroup parent) {
      sangsesub activity = (sangsesub)this.host;
      if(convertView == null) {
         convertView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131296408, (ViewGroup)null);
      }

      SangseStudentItem item = (SangseStudentItem)this.items.get(position);
      if(item != null) {
         TextView numberText = (TextView)convertView.findViewById(2131166246);
         TextView titleText = (TextView)convertView.findViewById(2131165881);
         TextView noteText = (TextView)convertView.findViewById(2131166203);
         Button leftButton = (Button)convertView.findViewById(2131166206);
         Button rightButton = (Button)convertView.findViewById(2131166207);
         LinearLayout noteLayout = (LinearLayout)convertView.findViewById(2131166101);
         ImageView statusIcon = (ImageView)convertView.findViewById(2131165317);
         Button statusButton = (Button)convertView.findViewById(2131166205);
         if(numberText != null) {
            numberText.setText(Integer.toString(position + 1));
         }

         if(titleText != null) {
            titleText.setText(item.title);
            String subtitle = item.subtitle;
            if(!subtitle.equals("")) {
               String detail = "\n" + subtitle + "  " + item.subtitleDetail;
               SpannableStringBuilder builder = new SpannableStringBuilder(detail);
               builder.setSpan(new ForegroundColorSpan(Color.parseColor("#878787")), 1, detail.length(), 33);
               titleText.append(builder);
            }
         }

         if(noteText != null) {
            String note = item.note;
            if(!note.equals("0") && !note.equals("1") && !note.equals("null")) {
               noteLayout.setVisibility(View.VISIBLE);
            } else {
               noteLayout.setVisibility(View.GONE);
            }

            noteText.setText(activity.getText(2131493223).toString() + " : " + note);
         }

         Bitmap firstIcon = BitmapFactory.decodeResource(activity.getResources(), 2131099754);
         Bitmap secondIcon = BitmapFactory.decodeResource(activity.getResources(), 2131100206);
         String statusCode = item.statusCode;
         if(statusCode.equals("2")) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageBitmap(firstIcon);
         } else if(statusCode.equals("12")) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageBitmap(secondIcon);
         } else {
            statusIcon.setVisibility(View.GONE);
         }

         if(statusButton != null) {
            if(Xidstory_main.userType == 1) {
               statusButton.setEnabled(false);
            } else {
               statusButton.setEnabled(true);
            }

            // The listener receives the item's rno and userId rather than the item. Types here
            // start at 0: "NONE", "0", "1" and "11" give 0, "13" gives 1 and other codes give 2,
            // one less than the matching types in mode 14.
            boolean isNone = statusCode.equals("NONE");
            String answerId = item.rno;
            String answerKey = item.userId;
            StatusClickListener listener;
            // Only userType 0 and 2 get a click listener. The button stays disabled for userType
            // 1 in every branch.
            if(!isNone && !statusCode.equals("0") && !statusCode.equals("1") && !statusCode.equals("11")) {
               boolean isThirteen = statusCode.equals("13");
               // Set once before the split on "13", which covers both teal cases below.
               statusButton.setEnabled(Xidstory_main.userType != 1);
               if(isThirteen) {
                  statusButton.setTextColor(Color.parseColor("#25758E"));
                  statusButton.setBackgroundDrawable(activity.getResources().getDrawable(2131099974));
                  statusButton.setText(activity.getText(2131493243).toString());
                  int userType = Xidstory_main.userType;
                  if(userType != 0 && userType != 2) {
                     return convertView;
                  }

                  listener = new StatusClickListener(this, answerId, answerKey, 1);
               } else {
                  statusButton.setTextColor(Color.parseColor("#25758E"));
                  statusButton.setBackgroundDrawable(activity.getResources().getDrawable(2131099974));
                  statusButton.setText(activity.getText(2131493242).toString());
                  int userType = Xidstory_main.userType;
                  if(userType != 0 && userType != 2) {
                     return convertView;
                  }

                  listener = new StatusClickListener(this, answerId, answerKey, 2);
               }
            } else {
               statusButton.setBackgroundDrawable(activity.getResources().getDrawable(2131099982));
               statusButton.setTextColor(Color.parseColor("#ffffff"));
               statusButton.setEnabled(Xidstory_main.userType != 1);
               // Same text choice as mode 14: "NONE" shows string 2131493247, and "0", "1" and
               // "11" show 2131493244.
               statusButton.setText(activity.getText(statusCode.equals("NONE") ? 2131493247 : 2131493244).toString());
               int userType = Xidstory_main.userType;
               if(userType != 0 && userType != 2) {
                  return convertView;
               }

               listener = new StatusClickListener(this, answerId, answerKey, 0);
            }

            statusButton.setOnClickListener(listener);
         }
      }

      return convertView;
   }

   /**
    * Binds mode 17 for an sganggrouptab3 host. It inflates layout 2131296413 and copies text into
    * two views without formatting.
    */
   private View bindSimpleRow(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         convertView = ((LayoutInflater)((sganggrouptab3)this.host).getSystemService("layout_inflater")).inflate(2131296413, (ViewGroup)null);
      }

      // The element must be a LabelPair: first goes to view 2131166246 and second to view
      // 2131165881.
      LabelPair item = (LabelPair)this.items.get(position);
      if(item != null) {
         TextView firstText = (TextView)convertView.findViewById(2131166246);
         TextView secondText = (TextView)convertView.findViewById(2131165881);
         if(firstText != null) {
            firstText.setText(item.first);
         }

         if(firstText != null) {
            secondText.setText(item.second);
         }
      }

      return convertView;
   }

   /**
    * Binds mode 18 for an sgrouptab1 host with CountItem elements. It shows a label prefixed by
    * string 2131493169 and ": ", the title, and a count.
    */
   private View bindCountRow(int position, View convertView, ViewGroup parent) {
      sgrouptab1 activity = (sgrouptab1)this.host;
      if(convertView == null) {
         convertView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131296387, (ViewGroup)null);
      }

      CountItem item = (CountItem)this.items.get(position);
      if(item != null) {
         TextView labelText = (TextView)convertView.findViewById(2131165600);
         TextView titleText = (TextView)convertView.findViewById(2131165473);
         TextView countText = (TextView)convertView.findViewById(2131165495);
         if(labelText != null) {
            RequestHelper.setLabelText((new StringBuilder()).append(activity.getText(2131493169).toString()).append(": "), item.value, labelText);
         }

         if(titleText != null) {
            titleText.setText(item.title);
         }

         if(countText != null) {
            // Parsing the count and printing it back normalizes it, so "007" shows "7명". A count
            // that is not a decimal int, including null or an empty string, throws
            // NumberFormatException and stops the bind.
            countText.setText(Integer.toString(Integer.parseInt(item.count)) + "명");
         }
      }

      return convertView;
   }

   /**
    * Binds mode 19 for an sgrouptab2 host with ReceivedSurveyItem elements. It shows the writer
    * with a label, the title, and a type label chosen from kind.
    */
   private View bindNoteRow(int position, View convertView, ViewGroup parent) {
      sgrouptab2 activity = (sgrouptab2)this.host;
      if(convertView == null) {
         convertView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131296388, (ViewGroup)null);
      }

      ReceivedSurveyItem item = (ReceivedSurveyItem)this.items.get(position);
      if(item != null) {
         TextView typeText = (TextView)convertView.findViewById(2131165495);
         TextView writerText = (TextView)convertView.findViewById(2131165600);
         TextView titleText = (TextView)convertView.findViewById(2131165473);
         LinearLayout typeLayout = (LinearLayout)convertView.findViewById(2131165490);
         if(writerText != null) {
            RequestHelper.setLabelText((new StringBuilder()).append(activity.getText(2131493168).toString()).append(": "), item.writer, writerText);
         }

         if(titleText != null) {
            titleText.setText(item.title);
         }

         if(typeText != null) {
            String typeCode = item.kind;
            String typeLabel;
            // Kinds "1" and "2" give two-line labels split by "\r\n", and "3" gives the one-line
            // "퀴즈". For example, kind "2" shows "강의" above "평가".
            if(typeCode.equals("1")) {
               typeLabel = "설문\r\n조사";
            } else if(typeCode.equals("2")) {
               typeLabel = "강의\r\n평가";
            } else {
               // Any other kind returns before setText, so a recycled row keeps the type label of
               // its earlier item.
               if(!typeCode.equals("3")) {
                  return convertView;
               }

               typeLabel = "퀴즈";
            }

            typeText.setText(typeLabel);
         }
      }

      return convertView;
   }

   /**
    * Binds mode 20. Status "1" means answered and is shown in red. Otherwise the text is gray and
    * the label comes from `kind`: 1 or 2. Any other code returns after the color is set but before
    * the label is.
    */
   private View bindEvaluationRow(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         convertView = ((LayoutInflater)((sgrouptab3)this.host).getSystemService("layout_inflater")).inflate(2131296388, (ViewGroup)null);
      }

      LectureItem item = (LectureItem)this.items.get(position);
      if(item != null) {
         TextView stateText = (TextView)convertView.findViewById(2131165495);
         TextView professorText = (TextView)convertView.findViewById(2131165600);
         TextView subjectText = (TextView)convertView.findViewById(2131165473);
         LinearLayout stateLayout = (LinearLayout)convertView.findViewById(2131165490);
         if(professorText != null) {
            // The professor and subject lines use the fixed prefixes "교수명: " and "과목명: " rather
            // than string resources.
            RequestHelper.setLabelText(new StringBuilder("교수명: "), item.professor, professorText);
         }

         if(subjectText != null) {
            RequestHelper.setLabelText(new StringBuilder("과목명: "), item.subjectTitle, subjectText);
         }

         if(stateText != null) {
            String stateLabel;
            // answered must not be null. The color is set before the label is chosen, so a kind
            // outside "1" and "2" still turns the text gray while leaving the old label in place.
            if(item.answered.equals("1")) {
               stateText.setTextColor(Color.parseColor("#ff0000"));
               stateLabel = "응답\r\n완료";
            } else {
               stateText.setTextColor(Color.parseColor("#99A3B0"));
               String code = item.kind;
               if(code.equals("1")) {
                  stateLabel = "중간\r\n평가";
               } else {
                  if(!code.equals("2")) {
                     return convertView;
                  }

                  stateLabel = "기말\r\n평가";
               }
            }

            stateText.setText(stateLabel);
         }
      }

      return convertView;
   }

   /**
    * Binds mode 21 for an sgrouptab4 host with SurveyQuizItem elements, using the same layout
    * 2131296388 as modes 19 and 20. The author and title lines use fixed prefixes.
    */
   private View bindReviewRow(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         convertView = ((LayoutInflater)((sgrouptab4)this.host).getSystemService("layout_inflater")).inflate(2131296388, (ViewGroup)null);
      }

      SurveyQuizItem item = (SurveyQuizItem)this.items.get(position);
      if(item != null) {
         TextView stateText = (TextView)convertView.findViewById(2131165495);
         TextView authorText = (TextView)convertView.findViewById(2131165600);
         TextView titleText = (TextView)convertView.findViewById(2131165473);
         LinearLayout stateLayout = (LinearLayout)convertView.findViewById(2131165490);
         if(authorText != null) {
            RequestHelper.setLabelText(new StringBuilder("작성자: "), item.author, authorText);
         }

         if(titleText != null) {
            RequestHelper.setLabelText(new StringBuilder("제목: "), item.title, titleText);
         }

         if(stateText != null) {
            String stateLabel;
            if(item.answered.equals("1")) {
               stateText.setTextColor(Color.parseColor("#ff0000"));
               stateLabel = "응답\r\n완료";
            } else {
               stateText.setTextColor(Color.parseColor("#99A3B0"));
               // Unanswered rows take their label from the static sgrouptab4.mode rather than from
               // the item. "5" shows "설문" and any other value shows "퀴즈", so all unanswered rows
               // in the list share one label.
               stateLabel = sgrouptab4.mode.equals("5") ? "설문" : "퀴즈";
            }

            stateText.setText(stateLabel);
         }
      }

      return convertView;
   }

   /**
    * Binds mode 22 for a timetable host with TimetableItem elements. Mode 23 and the default
    * branch repeat these steps with timetable2 and timetable3, and each calls its own host class's
    * formatTime.
    */
   private View bindTimetableRow(int position, View convertView, ViewGroup parent) {
      TimetableItem item = (TimetableItem)this.items.get(position);
      timetable activity = (timetable)this.host;
      if(convertView == null) {
         convertView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131296450, (ViewGroup)null);
      }

      LinearLayout background = (LinearLayout)convertView.findViewById(2131166223);
      if(item != null) {
         String kind = item.span;
         // span decides the kind of row. "0" is a label-only row showing the day name. "1" shows
         // the day name with the class details, and any other value blanks the label but still
         // shows the details.
         boolean isLabelOnly = kind.equals("0");
         String text = item.dayName;
         // A label-only row sets just the label text; the background and the time, room, course
         // and professor views are not touched.
         if(isLabelOnly) {
            TextView labelText = (TextView)convertView.findViewById(2131166708);
            if(labelText != null) {
               labelText.setText(text);
            }
         } else {
            TextView timeText = (TextView)convertView.findViewById(2131166486);
            TextView roomText = (TextView)convertView.findViewById(2131165957);
            TextView courseText = (TextView)convertView.findViewById(2131166227);
            TextView professorText = (TextView)convertView.findViewById(2131165932);
            TextView labelText = (TextView)convertView.findViewById(2131166708);
            if(labelText != null) {
               int backgroundRes;
               if(kind.equals("1")) {
                  labelText.setText(text);
                  // Background pairs: if the day name equals any of strings 2131493257, 2131493259
                  // or 2131493261, span "1" uses 2131100572 and other spans use 2131100573.
                  // Otherwise span "1" uses 2131100574 and other spans use 2131100575. The
                  // comparison uses dayName even when the label is blanked.
                  backgroundRes = !text.equals(activity.getText(2131493257).toString())
                        && !text.equals(activity.getText(2131493259).toString())
                        && !text.equals(activity.getText(2131493261).toString()) ? 2131100574 : 2131100572;
               } else {
                  labelText.setText("");
                  backgroundRes = !text.equals(activity.getText(2131493257).toString())
                        && !text.equals(activity.getText(2131493259).toString())
                        && !text.equals(activity.getText(2131493261).toString()) ? 2131100575 : 2131100573;
               }

               // The background is set only when the label view exists, because the call sits
               // inside that check.
               background.setBackgroundResource(backgroundRes);
            }

            if(timeText != null) {
               String startTime = item.startTime;
               // Start and end are each formatted by timetable.formatTime and joined with " - ".
               timeText.setText(timetable.formatTime(startTime) + " - " + timetable.formatTime(item.endTime));
            }

            if(roomText != null) {
               roomText.setText(item.classRoom);
            }

            if(courseText != null) {
               courseText.setText(item.title);
            }

            if(professorText != null) {
               professorText.setText(item.professorName);
            }
         }
      }

      return convertView;
   }

   /**
    * Mode 23 follows the same steps as bindTimetableRow, with the host cast to timetable2 and
    * times formatted by timetable2.formatTime.
    */
   private View bindTimetable2Row(int position, View convertView, ViewGroup parent) {
      TimetableItem item = (TimetableItem)this.items.get(position);
      timetable2 activity = (timetable2)this.host;
      if(convertView == null) {
         convertView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131296450, (ViewGroup)null);
      }

      LinearLayout background = (LinearLayout)convertView.findViewById(2131166223);
      if(item != null) {
         String kind = item.span;
         boolean isLabelOnly = kind.equals("0");
         String text = item.dayName;
         if(isLabelOnly) {
            TextView labelText = (TextView)convertView.findViewById(2131166708);
            if(labelText != null) {
               labelText.setText(text);
            }
         } else {
            TextView timeText = (TextView)convertView.findViewById(2131166486);
            TextView roomText = (TextView)convertView.findViewById(2131165957);
            TextView courseText = (TextView)convertView.findViewById(2131166227);
            TextView professorText = (TextView)convertView.findViewById(2131165932);
            TextView labelText = (TextView)convertView.findViewById(2131166708);
            if(labelText != null) {
               int backgroundRes;
               if(kind.equals("1")) {
                  labelText.setText(text);
                  backgroundRes = !text.equals(activity.getText(2131493257).toString())
                        && !text.equals(activity.getText(2131493259).toString())
                        && !text.equals(activity.getText(2131493261).toString()) ? 2131100574 : 2131100572;
               } else {
                  labelText.setText("");
                  backgroundRes = !text.equals(activity.getText(2131493257).toString())
                        && !text.equals(activity.getText(2131493259).toString())
                        && !text.equals(activity.getText(2131493261).toString()) ? 2131100575 : 2131100573;
               }

               background.setBackgroundResource(backgroundRes);
            }

            if(timeText != null) {
               String startTime = item.startTime;
               timeText.setText(timetable2.formatTime(startTime) + " - " + timetable2.formatTime(item.endTime));
            }

            if(roomText != null) {
               roomText.setText(item.classRoom);
            }

            if(courseText != null) {
               courseText.setText(item.title);
            }

            if(professorText != null) {
               professorText.setText(item.professorName);
            }
         }
      }

      return convertView;
   }

   // Each mode binds the row layout of a different host screen
   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // Any mode without its own case, including negative values and values above 23, falls to the
      // default branch. That branch casts the host to timetable3 and the elements to
      // TimetableItem.
      switch(this.mode) {
      // Mode 0: a SugangFragment host with CourseRequestCountItem elements. The inflater comes
      // from getActivity().getBaseContext(), so the fragment must be attached to an activity while
      // rows are bound, because Fragment.getActivity() returns null otherwise.
      case 0: {
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)((SugangFragment)this.host).getActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296319, (ViewGroup)null);
         } else {
            row = convertView;
         }

         CourseRequestCountItem item = (CourseRequestCountItem)this.items.get(position);
         if(item != null) {
            TextView titleText = (TextView)row.findViewById(2131165881);
            TextView totalText = (TextView)row.findViewById(2131166700);
            TextView firstText = (TextView)row.findViewById(2131165483);
            TextView secondText = (TextView)row.findViewById(2131165581);
            TextView thirdText = (TextView)row.findViewById(2131166701);
            if(titleText != null) {
               titleText.setText(item.title);
            }

            if(totalText != null) {
               // The total gets an empty prefix and the three other counts get a two-space prefix,
               // each with the suffix "건". Modes 1 and 2 use the same layout and the same pattern
               // with their own fields.
               RequestHelper.setCountText(new StringBuilder(), item.totalCount, "건", totalText);
            }

            if(firstText != null) {
               RequestHelper.setCountText(new StringBuilder("  "), item.firstCount, "건", firstText);
            }

            if(secondText != null) {
               RequestHelper.setCountText(new StringBuilder("  "), item.secondCount, "건", secondText);
            }

            if(thirdText != null) {
               RequestHelper.setCountText(new StringBuilder("  "), item.thirdCount, "건", thirdText);
            }
         }

         return row;
      }
      // Mode 1: a gongprotab3 host with GongproTab3StudentItem elements. valueOne is the title,
      // and valueThree to valueSix fill the total and the three other counts in order.
      case 1: {
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)((gongprotab3)this.host).getSystemService("layout_inflater")).inflate(2131296319, (ViewGroup)null);
         } else {
            row = convertView;
         }

         GongproTab3StudentItem item = (GongproTab3StudentItem)this.items.get(position);
         if(item != null) {
            TextView titleText = (TextView)row.findViewById(2131165881);
            TextView totalText = (TextView)row.findViewById(2131166700);
            TextView firstText = (TextView)row.findViewById(2131165483);
            TextView secondText = (TextView)row.findViewById(2131165581);
            TextView thirdText = (TextView)row.findViewById(2131166701);
            if(titleText != null) {
               titleText.setText(item.valueOne);
            }

            if(totalText != null) {
               RequestHelper.setCountText(new StringBuilder(), item.valueThree, "건", totalText);
            }

            if(firstText != null) {
               RequestHelper.setCountText(new StringBuilder("  "), item.valueFour, "건", firstText);
            }

            if(secondText != null) {
               RequestHelper.setCountText(new StringBuilder("  "), item.valueFive, "건", secondText);
            }

            if(thirdText != null) {
               RequestHelper.setCountText(new StringBuilder("  "), item.valueSix, "건", thirdText);
            }
         }

         return row;
      }
      // Mode 2: a ClassListFragment host with RollRecord elements. name is the title, and
      // firstCount to fourthCount fill the total and the three other counts. The fragment must be
      // attached for getActivity() to supply the inflater.
      case 2: {
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)((ClassListFragment)this.host).getActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296319, (ViewGroup)null);
         } else {
            row = convertView;
         }

         RollRecord item = (RollRecord)this.items.get(position);
         if(item != null) {
            TextView titleText = (TextView)row.findViewById(2131165881);
            TextView totalText = (TextView)row.findViewById(2131166700);
            TextView firstText = (TextView)row.findViewById(2131165483);
            TextView secondText = (TextView)row.findViewById(2131165581);
            TextView thirdText = (TextView)row.findViewById(2131166701);
            if(titleText != null) {
               titleText.setText(item.name);
            }

            if(totalText != null) {
               RequestHelper.setCountText(new StringBuilder(), item.firstCount, "건", totalText);
            }

            if(firstText != null) {
               RequestHelper.setCountText(new StringBuilder("  "), item.secondCount, "건", firstText);
            }

            if(secondText != null) {
               RequestHelper.setCountText(new StringBuilder("  "), item.thirdCount, "건", secondText);
            }

            if(thirdText != null) {
               RequestHelper.setCountText(new StringBuilder("  "), item.fourthCount, "건", thirdText);
            }
         }

         return row;
      }
      // Mode 3: a gongstudtab1 host with GongstudTab1SessionItem elements. It binds a check box
      // tied to gongstudtab1.std_chk, a title from value2, a time line built from value4 to
      // value6, and the professor from value3.
      case 3: {
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)((gongstudtab1)this.host).getSystemService("layout_inflater")).inflate(2131296323, (ViewGroup)null);
         } else {
            row = convertView;
         }

         GongstudTab1SessionItem item = (GongstudTab1SessionItem)this.items.get(position);
         if(item != null) {
            TextView titleText = (TextView)row.findViewById(2131166300);
            TextView timeText = (TextView)row.findViewById(2131166325);
            TextView professorText = (TextView)row.findViewById(2131166326);
            TextView extraText = (TextView)row.findViewById(2131166327);
            CheckBox box = (CheckBox)row.findViewById(2131166156);
            // The checked state comes from the static gongstudtab1.std_chk, indexed by list
            // position. The array must be at least as long as the item list, or binding throws
            // ArrayIndexOutOfBoundsException.
            box.setChecked(gongstudtab1.std_chk[position]);
            // The listener gets this adapter, the item, the box and its position, with type 1;
            // mode 4 passes type 2.
            box.setOnClickListener(new RowCheckClickListener(this, item, box, position, 1));
            if(titleText != null) {
               titleText.setText(item.value2);
            }

            // The time line takes characters 0–1 and 2–3 of the date, start and end strings,
            // separated by "월 ", "일  ", ":", " ~ " and ":". The last slice is taken directly with
            // substring(2, 4), so an endTime shorter than four characters throws
            // StringIndexOutOfBoundsException.
            if(timeText != null) {
               StringBuilder builder = new StringBuilder("시간 : ");
               String date = item.value4;
               RequestHelper.appendSubstring(date, 0, 2, builder, "월 ");
               RequestHelper.appendSubstring(date, 2, 4, builder, "일  ");
               String startTime = item.value5;
               RequestHelper.appendSubstring(startTime, 0, 2, builder, ":");
               RequestHelper.appendSubstring(startTime, 2, 4, builder, " ~ ");
               String endTime = item.value6;
               RequestHelper.appendSubstring(endTime, 0, 2, builder, ":");
               timeText.setText(builder.append(endTime.substring(2, 4)).toString());
            }

            if(professorText != null) {
               RequestHelper.setLabelText(new StringBuilder("교수 : "), item.value3, professorText);
            }

            if(extraText != null) {
               extraText.setVisibility(View.GONE);
            }
         }

         return row;
      }
      // Mode 4: a SugangFragment host with RecordItem elements, bound like mode 3 through the
      // named fields title, date, startTime, endTime and professor. The fragment must be attached
      // for getActivity() to supply the inflater.
      case 4: {
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)((SugangFragment)this.host).getActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296323, (ViewGroup)null);
         } else {
            row = convertView;
         }

         RecordItem item = (RecordItem)this.items.get(position);
         if(item != null) {
            TextView titleText = (TextView)row.findViewById(2131166300);
            TextView timeText = (TextView)row.findViewById(2131166325);
            TextView professorText = (TextView)row.findViewById(2131166326);
            TextView extraText = (TextView)row.findViewById(2131166327);
            CheckBox box = (CheckBox)row.findViewById(2131166156);
            // The content description uses the zero-based position, so the first row reads "0번째
            // 선택상자". The checked state comes from SugangFragment.checkedFlags, and the listener
            // type is 2 where mode 3 uses 1.
            box.setContentDescription(Integer.toString(position) + "번째 선택상자");
            box.setChecked(SugangFragment.checkedFlags[position]);
            box.setOnClickListener(new RowCheckClickListener(this, item, box, position, 2));
            if(titleText != null) {
               titleText.setText(item.title);
            }

            if(timeText != null) {
               StringBuilder builder = new StringBuilder("시간 : ");
               String date = item.date;
               RequestHelper.appendSubstring(date, 0, 2, builder, "월 ");
               RequestHelper.appendSubstring(date, 2, 4, builder, "일  ");
               String startTime = item.startTime;
               RequestHelper.appendSubstring(startTime, 0, 2, builder, ":");
               RequestHelper.appendSubstring(startTime, 2, 4, builder, " ~ ");
               String endTime = item.endTime;
               RequestHelper.appendSubstring(endTime, 0, 2, builder, ":");
               timeText.setText(builder.append(endTime.substring(2, 4)).toString());
            }

            if(professorText != null) {
               RequestHelper.setLabelText(new StringBuilder("교수 : "), item.professor, professorText);
            }

            if(extraText != null) {
               extraText.setVisibility(View.GONE);
            }
         }

         return row;
      }
      // Mode 5: a gongstudtab2 host with SlotItem elements. state drives the check box and icon:
      // "0" shows the box and the first icon, and "1" hides the box and shows the second icon. "2"
      // hides the box, shows the third icon and adds the reason after the professor.
      case 5: {
         gongstudtab2 activity = (gongstudtab2)this.host;
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131296326, (ViewGroup)null);
         } else {
            row = convertView;
         }

         SlotItem item = (SlotItem)this.items.get(position);
         if(item != null) {
            TextView titleText = (TextView)row.findViewById(2131166300);
            TextView timeText = (TextView)row.findViewById(2131166325);
            TextView professorText = (TextView)row.findViewById(2131166326);
            CheckBox box = (CheckBox)row.findViewById(2131166156);
            ImageView stateIcon = (ImageView)row.findViewById(2131166212);
            String state = item.state;
            // The box visibility is set here and again, to the same value, inside the icon block,
            // so the outcome is the same when the icon view is missing. Any state other than "0"
            // hides the box, and states outside "0" to "2" leave the icon as it was.
            if(state.equals("0")) {
               box.setVisibility(View.VISIBLE);
            } else {
               box.setVisibility(View.GONE);
            }

            // The checked state comes from the static gongstudtab2.std_chk at this position, so
            // that array must cover every list index.
            box.setChecked(gongstudtab2.std_chk[position]);
            // This listener is built without the adapter or the item: it gets only the box, its
            // position and type 1.
            box.setOnClickListener(new CheckBoxToggleListener(box, position, 1));
            if(stateIcon != null) {
               Bitmap waitingIcon = BitmapFactory.decodeResource(activity.getResources(), 2131099923);
               Bitmap acceptedIcon = BitmapFactory.decodeResource(activity.getResources(), 2131099924);
               Bitmap rejectedIcon = BitmapFactory.decodeResource(activity.getResources(), 2131099925);
               if(state.equals("0")) {
                  stateIcon.setImageBitmap(waitingIcon);
                  box.setVisibility(View.VISIBLE);
               }

               if(state.equals("1")) {
                  stateIcon.setImageBitmap(acceptedIcon);
                  box.setVisibility(View.GONE);
               }

               if(state.equals("2")) {
                  stateIcon.setImageBitmap(rejectedIcon);
                  box.setVisibility(View.GONE);
               }
            }

            if(titleText != null) {
               titleText.setText(item.title);
            }

            if(timeText != null) {
               StringBuilder builder = new StringBuilder("시간 : ");
               String date = item.date;
               RequestHelper.appendSubstring(date, 0, 2, builder, "월 ");
               RequestHelper.appendSubstring(date, 2, 4, builder, "일  ");
               String startTime = item.startTime;
               RequestHelper.appendSubstring(startTime, 0, 2, builder, ":");
               RequestHelper.appendSubstring(startTime, 2, 4, builder, " ~ ");
               String endTime = item.endTime;
               RequestHelper.appendSubstring(endTime, 0, 2, builder, ":");
               timeText.setText(builder.append(endTime.substring(2, 4)).toString());
            }

            if(professorText != null) {
               // For state "2" the builder already holds "교수 : ", the professor and "  사유 : ", and
               // setLabelText receives it together with item.reason. Other states get "교수 : "
               // followed by the professor directly.
               boolean isRejected = state.equals("2");
               String professor = item.professor;
               if(isRejected) {
                  RequestHelper.setLabelText(new StringBuilder("교수 : ").append(professor).append("  사유 : "), item.reason,
                        professorText);
               } else {
                  professorText.setText("교수 : " + professor);
               }
            }
         }

         return row;
      }
      case 6: {
         // Mode 6: a ClassListFragment host. Icons are decoded from the fragment's resources and
         // the inflater comes from its activity's base context, so the fragment must be attached
         // while binding.
         ClassListFragment fragment = (ClassListFragment)this.host;
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)fragment.getActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296326, (ViewGroup)null);
         } else {
            row = convertView;
         }

         SlotItem item = (SlotItem)this.items.get(position);
         if(item != null) {
            TextView titleText = (TextView)row.findViewById(2131166300);
            TextView timeText = (TextView)row.findViewById(2131166325);
            TextView professorText = (TextView)row.findViewById(2131166326);
            CheckBox box = (CheckBox)row.findViewById(2131166156);
            ImageView stateIcon = (ImageView)row.findViewById(2131166212);
            String state = item.state;
            // Same state rules as mode 5, but reading ClassListFragment.weekSelections and using
            // listener type 2.
            if(state.equals("0")) {
               box.setVisibility(View.VISIBLE);
            } else {
               box.setVisibility(View.GONE);
            }

            box.setChecked(ClassListFragment.weekSelections[position]);
            box.setOnClickListener(new CheckBoxToggleListener(box, position, 2));
            if(stateIcon != null) {
               Bitmap waitingIcon = BitmapFactory.decodeResource(fragment.getResources(), 2131099923);
               Bitmap acceptedIcon = BitmapFactory.decodeResource(fragment.getResources(), 2131099924);
               Bitmap rejectedIcon = BitmapFactory.decodeResource(fragment.getResources(), 2131099925);
               if(state.equals("0")) {
                  stateIcon.setImageBitmap(waitingIcon);
                  box.setVisibility(View.VISIBLE);
               }

               if(state.equals("1")) {
                  stateIcon.setImageBitmap(acceptedIcon);
                  box.setVisibility(View.GONE);
               }

               if(state.equals("2")) {
                  stateIcon.setImageBitmap(rejectedIcon);
                  box.setVisibility(View.GONE);
               }
            }

            if(titleText != null) {
               titleText.setText(item.title);
            }

            if(timeText != null) {
               StringBuilder builder = new StringBuilder("시간 : ");
               String date = item.date;
               RequestHelper.appendSubstring(date, 0, 2, builder, "월 ");
               RequestHelper.appendSubstring(date, 2, 4, builder, "일  ");
               String startTime = item.startTime;
               RequestHelper.appendSubstring(startTime, 0, 2, builder, ":");
               RequestHelper.appendSubstring(startTime, 2, 4, builder, " ~ ");
               String endTime = item.endTime;
               RequestHelper.appendSubstring(endTime, 0, 2, builder, ":");
               timeText.setText(builder.append(endTime.substring(2, 4)).toString());
            }

            if(professorText != null) {
               boolean isRejected = state.equals("2");
               String professor = item.professor;
               if(isRejected) {
                  RequestHelper.setLabelText(new StringBuilder("교수 : ").append(professor).append("  사유 : "), item.reason,
                        professorText);
               } else {
                  professorText.setText("교수 : " + professor);
               }
            }
         }

         return row;
      }
      // Mode 7: an hNoticeViewsang host with MessageItem elements. It shows a send-type icon, a
      // status badge, and a two-line detail built from string resources, the gubun field and
      // readTime.
      case 7: {
         hNoticeViewsang activity = (hNoticeViewsang)this.host;
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131296336, (ViewGroup)null);
         } else {
            row = convertView;
         }

         MessageItem item = (MessageItem)this.items.get(position);
         if(item != null) {
            TextView titleText = (TextView)row.findViewById(2131165600);
            TextView detailText = (TextView)row.findViewById(2131165473);
            TextView stateText = (TextView)row.findViewById(2131165495);
            ImageView typeIcon = (ImageView)row.findViewById(2131165345);
            LinearLayout stateLayout = (LinearLayout)row.findViewById(2131165490);
            if(titleText != null) {
               titleText.setText(item.name);
            }

            Bitmap pushIcon = BitmapFactory.decodeResource(activity.getResources(), 2131100246);
            Bitmap smsIcon = BitmapFactory.decodeResource(activity.getResources(), 2131100512);
            BitmapFactory.decodeResource(activity.getResources(), 2131100245);
            BitmapFactory.decodeResource(activity.getResources(), 2131100508);
            // A row counts as SMS only when sendType equals "SMS"; every other type is bound as a push
            // message.
            boolean isSms = item.sendType.equals("SMS");
            String status = item.result;
            StringBuilder builder;
            String body;
            // SMS rows succeed when result is "전송성공" or "2", and push rows succeed when it is "읽음"
            // or "2". A failed row sets a fixed badge and detail text and returns at once, so
            // readTime appears only on successful rows.
            if(isSms) {
               typeIcon.setImageBitmap(smsIcon);
               boolean isSent = status.equals("전송성공");
               String recipient = item.gubun;
               // SMS failure: badge background 2131100508 and text 2131493193. The first line of
               // the detail joins string 2131493188, gubun, string 2131493182 and string
               // 2131493192; the second line joins 2131493191 and 2131493192 again.
               if(!isSent && !status.equals("2")) {
                  stateLayout.setBackgroundResource(2131100508);
                  stateText.setText(activity.getText(2131493193).toString());
                  stateText.setTextColor(Color.WHITE);
                  detailText.setText(activity.getText(2131493188).toString() + ":" + recipient + "    "
                        + activity.getText(2131493182).toString() + ": " + activity.getText(2131493192).toString()
                        + "\n" + activity.getText(2131493191).toString() + ": "
                        + activity.getText(2131493192).toString());
                  return row;
               }

               // SMS success: badge background 2131100245 and text 2131493190. The builder stops
               // after the second-line label and ":", leaving readTime for setLabelText at the
               // end.
               stateLayout.setBackgroundResource(2131100245);
               stateText.setText(activity.getText(2131493190).toString());
               stateText.setTextColor(Color.WHITE);
               builder = new StringBuilder();
               builder.append(activity.getText(2131493188).toString());
               builder.append(":");
               builder.append(recipient);
               builder.append("    ");
               builder.append(activity.getText(2131493182).toString());
               builder.append(": ");
               builder.append(activity.getText(2131493189).toString());
               builder.append("\n");
               builder.append(activity.getText(2131493191).toString());
               builder.append(":");
               body = item.readTime;
            } else {
               typeIcon.setImageBitmap(pushIcon);
               boolean isRead = status.equals("읽음");
               String recipient = item.gubun;
               // Push failure: badge background 2131100508 with text 2131493186, and a detail made
               // of strings 2131493194, 2131493195, 2131493189, 2131493184 and 2131493185 around
               // gubun.
               if(!isRead && !status.equals("2")) {
                  stateLayout.setBackgroundResource(2131100508);
                  stateText.setTextColor(Color.WHITE);
                  detailText.setText(activity.getText(2131493194).toString() + ":" + recipient + "    "
                        + activity.getText(2131493195).toString() + ": " + activity.getText(2131493189).toString()
                        + "\n" + activity.getText(2131493184).toString() + ": "
                        + activity.getText(2131493185).toString());
                  stateText.setText(activity.getText(2131493186).toString());
                  stateText.setTextColor(Color.WHITE);
                  return row;
               }

               // Push success uses string 2131493183 both as the badge text and as the status on
               // the first line of the detail.
               stateLayout.setBackgroundResource(2131100245);
               stateText.setText(activity.getText(2131493183).toString());
               stateText.setTextColor(Color.WHITE);
               stateText.setTextColor(Color.WHITE);
               builder = new StringBuilder();
               builder.append(activity.getText(2131493194).toString());
               builder.append(":");
               builder.append(recipient);
               builder.append("    ");
               builder.append(activity.getText(2131493195).toString());
               builder.append(": ");
               builder.append(activity.getText(2131493183).toString());
               builder.append("\n");
               builder.append(activity.getText(2131493184).toString());
               builder.append(":");
               body = item.readTime;
            }

            // Both success paths arrive here with a builder ending in ":" and readTime as the
            // value to add.
            RequestHelper.setLabelText(builder, body, detailText);
         }

         return row;
      }
      // Modes 8, 14, 15 and 17 to 23 delegate to the private bind methods above, each of which
      // casts the host to its own screen type.
      case 8:
         return this.bindSelectableRow(position, convertView, parent);
      // Mode 9: an hgrouptab1 host with PushItem elements. The check-box area 2131165443 is hidden
      // on every bind.
      case 9: {
         hgrouptab1 activity = (hgrouptab1)this.host;
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131296386, (ViewGroup)null);
         } else {
            row = convertView;
         }

         PushItem item = (PushItem)this.items.get(position);
         if(item != null) {
            TextView nameText = (TextView)row.findViewById(2131165600);
            TextView titleText = (TextView)row.findViewById(2131165473);
            TextView countText = (TextView)row.findViewById(2131165495);
            ((LinearLayout)row.findViewById(2131165443)).setVisibility(View.GONE);
            if(nameText != null) {
               RequestHelper.setLabelText((new StringBuilder()).append(activity.getText(2131493169).toString()).append(": "), item.subject,
                     nameText);
            }

            if(titleText != null) {
               titleText.setText(item.content);
            }

            if(countText != null) {
               // The count is the sum of the parsed push and sms fields, followed by string
               // 2131493170: sms "3" and push "2" give "5" and then that string. A field that is
               // not a decimal int throws NumberFormatException, and the int sum wraps around if
               // the two values are large enough to overflow.
               int secondCount = Integer.parseInt(item.push);
               countText.setText(Integer.toString(Integer.parseInt(item.sms) + secondCount)
                     + activity.getText(2131493170).toString());
               countText.setTextColor(Color.WHITE);
            }
         }

         return row;
      }
      // Mode 10: a SentPushFragment host, bound like mode 9 but taking strings from the fragment
      // and the inflater from its activity's base context.
      case 10: {
         SentPushFragment fragment = (SentPushFragment)this.host;
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)fragment.getActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296386, (ViewGroup)null);
         } else {
            row = convertView;
         }

         PushItem item = (PushItem)this.items.get(position);
         if(item != null) {
            TextView nameText = (TextView)row.findViewById(2131165600);
            TextView titleText = (TextView)row.findViewById(2131165473);
            TextView countText = (TextView)row.findViewById(2131165495);
            ((LinearLayout)row.findViewById(2131165443)).setVisibility(View.GONE);
            if(nameText != null) {
               RequestHelper.setLabelText((new StringBuilder()).append(fragment.getText(2131493169).toString()).append(": "), item.subject, nameText);
            }

            if(titleText != null) {
               titleText.setText(item.content);
            }

            if(countText != null) {
               int secondCount = Integer.parseInt(item.push);
               countText.setText(Integer.toString(Integer.parseInt(item.sms) + secondCount)
                     + fragment.getText(2131493170).toString());
               countText.setTextColor(Color.WHITE);
            }
         }

         return row;
      }
      // Mode 11: an hgrouptab2 host with Notice elements, with a selectable check box driven by
      // static hgrouptab2 state.
      case 11: {
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)((hgrouptab2)this.host).getSystemService("layout_inflater")).inflate(2131296386, (ViewGroup)null);
         } else {
            row = convertView;
         }

         Notice item = (Notice)this.items.get(position);
         if(item != null) {
            TextView readText = (TextView)row.findViewById(2131165495);
            TextView titleText = (TextView)row.findViewById(2131165600);
            TextView writerText = (TextView)row.findViewById(2131165473);
            LinearLayout readLayout = (LinearLayout)row.findViewById(2131165490);
            LinearLayout checkLayout = (LinearLayout)row.findViewById(2131165443);
            CheckBox box = (CheckBox)row.findViewById(2131166157);
            // The check area is hidden while hgrouptab2.listState is 0 and shown for any other
            // value. The box state comes from hgrouptab2.checkedItems at this position, so that
            // array must be at least as long as the list.
            checkLayout.setVisibility(hgrouptab2.listState == 0 ? View.GONE : View.VISIBLE);
            Integer.toString(hgrouptab2.checkedItems.length);
            box.setChecked(hgrouptab2.checkedItems[position]);
            // Listener type 0 here; mode 12 uses type 1 with the same arguments.
            box.setOnClickListener(new CheckBoxListener(this, box, position, 0));
            if(titleText != null) {
               new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
               String title = item.content;
               String category = item.glName;
               String date = item.wtime;
               // With a category, content "Hi", glName "A" and wtime "W" give "Hi ( A )  W". With
               // glName null the text is "Hi W".
               titleText.setText(category != null ? title + " ( " + category + " )  " + date : title + " " + date);
            }

            if(writerText != null) {
               writerText.setText(item.subject);
            }

            if(readText != null) {
               // readState "0" gets background 2131100168 and any other value gets 2131100250. The
               // text is cleared, so only the background marks the state. readState must not be
               // null.
               boolean isUnread = item.readState.equals("0");
               readText.setText("");
               readLayout.setBackgroundResource(isUnread ? 2131100168 : 2131100250);
            }
         }

         return row;
      }
      // Mode 12: a NoticeListFragment host, bound like mode 11, with NoticeListFragment.pushIndex
      // and selectedFlags as the static state.
      case 12: {
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)((NoticeListFragment)this.host).getActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296386, (ViewGroup)null);
         } else {
            row = convertView;
         }

         Notice item = (Notice)this.items.get(position);
         if(item != null) {
            TextView readText = (TextView)row.findViewById(2131165495);
            TextView titleText = (TextView)row.findViewById(2131165600);
            TextView writerText = (TextView)row.findViewById(2131165473);
            LinearLayout readLayout = (LinearLayout)row.findViewById(2131165490);
            LinearLayout checkLayout = (LinearLayout)row.findViewById(2131165443);
            CheckBox box = (CheckBox)row.findViewById(2131166157);
            checkLayout.setVisibility(NoticeListFragment.pushIndex == 0 ? View.GONE : View.VISIBLE);
            Integer.toString(NoticeListFragment.selectedFlags.length);
            box.setChecked(NoticeListFragment.selectedFlags[position]);
            box.setOnClickListener(new CheckBoxListener(this, box, position, 1));
            if(titleText != null) {
               // glName is not checked here, unlike in mode 11: a null value is concatenated as
               // the text "null".
               titleText.setText(item.content + " ( " + item.glName + " )  " + item.wtime);
            }

            if(writerText != null) {
               writerText.setText(item.subject);
            }

            if(readText != null) {
               boolean isUnread = item.readState.equals("0");
               readText.setText("");
               readLayout.setBackgroundResource(isUnread ? 2131100168 : 2131100250);
            }
         }

         return row;
      }
      // Mode 13: an sResearchList host with ResearchListItem elements. It shows the writer with a
      // label, the title, and a two-line type label.
      case 13: {
         sResearchList activity = (sResearchList)this.host;
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131296388, (ViewGroup)null);
         } else {
            row = convertView;
         }

         ResearchListItem item = (ResearchListItem)this.items.get(position);
         if(item != null) {
            TextView writerText = (TextView)row.findViewById(2131165600);
            TextView titleText = (TextView)row.findViewById(2131165473);
            TextView typeText = (TextView)row.findViewById(2131165495);
            if(writerText != null) {
               RequestHelper.setLabelText((new StringBuilder()).append(activity.getText(2131493169).toString()).append(": "), item.writer,
                     writerText);
            }

            if(titleText != null) {
               titleText.setText(item.title);
            }

            if(typeText != null) {
               String typeCode = item.typeCode;
               String typeLabel;
               if(typeCode.equals("1")) {
                  typeLabel = "설문\r\n조사";
               } else if(typeCode.equals("2")) {
                  typeLabel = "강의\r\n평가";
               } else {
                  // Type "3" reads "문제\r\n은행" here, where mode 19 shows "퀴즈". Any code outside "1"
                  // to "3" returns early and keeps the previous label.
                  if(!typeCode.equals("3")) {
                     return row;
                  }

                  typeLabel = "문제\r\n은행";
               }

               typeText.setText(typeLabel);
            }
         }

         return row;
      }
      case 14:
         return this.bindResultRow(position, convertView, parent);
      case 15:
         return this.bindAnswerRow(position, convertView, parent);
      // Mode 16: an sganggrouptab2 host with OfferedCourseItem elements. It shows course and
      // professor lines, a state label and an action button.
      case 16: {
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)((sganggrouptab2)this.host).getSystemService("layout_inflater")).inflate(2131296445, (ViewGroup)null);
         } else {
            row = convertView;
         }

         OfferedCourseItem item = (OfferedCourseItem)this.items.get(position);
         if(item != null) {
            TextView stateText = (TextView)row.findViewById(2131165495);
            Button actionButton = (Button)row.findViewById(2131165799);
            TextView professorText = (TextView)row.findViewById(2131165473);
            TextView courseText = (TextView)row.findViewById(2131166185);
            LinearLayout stateLayout = (LinearLayout)row.findViewById(2131165490);
            if(courseText != null) {
               RequestHelper.setLabelText(new StringBuilder("수업명: "), item.sugangName, courseText);
            }

            if(professorText != null) {
               RequestHelper.setLabelText(new StringBuilder("교수명: "), item.professorName, professorText);
            }

            if(stateText != null) {
               String buttonLabel;
               // kind "1" shows "신청\n완료" in black and labels the button "수강취소". Any other kind
               // shows "신청\n가능" in color -65536 and labels the button "수강신청". The button label is
               // set only inside the state-text check.
               if(item.kind.equals("1")) {
                  stateText.setTextColor(Color.BLACK);
                  stateText.setText("신청\n완료");
                  buttonLabel = "수강취소";
               } else {
                  stateText.setTextColor(-65536);
                  stateText.setText("신청\n가능");
                  buttonLabel = "수강신청";
               }

               actionButton.setText(buttonLabel);
            }

            if(actionButton != null) {
               // The button gets a RowButtonClickListener with type 7 for every kind; only its
               // label differs by kind.
               actionButton.setOnClickListener(new RowButtonClickListener(this, item, 7));
            }
         }

         return row;
      }
      case 17:
         return this.bindSimpleRow(position, convertView, parent);
      case 18:
         return this.bindCountRow(position, convertView, parent);
      case 19:
         return this.bindNoteRow(position, convertView, parent);
      case 20:
         return this.bindEvaluationRow(position, convertView, parent);
      case 21:
         return this.bindReviewRow(position, convertView, parent);
      case 22:
         return this.bindTimetableRow(position, convertView, parent);
      case 23:
         return this.bindTimetable2Row(position, convertView, parent);
      // Same steps as bindTimetableRow. Span "0" sets only the label, and other spans set the
      // background, the time range from timetable3.formatTime, the room, the title and the
      // professor name.
      default: {
         TimetableItem item = (TimetableItem)this.items.get(position);
         timetable3 activity = (timetable3)this.host;
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131296450, (ViewGroup)null);
         } else {
            row = convertView;
         }

         LinearLayout background = (LinearLayout)row.findViewById(2131166223);
         if(item != null) {
            String kind = item.span;
            boolean isLabelOnly = kind.equals("0");
            String text = item.dayName;
            if(isLabelOnly) {
               TextView labelText = (TextView)row.findViewById(2131166708);
               if(labelText != null) {
                  labelText.setText(text);
               }
            } else {
               TextView timeText = (TextView)row.findViewById(2131166486);
               TextView roomText = (TextView)row.findViewById(2131165957);
               TextView courseText = (TextView)row.findViewById(2131166227);
               TextView professorText = (TextView)row.findViewById(2131165932);
               TextView labelText = (TextView)row.findViewById(2131166708);
               if(labelText != null) {
                  int backgroundRes;
                  if(kind.equals("1")) {
                     labelText.setText(text);
                     backgroundRes = !text.equals(activity.getText(2131493257).toString())
                           && !text.equals(activity.getText(2131493259).toString())
                           && !text.equals(activity.getText(2131493261).toString()) ? 2131100574 : 2131100572;
                  } else {
                     labelText.setText("");
                     backgroundRes = !text.equals(activity.getText(2131493257).toString())
                           && !text.equals(activity.getText(2131493259).toString())
                           && !text.equals(activity.getText(2131493261).toString()) ? 2131100575 : 2131100573;
                  }

                  background.setBackgroundResource(backgroundRes);
               }

               if(timeText != null) {
                  String startTime = item.startTime;
                  timeText.setText(timetable3.formatTime(startTime) + " - " + timetable3.formatTime(item.endTime));
               }

               if(roomText != null) {
                  roomText.setText(item.classRoom);
               }

               if(courseText != null) {
                  courseText.setText(item.title);
               }

               if(professorText != null) {
                  professorText.setText(item.professorName);
               }
            }
         }

         return row;
      }
      }
   }
}
