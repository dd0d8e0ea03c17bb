/*
 * Binds rows for many list screens through one ArrayAdapter. getView switches on the type field
 * set by the constructor. Each branch casts the context field to one screen class and each element
 * of items to one record class, then inflates or reuses a row view and fills it. Types 9, 11, 12
 * and 14 to 28 hand the work to private binder methods, and the rest are bound inline. Several
 * binders read static state on the screen classes, such as the view mode, the selected id, the
 * image loader and a checkbox array, so that state must be set before rows are drawn.
 */
package app.attendance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang;
import com.lormeno.shu_abookn.chsang1;
import java.util.ArrayList;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.lormeno.shu_abookn.Absence_Status;
import com.lormeno.shu_abookn.ChatingActivity;
import com.lormeno.shu_abookn.GNotice;
import com.lormeno.shu_abookn.MemberList;
import com.lormeno.shu_abookn.MyOption;
import com.lormeno.shu_abookn.MyOption_New_Sub;
import com.lormeno.shu_abookn.MyOption_New_Sub2;
import com.lormeno.shu_abookn.ResearchMemberList;
import com.lormeno.shu_abookn.ResearchView;
import com.lormeno.shu_abookn.ResearchView5;
import com.lormeno.shu_abookn.SearchPhone;
import com.lormeno.shu_abookn.bojik_student_list2;
import com.lormeno.shu_abookn.gongprotab2;
import java.net.URLDecoder;
import app.util.RequestHelper;
import com.lormeno.shu_abookn.chsang11;
import android.content.res.Resources;
import com.lormeno.shu_abookn.chsang2;
import com.lormeno.shu_abookn.chsang3;
import androidx.fragment.app.Fragment;
import com.lormeno.shu_abookn.classgp;
import com.lormeno.shu_abookn.classsub;
import com.lormeno.shu_abookn.classsubtoday;
import com.lormeno.shu_abookn.etcsub;
import com.lormeno.shu_abookn.gongprosangse;
import com.lormeno.shu_abookn.gongprotab1;
import java.util.Calendar;
import com.lormeno.shu_abookn.SResearchNewsang;
import com.lormeno.shu_abookn.SResearchViewsang;
import com.lormeno.shu_abookn.ResearchView2;

// One adapter for many screens: the type picks the row layout and how a row is bound.
public final class AttendanceAdapter extends ArrayAdapter {
   /**
    * Chooses the branch of getView. It is final and set once by a constructor, so one adapter
    * instance draws one kind of row for its whole life. Values 0 to 28 have their own cases. Any
    * other value, negative or above 28, falls to the default branch, which expects a gongprotab2
    * screen and ItemStrings records.
    */
   public final int type;
   /**
    * Holds the owning screen as Object because some branches need an activity and others a
    * fragment: bindSubjectRowGray and bindTodayRowGray cast it to RollBookFragment, and
    * bindCountRowAlt casts it to ClassListFragment. Each branch casts it to the class it expects,
    * so a screen that does not match the type throws ClassCastException on the first bind. The
    * constructors store their first argument here, not their Context argument.
    */
   public final Object context;
   /**
    * Holds the same list object that is handed to the ArrayAdapter constructor. getView reads the
    * record at the requested position from it and casts it to the record class of the current
    * type. Most branches accept a null entry and return the row without filling it.
    */
   public final ArrayList items;

   /**
    * For the inline branches, a row is inflated when convertView is null (and, for type 0, on
    * every call). Child views are then looked up by id and filled from the record at position.
    * Returning the view the list passed in lets the ListView recycle rows. Any field a branch
    * leaves untouched therefore keeps the value from the record last bound to that view.
    */
   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // Only the type 1 branch uses this string. It collects the HTML form of a chat message word
      // by word, starting empty on each call because it is a local.
      String message = "";
      switch(this.type) {
      case 0: {
         // Type 0 serves the Absence_Status screen with StudentStatus records. getStatusView
         // applies the same counts, icons and status codes for bojik_student_list2 under type 14.
         StudentStatus record = (StudentStatus)this.items.get(position);
         Context status = (Absence_Status)this.context;
         if(convertView == null) {
            ((LayoutInflater)status.getSystemService("layout_inflater")).inflate(2131296284, null);
         }

         // A new row is inflated on every call and convertView is never returned, so no text, icon
         // or colour from another record can carry over into this row. The price is one layout
         // inflation per bind.
         View row = ((LayoutInflater)status.getSystemService("layout_inflater")).inflate(2131296284, null);
         if(record != null) {
            TextView day = (TextView)row.findViewById(2131165881);
            TextView absentDays = (TextView)row.findViewById(2131166228);
            ImageView statusIcon = (ImageView)row.findViewById(2131165469);
            TextView statusLabel = (TextView)row.findViewById(2131165454);
            if(day != null) {
               day.setText(record.sugangName);
               // Joins the five counts into one line with two spaces between fields. For example,
               // totsu 30, chsu 25, ggsu 2, ghsu 1 and misu 2 give "총교시30  출석25  지각2  결석1  미출결2".
               // The label prefixes are fixed text, and the counts are inserted as they are.
               absentDays.setText("총교시" + record.totsu + "  출석" + record.chsu + "  지각" + record.ggsu + "  결석" + record.ghsu + "  미출결" + record.misu);
               statusLabel.setText("");
               // All five status bitmaps are decoded from resources on every bind. At most one of
               // them is assigned, chosen by the gubun code below.
               Bitmap bitmap = BitmapFactory.decodeResource(status.getResources(), 2131099777);
               Bitmap bitmapNone = BitmapFactory.decodeResource(status.getResources(), 2131099773);
               Bitmap bitmapCaution = BitmapFactory.decodeResource(status.getResources(), 2131099774);
               Bitmap bitmapWarn = BitmapFactory.decodeResource(status.getResources(), 2131099775);
               Bitmap bitmapDanger = BitmapFactory.decodeResource(status.getResources(), 2131099776);
               // gubun must be non-null. Codes outside "0" to "4" keep the icon from the
               // layout, and only codes "2" to "4" set a label and its colour.
               String pattern = record.gubun;
               if(pattern.equals("0")) {
                  statusIcon.setImageBitmap(bitmap);
                  statusLabel.setText("");
               }

               if(pattern.equals("1")) {
                  statusIcon.setImageBitmap(bitmapNone);
                  statusLabel.setText("");
               }

               // These are separate ifs rather than an else-if chain. Since the codes are distinct
               // strings, at most one of them matches. Only the three codes that set a label also
               // set its colour.
               if(pattern.equals("2")) {
                  statusIcon.setImageBitmap(bitmapCaution);
                  statusLabel.setText("주의");
                  statusLabel.setTextColor(Color.parseColor("#616161"));
               }

               if(pattern.equals("3")) {
                  statusIcon.setImageBitmap(bitmapWarn);
                  statusLabel.setText("경고");
                  statusLabel.setTextColor(Color.parseColor("#3f51b5"));
               }

               if(pattern.equals("4")) {
                  statusIcon.setImageBitmap(bitmapDanger);
                  statusLabel.setText("위험");
                  statusLabel.setTextColor(Color.parseColor("#f50057"));
               }
            }
         }

         return row;
      }
      case 1: {
         // Type 1 binds ChatMessageItem records for ChatingActivity. first is compared with the
         // signed-in user id, second is the message text split into words, and third is the time
         // string.
         ChatMessageItem chat = (ChatMessageItem)this.items.get(position);
         View row;
         // Unlike type 0, this branch reuses convertView when the list offers one. Every view it
         // touches below is therefore reset on each bind.
         if(convertView == null) {
            row = ((LayoutInflater)((ChatingActivity)this.context).getSystemService("layout_inflater")).inflate(2131296294, null);
         } else {
            row = convertView;
         }

         if (chat != null) {
            LinearLayout otherLayout = (LinearLayout)row.findViewById(2131165665);
            LinearLayout myLayout = (LinearLayout)row.findViewById(2131165666);
            // A message whose sender id equals Xidstory_main.userId shows the second layout, and
            // every other message shows the first. Both text views receive the same text further
            // down, so only visibility decides which side appears. Xidstory_main.userId must be
            // non-null, because equals is called on it.
            if(Xidstory_main.userId.equals(chat.first)) {
               otherLayout.setVisibility(View.GONE);
               myLayout.setVisibility(View.VISIBLE);
            } else {
               myLayout.setVisibility(View.GONE);
               otherLayout.setVisibility(View.VISIBLE);
            }

            TextView tvLeft = (TextView)row.findViewById(2131166264);
            TextView tvLeftTime = (TextView)row.findViewById(2131165518);
            TextView tvRight = (TextView)row.findViewById(2131166012);
            TextView tvRightTime = (TextView)row.findViewById(2131165944);
            ImageView avatar = (ImageView)row.findViewById(2131165931);
            // The font size is a static string shared through Xidstory_main and parsed on each
            // bind. A value that is not a decimal integer, such as "14.5" or "", throws
            // NumberFormatException. setTextSize(float) treats the number as scaled pixels.
            String fontSize = Xidstory_main.fontSizeValue;
            tvLeft.setTextSize(Integer.parseInt(fontSize));
            tvRight.setTextSize(Integer.parseInt(fontSize));
            // Splitting on a single space keeps an empty word for each extra space. For example,
            // "a  b" yields "a", "" and "b", and the rebuilt text then has two spaces between
            // them. A null message text throws here.
            String[] words = chat.second.split(" ");

            // Words that look like web addresses are wrapped in anchor tags.
            for(int x = 0; x < words.length; ++x) {
               // A word counts as an address when it contains any listed fragment anywhere, not
               // only as a suffix. For example, "site.com/page", "a.kr" and "x.net," all qualify.
               // The word is HTML-escaped before it is used as both href and link text, so
               // characters such as <, > and & in it cannot break the markup.
               if(words[x].contains(".co.") || words[x].contains(".com") || words[x].contains(".net") || words[x].contains(".org") || words[x].contains(".kr") || words[x].contains(".or.") || words[x].contains(".ne.") || words[x].contains(".re") || words[x].contains(".pe.")) {
                  // For "go to example.com now", the loop builds " go to <a
                  // href=\"example.com\">example.com</a> now". Every word, linked or not, is
                  // preceded by one space, so the result starts with a space.
                  message = message + " <a href=\"";
                  ListView chatList = ChatingActivity.chatList;
                  String word = TextUtils.htmlEncode(words[x]);
                  message = message + word + "\">" + word + "</a>";
               } else {
                  message = message + " " + TextUtils.htmlEncode(words[x]);
               }
            }

            // Html.fromHtml turns each anchor into a link span and turns the escaped entities back
            // into the original characters. The same parsed text is given to both message views.
            tvLeft.setText(Html.fromHtml(message));
            // Mask 15 is Linkify.ALL, so web addresses, e-mail addresses, phone numbers and map
            // addresses are all scanned for. LinkMovementMethod is what lets the link spans react
            // to taps inside the TextView.
            Linkify.addLinks(tvLeft, 15);
            tvLeft.setMovementMethod(LinkMovementMethod.getInstance());
            tvRight.setText(Html.fromHtml(message));
            Linkify.addLinks(tvRight, 15);
            tvRight.setMovementMethod(LinkMovementMethod.getInstance());
            if(tvLeftTime != null) {
               // The time string is copied to both time views, matching the two message views
               // above. Only the left one is null-checked, so the layout is expected to hold both
               // or neither.
               String time = chat.third;
               tvLeftTime.setText(time);
               tvRightTime.setText(time);
            }
         }

         return row;
      }
      case 2: {
         View noticeRow;
         if(convertView == null) {
            // Type 2 binds NoticeItem records for GNotice. It reuses convertView, and it hides the
            // body view when there is no body, so reused rows do not keep an old body.
            noticeRow = ((LayoutInflater)((GNotice)this.context).getSystemService("layout_inflater")).inflate(2131296317, null);
         } else {
            noticeRow = convertView;
         }

         // The record is read after the row is ready. A null record returns the inflated or reused
         // row with whatever it already shows.
         NoticeItem noticeItem = (NoticeItem)this.items.get(position);
         if(noticeItem != null) {
            TextView senderView = (TextView)noticeRow.findViewById(2131165600);
            TextView bodyView = (TextView)noticeRow.findViewById(2131166494);
            TextView titleView = (TextView)noticeRow.findViewById(2131165473);
            TextView kindView = (TextView)noticeRow.findViewById(2131165495);
            if(bodyView != null) {
               String body = noticeItem.body;
               // A body equal to the literal text "null", to "" or to a single space counts as no
               // body, and its view is collapsed with GONE. Anything else is URL-decoded with the
               // platform default charset and shown. For example, "a+b%21" displays as "a b!". A
               // malformed escape such as "%G1" makes URLDecoder throw IllegalArgumentException.
               if(!body.equals("null") && !body.equals("") && !body.equals(" ")) {
                  bodyView.setText(URLDecoder.decode(body));
                  bodyView.setVisibility(View.VISIBLE);
               } else {
                  bodyView.setText("");
                  bodyView.setVisibility(View.GONE);
               }
            }

            if(senderView != null) {
               // The builder already holds the fixed sender prefix. It is passed, with the sender
               // and the target view, to RequestHelper.setPrefixedText.
               RequestHelper.setPrefixedText(new StringBuilder("보낸사람: "), noticeItem.sender, senderView);
            }

            if(kindView != null) {
               // Every notice row gets the same fixed kind label, whatever the record holds.
               kindView.setText("알림");
            }

            if(titleView != null) {
               // The title is URL-decoded the same way as the body, so "+" becomes a space and %XX
               // escapes are decoded. It has no blank check, so an empty title shows as empty
               // text.
               titleView.setText(URLDecoder.decode(noticeItem.title));
            }
         }

         return noticeRow;
      }
      case 3: {
         View contactRow;
         if(convertView == null) {
            // Type 3 lists MemberItem records for MemberList. The same row layout id is also
            // inflated by types 7 and 13 and by bindEtcRow, and it is passed to ArrayAdapter by
            // the four-argument constructor.
            contactRow = ((LayoutInflater)((MemberList)this.context).getSystemService("layout_inflater")).inflate(2131296308, null);
         } else {
            contactRow = convertView;
         }

         // The record is cast to MemberItem. Items of another class throw ClassCastException here,
         // before any view is touched.
         MemberItem pair = (MemberItem)this.items.get(position);
         if(pair != null) {
            TextView nameView = (TextView)contactRow.findViewById(2131165881);
            if(nameView != null) {
               // The builder starts with the id, two spaces and an opening parenthesis. The name,
               // the closing parenthesis and the view are then handed to
               // RequestHelper.setValueWithSuffix, in the order id, "  (", name, ")".
               RequestHelper.setValueWithSuffix((new StringBuilder()).append(pair.id).append("  ("), pair.name, ")", nameView);
            }
         }

         return contactRow;
      }
      case 4: {
         // Type 4 binds LessonItem records for MyOption. Type 6 binds the same record class for
         // MyOption_New_Sub2, adding code "17" and an accessibility label on the button.
         Context option = (MyOption)this.context;
         View optionRow;
         if(convertView == null) {
            optionRow = ((LayoutInflater)option.getSystemService("layout_inflater")).inflate(2131296356, null);
         } else {
            optionRow = convertView;
         }

         // A null lesson skips every view update, so a reused row keeps the previous lesson's text
         // and listener.
         LessonItem lesson = (LessonItem)this.items.get(position);
         if(lesson != null) {
            TextView optionCaption = (TextView)optionRow.findViewById(2131165881);
            TextView detailView = (TextView)optionRow.findViewById(2131165649);
            Button optionButton = (Button)optionRow.findViewById(2131166155);
            TextView typeView = (TextView)optionRow.findViewById(2131166170);
            if(typeView != null) {
               // vol1 holds a method code and must be non-null. Codes "0" and "1" share one label.
               // A code not listed here leaves typeLabel null, and typeView then keeps the text it
               // had, which on a reused row is the previous lesson's label.
               String pattern = lesson.vol1;
               String typeLabel = null;
               if(pattern.equals("0") || pattern.equals("1")) {
                  typeLabel = "교수체크";
               } else if(pattern.equals("11")) {
                  typeLabel = "교수+학생체크";
               } else if(pattern.equals("103")) {
                  typeLabel = "학생체크";
               } else if(pattern.equals("12")) {
                  typeLabel = "비콘 방식";
               } else if (pattern.equals("13")) {
                  typeLabel = "문자 방식";
               } else if(pattern.equals("14")) {
                  typeLabel = "위치(GPS) 방식";
               } else if(pattern.equals("15")) {
                  typeLabel = "문자 +";
               }

               if(typeLabel != null) {
                  typeView.setText(typeLabel);
               }
            }

            if(optionButton != null) {
               // The listener gets this adapter, the lesson and code 0. The code differs per
               // binder: type 5 passes 1, type 6 passes 2, buildStatusView 3, bindRow3 4,
               // bindFirstRow 5 and bindSecondRow 6. A new listener is built on every bind, so a
               // reused button always acts on its current lesson.
               optionButton.setOnClickListener(new RowButtonClickListener(this, lesson, 0));
            }

            if(optionCaption != null) {
               // setText first replaces any text left on a reused row, and append then adds the
               // styled detail, so the caption never piles up across binds. The detail is " (" +
               // classTitle + a string resource + ")" + newline + wday. The span runs from index 1
               // to the end, which leaves the leading space unstyled and colours wday too. Flag 33
               // is Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
               optionCaption.setText(lesson.className);
               String desc = " (" + lesson.classTitle + option.getText(2131493152).toString() + ")\n" + lesson.wday;
               SpannableStringBuilder styledDesc = new SpannableStringBuilder(desc);
               styledDesc.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, desc.length(), 33);
               optionCaption.append(styledDesc);
            }

            if(detailView != null) {
               // The time string is shown as it is, with no formatting.
               detailView.setText(lesson.time);
            }
         }

         return optionRow;
      }
      case 5: {
         // Type 5 binds OptionItemData toggles for MyOption_New_Sub. The toggle is an ImageView
         // swapping between two bitmaps, not a CheckBox, so its state comes only from checkState
         // on each bind.
         Context sub = (MyOption_New_Sub)this.context;
         View optionRow;
         if(convertView == null) {
            optionRow = ((LayoutInflater)sub.getSystemService("layout_inflater")).inflate(2131296363, null);
         } else {
            optionRow = convertView;
         }

         // The record is read after the row is ready. A null record returns the row unchanged.
         OptionItemData optionItem = (OptionItemData)this.items.get(position);
         if(optionItem != null) {
            TextView titleView = (TextView)optionRow.findViewById(2131165594);
            TextView subtitleView = (TextView)optionRow.findViewById(2131165583);
            ImageView statusIcon = (ImageView)optionRow.findViewById(2131165931);
            Bitmap toggleOn = BitmapFactory.decodeResource(sub.getResources(), 2131099792);
            Bitmap toggleOff = BitmapFactory.decodeResource(sub.getResources(), 2131099791);
            // The content description is the position number followed by a fixed suffix, so the
            // first row reads "0번째 선택상자". Screen readers can then tell the toggles apart.
            statusIcon.setContentDescription(Integer.toString(position) + "번째 선택상자");
            // statusIcon has no null check, so the layout must contain it. Its click listener gets
            // the adapter, the item and code 1.
            statusIcon.setOnClickListener(new RowButtonClickListener(this, optionItem, 1));
            // A checkState of "0" draws the off bitmap. Any other value, such as "1" or "Y", draws
            // the on bitmap. checkState must be non-null, because equals is called on it.
            if(optionItem.checkState.equals("0")) {
               statusIcon.setImageBitmap(toggleOff);
            } else {
               statusIcon.setImageBitmap(toggleOn);
            }

            if(titleView != null) {
               titleView.setText(optionItem.title);
            }

            if(subtitleView != null) {
               subtitleView.setText(optionItem.subtitle);
            }
         }

         return optionRow;
      }
      case 6: {
         Context sub2 = (MyOption_New_Sub2)this.context;
         View lessonRow;
         if(convertView == null) {
            lessonRow = ((LayoutInflater)sub2.getSystemService("layout_inflater")).inflate(2131296356, null);
         } else {
            lessonRow = convertView;
         }

         // This is the same LessonItem flow as type 4. Only the context class, the extra code, the
         // button's content description, the listener code and the grey value differ.
         LessonItem lessonItem = (LessonItem)this.items.get(position);
         if(lessonItem != null) {
            TextView optionCaption = (TextView)lessonRow.findViewById(2131165881);
            TextView detailView = (TextView)lessonRow.findViewById(2131165649);
            Button optionButton = (Button)lessonRow.findViewById(2131166155);
            TextView typeView = (TextView)lessonRow.findViewById(2131166170);
            if(typeView != null) {
               String pattern = lessonItem.vol1;
               String typeLabel = null;
               if(pattern.equals("0") || pattern.equals("1")) {
                  typeLabel = "교수체크";
               } else if(pattern.equals("11")) {
                  typeLabel = "교수+학생체크";
               } else if(pattern.equals("103")) {
                  typeLabel = "학생체크";
               } else if(pattern.equals("12")) {
                  typeLabel = "비콘 방식";
               } else if(pattern.equals("13")) {
                  typeLabel = "문자 방식";
               } else if(pattern.equals("14")) {
                  typeLabel = "위치(GPS) 방식";
               } else if(pattern.equals("15")) {
                  typeLabel = "문자 +";
               } else if(pattern.equals("17")) {
                  // "17" is the only code type 6 labels that type 4 does not. Under type 4, a
                  // lesson coded "17" keeps typeView's earlier text.
                  typeLabel = "인증번호 출석체크";
               }

               if(typeLabel != null) {
                  typeView.setText(typeLabel);
               }
            }

            if(optionButton != null) {
               // Unlike type 4, the button gets a content description built from its position, so
               // position 3 reads "3번째 설정버튼". Its listener gets code 2.
               optionButton.setContentDescription(Integer.toString(position) + "번째 설정버튼");
               optionButton.setOnClickListener(new RowButtonClickListener(this, lessonItem, 2));
            }

            if(optionCaption != null) {
               optionCaption.setText(lessonItem.className);
               String desc = " (" + lessonItem.classTitle + sub2.getText(2131493152).toString() + ")\n" + lessonItem.wday;
               SpannableStringBuilder styledDesc = new SpannableStringBuilder(desc);
               // The caption is built as in type 4: setText, then append a detail whose span
               // starts at index 1. Only the grey value differs.
               styledDesc.setSpan(new ForegroundColorSpan(Color.parseColor("#757575")), 1, desc.length(), 33);
               optionCaption.append(styledDesc);
            }

            if(detailView != null) {
               detailView.setText(lessonItem.time);
            }
         }

         return lessonRow;
      }
      case 7: {
         // Type 7 lists ResearchMemberItem records for ResearchMemberList in the shared member
         // row. The row's image view is hidden on every bind.
         View attendMemberRow;
         if (convertView == null) {
            attendMemberRow = ((LayoutInflater)((ResearchMemberList) this.context).getSystemService("layout_inflater")).inflate(2131296308, null);
         } else {
            attendMemberRow = convertView;
         }

         ResearchMemberItem member = (ResearchMemberItem)this.items.get(position);
         if (member != null) {
            TextView nameView = (TextView) attendMemberRow.findViewById(2131165881);
            ((ImageView) attendMemberRow.findViewById(2131165764)).setVisibility(View.GONE);
            if (nameView != null) {
               // Here second leads and first goes inside the parentheses, the reverse of field
               // order, in the form second  (first).
               RequestHelper.setValueWithSuffix((new StringBuilder()).append(member.second).append("  ("), member.first, ")", nameView);
            }
         }

         return attendMemberRow;
      }
      case 8: {
         // Type 8 shows one survey question with up to ten choices for ResearchView. Each of the
         // eleven choice slots in the layout has a container, a CheckBox and a label.
         ResearchViewQuestionItem question = (ResearchViewQuestionItem)this.items.get(position);
         View surveyRow;
         if (convertView == null) {
            surveyRow = ((LayoutInflater) ((ResearchView) this.context).getSystemService("layout_inflater")).inflate(2131296391, null);
         } else {
            surveyRow = convertView;
         }

         // Everything below runs only for a non-null question. A null one returns the row as
         // inflated or reused.
         if (question != null) {
            ((TextView) surveyRow.findViewById(2131165940)).setText(question.label);
            EditText answerText = (EditText) surveyRow.findViewById(2131165528);
            LinearLayout layout1 = (LinearLayout) surveyRow.findViewById(2131165537);
            LinearLayout layout2 = (LinearLayout) surveyRow.findViewById(2131165541);
            LinearLayout layout3 = (LinearLayout) surveyRow.findViewById(2131165542);
            LinearLayout layout4 = (LinearLayout) surveyRow.findViewById(2131165543);
            LinearLayout layout5 = (LinearLayout) surveyRow.findViewById(2131165544);
            LinearLayout layout6 = (LinearLayout) surveyRow.findViewById(2131165545);
            LinearLayout layout7 = (LinearLayout) surveyRow.findViewById(2131165546);
            LinearLayout layout8 = (LinearLayout) surveyRow.findViewById(2131165547);
            LinearLayout layout9 = (LinearLayout) surveyRow.findViewById(2131165548);
            LinearLayout layout10 = (LinearLayout) surveyRow.findViewById(2131165538);
            LinearLayout layout11 = (LinearLayout) surveyRow.findViewById(2131165539);
            CheckBox check1 = (CheckBox) surveyRow.findViewById(2131166157);
            CheckBox check2 = (CheckBox) surveyRow.findViewById(2131166160);
            CheckBox check3 = (CheckBox) surveyRow.findViewById(2131166161);
            CheckBox check4 = (CheckBox) surveyRow.findViewById(2131166162);
            CheckBox check5 = (CheckBox) surveyRow.findViewById(2131166163);
            CheckBox check6 = (CheckBox) surveyRow.findViewById(2131166164);
            CheckBox check7 = (CheckBox) surveyRow.findViewById(2131166165);
            CheckBox check8 = (CheckBox) surveyRow.findViewById(2131166166);
            CheckBox check9 = (CheckBox) surveyRow.findViewById(2131166167);
            CheckBox check10 = (CheckBox) surveyRow.findViewById(2131166158);
            CheckBox check11 = (CheckBox) surveyRow.findViewById(2131166159);
            TextView label1 = (TextView) surveyRow.findViewById(2131165601);
            TextView label2 = (TextView) surveyRow.findViewById(2131165604);
            TextView label3 = (TextView) surveyRow.findViewById(2131165607);
            TextView label4 = (TextView) surveyRow.findViewById(2131165608);
            TextView label5 = (TextView) surveyRow.findViewById(2131165609);
            TextView label6 = (TextView) surveyRow.findViewById(2131165610);
            TextView label7 = (TextView) surveyRow.findViewById(2131165611);
            TextView label8 = (TextView) surveyRow.findViewById(2131165612);
            TextView label9 = (TextView) surveyRow.findViewById(2131165613);
            TextView label10 = (TextView) surveyRow.findViewById(2131165602);
            TextView label11 = (TextView) surveyRow.findViewById(2131165603);
            // All eleven choice containers are hidden first, so a reused row shows only the
            // choices of the question now bound.
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            layout5.setVisibility(View.GONE);
            layout6.setVisibility(View.GONE);
            layout7.setVisibility(View.GONE);
            layout8.setVisibility(View.GONE);
            layout9.setVisibility(View.GONE);
            layout10.setVisibility(View.GONE);
            layout11.setVisibility(View.GONE);
            // Each box gets the other ten boxes, so checking one can clear the rest.
            check1.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check2, check3, check4, check5, check6, check7, check8, check9, check10, check11, answerText, question, 2));
            // The last argument is the code each listener gets. Boxes one to nine pass 2 to 10,
            // and boxes ten and eleven pass 0 and 1. bindRow hands OptionCheckListener the same
            // numbering. Listeners are replaced on every bind, so each holds the question of the
            // current row.
            check2.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check1, check3, check4, check5, check6, check7, check8, check9, check10, check11, answerText, question, 3));
            check3.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check2, check1, check4, check5, check6, check7, check8, check9, check10, check11, answerText, question, 4));
            check4.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check2, check3, check1, check5, check6, check7, check8, check9, check10, check11, answerText, question, 5));
            check5.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check2, check3, check4, check1, check6, check7, check8, check9, check10, check11, answerText, question, 6));
            check6.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check2, check3, check4, check5, check1, check7, check8, check9, check10, check11, answerText, question, 7));
            check7.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check2, check3, check4, check5, check6, check1, check8, check9, check10, check11, answerText, question, 8));
            check8.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check2, check3, check4, check5, check6, check7, check1, check9, check10, check11, answerText, question, 9));
            check9.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check2, check3, check4, check5, check6, check7, check8, check1, check10, check11, answerText, question, 10));
            check10.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check2, check3, check4, check5, check6, check7, check8, check9, check1, check11, answerText, question, 0));
            check11.setOnCheckedChangeListener(new ResearchViewChoiceCheckListener(check2, check3, check4, check5, check6, check7, check8, check9, check10, check1, answerText, question, 1));
            // choices must hold ResearchChoiceItem entries. The text of choice i goes to label
            // i+1, and the eleventh slot is never filled here.
            ArrayList choices = question.items;
            Integer.toString(choices.size());
            String lastText;
            TextView lastLabel;
            // For example, 8 choices show slots 1 to 8. Labels 1 to 7 are set inside the case, and
            // lastText and lastLabel carry choice index 7 into label8 after the switch. Sizes 1 to
            // 6 set every label inside their case and return at once. Zero choices, or more than
            // ten, reach the default and return with every slot hidden.
            switch(choices.size()) {
            case 1:
               layout1.setVisibility(View.VISIBLE);
               label1.setText(((ResearchChoiceItem)choices.get(0)).text);
               return surveyRow;
            case 2:
               layout1.setVisibility(View.VISIBLE);
               label1.setText(((ResearchChoiceItem)choices.get(0)).text);
               layout2.setVisibility(View.VISIBLE);
               label2.setText(((ResearchChoiceItem)choices.get(1)).text);
               return surveyRow;
            case 3:
               layout1.setVisibility(View.VISIBLE);
               label1.setText(((ResearchChoiceItem)choices.get(0)).text);
               layout2.setVisibility(View.VISIBLE);
               label2.setText(((ResearchChoiceItem)choices.get(1)).text);
               layout3.setVisibility(View.VISIBLE);
               label3.setText(((ResearchChoiceItem)choices.get(2)).text);
               return surveyRow;
            case 4:
               layout1.setVisibility(View.VISIBLE);
               label1.setText(((ResearchChoiceItem)choices.get(0)).text);
               layout2.setVisibility(View.VISIBLE);
               label2.setText(((ResearchChoiceItem)choices.get(1)).text);
               layout3.setVisibility(View.VISIBLE);
               label3.setText(((ResearchChoiceItem)choices.get(2)).text);
               layout4.setVisibility(View.VISIBLE);
               label4.setText(((ResearchChoiceItem)choices.get(3)).text);
               return surveyRow;
            case 5:
               layout1.setVisibility(View.VISIBLE);
               label1.setText(((ResearchChoiceItem)choices.get(0)).text);
               layout2.setVisibility(View.VISIBLE);
               label2.setText(((ResearchChoiceItem)choices.get(1)).text);
               layout3.setVisibility(View.VISIBLE);
               label3.setText(((ResearchChoiceItem)choices.get(2)).text);
               layout4.setVisibility(View.VISIBLE);
               label4.setText(((ResearchChoiceItem)choices.get(3)).text);
               layout5.setVisibility(View.VISIBLE);
               label5.setText(((ResearchChoiceItem)choices.get(4)).text);
               return surveyRow;
            case 6:
               layout1.setVisibility(View.VISIBLE);
               label1.setText(((ResearchChoiceItem)choices.get(0)).text);
               layout2.setVisibility(View.VISIBLE);
               label2.setText(((ResearchChoiceItem)choices.get(1)).text);
               layout3.setVisibility(View.VISIBLE);
               label3.setText(((ResearchChoiceItem)choices.get(2)).text);
               layout4.setVisibility(View.VISIBLE);
               label4.setText(((ResearchChoiceItem)choices.get(3)).text);
               layout5.setVisibility(View.VISIBLE);
               label5.setText(((ResearchChoiceItem)choices.get(4)).text);
               layout6.setVisibility(View.VISIBLE);
               label6.setText(((ResearchChoiceItem)choices.get(5)).text);
               return surveyRow;
            case 7:
               layout1.setVisibility(View.VISIBLE);
               label1.setText(((ResearchChoiceItem)choices.get(0)).text);
               layout2.setVisibility(View.VISIBLE);
               label2.setText(((ResearchChoiceItem)choices.get(1)).text);
               layout3.setVisibility(View.VISIBLE);
               label3.setText(((ResearchChoiceItem)choices.get(2)).text);
               layout4.setVisibility(View.VISIBLE);
               label4.setText(((ResearchChoiceItem)choices.get(3)).text);
               layout5.setVisibility(View.VISIBLE);
               label5.setText(((ResearchChoiceItem)choices.get(4)).text);
               layout6.setVisibility(View.VISIBLE);
               label6.setText(((ResearchChoiceItem)choices.get(5)).text);
               layout7.setVisibility(View.VISIBLE);
               lastText = ((ResearchChoiceItem)choices.get(6)).text;
               lastLabel = label7;
               break;
            case 8:
               layout1.setVisibility(View.VISIBLE);
               label1.setText(((ResearchChoiceItem)choices.get(0)).text);
               layout2.setVisibility(View.VISIBLE);
               label2.setText(((ResearchChoiceItem)choices.get(1)).text);
               layout3.setVisibility(View.VISIBLE);
               label3.setText(((ResearchChoiceItem)choices.get(2)).text);
               layout4.setVisibility(View.VISIBLE);
               label4.setText(((ResearchChoiceItem)choices.get(3)).text);
               layout5.setVisibility(View.VISIBLE);
               label5.setText(((ResearchChoiceItem)choices.get(4)).text);
               layout6.setVisibility(View.VISIBLE);
               label6.setText(((ResearchChoiceItem)choices.get(5)).text);
               layout7.setVisibility(View.VISIBLE);
               label7.setText(((ResearchChoiceItem)choices.get(6)).text);
               layout8.setVisibility(View.VISIBLE);
               lastText = ((ResearchChoiceItem)choices.get(7)).text;
               lastLabel = label8;
               break;
            case 9:
               layout1.setVisibility(View.VISIBLE);
               label1.setText(((ResearchChoiceItem)choices.get(0)).text);
               layout2.setVisibility(View.VISIBLE);
               label2.setText(((ResearchChoiceItem)choices.get(1)).text);
               layout3.setVisibility(View.VISIBLE);
               label3.setText(((ResearchChoiceItem)choices.get(2)).text);
               layout4.setVisibility(View.VISIBLE);
               label4.setText(((ResearchChoiceItem)choices.get(3)).text);
               layout5.setVisibility(View.VISIBLE);
               label5.setText(((ResearchChoiceItem)choices.get(4)).text);
               layout6.setVisibility(View.VISIBLE);
               label6.setText(((ResearchChoiceItem)choices.get(5)).text);
               layout7.setVisibility(View.VISIBLE);
               label7.setText(((ResearchChoiceItem)choices.get(6)).text);
               layout8.setVisibility(View.VISIBLE);
               label8.setText(((ResearchChoiceItem)choices.get(7)).text);
               layout9.setVisibility(View.VISIBLE);
               lastText = ((ResearchChoiceItem)choices.get(8)).text;
               lastLabel = label9;
               break;
            case 10:
               layout1.setVisibility(View.VISIBLE);
               label1.setText(((ResearchChoiceItem)choices.get(0)).text);
               layout2.setVisibility(View.VISIBLE);
               label2.setText(((ResearchChoiceItem)choices.get(1)).text);
               layout3.setVisibility(View.VISIBLE);
               label3.setText(((ResearchChoiceItem)choices.get(2)).text);
               layout4.setVisibility(View.VISIBLE);
               label4.setText(((ResearchChoiceItem)choices.get(3)).text);
               layout5.setVisibility(View.VISIBLE);
               label5.setText(((ResearchChoiceItem)choices.get(4)).text);
               layout6.setVisibility(View.VISIBLE);
               label6.setText(((ResearchChoiceItem)choices.get(5)).text);
               layout7.setVisibility(View.VISIBLE);
               label7.setText(((ResearchChoiceItem)choices.get(6)).text);
               layout8.setVisibility(View.VISIBLE);
               label8.setText(((ResearchChoiceItem)choices.get(7)).text);
               layout9.setVisibility(View.VISIBLE);
               label9.setText(((ResearchChoiceItem)choices.get(8)).text);
               layout10.setVisibility(View.VISIBLE);
               lastText = ((ResearchChoiceItem)choices.get(9)).text;
               lastLabel = label10;
               break;
            default:
               return surveyRow;
            }

            // This is reached only for sizes 7 to 10, the only cases that assign both lastText and
            // lastLabel before breaking.
            lastLabel.setText(lastText);
         }

         return surveyRow;
      }
      case 9:
         return this.bindRow(position, convertView, parent);
      case 10: {
         // Type 10 binds one OptionInfo choice per row for ResearchView5. Whether the row is
         // selected, and the note text, come from the static ResearchView5.items list rather than
         // from this record.
         OptionInfo option = (OptionInfo)this.items.get(position);
         View memberRow;
         if(convertView == null) {
            // AnswerTextWatcher is attached only here, when a new row is made. A reused row keeps
            // the watcher it got when first inflated.
            memberRow = ((LayoutInflater)((ResearchView5)this.context).getSystemService("layout_inflater")).inflate(2131296389, null);
            ((EditText)memberRow.findViewById(2131165528)).addTextChangedListener(new AnswerTextWatcher(0));
         } else {
            memberRow = convertView;
         }

         if(option != null) {
            LinearLayout choiceLayout = (LinearLayout)memberRow.findViewById(2131165537);
            LinearLayout noteLayout = (LinearLayout)memberRow.findViewById(2131165540);
            CheckBox choiceBox = (CheckBox)memberRow.findViewById(2131166157);
            TextView labelView = (TextView)memberRow.findViewById(2131165601);
            EditText noteText = (EditText)memberRow.findViewById(2131165528);
            // The watcher is attached once, when the row is inflated, before the note text is set,
            // so it also receives that programmatic change.
            // Every row reads the first entry of ResearchView5.items, whatever its position. That
            // entry's answer holds 1-based choice numbers separated by commas, so an answer of
            // "2,4" marks the rows at positions 1 and 3 as selected.
            ItemData item = (ItemData)ResearchView5.items.get(0);
            noteText.setText(item.note);
            // The answer is split on commas. An empty answer still splits into one empty piece, so
            // the length test alone cannot tell it from a one-choice answer. The equals("") test
            // in the next condition covers that case.
            String[] numbers = item.answer.split(",");
            int length = numbers.length;
            ArrayList answerItems = item.items;
            // item.answer must be non-null; split has already been called on it above.
            if(length > 0 && !item.answer.equals("")) {
               boolean selected = false;
               // Each non-empty piece is parsed as an integer, so a piece such as "x" throws
               // NumberFormatException. An empty piece, as in "2,,4", counts as 0. Then
               // choiceIndex - 1 is -1, which matches no position.
               for(int n = 0; n < numbers.length; ++n) {
                  int choiceIndex;
                  if(!numbers[n].equals("")) {
                     choiceIndex = Integer.parseInt(numbers[n]);
                  } else {
                     choiceIndex = 0;
                  }

                  if(choiceIndex - 1 == position) {
                     selected = true;
                  }
               }

               // A selected row gets the highlight colours, white label text and an editable note.
               // The box is checked only when it is not checked already.
               if(selected) {
                  if(!choiceBox.isChecked()) {
                     choiceBox.setChecked(true);
                  }

                  choiceLayout.setBackgroundColor(Color.parseColor("#1DAADD"));
                  noteLayout.setBackgroundColor(Color.parseColor("#1DAADD"));
                  labelView.setTextColor(Color.parseColor("#ffffff"));
                  noteText.setEnabled(true);
               } else {
                  // An unselected row gets the plain colours and black text. Its note stays
                  // editable only when the answer list of ResearchView5.items.get(0) has exactly
                  // one entry. For example, with two entries the note is disabled.
                  choiceBox.setChecked(false);
                  choiceLayout.setBackgroundColor(Color.parseColor("#F3F4F6"));
                  noteLayout.setBackgroundColor(Color.parseColor("#F3F4F6"));
                  labelView.setTextColor(Color.parseColor("#000000"));
                  if(answerItems.size() != 1) {
                     noteText.setEnabled(false);
                  } else {
                     noteText.setEnabled(true);
                  }
               }
            } else {
               // With no answer at all, every row is drawn unselected, using the same one-entry
               // rule for the note.
               choiceBox.setChecked(false);
               choiceLayout.setBackgroundColor(Color.parseColor("#F3F4F6"));
               noteLayout.setBackgroundColor(Color.parseColor("#F3F4F6"));
               labelView.setTextColor(Color.parseColor("#000000"));
               if(answerItems.size() == 1) {
                  noteText.setEnabled(true);
               } else {
                  noteText.setEnabled(false);
               }
            }

            // An answerNumber of "0" shows the note box. Its layout is shown too when there is
            // more than one answer entry, and collapsed when there is exactly one. Any other
            // answerNumber hides the note box but leaves noteLayout's visibility as it was.
            if(option.answerNumber.equals("0")) {
               if(answerItems.size() == 1) {
                  noteLayout.setVisibility(View.GONE);
               } else {
                  noteLayout.setVisibility(View.VISIBLE);
               }

               noteText.setVisibility(View.VISIBLE);
            } else {
               noteText.setVisibility(View.GONE);
            }

            labelView.setText(option.label);
            // The click listener gets the box, the position, the option and the note box. A click
            // listener does not fire on setChecked, so the checked-state changes made above never
            // reach it.
            choiceBox.setOnClickListener(new RowCheckClickListener(choiceBox, position, option, noteText));
         }

         return memberRow;
      }
      case 11:
         return this.bindRow2(position, convertView, parent);
      case 12:
         return this.getRowView(position, convertView, parent);
      case 13: {
         View searchRow;
         if(convertView == null) {
            searchRow = ((LayoutInflater)((SearchPhone)this.context).getSystemService("layout_inflater")).inflate(2131296308, null);
         } else {
            searchRow = convertView;
         }

         // Type 13 lists FoundDeviceItem entries for SearchPhone and shows only first in the
         // shared member row.
         FoundDeviceItem entry = (FoundDeviceItem)this.items.get(position);
         if(entry != null) {
            TextView nameView = (TextView)searchRow.findViewById(2131165881);
            if(nameView != null) {
               nameView.setText(entry.first);
            }
         }

         return searchRow;
      }
      case 14:
         return this.getStatusView(position, convertView, parent);
      case 15:
         return this.buildEntryView(position, convertView, parent);
      case 16:
         return this.buildStatusView(position, convertView, parent);
      case 17:
         return this.bindRow3(position, convertView, parent);
      case 18:
         return this.bindFirstRow(position, convertView, parent);
      case 19:
         return this.bindSecondRow(position, convertView, parent);
      case 20:
         return this.bindCompletedRow(position, convertView, parent);
      case 21:
         return this.bindSubjectRow(position, convertView, parent);
      case 22:
         return this.bindSubjectRowGray(position, convertView, parent);
      case 23:
         return this.bindTodayRow(position, convertView, parent);
      case 24:
         return this.bindTodayRowGray(position, convertView, parent);
      case 25:
         return this.bindEtcRow(position, convertView, parent);
      case 26:
         return this.bindTimeRow(position, convertView, parent);
      case 27:
         return this.bindCountRow(position, convertView, parent);
      case 28:
         return this.bindCountRowAlt(position, convertView, parent);
      default: {
         View itemRow;
         if (convertView == null) {
            // Every type without its own case lands here. It needs a gongprotab2 screen and
            // ItemStrings records: value1 is the name, and value3 to value6 are the four counts.
            LayoutInflater inflater = (LayoutInflater) ((gongprotab2)this.context).getSystemService("layout_inflater");
            itemRow = inflater.inflate(2131296319, null);
         } else {
            itemRow = convertView;
         }

         // The record is read after the row is ready. A null record leaves the row as inflated or
         // reused.
         ItemStrings familyItem = (ItemStrings)this.items.get(position);
         if (familyItem != null) {
            TextView nameView = (TextView) itemRow.findViewById(2131165881);
            TextView countView1 = (TextView) itemRow.findViewById(2131166700);
            TextView countView2 = (TextView) itemRow.findViewById(2131165483);
            TextView countView3 = (TextView) itemRow.findViewById(2131165581);
            TextView countView4 = (TextView) itemRow.findViewById(2131166701);
            if (nameView != null) {
               nameView.setText(familyItem.value1);
            }

            if (countView1 != null) {
               // Each count goes to RequestHelper.setValueWithSuffix with the suffix "건". The
               // first builder is empty and the other three start with two spaces as separators.
               RequestHelper.setValueWithSuffix(new StringBuilder(), familyItem.value3, "건", countView1);
            }

            if (countView2 != null) {
               RequestHelper.setValueWithSuffix(new StringBuilder("  "), familyItem.value4, "건", countView2);
            }

            if (countView3 != null) {
               RequestHelper.setValueWithSuffix(new StringBuilder("  "), familyItem.value5, "건", countView3);
            }

            if (countView4 != null) {
               RequestHelper.setValueWithSuffix(new StringBuilder("  "), familyItem.value6, "건", countView4);
            }
         }

         return itemRow;
      }
      }
   }


    /**
     * Type 15 binds ChsangStudentItem rows for chsang. firstText is the key for the highlight and
     * the image, secondText holds the text lines, thirdText the OS name and fourthText the status
     * code.
     */
    private final View buildEntryView(int position, View paramView, ViewGroup paramViewGroup) {
            final View v;
            final Bitmap bitmap_android;
            Bitmap bitmap_iphone;
            Bitmap bitmap_feature;
            Bitmap bitmap_unknow;
            final chsang hBase = (chsang) context;

            if(paramView == null) {
                LayoutInflater vi = (LayoutInflater) hBase.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // single line row on/off
                if( Xidstory_main.viewMode.equals("text") ) {
                    // The layout is chosen from Xidstory_main.viewMode only when a row is
                    // inflated. A reused row keeps the layout it was made with, even if the mode
                    // has since changed.
                    v = vi.inflate(R.layout.list_item, null);
                } else {
                    v = vi.inflate(R.layout.list_img_item, null);
                }
            } else
                v = paramView;

            ChsangStudentItem objectItem = (ChsangStudentItem) items.get(position);

            if(objectItem != null) {
                TextView currTitle = (TextView) v.findViewById(R.id.ischol_title);
                TextView text1 = (TextView) v.findViewById(R.id.ischol_text1);
                TextView text2 = (TextView) v.findViewById(R.id.ischol_text2);
                ImageView img_status = (ImageView) v.findViewById(R.id.img_status); // attend
                ImageView OS_img = (ImageView) v.findViewById(R.id.OS_img);

                LinearLayout li = (LinearLayout) v.findViewById(R.id.li_comment); // highlight for the selected row
                String sRno = chsang.rno_no;
                String rno = objectItem.firstText;

                // The key is compared with the static chsang.rno_no. firstText must be non-null,
                // and a null rno_no just leaves the row white.
                if( rno.equals(sRno) ) {
                    li.setBackgroundColor(Color.parseColor("#B2EBF4"));
                } else {
                    li.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

                if(Xidstory_main.viewMode.equals("image")) {
                    // load image
                    try {
                        ImageView img_image = (ImageView) v.findViewById(R.id.img_image);
                        if(img_image != null) {
                            // The image address is the server_url string resource followed by the
                            // key and ".jpg". When that resource equals "local", a bundled sample
                            // bitmap is shown instead of loading through chsang.imageLoader. Any
                            // exception in this block is caught and dropped, so the rest of the
                            // row still binds.
                            String url = hBase.getResources().getString(R.string.server_url) + rno + ".jpg";
                            if (!hBase.getResources().getString(R.string.server_url).equals("local"))
                                chsang.imageLoader.displayImage(url, img_image);
                            else
                                img_image.setImageBitmap(BitmapFactory.decodeResource(hBase.getResources(),
                                        R.drawable.sample_image));
                        }
                    } catch (Exception e) {
                    }
                }

                if (currTitle != null) {
                    String strTemp = objectItem.secondText;
                    String[] strText = strTemp.split("\n");
                    // split drops trailing empty strings, so a text of just "\n" yields a
                    // zero-length array. The length check keeps strText[0] from throwing in that
                    // case.
                    if(strText.length != 0) {
                        currTitle.setText(strText[0]);
                    }
                    // The two detail lines are written only in text mode. For "A\nB\nC" the title
                    // is "A", text1 "B" and text2 "C". For "A\nB", text2 is cleared. Lines past
                    // the third are dropped.
                    if( Xidstory_main.viewMode.equals("text") ) {
                        if(strText.length == 2) {
                            text1.setText(strText[1]);
                            text2.setText("");
                        } else if(strText.length >= 3) {
                            text1.setText(strText[1]);
                            text2.setText(strText[2]);
                        } else {
                            text1.setText("");
                            text2.setText("");
                        }
                    }
                }

                // Both status bitmaps are decoded on each bind, whether or not the status shows an
                // icon.
                Bitmap bitmap_present = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_status_online);
                Bitmap bitmap_absent = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_status_offline);

                String attSts = objectItem.fourthText;
                // Status "2" or "5" shows the present icon, "12" shows the absent icon, and any
                // other code hides the icon. fourthText must be non-null.
                if(attSts.equals("2") || attSts.equals("5")) {
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageBitmap(bitmap_present);
                }else if(attSts.equals("12")) {
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageBitmap(bitmap_absent);
                }else
                    img_status.setVisibility(View.GONE);

                bitmap_android = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_device_android);
                bitmap_iphone = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_device_iphone);
                bitmap_feature = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_device_featurephone);
                bitmap_unknow = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_device_unknow);

                // OS설정
                String OS =  objectItem.thirdText;
                // The known OS names each get their own icon. Any other value, null included, gets
                // the unknown icon. The icon is made visible in every case here, and may be hidden
                // just below.
                if (OS != null ) {
                    if (OS.equals("Android")) {
                        OS_img.setVisibility(View.VISIBLE);
                        OS_img.setImageBitmap(bitmap_android);
                    } else if (OS.equals("iPhone")) {
                        OS_img.setVisibility(View.VISIBLE);
                        OS_img.setImageBitmap(bitmap_iphone);
                    }  else if (OS.equals("FeaturePhones")) {
                        OS_img.setVisibility(View.VISIBLE);
                        OS_img.setImageBitmap(bitmap_feature);
                    } else {
                        OS_img.setVisibility(View.VISIBLE);
                        OS_img.setImageBitmap(bitmap_unknow);
                    }
                } else {
                    OS_img.setVisibility(View.VISIBLE);
                    OS_img.setImageBitmap(bitmap_unknow);
                }

                // This runs after the OS icon is chosen, so an autoChange of "0" overrides the OS
                // choice and hides the icon. chsang.autoChange must be non-null.
                if(chsang.autoChange.equals("0")) {
                    OS_img.setVisibility(View.GONE);
                }

            }
        return v;
    }

    /**
     * Binds one attendance row from a Chsang1StudentItem: first is the id for highlight and image,
     * second the text lines, third the status code that drives the icon and button.
     */
    private final View buildStatusView(int position, View paramView, ViewGroup paramViewGroup) {
            View v;
            final chsang1 hBase = (chsang1) context;

            if(paramView == null) {
                LayoutInflater vi = (LayoutInflater) hBase.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // single line row on/off
                if( Xidstory_main.viewMode.equals("text")) {
                    v = vi.inflate(R.layout.schol_item, null);
                } else {
                    v = vi.inflate(R.layout.schol_img_item, null);
                }
            } else
                v = paramView;

            // items must hold Chsang1StudentItem here and ChsangStudentItem in getResearchView; the cast
            // throws if the adapter holds the other type.
            Chsang1StudentItem objectItem = (Chsang1StudentItem) items.get(position);

            if(objectItem != null)
            {
                TextView schol_title=(TextView)v.findViewById(R.id.ischol_title);
                ImageView img_status= (ImageView)v.findViewById(R.id.img_status); //attend
                Button cBtn = (Button)v.findViewById(R.id.engage);

                LinearLayout li = (LinearLayout)v.findViewById(R.id.li_comment); // highlight for the selected row
                LinearLayout liSch = (LinearLayout) v.findViewById(R.id.liSch); // 아이템 전체

                String sRid = chsang1.selectedRid;
                String rid = objectItem.first;

                // Both layouts take the same colour: white by default, and the highlight colour
                // when first equals chsang1.selectedRid. Because both are set on every bind, a
                // reused row drops an old highlight. first must be non-null.
                String status_p = "#FFFFFF";
                if( rid.equals(sRid) )
                    status_p = "#B2EBF4";
                li.setBackgroundColor(Color.parseColor(status_p));
                liSch.setBackgroundColor(Color.parseColor(status_p));

                // A focusable button inside a ListView row stops the row itself from receiving
                // item clicks. The button is made non-focusable so the row stays clickable, while
                // the button keeps its own click listener.
                cBtn.setFocusable(false);

                if(Xidstory_main.viewMode.equals("image")) {
                    try {
                        // load image
                        ImageView img_image = (ImageView) v.findViewById(R.id.img_image);

                        if(img_image != null) {
                            // The address is the server_url resource, then the key, then ".jpg",
                            // loaded through chsang1.imageLoader unless the resource reads
                            // "local". Any exception while setting the image is swallowed, so the
                            // text and status parts still bind.
                            String url = hBase.getResources().getString(R.string.server_url) + rid + ".jpg";
                            if (!hBase.getResources().getString(R.string.server_url).equals("local"))
                                chsang1.imageLoader.displayImage(url, img_image);
                            else {
                                Bitmap bitmap_default = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.sample_image);
                                Bitmap bitmap_one = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.iconimage_one);
                                Bitmap bitmap_two = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.iconimage_two);
                                Bitmap bitmap_three = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.iconimage_three);
                                Bitmap bitmap_four = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.iconimage_four);
                                Bitmap bitmap_five = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.iconimage_five);
                                Bitmap bitmap_six = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.iconimage_six);
                                Bitmap bitmap_seven = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.iconimage_seven);
                                Bitmap bitmap_eight = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.iconimage_eight);
                                Bitmap bitmap_nine = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.iconimage_nine);
                                Bitmap bitmap_ten = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.iconimage_ten);

                                // In local mode, bitmap_default is set first. For any non-negative
                                // position one of the ten tests then matches and replaces it. For
                                // example, position 23 gives 3 and shows bitmap_four, so the
                                // bundled images repeat every ten rows.
                                img_image.setImageBitmap(bitmap_default);
                                if(position%10 == 0) img_image.setImageBitmap(bitmap_one);
                                if(position%10 == 1) img_image.setImageBitmap(bitmap_two);
                                if(position%10 == 2) img_image.setImageBitmap(bitmap_three);
                                if(position%10 == 3) img_image.setImageBitmap(bitmap_four);
                                if(position%10 == 4) img_image.setImageBitmap(bitmap_five);
                                if(position%10 == 5) img_image.setImageBitmap(bitmap_six);
                                if(position%10 == 6) img_image.setImageBitmap(bitmap_seven);
                                if(position%10 == 7) img_image.setImageBitmap(bitmap_eight);
                                if(position%10 == 8) img_image.setImageBitmap(bitmap_nine);
                                if(position%10 == 9) img_image.setImageBitmap(bitmap_ten);
                            }
                        }
                    } catch (Exception e){
                    }
                }

                if (schol_title != null) {
                    String strTemp = objectItem.second;
                    // setText on the title resets it before the detail is appended below, so
                    // reused rows do not stack details. A second value of just "\n" gives an empty
                    // array, and strText[0] then throws.
                    String[] strText = strTemp.split("\n");
                    schol_title.setText(strText[0]);

                    SpannableStringBuilder ssb = null;
                    String tmpTest ="";
                    // Text and image modes build the same detail. Two lines give "\n( B )", three
                    // or more give "\nB\nC", and a single line leaves it empty with no span. The
                    // grey span starts at 1, after the leading newline.
                    if( Xidstory_main.viewMode.equals("text")) {
                        if(strText.length==2) {
                            tmpTest = "\n( "+ strText[1] + " )";
                        } else if(strText.length >= 3)  {
                            tmpTest = "\n"+ strText[1] + "\n" + strText[2];
                        }

                        ssb =  new SpannableStringBuilder(tmpTest);
                        if (tmpTest!=null && tmpTest.length()>0) {
                            //글자색깔 변경
                            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ABABAB")), 1, tmpTest.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        if(strText.length==2) {
                            tmpTest = "\n( "+ strText[1] + " )";
                        } else if(strText.length >= 3) {
                            tmpTest = "\n"+ strText[1] + "\n" + strText[2];
                        }
                        ssb =  new SpannableStringBuilder(tmpTest);
                        if (tmpTest!=null && tmpTest.length()>0) {
                            //글자색깔 변경
                            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ABABAB")), 1, tmpTest.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    schol_title.append(ssb);
                }

                Bitmap bitmap_present = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_status_online);
                Bitmap bitmap_absent = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_status_offline);
                String attSts = objectItem.third;

                // Codes "2" to "6" show the present icon. "12", "13", "14", "22", "92", "23" and
                // "24" show the absent icon. Every other code hides the icon. third must be
                // non-null.
                if(attSts.equals("2") || attSts.equals("3") ||
                        attSts.equals("4") || attSts.equals("5") || attSts.equals("6")) {
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageBitmap(bitmap_present);
                } else if(attSts.equals("12") || attSts.equals("13") ||
                        attSts.equals("14") || attSts.equals("22") || attSts.equals("92") || attSts.equals("23") || attSts.equals("24")) {
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageBitmap(bitmap_absent);
                } else
                    img_status.setVisibility(View.GONE);

                // The button's background, text colour and label follow the same code groups as
                // bindRow3, bindFirstRow and bindSecondRow. A code outside every group, such as
                // "7", leaves the button as the layout or the last bind left it.
                if(attSts.equals("2") || attSts.equals("12") || attSts.equals("22") || attSts.equals("92") || attSts.equals("OUT")) {
                    cBtn.setEnabled(true);
                    cBtn.setTextColor(Color.parseColor("#25758E"));
                    cBtn.setBackgroundDrawable(hBase.getResources().getDrawable(R.drawable.btn_choesuk));
                    cBtn.setText(hBase.getText(R.string.out).toString());
                } else if(attSts.equals("0") || attSts.equals("1") || attSts.equals("11") || attSts.equals("21") || attSts.equals("NONE")) {
                    cBtn.setBackgroundDrawable(hBase.getResources().getDrawable(R.drawable.btn_absent));
                    cBtn.setTextColor(Color.parseColor("#ffffff"));
                    cBtn.setEnabled(true);
                    if(attSts.equals("NONE")) {
                        cBtn.setText(hBase.getText(R.string.none).toString());
                    } else {
                        cBtn.setText(hBase.getText(R.string.chulsuk).toString());
                    }
                } else if ( attSts.equals("3") || attSts.equals("13") || attSts.equals("23")) {
                    cBtn.setTextColor(Color.parseColor("#25758E"));
                    cBtn.setBackgroundDrawable(hBase.getResources().getDrawable(R.drawable.btn_choesuk));
                    cBtn.setText(hBase.getText(R.string.late).toString());
                } else if ( attSts.equals("4") || attSts.equals("14") || attSts.equals("24")) {
                    cBtn.setEnabled(true);
                    cBtn.setTextColor(Color.parseColor("#25758E"));
                    cBtn.setBackgroundDrawable(hBase.getResources().getDrawable(R.drawable.btn_choesuk));
                    cBtn.setText(hBase.getText(R.string.early).toString());
                } else if ( attSts.equals("5") ) {
                    cBtn.setTextColor(Color.parseColor("#ffffff"));
                    cBtn.setBackgroundDrawable(hBase.getResources().getDrawable(R.drawable.btn_ok));
                    cBtn.setEnabled(true);
                    cBtn.setText("출석(1차)");
                } else if ( attSts.equals("35") ) {
                    cBtn.setTextColor(Color.parseColor("#ffffff"));
                    cBtn.setBackgroundDrawable(hBase.getResources().getDrawable(R.drawable.btn_ok));
                    cBtn.setEnabled(true);
                    cBtn.setText("지각(1차)");
                } else if ( attSts.equals("6") ) {
                    cBtn.setTextColor(Color.parseColor("#ffffff"));
                    cBtn.setBackgroundDrawable(hBase.getResources().getDrawable(R.drawable.btn_ok));
                    cBtn.setEnabled(true);
                    cBtn.setText("출석(위치X)");
                } else if ( attSts.equals("36") ) {
                    cBtn.setTextColor(Color.parseColor("#ffffff"));
                    cBtn.setBackgroundDrawable(hBase.getResources().getDrawable(R.drawable.btn_ok));
                    cBtn.setEnabled(true);
                    cBtn.setText("지각(위치X)");
                }
                // Listener code 3 is attached with the current record on every bind, so a reused
                // row's button acts on the record it now shows.
                cBtn.setOnClickListener(new RowButtonClickListener(this, objectItem, 3));
            }
        return v;
    }

/**
 * Binds one Chsang11StudentItem row of items into a list row; the context field must be a chsang11,
 * because the cast below throws otherwise.
 */
  private final View bindRow3(int position, View convertView, ViewGroup parent) {
    // The inflater and resources come from this context. Static selection, mode and loader state
    // come from chsang11 and Xidstory_main.
    final Context ctx = (chsang11)this.context;
    View local_convertView;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater)ctx.getSystemService("layout_inflater");
      int layout_id;
      // The layout depends on the view mode and is chosen only at inflation. bindFirstRow and
      // bindSecondRow inflate the same pair of layout ids.
      if (Xidstory_main.viewMode.equals("text")) {
        layout_id = 2131296348;
      } else {
        layout_id = 2131296350;
      }
      local_convertView = inflater.inflate(layout_id, null);
    } else {
      local_convertView = convertView;
    }

    Chsang11StudentItem entry = (Chsang11StudentItem)items.get(position);

    if (entry != null) {
      TextView tv = (TextView)local_convertView.findViewById(2131165881);
      ImageView iv = (ImageView)local_convertView.findViewById(2131165763);
      Button bt_memo = (Button)local_convertView.findViewById(2131166205);
      LinearLayout line_left = (LinearLayout)local_convertView.findViewById(2131166606);
      LinearLayout line_right = (LinearLayout)local_convertView.findViewById(2131166609);
      int color_id;
      // name is the key for the highlight and the image file. It is compared with the static
      // chsang11.selectedRollNo and must be non-null. Both side layouts then take the chosen
      // colour.
      if (entry.name.equals(chsang11.selectedRollNo)) {
        color_id = Color.parseColor("#B2EBF4");
      } else {
        color_id = Color.parseColor("#FFFFFF");
      }

      line_left.setBackgroundColor(color_id);
      line_right.setBackgroundColor(color_id);
      // The memo button is made non-focusable, as in buildStatusView, so the row still receives
      // item clicks.
      bt_memo.setFocusable(false);
      if (Xidstory_main.viewMode.equals("image")) {
        try {
          ImageView pic = (ImageView)local_convertView.findViewById(2131165927);
          if (pic != null) {
            // The image address is the string resource followed by name and ".jpg". It is loaded
            // through chsang11.imageLoader unless that resource reads "local". Exceptions are
            // caught and ignored.
            String fileName = ctx.getResources().getString(2131493122) + entry.name + ".jpg";
            if (!ctx.getResources().getString(2131493122).equals("local")) {
              chsang11.imageLoader.displayImage(fileName, pic);
            } else {
              Bitmap fallback = BitmapFactory.decodeResource(ctx.getResources(), 2131099960);
              Bitmap one = BitmapFactory.decodeResource(ctx.getResources(), 2131099814);
              Bitmap Two = BitmapFactory.decodeResource(ctx.getResources(), 2131099815);
              Bitmap Three = BitmapFactory.decodeResource(ctx.getResources(), 2131099816);
              Bitmap Four = BitmapFactory.decodeResource(ctx.getResources(), 2131099817);
              Bitmap Five = BitmapFactory.decodeResource(ctx.getResources(), 2131099818);
              Bitmap Six = BitmapFactory.decodeResource(ctx.getResources(), 2131099819);
              Bitmap Seven = BitmapFactory.decodeResource(ctx.getResources(), 2131099820);
              Bitmap Eight = BitmapFactory.decodeResource(ctx.getResources(), 2131099821);
              Bitmap Nine = BitmapFactory.decodeResource(ctx.getResources(), 2131099822);
              Bitmap Zero = BitmapFactory.decodeResource(ctx.getResources(), 2131099823);
              // In local mode the fallback is replaced by one of ten bundled bitmaps chosen by
              // position modulo 10. Position 10 therefore shows the same image as position 0, and
              // position 19 the same as position 9.
              pic.setImageBitmap(fallback);
              if (position % 10 == 0) {
                pic.setImageBitmap(one);
              }

              if (position % 10 == 1) {
                pic.setImageBitmap(Two);
              }

              if (position % 10 == 2) {
                pic.setImageBitmap(Three);
              }

              if (position % 10 == 3) {
                pic.setImageBitmap(Four);
              }

              if (position % 10 == 4) {
                pic.setImageBitmap(Five);
              }

              if (position % 10 == 5) {
                pic.setImageBitmap(Six);
              }

              if (position % 10 == 6) {
                pic.setImageBitmap(Seven);
              }

              if (position % 10 == 7) {
                pic.setImageBitmap(Eight);
              }

              if (position % 10 == 8) {
                pic.setImageBitmap(Nine);
              }

              if (position % 10 == 9) {
                pic.setImageBitmap(Zero);
              }
            }
          }
        } catch (Exception ignored) {
        }
      }

      if (tv != null) {
        // id holds the display text as newline-separated lines. The first line becomes the title,
        // replacing any earlier text, and the detail built below is appended in grey.
        String[] information = entry.id.split("\n");
        tv.setText(information[0]);
        String id_2;
        SpannableStringBuilder rest;
        if (Xidstory_main.viewMode.equals("text")) {
          if (information.length == 2) {
            // With exactly two lines, "\n( ", the second line and " )" go to RequestHelper.append.
            // Three or more lines join the second and third with newlines. Fewer lines give an
            // empty detail, which the length check leaves unstyled.
            id_2 = RequestHelper.append(new StringBuilder("\n( "), information[1], " )");
          } else if (information.length >= 3) {
            id_2 = "\n" + information[1] + "\n" + information[2];
          } else {
            id_2 = "";
          }

          rest = new SpannableStringBuilder(id_2);
          if (id_2 != null && id_2.length() > 0) {
            rest.setSpan(new ForegroundColorSpan(Color.parseColor("#ABABAB")), 1, id_2.length(), 33);
          }
        } else {
          if (information.length == 2) {
            id_2 = RequestHelper.append(new StringBuilder("\n( "), information[1], " )");
          } else if (information.length >= 3) {
            id_2 = "\n" + information[1] + "\n" + information[2];
          } else {
            id_2 = "";
          }

          rest = new SpannableStringBuilder(id_2);
          if (id_2 != null && id_2.length() > 0) {
            rest.setSpan(new ForegroundColorSpan(Color.parseColor("#ABABAB")), 1, id_2.length(), 33);
          }
        }

        tv.append(rest);
      }

      // Both icon bitmaps are decoded on each bind. Only the one chosen by value is assigned.
      Bitmap thumb = BitmapFactory.decodeResource(ctx.getResources(), 2131099754);
      Bitmap memo_button = BitmapFactory.decodeResource(ctx.getResources(), 2131100206);
      // attendance status for this person; controls the status icon and the button label
      String value = entry.value;
      // Written as negated tests, this is the same split as buildStatusView. "2" to "6" get thumb,
      // the seven listed absence codes get memo_button, and every other code hides the icon. value
      // must be non-null.
      if (!value.equals("2") && !value.equals("3") && !value.equals("4") && !value.equals("5") && !value.equals("6")) {
        if (value.equals("12") || value.equals("13") || value.equals("14") || value.equals("22") || value.equals("92") || value.equals("23") || value.equals("24")) {
          iv.setVisibility(View.VISIBLE);
          iv.setImageBitmap(memo_button);
        } else {
          iv.setVisibility(View.GONE);
        }
      } else {
        iv.setVisibility(View.VISIBLE);
        iv.setImageBitmap(thumb);
      }

      // configure the row button according to the status string; unknown statuses keep the current label
      String label = null;
      // The nested negative tests check the groups in this order: "2", "12", "22", "92", "OUT";
      // then "0", "1", "11", "21", "NONE"; then "3", "13", "23"; then "4", "14", "24"; then the
      // single codes "5", "35", "6" and "36". For example, "13" fails the first two groups and
      // gets the third group's look and label.
      if (!value.equals("2") && !value.equals("12") && !value.equals("22") && !value.equals("92") && !value.equals("OUT")) {
        if (!value.equals("0") && !value.equals("1") && !value.equals("11") && !value.equals("21") && !value.equals("NONE")) {
          if (!value.equals("3") && !value.equals("13") && !value.equals("23")) {
            if (!value.equals("4") && !value.equals("14") && !value.equals("24")) {
              if (value.equals("5")) {
                bt_memo.setEnabled(true);
                bt_memo.setTextColor(Color.parseColor("#ffffff"));
                bt_memo.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\ucd9c\uc11d(1\ucc28)";
              } else if (value.equals("35")) {
                bt_memo.setEnabled(true);
                bt_memo.setTextColor(Color.parseColor("#ffffff"));
                bt_memo.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\uc9c0\uac01(1\ucc28)";
              } else if (value.equals("6")) {
                bt_memo.setEnabled(true);
                bt_memo.setTextColor(Color.parseColor("#ffffff"));
                bt_memo.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\ucd9c\uc11d(\uc704\uce58X)";
              } else if (value.equals("36")) {
                bt_memo.setEnabled(true);
                bt_memo.setTextColor(Color.parseColor("#ffffff"));
                bt_memo.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\uc9c0\uac01(\uc704\uce58X)";
              }
            } else {
              bt_memo.setEnabled(true);
              bt_memo.setTextColor(Color.parseColor("#25758E"));
              bt_memo.setBackgroundDrawable(ctx.getResources().getDrawable(2131099974));
              label = ctx.getText(2131493248).toString();
            }
          } else {
            bt_memo.setTextColor(Color.parseColor("#25758E"));
            bt_memo.setBackgroundDrawable(ctx.getResources().getDrawable(2131099974));
            label = ctx.getText(2131493243).toString();
          }
        } else {
          bt_memo.setBackgroundDrawable(ctx.getResources().getDrawable(2131099982));
          bt_memo.setTextColor(Color.parseColor("#ffffff"));
          bt_memo.setEnabled(true);
          // "NONE" gets its own string resource, and "0", "1", "11" and "21" share another. The
          // background, colour and enabled state are the same for all five.
          if (value.equals("NONE")) {
            label = ctx.getText(2131493247).toString();
          } else {
            label = ctx.getText(2131493244).toString();
          }
        }
      } else {
        bt_memo.setEnabled(true);
        bt_memo.setTextColor(Color.parseColor("#25758E"));
        bt_memo.setBackgroundDrawable(ctx.getResources().getDrawable(2131099974));
        label = ctx.getText(2131493242).toString();
      }

      if (label != null) {
        bt_memo.setText(label);
      }

      // Listener code 4 is given with this entry, rebuilt on every bind.
      bt_memo.setOnClickListener(new RowButtonClickListener(this, entry, 4));
    }

    return local_convertView;
  }

/**
 * Adapter shared by two screens: bindFirstRow serves chsang2 with Chsang2StudentItem items and
 * bindSecondRow serves chsang3 with Chsang3StudentItem items. Both apply the same highlight, thumbnail,
 * detail-text and status rules.
 */
    private final View bindFirstRow(int position, View convertView, ViewGroup parent) {
        Context ctx = (chsang2) this.context;
        View row;
        if (convertView == null) {
            // The layout depends on the view mode, chosen only when a new row is inflated.
            // bindRow3 and bindSecondRow use the same pair of ids.
            row = ((LayoutInflater) ctx.getSystemService("layout_inflater"))
                    .inflate(Xidstory_main.viewMode.equals("text") ? 2131296348 : 2131296350, null);
        } else {
            row = convertView;
        }
        // Every item must be a Chsang2StudentItem for this binder. A null item skips all binding and
        // returns the row as inflated or recycled.
        Chsang2StudentItem student = (Chsang2StudentItem) this.items.get(position);
        if (student != null) {
            TextView textView = (TextView) row.findViewById(2131165881);
            ImageView imageView = (ImageView) row.findViewById(2131165763);
            Button nameButton = (Button) row.findViewById(2131166205);
            View tableRowLayout = (LinearLayout) row.findViewById(2131166606);
            View emailLayout = (LinearLayout) row.findViewById(2131166609);
            // userId must be non-null, because equals is called on it. A null chsang2.selectedId
            // simply leaves the row white.
            String selectedId = chsang2.selectedId;
            String userId = student.userId;
            // Highlight the currently selected row
            String rowColor;
            if (userId.equals(selectedId)) {
                rowColor = "#B2EBF4";
            } else {
                rowColor = "#FFFFFF";
            }
            tableRowLayout.setBackgroundColor(Color.parseColor(rowColor));
            emailLayout.setBackgroundColor(Color.parseColor(rowColor));
            // The button is made non-focusable so the row keeps receiving item clicks alongside
            // the button's own listener.
            nameButton.setFocusable(false);
            if (Xidstory_main.viewMode.equals("image")) {
                try {
                    ImageView applicationImageView = (ImageView) row.findViewById(2131165927);
                    if (applicationImageView != null) {
                        // The image address and the local-mode thumbnails work as in bindRow3.
                        // Here they are keyed by userId and loaded through chsang2.imageLoader.
                        // Exceptions are swallowed, so the text and status still bind.
                        String imageUrl = ctx.getResources().getString(2131493122) + userId + ".jpg";
                        if (!ctx.getResources().getString(2131493122).equals("local")) {
                            chsang2.imageLoader.displayImage(imageUrl, applicationImageView);
                        } else {
                            // Local builds cycle through bundled thumbnails by position
                            Resources resources = ctx.getResources();
                            Bitmap fallback = BitmapFactory.decodeResource(resources, 2131099960);
                            Bitmap thumb0 = BitmapFactory.decodeResource(ctx.getResources(), 2131099814);
                            Bitmap thumb1 = BitmapFactory.decodeResource(ctx.getResources(), 2131099815);
                            Bitmap thumb2 = BitmapFactory.decodeResource(ctx.getResources(), 2131099816);
                            Bitmap thumb3 = BitmapFactory.decodeResource(ctx.getResources(), 2131099817);
                            Bitmap thumb4 = BitmapFactory.decodeResource(ctx.getResources(), 2131099818);
                            Bitmap thumb5 = BitmapFactory.decodeResource(ctx.getResources(), 2131099819);
                            Bitmap thumb6 = BitmapFactory.decodeResource(ctx.getResources(), 2131099820);
                            Bitmap thumb7 = BitmapFactory.decodeResource(ctx.getResources(), 2131099821);
                            Bitmap thumb8 = BitmapFactory.decodeResource(ctx.getResources(), 2131099822);
                            Bitmap thumb9 = BitmapFactory.decodeResource(ctx.getResources(), 2131099823);
                            applicationImageView.setImageBitmap(fallback);
                            if (position % 10 == 0) {
                                applicationImageView.setImageBitmap(thumb0);
                            }
                            if (position % 10 == 1) {
                                applicationImageView.setImageBitmap(thumb1);
                            }
                            if (position % 10 == 2) {
                                applicationImageView.setImageBitmap(thumb2);
                            }
                            if (position % 10 == 3) {
                                applicationImageView.setImageBitmap(thumb3);
                            }
                            if (position % 10 == 4) {
                                applicationImageView.setImageBitmap(thumb4);
                            }
                            if (position % 10 == 5) {
                                applicationImageView.setImageBitmap(thumb5);
                            }
                            if (position % 10 == 6) {
                                applicationImageView.setImageBitmap(thumb6);
                            }
                            if (position % 10 == 7) {
                                applicationImageView.setImageBitmap(thumb7);
                            }
                            if (position % 10 == 8) {
                                applicationImageView.setImageBitmap(thumb8);
                            }
                            if (position % 10 == 9) {
                                applicationImageView.setImageBitmap(thumb9);
                            }
                        }
                    }
                } catch (Exception exception) {
                }
            }
            if (textView != null) {
                // The display lines come from name, split on newlines. The first line is the title
                // and replaces any earlier text. A name of "\n" gives an empty array, and lines[0]
                // then throws.
                String[] lines = student.name.split("\n");
                textView.setText(lines[0]);
                SpannableStringBuilder builder;
                String detail;
                // With exactly two lines, only lines[1] is shown, as "\n( x )". Otherwise three or more lines
                // show lines[1] and lines[2] on separate rows, and anything shorter adds no detail.
                if (lines.length == 2) {
                    detail = RequestHelper.appendAll(new StringBuilder("\n( "), lines[1], " )");
                } else if (lines.length >= 3) {
                    detail = "\n" + lines[1] + "\n" + lines[2];
                } else {
                    detail = "";
                }
                builder = new SpannableStringBuilder(detail);
                if (detail != null && detail.length() > 0) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ABABAB")), 1, detail.length(), 33);
                }
                textView.append(builder);
            }
            Bitmap checkedIcon = BitmapFactory.decodeResource(ctx.getResources(), 2131099754);
            Bitmap secondaryIcon = BitmapFactory.decodeResource(ctx.getResources(), 2131100206);
            // status must be non-null. The icon split matches bindRow3 and buildStatusView: the
            // present codes show checkedIcon, the absence codes show secondaryIcon, and others
            // hide the icon.
            String status = student.status;
            if (!status.equals("2") && !status.equals("3") && !status.equals("4") && !status.equals("5") && !status.equals("6")) {
                if (!status.equals("12") && !status.equals("13") && !status.equals("14") && !status.equals("22") && !status.equals("92")
                        && !status.equals("23") && !status.equals("24")) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(secondaryIcon);
                }
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(checkedIcon);
            }
            // label stays null for codes outside every group, and the button text is then left
            // unchanged. This else-if chain is the positive form of the nested tests in bindRow3,
            // with the groups checked in the same order.
            String label = null;
            if (status.equals("2") || status.equals("12") || status.equals("22") || status.equals("92") || status.equals("OUT")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#25758E"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099974));
                label = ctx.getText(2131493242).toString();
            } else if (status.equals("0") || status.equals("1") || status.equals("11") || status.equals("21") || status.equals("NONE")) {
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099982));
                nameButton.setTextColor(Color.parseColor("#ffffff"));
                nameButton.setEnabled(true);
                // "NONE" picks its own string resource, while "0", "1", "11" and "21" share
                // another.
                label = ctx.getText(status.equals("NONE") ? 2131493247 : 2131493244).toString();
            } else if (status.equals("3") || status.equals("13") || status.equals("23")) {
                nameButton.setTextColor(Color.parseColor("#25758E"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099974));
                label = ctx.getText(2131493243).toString();
            } else if (status.equals("4") || status.equals("14") || status.equals("24")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#25758E"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099974));
                label = ctx.getText(2131493248).toString();
            } else if (status.equals("5")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#ffffff"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\ucd9c\uc11d(1\ucc28)";
            } else if (status.equals("35")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#ffffff"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\uc9c0\uac01(1\ucc28)";
            } else if (status.equals("6")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#ffffff"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\ucd9c\uc11d(\uc704\uce58X)";
            } else if (status.equals("36")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#ffffff"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\uc9c0\uac01(\uc704\uce58X)";
            }
            if (label != null) {
                nameButton.setText(label);
            }
            // Listener code 5 is given with this student and rebuilt on every bind.
            nameButton.setOnClickListener(new RowButtonClickListener(this, student, 5));
        }
        return row;
    }

    private final View bindSecondRow(int position, View convertView, ViewGroup parent) {
        // Same rules as bindFirstRow, except the context must be a chsang3 and items must be
        // Chsang3StudentItem, keyed by entry.key.
        Context ctx = (chsang3) this.context;
        View row;
        if (convertView == null) {
            row = ((LayoutInflater) ctx.getSystemService("layout_inflater"))
                    .inflate(Xidstory_main.viewMode.equals("text") ? 2131296348 : 2131296350, null);
        } else {
            row = convertView;
        }
        Chsang3StudentItem entry = (Chsang3StudentItem) this.items.get(position);
        if (entry != null) {
            TextView textView = (TextView) row.findViewById(2131165881);
            ImageView imageView = (ImageView) row.findViewById(2131165763);
            Button nameButton = (Button) row.findViewById(2131166205);
            View tableRowLayout = (LinearLayout) row.findViewById(2131166606);
            View emailLayout = (LinearLayout) row.findViewById(2131166609);
            // The static chsang3.selectedRollNo is the selection key for this screen.
            String selectedId = chsang3.selectedRollNo;
            String entryId = entry.key;
            // Highlight the currently selected row
            String rowColor;
            // A null selectedId gives white and a null entry.key throws. Both layouts are
            // recoloured each bind so recycled rows lose old highlights.
            if (entryId.equals(selectedId)) {
                rowColor = "#B2EBF4";
            } else {
                rowColor = "#FFFFFF";
            }
            tableRowLayout.setBackgroundColor(Color.parseColor(rowColor));
            emailLayout.setBackgroundColor(Color.parseColor(rowColor));
            nameButton.setFocusable(false);
            if (Xidstory_main.viewMode.equals("image")) {
                try {
                    ImageView applicationImageView = (ImageView) row.findViewById(2131165927);
                    if (applicationImageView != null) {
                        // entry.key also names the image file. It is loaded through
                        // chsang3.imageLoader unless the resource string reads "local", in which
                        // case thumbnails cycle by position modulo 10.
                        String imageUrl = ctx.getResources().getString(2131493122) + entryId + ".jpg";
                        if (!ctx.getResources().getString(2131493122).equals("local")) {
                            chsang3.imageLoader.displayImage(imageUrl, applicationImageView);
                        } else {
                            // Local builds cycle through bundled thumbnails by position
                            Resources resources = ctx.getResources();
                            Bitmap fallback = BitmapFactory.decodeResource(resources, 2131099960);
                            Bitmap thumb0 = BitmapFactory.decodeResource(ctx.getResources(), 2131099814);
                            Bitmap thumb1 = BitmapFactory.decodeResource(ctx.getResources(), 2131099815);
                            Bitmap thumb2 = BitmapFactory.decodeResource(ctx.getResources(), 2131099816);
                            Bitmap thumb3 = BitmapFactory.decodeResource(ctx.getResources(), 2131099817);
                            Bitmap thumb4 = BitmapFactory.decodeResource(ctx.getResources(), 2131099818);
                            Bitmap thumb5 = BitmapFactory.decodeResource(ctx.getResources(), 2131099819);
                            Bitmap thumb6 = BitmapFactory.decodeResource(ctx.getResources(), 2131099820);
                            Bitmap thumb7 = BitmapFactory.decodeResource(ctx.getResources(), 2131099821);
                            Bitmap thumb8 = BitmapFactory.decodeResource(ctx.getResources(), 2131099822);
                            Bitmap thumb9 = BitmapFactory.decodeResource(ctx.getResources(), 2131099823);
                            applicationImageView.setImageBitmap(fallback);
                            if (position % 10 == 0) {
                                applicationImageView.setImageBitmap(thumb0);
                            }
                            if (position % 10 == 1) {
                                applicationImageView.setImageBitmap(thumb1);
                            }
                            if (position % 10 == 2) {
                                applicationImageView.setImageBitmap(thumb2);
                            }
                            if (position % 10 == 3) {
                                applicationImageView.setImageBitmap(thumb3);
                            }
                            if (position % 10 == 4) {
                                applicationImageView.setImageBitmap(thumb4);
                            }
                            if (position % 10 == 5) {
                                applicationImageView.setImageBitmap(thumb5);
                            }
                            if (position % 10 == 6) {
                                applicationImageView.setImageBitmap(thumb6);
                            }
                            if (position % 10 == 7) {
                                applicationImageView.setImageBitmap(thumb7);
                            }
                            if (position % 10 == 8) {
                                applicationImageView.setImageBitmap(thumb8);
                            }
                            if (position % 10 == 9) {
                                applicationImageView.setImageBitmap(thumb9);
                            }
                        }
                    }
                } catch (Exception exception) {
                }
            }
            if (textView != null) {
                // value holds the newline-separated display lines. The title and grey detail
                // follow the same rules as bindFirstRow.
                String[] lines = entry.value.split("\n");
                textView.setText(lines[0]);
                SpannableStringBuilder builder;
                String detail;
                if (lines.length == 2) {
                    detail = RequestHelper.appendAll(new StringBuilder("\n( "), lines[1], " )");
                } else if (lines.length >= 3) {
                    detail = "\n" + lines[1] + "\n" + lines[2];
                } else {
                    detail = "";
                }
                builder = new SpannableStringBuilder(detail);
                if (detail != null && detail.length() > 0) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ABABAB")), 1, detail.length(), 33);
                }
                textView.append(builder);
            }
            Bitmap checkedIcon = BitmapFactory.decodeResource(ctx.getResources(), 2131099754);
            Bitmap secondaryIcon = BitmapFactory.decodeResource(ctx.getResources(), 2131100206);
            // tag holds the status code here and must be non-null. Icons and button follow the
            // same code groups as bindFirstRow.
            String status = entry.tag;
            if (!status.equals("2") && !status.equals("3") && !status.equals("4") && !status.equals("5") && !status.equals("6")) {
                if (!status.equals("12") && !status.equals("13") && !status.equals("14") && !status.equals("22") && !status.equals("92")
                        && !status.equals("23") && !status.equals("24")) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(secondaryIcon);
                }
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(checkedIcon);
            }
            String label = null;
            if (status.equals("2") || status.equals("12") || status.equals("22") || status.equals("92") || status.equals("OUT")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#25758E"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099974));
                label = ctx.getText(2131493242).toString();
            } else if (status.equals("0") || status.equals("1") || status.equals("11") || status.equals("21") || status.equals("NONE")) {
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099982));
                nameButton.setTextColor(Color.parseColor("#ffffff"));
                nameButton.setEnabled(true);
                label = ctx.getText(status.equals("NONE") ? 2131493247 : 2131493244).toString();
            } else if (status.equals("3") || status.equals("13") || status.equals("23")) {
                nameButton.setTextColor(Color.parseColor("#25758E"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099974));
                label = ctx.getText(2131493243).toString();
            } else if (status.equals("4") || status.equals("14") || status.equals("24")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#25758E"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099974));
                label = ctx.getText(2131493248).toString();
            } else if (status.equals("5")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#ffffff"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\ucd9c\uc11d(1\ucc28)";
            } else if (status.equals("35")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#ffffff"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\uc9c0\uac01(1\ucc28)";
            } else if (status.equals("6")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#ffffff"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\ucd9c\uc11d(\uc704\uce58X)";
            } else if (status.equals("36")) {
                nameButton.setEnabled(true);
                nameButton.setTextColor(Color.parseColor("#ffffff"));
                nameButton.setBackgroundDrawable(ctx.getResources().getDrawable(2131099971));
                label = "\uc9c0\uac01(\uc704\uce58X)";
            }
            if (label != null) {
                nameButton.setText(label);
            }
            // Listener code 6 is given with this entry.
            nameButton.setOnClickListener(new RowButtonClickListener(this, entry, 6));
        }
        return row;
    }

    /**
     * Type 20 binds TextRecord rows for classgp. extra is the title, tag goes into the grey
     * parenthesised detail, and value decides between the tinted look with the image and the white
     * look with a done label.
     */
    private final View bindCompletedRow(int i, View view, ViewGroup viewGroup) {
        TextRecord textRecord = (TextRecord) this.items.get(i);
        Context context = (classgp) this.context;
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131296310, null);
        }
        if (textRecord != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131165649);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131165766);
            ImageView imageView = (ImageView) view.findViewById(2131165764);
            TextView textView3 = (TextView) view.findViewById(2131165446);
            if (textView != null) {
                textView.setText(textRecord.extra);
                // The detail is a newline, "(", tag, a string resource and ")". The span starts at
                // index 1, after the newline, and runs to the end. For tag "3", the appended text
                // is "\n(3" followed by the resource text and ")".
                String stringBuffer = new StringBuffer().append("\n(").append(textRecord.tag).append(context.getText(2131493152).toString()).append(")").toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
            }
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(2131165667);
            LinearLayout linearLayout3 = (LinearLayout) view.findViewById(2131165668);
            LinearLayout linearLayout4 = (LinearLayout) view.findViewById(2131165674);
            // Only linearLayout3 is null-checked. The other two layouts, the image and the done
            // label are used inside, so the layout must hold all of them whenever it holds
            // linearLayout3.
            if (linearLayout3 != null) {
                // A value of "0" tints all three layouts, shows the image and hides the done
                // label. Any other value sets white, hides the image and shows the fixed label
                // "완료". value must be non-null.
                if (textRecord.value.equals("0")) {
                    linearLayout2.setBackgroundColor(Color.parseColor("#E6FFFF"));
                    linearLayout3.setBackgroundColor(Color.parseColor("#E6FFFF"));
                    linearLayout4.setBackgroundColor(Color.parseColor("#E6FFFF"));
                    imageView.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.GONE);
                } else {
                    linearLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    linearLayout3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    linearLayout4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setVisibility(View.GONE);
                    textView3.setVisibility(View.VISIBLE);
                    textView3.setText("완료");
                }
            }
        }
        return view;
    }

    /**
     * Type 21 binds SubjectItem rows for classsub. bindSubjectRowGray does the same for
     * RollBookFragment with a darker grey.
     */
    private final View bindSubjectRow(int i, View view, ViewGroup viewGroup) {
        SubjectItem subjectItem = (SubjectItem) this.items.get(i);
        Context context = (classsub) this.context;
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131296309, null);
        }
        if (subjectItem != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131165649);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131165766);
            if (textView != null) {
                textView.setText(subjectItem.className);
                String[] split = subjectItem.classId.split("-");
                if (split.length == 6) {
                    String segment = split[3];
                }
                // The detail is " (" + amount + a string resource + ")\n" + timeTable. It is
                // styled from index 1, so the leading space keeps the default colour.
                String stringBuffer = new StringBuffer().append(" (").append(subjectItem.amount).append(context.getText(2131493152).toString()).append(")\n").append(subjectItem.timeTable).toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
                // A classGubun of "3" replaces the whole text, title and detail alike, with
                // timeTable alone, after the append above has run.
                if (subjectItem.classGubun.equals("3")) {
                    textView.setText(subjectItem.timeTable);
                }
            }
            if (linearLayout != null) {
                // Backgrounds alternate by the record's own index field, not by list position. An
                // even index uses one drawable and an odd index the other.
                linearLayout.setBackgroundDrawable(context.getResources().getDrawable(subjectItem.index % 2 == 0 ? 2131099847 : 2131099850));
            }
            if (textView2 != null) {
                textView2.setText(subjectItem.subtitle);
            }
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(2131165667);
            LinearLayout linearLayout3 = (LinearLayout) view.findViewById(2131165668);
            LinearLayout linearLayout4 = (LinearLayout) view.findViewById(2131165674);
            if (linearLayout3 != null) {
                // Calendar.get(7) is DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, so num runs
                // from "0" on Sunday to "6" on Saturday. A weekday of "1" is tinted on Mondays.
                // The day follows the device's default time zone. All three layouts take the same
                // colour.
                String num = Integer.toString(Calendar.getInstance().get(7) - 1);
                String str = subjectItem.weekday.equals(num) ? "#E6FFFF" : "#FFFFFF";
                linearLayout2.setBackgroundColor(Color.parseColor(str));
                linearLayout3.setBackgroundColor(Color.parseColor(str));
                linearLayout4.setBackgroundColor(Color.parseColor(str));
            }
        }
        return view;
    }

    /**
     * Type 22 is bindSubjectRow for RollBookFragment with SubjectItemGray records. It uses the
     * same layout, index-based background and weekday tint.
     */
    private final View bindSubjectRowGray(int i, View view, ViewGroup viewGroup) {
        SubjectItemGray subjectItemGray = (SubjectItemGray) this.items.get(i);
        Fragment fragment = (RollBookFragment) this.context;
        if (view == null) {
            // The inflater comes from the fragment's activity, which getActivity returns only
            // while the fragment is attached. A new row must therefore be inflated while it is
            // attached.
            view = ((LayoutInflater) fragment.getActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296309, null);
        }
        if (subjectItemGray != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131165649);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131165766);
            if (textView != null) {
                textView.setText(subjectItemGray.className);
                String[] split = subjectItemGray.classId.split("-");
                if (split.length == 6) {
                    String segment = split[3];
                }
                String stringBuffer = new StringBuffer().append(" (").append(subjectItemGray.amount).append(fragment.getText(2131493152).toString()).append(")\n").append(subjectItemGray.timeTable).toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                // The detail uses a darker grey than bindSubjectRow's, and the same span start at
                // index 1.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#797676")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
                if (subjectItemGray.classGubun.equals("3")) {
                    textView.setText(subjectItemGray.timeTable);
                }
            }
            if (linearLayout != null) {
                linearLayout.setBackgroundDrawable(fragment.getResources().getDrawable(subjectItemGray.index % 2 == 0 ? 2131099847 : 2131099850));
            }
            if (textView2 != null) {
                textView2.setText(subjectItemGray.subtitle);
            }
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(2131165667);
            LinearLayout linearLayout3 = (LinearLayout) view.findViewById(2131165668);
            LinearLayout linearLayout4 = (LinearLayout) view.findViewById(2131165674);
            if (linearLayout3 != null) {
                String num = Integer.toString(Calendar.getInstance().get(7) - 1);
                String str = subjectItemGray.weekday.equals(num) ? "#E6FFFF" : "#FFFFFF";
                linearLayout2.setBackgroundColor(Color.parseColor(str));
                linearLayout3.setBackgroundColor(Color.parseColor(str));
                linearLayout4.setBackgroundColor(Color.parseColor(str));
            }
        }
        return view;
    }

    /**
     * Type 23 binds TodayItem rows for classsubtoday. bindTodayRowGray mirrors it for
     * RollBookFragment.
     */
    private final View bindTodayRow(int i, View view, ViewGroup viewGroup) {
        TodayItem todayItem = (TodayItem) this.items.get(i);
        Context context = (classsubtoday) this.context;
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131296309, null);
        }
        if (todayItem != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131165649);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131165766);
            ImageView imageView = (ImageView) view.findViewById(2131165764);
            // The policy image is set only when the image view exists, Xidstory_main.userType is 1
            // and classsubtoday.menuGubun is "1". Otherwise the image is left as the layout or the
            // last bind left it.
            if (!(imageView == null || Xidstory_main.userType != 1 || !classsubtoday.menuGubun.equals("1"))) {
                Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), 2131100018);
                Bitmap decodeResource2 = BitmapFactory.decodeResource(context.getResources(), 2131099831);
                // policy is parsed as a decimal integer. "11" and above pick the first bitmap, and
                // "10" and below the second. A non-numeric policy throws NumberFormatException.
                if (Integer.parseInt(todayItem.policy) > 10) {
                    imageView.setImageBitmap(decodeResource);
                } else {
                    imageView.setImageBitmap(decodeResource2);
                }
            }
            if (textView != null) {
                textView.setText(todayItem.className);
                String[] split = todayItem.classId.split("-");
                // When classId has exactly seven dash-separated parts, the third part goes inside
                // the parentheses: "a-b-c-d-e-f-g" gives " (c" + resource + ")". Otherwise the
                // prefix is empty. The prefix and "\n" go to RequestHelper.concat, and detail is
                // appended to the builder it returns.
                StringBuilder builder = RequestHelper.concat(split.length == 7 ? " (" + split[2] + context.getText(2131493152).toString() + ")" : "", "\n");
                String detail = todayItem.detail;
                String stringBuffer = builder.append(detail).toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                // The span starts at index 1, so the first character of the combined text keeps
                // the default colour whichever prefix was used.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
                // A classGubun of "3" replaces everything, title included, with detail alone.
                if (todayItem.classGubun.equals("3")) {
                    textView.setText(detail);
                }
            }
            if (linearLayout != null) {
                // Unlike bindSubjectRow, every row gets the same background drawable here.
                linearLayout.setBackgroundDrawable(context.getResources().getDrawable(2131099847));
            }
            if (textView2 != null) {
                textView2.setText(todayItem.subtitle);
            }
        }
        return view;
    }

    /**
     * Type 24 is bindTodayRow for RollBookFragment. RollBookFragment.userType2 takes the place of
     * classsubtoday.menuGubun, and the detail uses a darker grey.
     */
    private final View bindTodayRowGray(int i, View view, ViewGroup viewGroup) {
        TodayItemGray todayItemGray = (TodayItemGray) this.items.get(i);
        Fragment fragment = (RollBookFragment) this.context;
        if (view == null) {
            view = ((LayoutInflater) fragment.getActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296309, null);
        }
        if (todayItemGray != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131165649);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131165766);
            ImageView imageView = (ImageView) view.findViewById(2131165764);
            // The image needs userType 1 and a userType2 of "1". userType2 must be non-null.
            if (!(imageView == null || Xidstory_main.userType != 1 || !RollBookFragment.userType2.equals("1"))) {
                Bitmap decodeResource = BitmapFactory.decodeResource(fragment.getResources(), 2131100018);
                Bitmap decodeResource2 = BitmapFactory.decodeResource(fragment.getResources(), 2131099831);
                if (Integer.parseInt(todayItemGray.policy) > 10) {
                    imageView.setImageBitmap(decodeResource);
                } else {
                    imageView.setImageBitmap(decodeResource2);
                }
            }
            if (textView != null) {
                textView.setText(todayItemGray.className);
                String[] split = todayItemGray.classId.split("-");
                StringBuilder builder = RequestHelper.concat(split.length == 7 ? " (" + split[2] + fragment.getText(2131493152).toString() + ")" : "", "\n");
                String detail = todayItemGray.detail;
                String stringBuffer = builder.append(detail).toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#797676")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
                if (todayItemGray.classGubun.equals("3")) {
                    textView.setText(detail);
                }
            }
            if (linearLayout != null) {
                linearLayout.setBackgroundDrawable(fragment.getResources().getDrawable(2131099847));
            }
            if (textView2 != null) {
                textView2.setText(todayItemGray.subtitle);
            }
        }
        return view;
    }

    /**
     * Binds a EtcSubjectItem row. Unlike the other binders, this one inflates before reading the
     * item.
     */
    private final View bindEtcRow(int i, View view, ViewGroup viewGroup) {
        Context context = (etcsub) this.context;
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131296308, null);
        }
        // The record is cast after the row is ready. A null record returns the row unchanged.
        EtcSubjectItem studentInfo2 = (EtcSubjectItem) this.items.get(i);
        if (studentInfo2 != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131165649);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131166825);
            if (textView != null) {
                textView.setText(studentInfo2.title);
                String[] split = studentInfo2.code.split("-");
                // A code with exactly six dash-separated parts shows its fourth part, so
                // "a-b-c-d-e-f" shows "d". Any other code is shown whole. The span from index 1
                // leaves the leading space unstyled.
                String stringBuffer = new StringBuffer().append(" (").append((split.length == 6 ? split[3] : studentInfo2.code)).append(context.getText(2131493152).toString()).append(")\n").append(studentInfo2.time).toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
            }
            if (textView2 != null) {
                textView2.setText(studentInfo2.day);
            }
            // Only records whose gubun equals this exact key change the background. The drawable
            // depends on the static etcsub.category being "1" or "2". Other records keep the
            // layout's background, or a reused row's.
            if (studentInfo2.gubun.equals("seasonSugangInfoListForProAndStu")) {
                linearLayout.setBackgroundDrawable(context.getResources().getDrawable((etcsub.category.equals("1") || etcsub.category.equals("2")) ? 2131099846 : 2131099847));
            }
        }
        return view;
    }

    /**
     * Type 26 binds TimeItem rows for gongprosangse: title, a date and time line, a reason line, a
     * status image and a checkbox.
     */
    private final View bindTimeRow(int i, View view, ViewGroup viewGroup) {
        Context context = (gongprosangse) this.context;
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131296326, null);
        }
        TimeItem timeItem = (TimeItem) this.items.get(i);
        if (timeItem != null) {
            TextView textView = (TextView) view.findViewById(2131166300);
            TextView textView2 = (TextView) view.findViewById(2131166325);
            TextView textView3 = (TextView) view.findViewById(2131166326);
            CheckBox checkBox = (CheckBox) view.findViewById(2131166156);
            ImageView imageView = (ImageView) view.findViewById(2131166212);
            String str = timeItem.status;
            // A status of "0" shows the checkbox and any other status hides it. status must be
            // non-null.
            if (str.equals("0")) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // The checked state comes from the static array gongprosangse.Check at this position.
            // That array needs an entry for every position, or indexing throws
            // ArrayIndexOutOfBoundsException.
            checkBox.setChecked(gongprosangse.Check[i]);
            // The listener gets the box, the position and code 0. It is replaced on every bind, so
            // a reused box refers to its current position.
            checkBox.setOnClickListener(new CheckBoxToggleListener(checkBox, i, 0));
            if (imageView != null) {
                Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), 2131099923);
                Bitmap decodeResource2 = BitmapFactory.decodeResource(context.getResources(), 2131099924);
                Bitmap decodeResource3 = BitmapFactory.decodeResource(context.getResources(), 2131099925);
                // When the image view exists, statuses "0", "1" and "2" each pick a bitmap and
                // repeat the checkbox rule above. Other statuses keep the previous image.
                if (str.equals("0")) {
                    imageView.setImageBitmap(decodeResource);
                    checkBox.setVisibility(View.VISIBLE);
                }
                if (str.equals("1")) {
                    imageView.setImageBitmap(decodeResource2);
                    checkBox.setVisibility(View.GONE);
                }
                if (str.equals("2")) {
                    imageView.setImageBitmap(decodeResource3);
                    checkBox.setVisibility(View.GONE);
                }
            }
            if (textView != null) {
                textView.setText(timeItem.title);
            }
            if (textView2 != null) {
                // The date's last four characters are read as two pieces labelled 월 and 일 (gong_list
                // keeps yyyyMMdd), and the times as hour and minute pairs. endTime needs at least
                // four characters or substring throws StringIndexOutOfBoundsException.
                StringBuilder stringBuilder = new StringBuilder("시간 : ");
                String str2 = timeItem.date;
                RequestHelper.appendRange(str2, str2.length() - 4, str2.length() - 2, stringBuilder, "월 ");
                RequestHelper.appendRange(str2, str2.length() - 2, str2.length(), stringBuilder, "일  ");
                String str3 = timeItem.startTime;
                // The start time is cut at indexes 0 to 2 and 2 to 4, each passed with a separator
                // suffix to RequestHelper.appendRange. startTime needs at least four characters.
                RequestHelper.appendRange(str3, 0, 2, stringBuilder, ":");
                RequestHelper.appendRange(str3, 2, 4, stringBuilder, " ~ ");
                String str4 = timeItem.endTime;
                RequestHelper.appendRange(str4, 0, 2, stringBuilder, ":");
                // The end time's last piece, characters 2 to 4, is appended directly rather than
                // through appendRange. For "1730" that is "30".
                textView2.setText(stringBuilder.append(str4.substring(2, 4)).toString());
            }
            if (textView3 != null) {
                // The reason line starts with its fixed prefix and is finished by
                // RequestHelper.appendAndShow with the view.
                RequestHelper.appendAndShow(new StringBuilder("사유 : "), timeItem.reason, textView3);
            }
        }
        return view;
    }

    /**
     * Type 27 binds SessionRecord rows for gongprotab1 in the same four-count layout as the
     * default branch.
     */
    private final View bindCountRow(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) ((gongprotab1) this.context).getSystemService("layout_inflater")).inflate(2131296319, null);
        }
        SessionRecord sessionRecord = (SessionRecord) this.items.get(i);
        if (sessionRecord != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131166700);
            TextView textView3 = (TextView) view.findViewById(2131165483);
            TextView textView4 = (TextView) view.findViewById(2131165581);
            TextView textView5 = (TextView) view.findViewById(2131166701);
            if (textView != null) {
                textView.setText(sessionRecord.name);
            }
            if (textView2 != null) {
                // The four counts go to RequestHelper.appendWithSuffixAndShow with "건". The first
                // builder is empty and the other three start with two spaces.
                RequestHelper.appendWithSuffixAndShow(new StringBuilder(), sessionRecord.firstCount, "건", textView2);
            }
            if (textView3 != null) {
                RequestHelper.appendWithSuffixAndShow(new StringBuilder("  "), sessionRecord.secondCount, "건", textView3);
            }
            if (textView4 != null) {
                RequestHelper.appendWithSuffixAndShow(new StringBuilder("  "), sessionRecord.thirdCount, "건", textView4);
            }
            if (textView5 != null) {
                RequestHelper.appendWithSuffixAndShow(new StringBuilder("  "), sessionRecord.fourthCount, "건", textView5);
            }
        }
        return view;
    }

    /**
     * Type 28 is bindCountRow for ClassListFragment with RollRecord records. The inflater comes
     * from the fragment's activity, so the fragment must be attached when a row is first inflated.
     */
    private final View bindCountRowAlt(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) ((ClassListFragment) this.context).getActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296319, null);
        }
        RollRecord rollRecord = (RollRecord) this.items.get(i);
        if (rollRecord != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131166700);
            TextView textView3 = (TextView) view.findViewById(2131165483);
            TextView textView4 = (TextView) view.findViewById(2131165581);
            TextView textView5 = (TextView) view.findViewById(2131166701);
            if (textView != null) {
                textView.setText(rollRecord.name);
            }
            if (textView2 != null) {
                RequestHelper.appendWithSuffixAndShow(new StringBuilder(), rollRecord.firstCount, "건", textView2);
            }
            if (textView3 != null) {
                RequestHelper.appendWithSuffixAndShow(new StringBuilder("  "), rollRecord.secondCount, "건", textView3);
            }
            if (textView4 != null) {
                RequestHelper.appendWithSuffixAndShow(new StringBuilder("  "), rollRecord.thirdCount, "건", textView4);
            }
            if (textView5 != null) {
                RequestHelper.appendWithSuffixAndShow(new StringBuilder("  "), rollRecord.fourthCount, "건", textView5);
            }
        }
        return view;
    }

    /**
     * Type 11 draws a question and its choices for SResearchNewsang. It attaches no listeners and
     * only sets labels, dividers, visibility and the default colours.
     */
    private final View bindRow2(int position, View convertView, ViewGroup parent) {

        View _view;

        _view = convertView;
        // position must be within items, or get throws IndexOutOfBoundsException. Each element's
        // answer list must hold ResearchChoiceItem objects for the casts in the switch to succeed.
        ResearchQuestionItem _ResearchQuestionItem = (ResearchQuestionItem) this.items.get(position);


        // A new row is inflated only when none is passed in. bindRow inflates the same layout id.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) ((SResearchNewsang) this.context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _view = vi.inflate(2131296393, null);
        }

        if (_ResearchQuestionItem != null) {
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

            // Every label is reset to black and every choice layout to rgb(243, 244, 246), the
            // same value as #F3F4F6. Colours from a previous bind therefore do not carry over.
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

            // All choice layouts and dividers are hidden before the switch shows the ones needed.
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

            // Ten dividers sit between up to eleven choice layouts. The switch shows one fewer
            // divider than choices.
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
            // The question label is set without a null check, so the layout must contain that
            // view.
            _question.setText(_ResearchQuestionItem.label);

            // n choices show the first n choice layouts and n-1 dividers. For 4 choices, that is
            // _line_research2 to _line_research5 and dividers 1 to 3. Zero choices, or more than
            // ten, show none. _line_research12, _txt_question_11 and _line_divider10 stay hidden
            // or unset.
            switch (_ResearchQuestionItem.items.size()) {
                case 1:
                    _line_research2.setVisibility(View.VISIBLE);

                    // Choices must be ResearchChoiceItem entries. The text of choice i goes to
                    // _txt_question_0(i+1).
                    _txt_question_01.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(0)).text);
                    break;

                case 2:
                    _line_research2.setVisibility(View.VISIBLE);

                    _txt_question_01.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(0)).text);
                    _line_research3.setVisibility(View.VISIBLE);

                    _txt_question_02.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(1)).text);

                    // The first divider appears only from two choices up, so a single choice has
                    // no separator.
                    _line_divider1.setVisibility(View.VISIBLE);

                    break;

                case 3:

                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(2)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);

                    break;

                case 4:

                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(3)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);

                    break;

                case 5:

                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(4)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);
                    _line_divider4.setVisibility(View.VISIBLE);

                    break;

                case 6:
                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(4)).text);

                    _line_research7.setVisibility(View.VISIBLE);
                    _txt_question_06.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(5)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);
                    _line_divider4.setVisibility(View.VISIBLE);
                    _line_divider5.setVisibility(View.VISIBLE);
                    break;

                case 7:
                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(4)).text);

                    _line_research7.setVisibility(View.VISIBLE);
                    _txt_question_06.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(5)).text);

                    _line_research8.setVisibility(View.VISIBLE);
                    _txt_question_07.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(6)).text);

                    _line_divider1.setVisibility(View.VISIBLE);
                    _line_divider2.setVisibility(View.VISIBLE);
                    _line_divider3.setVisibility(View.VISIBLE);
                    _line_divider4.setVisibility(View.VISIBLE);
                    _line_divider5.setVisibility(View.VISIBLE);
                    _line_divider6.setVisibility(View.VISIBLE);
                    break;

                case 8:
                    _line_research2.setVisibility(View.VISIBLE);
                    _txt_question_01.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(4)).text);

                    _line_research7.setVisibility(View.VISIBLE);
                    _txt_question_06.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(5)).text);

                    _line_research8.setVisibility(View.VISIBLE);
                    _txt_question_07.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(6)).text);

                    _line_research9.setVisibility(View.VISIBLE);
                    _txt_question_08.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(7)).text);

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
                    _txt_question_01.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(4)).text);

                    _line_research7.setVisibility(View.VISIBLE);
                    _txt_question_06.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(5)).text);

                    _line_research8.setVisibility(View.VISIBLE);
                    _txt_question_07.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(6)).text);

                    _line_research9.setVisibility(View.VISIBLE);
                    _txt_question_08.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(7)).text);

                    _line_research10.setVisibility(View.VISIBLE);
                    _txt_question_09.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(8)).text);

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
                    _txt_question_01.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(0)).text);

                    _line_research3.setVisibility(View.VISIBLE);
                    _txt_question_02.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(1)).text);

                    _line_research4.setVisibility(View.VISIBLE);
                    _txt_question_03.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(2)).text);

                    _line_research5.setVisibility(View.VISIBLE);
                    _txt_question_04.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(3)).text);

                    _line_research6.setVisibility(View.VISIBLE);
                    _txt_question_05.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(4)).text);

                    _line_research7.setVisibility(View.VISIBLE);
                    _txt_question_06.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(5)).text);

                    _line_research8.setVisibility(View.VISIBLE);
                    _txt_question_07.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(6)).text);

                    _line_research9.setVisibility(View.VISIBLE);
                    _txt_question_08.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(7)).text);

                    _line_research10.setVisibility(View.VISIBLE);
                    _txt_question_09.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(8)).text);

                    _line_research11.setVisibility(View.VISIBLE);
                    _txt_question_10.setText(((ResearchChoiceItem) _ResearchQuestionItem.items.get(9)).text);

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

                default:
                    break;

            }

            Integer.toString(0);
        }

        return _view;
    }


    /**
     * Type 12 shows survey results for SResearchViewsang: each answer's text and its count with a
     * fixed unit suffix. Click listeners go on the first nine answer rows and on the tenth.
     */
    private final View getRowView(int position, View convertView, ViewGroup parent) {
        // item.items must hold ResearchViewAnswerItem entries here, while bindRow2 casts the same
        // field to ResearchChoiceItem. Each screen must fill the list with the type its binder
        // expects.
        final ResearchQuestionItem item = (ResearchQuestionItem) this.items.get(position);
        View row = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ((SResearchViewsang) this.context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(2131296392, null);
        }
        if (item != null) {
            // Title has no null check, so the layout must contain it.
            TextView Title = (TextView) row.findViewById(2131165940);
            Title.setText(item.label);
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

            // Dividers l0 to l10, answer rows al0 to al8 and the two extra rows are all hidden
            // first. The switch then shows only the rows the answer count needs.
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

            final ArrayList test = item.items;

            // Each answer row's listener gets this adapter, the answer list and a code: al0 to al8
            // pass 1 to 9. The listeners are attached on every bind, hidden rows included.
            al0.setOnClickListener(new SResearchAnswerClickListener(this, test, 1));
            al1.setOnClickListener(new SResearchAnswerClickListener(this, test, 2));
            al2.setOnClickListener(new SResearchAnswerClickListener(this, test, 3));
            al3.setOnClickListener(new SResearchAnswerClickListener(this, test, 4));
            al4.setOnClickListener(new SResearchAnswerClickListener(this, test, 5));
            al5.setOnClickListener(new SResearchAnswerClickListener(this, test, 6));
            al6.setOnClickListener(new SResearchAnswerClickListener(this, test, 7));
            al7.setOnClickListener(new SResearchAnswerClickListener(this, test, 8));
            al8.setOnClickListener(new SResearchAnswerClickListener(this, test, 9));
            // question_add, the tenth answer's row, passes code 0. question_del gets no listener
            // here.
            question_add.setOnClickListener(new SResearchAnswerClickListener(this, test, 0));

            Integer.toString(test.size());
            // One option row and one count row per answer; the last answer's text starts the count chain
            switch (test.size()) {
                // Zero answers leave every row hidden. More than ten also leaves them hidden,
                // since the switch has no default.
                case 0:
                    break;
                case 1:
                    al0.setVisibility(View.VISIBLE);
                    // For one answer, showText fills sv0, and its result goes to showLastCount
                    // with the count, the suffix " 명" and tv0.
                    RequestHelper.showLastCount(RequestHelper.showText(sv0, ((ResearchViewAnswerItem)test.get(0)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0);
                    l0.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    al0.setVisibility(View.VISIBLE);
                    sv0.setText(((ResearchViewAnswerItem)test.get(0)).text);
                    al1.setVisibility(View.VISIBLE);
                    // Larger cases nest the calls. showText for the last answer is innermost. Then
                    // one showCount per earlier answer, from index 0 upwards, each takes the
                    // previous call's result. showLastCount for the last count is outermost. The
                    // earlier answers' texts are set directly with setText.
                    RequestHelper.showLastCount(RequestHelper.showCount(
                            RequestHelper.showText(sv1, ((ResearchViewAnswerItem)test.get(1)).text),
                            ((ResearchViewAnswerItem)test.get(0)).count, " 명", tv0),
                            ((ResearchViewAnswerItem)test.get(1)).count, " 명", tv1);
                    // n answers show dividers l0 up to l(n-1), so a two-answer question shows l0
                    // and l1. l10 is never shown.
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
                    // The tenth answer uses question_add as its row, sv9 for its text and
                    // question_add_tv for its count.
                    question_add.setVisibility(View.VISIBLE);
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
     * Type 14 binds StudentStatus records for bojik_student_list2, with the same counts line,
     * icons and status codes as type 0 for Absence_Status.
     */
    private final View getStatusView(int position, View convertView, ViewGroup parent) {
        final StudentStatus item = (StudentStatus) this.items.get(position);
        Context context = (bojik_student_list2) this.context;
        if (convertView == null) {
            ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131296290, null);
        }
        // A fresh row is always inflated; convertView is not reused
        LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row2 = inflater2.inflate(2131296290, null);
        if (item != null) {
            TextView name = (TextView) row2.findViewById(2131165881);
            TextView detail = (TextView) row2.findViewById(2131166228);
            ImageView stVIew = (ImageView) row2.findViewById(2131165469);
            TextView istxt = (TextView) row2.findViewById(2131165454);
            if (name != null) {
                name.setText(item.sugangName);
                // The counts are joined into one line, with two spaces between fields. For
                // example, totsu 12, chsu 9, ggsu 1, ghsu 1 and misu 1 give
                // "총교시12  출석9  지각1  결석1  미출결1".
                detail.setText("총교시"+item.totsu+"  출석"+item.chsu+"  지각"+item.ggsu+"  결석"+item.ghsu+"  미출결"+item.misu);
                // The label starts empty, and only codes "2" to "4" give it text and colour. Other
                // codes leave the layout's icon.
                istxt.setText("");

                Bitmap bitmapDefaultImage1 = BitmapFactory.decodeResource(context.getResources(), 2131099777);
                Bitmap bitmapDefaultImage2 = BitmapFactory.decodeResource(context.getResources(), 2131099773);
                Bitmap bitmapDefaultImage3 = BitmapFactory.decodeResource(context.getResources(), 2131099774);
                Bitmap bitmapDefaultImage4 = BitmapFactory.decodeResource(context.getResources(), 2131099775);
                Bitmap bitmapDefaultImage5 = BitmapFactory.decodeResource(context.getResources(), 2131099776);

                // gubun must be non-null. Codes outside "0" to "4" change neither the icon nor the
                // label.
                String s = item.gubun;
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

/**
 * Adapter for question rows. Views are recycled, so every bind first resets all option rows to
 * grey, unchecked, black-text and hidden. Only then does it apply the current question's answers,
 * type and selection.
 */
    // 单选题条目：标题、答案输入框和最多11个选项行
    private final View bindRow(final int position, View view, ViewGroup parent) {
        // Entries must be SelectionHolder or null; any other type throws here.
        final SelectionHolder q = (SelectionHolder) items.get(position);
        View item;
        if (view == null) {
            // context must be a ResearchView2, or this cast throws when a new row is inflated. Reused
            // views skip this branch and never reach the cast.
            ResearchView2 activity = (ResearchView2) context;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflater.inflate(2131296393, null);
            EditText answerEdit = (EditText) item.findViewById(2131165528);
            // The length watcher is attached once, when the row is made, and stays with the edit
            // box through later reuses. It gets the activity and the edit box.
            answerEdit.addTextChangedListener(new LengthLimitWatcher(activity, answerEdit));
        } else {
            item = view;
        }

        // A null question returns the row before anything is reset, so a reused row keeps the
        // previous question's content.
        if (null == q) {
            return item;
        }

        TextView t = (TextView) item.findViewById(2131165940);
        t.setText(q.title);
        EditText answerEdit = (EditText) item.findViewById(2131165528);
        // The edit box is tagged with the current question before its text is set. Anything that
        // reads the tag during that text change already sees this question.
        answerEdit.setTag(q);
        // q.text is the free-text answer and is written back on every bind, replacing the previous
        // question's text.
        answerEdit.setText(q.text);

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
        // Each OptionCheckListener gets the other ten boxes, the question, all eleven rows and all
        // eleven labels, plus a code. Boxes one to nine pass 2 to 10, and boxes ten and eleven
        // pass 0 and 1, the same numbering type 8 uses.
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
        // NamePair or the cast throws. Row 11 never gets an answer text, label11's text is never
        // set here, and divider10 is never made visible. Only the type check below can show row
        // 11, and that check calls equals on type, so type must not be null.
        switch(answers.size()){
            default:break;
            case 1:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((NamePair) answers.get(0)).first);
                break;
            case 2:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((NamePair) answers.get(0)).first);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((NamePair) answers.get(1)).first);
                divider1.setVisibility(View.VISIBLE);
                break;
            case 3:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((NamePair) answers.get(0)).first);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((NamePair) answers.get(1)).first);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((NamePair) answers.get(2)).first);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                break;
            case 4:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((NamePair) answers.get(0)).first);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((NamePair) answers.get(1)).first);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((NamePair) answers.get(2)).first);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((NamePair) answers.get(3)).first);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                break;
            case 5:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((NamePair) answers.get(0)).first);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((NamePair) answers.get(1)).first);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((NamePair) answers.get(2)).first);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((NamePair) answers.get(3)).first);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((NamePair) answers.get(4)).first);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                break;
            case 6:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((NamePair) answers.get(0)).first);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((NamePair) answers.get(1)).first);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((NamePair) answers.get(2)).first);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((NamePair) answers.get(3)).first);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((NamePair) answers.get(4)).first);
                row6.setVisibility(View.VISIBLE);
                label6.setText(((NamePair) answers.get(5)).first);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                divider5.setVisibility(View.VISIBLE);
                break;
            case 7:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((NamePair) answers.get(0)).first);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((NamePair) answers.get(1)).first);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((NamePair) answers.get(2)).first);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((NamePair) answers.get(3)).first);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((NamePair) answers.get(4)).first);
                row6.setVisibility(View.VISIBLE);
                label6.setText(((NamePair) answers.get(5)).first);
                row7.setVisibility(View.VISIBLE);
                label7.setText(((NamePair) answers.get(6)).first);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                divider5.setVisibility(View.VISIBLE);
                divider6.setVisibility(View.VISIBLE);
                break;
            case 8:
                row1.setVisibility(View.VISIBLE);
                label1.setText(((NamePair) answers.get(0)).first);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((NamePair) answers.get(1)).first);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((NamePair) answers.get(2)).first);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((NamePair) answers.get(3)).first);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((NamePair) answers.get(4)).first);
                row6.setVisibility(View.VISIBLE);
                label6.setText(((NamePair) answers.get(5)).first);
                row7.setVisibility(View.VISIBLE);
                label7.setText(((NamePair) answers.get(6)).first);
                row8.setVisibility(View.VISIBLE);
                label8.setText(((NamePair) answers.get(7)).first);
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
                label1.setText(((NamePair) answers.get(0)).first);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((NamePair) answers.get(1)).first);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((NamePair) answers.get(2)).first);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((NamePair) answers.get(3)).first);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((NamePair) answers.get(4)).first);
                row6.setVisibility(View.VISIBLE);
                label6.setText(((NamePair) answers.get(5)).first);
                row7.setVisibility(View.VISIBLE);
                label7.setText(((NamePair) answers.get(6)).first);
                row8.setVisibility(View.VISIBLE);
                label8.setText(((NamePair) answers.get(7)).first);
                row9.setVisibility(View.VISIBLE);
                label9.setText(((NamePair) answers.get(8)).first);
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
                label1.setText(((NamePair) answers.get(0)).first);
                row2.setVisibility(View.VISIBLE);
                label2.setText(((NamePair) answers.get(1)).first);
                row3.setVisibility(View.VISIBLE);
                label3.setText(((NamePair) answers.get(2)).first);
                row4.setVisibility(View.VISIBLE);
                label4.setText(((NamePair) answers.get(3)).first);
                row5.setVisibility(View.VISIBLE);
                label5.setText(((NamePair) answers.get(4)).first);
                row6.setVisibility(View.VISIBLE);
                label6.setText(((NamePair) answers.get(5)).first);
                row7.setVisibility(View.VISIBLE);
                label7.setText(((NamePair) answers.get(6)).first);
                row8.setVisibility(View.VISIBLE);
                label8.setText(((NamePair) answers.get(7)).first);
                row9.setVisibility(View.VISIBLE);
                label9.setText(((NamePair) answers.get(8)).first);
                row10.setVisibility(View.VISIBLE);
                label10.setText(((NamePair) answers.get(9)).first);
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
        row11.setVisibility(q.type.equals("1") ? View.VISIBLE : View.GONE);

        //根据mode显示选中项
        switch (q.selected){
            default:break;
            case 1:
                // Boxes are checked here only after the listeners above are attached, so the
                // change reaches the new listener built for this question. Mode N highlights row N
                // for N from 1 to 10. Row 11 is never selected this way, and any other value leaves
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

   /**
    * Byte overload: the flag only selects this overload. Any viewType may be given. The activity
    * becomes the context field, and the Context argument goes only to ArrayAdapter together with a
    * fixed layout id.
    */
   public AttendanceAdapter(Activity activity, Context context, ArrayList items, int viewType, byte unused) {
      super(context, 2131296347, items);
      this.type = viewType;
      this.context = activity;
      this.items = items;
   }

   /**
    * Boolean overload of the byte form. The flag selects the overload, and ArrayAdapter receives a
    * different layout id, the one type 8 inflates.
    */
   public AttendanceAdapter(Activity activity, Context context, ArrayList items, int viewType, boolean unused) {
      super(context, 2131296391, items);
      this.type = viewType;
      this.context = activity;
      this.items = items;
   }

   /**
    * Fixes type 0 for Absence_Status. ArrayAdapter receives the layout id that case 0 inflates.
    */
   public AttendanceAdapter(Absence_Status status, Context context, ArrayList items) {
      super(context, 2131296284, items);
      this.type = 0;
      this.context = status;
      this.items = items;
   }

   /**
    * Fixes type 1 for ChatingActivity. ArrayAdapter receives the chat row layout id that case 1
    * inflates.
    */
   public AttendanceAdapter(ChatingActivity activity, Context context, ArrayList items) {
      super(context, 2131296294, items);
      this.type = 1;
      this.context = activity;
      this.items = items;
   }

   /**
    * Fixes type 2 for GNotice. The screen becomes the context field that case 2 casts back to
    * GNotice.
    */
   public AttendanceAdapter(GNotice notice, Context context, ArrayList items) {
      super(context, 2131296386, items);
      this.type = 2;
      this.context = notice;
      this.items = items;
   }

   /**
    * Fixes type 5 for MyOption_New_Sub. ArrayAdapter receives the layout id case 5 inflates.
    */
   public AttendanceAdapter(MyOption_New_Sub sub, Context context, ArrayList items) {
      super(context, 2131296363, items);
      this.type = 5;
      this.context = sub;
      this.items = items;
   }

   /**
    * Fixes type 14, which getView routes to getStatusView, for bojik_student_list2. The layout id
    * is the one that binder inflates.
    */
   public AttendanceAdapter(bojik_student_list2 studentList, Context context, ArrayList items) {
      super(context, 2131296290, items);
      this.type = 14;
      this.context = studentList;
      this.items = items;
   }

   /**
    * Takes any screen object and type. The screen object must be the class that type's branch
    * casts to, or the first bind throws. ArrayAdapter receives the shared member row id used by
    * types 3, 7 and 13 and by bindEtcRow.
    */
   public AttendanceAdapter(Object tabActivity, Context context, ArrayList items, int viewType) {
      super(context, 2131296308, items);
      this.type = viewType;
      this.context = tabActivity;
      this.items = items;
   }

   /**
    * Boolean overload of the four-argument form. ArrayAdapter receives the four-count row layout
    * that the default branch and types 27 and 28 inflate.
    */
   public AttendanceAdapter(Object tabActivity, Context context, ArrayList items, int viewType, boolean unused) {
      super(context, 2131296319, items);
      this.type = viewType;
      this.context = tabActivity;
      this.items = items;
   }
}
