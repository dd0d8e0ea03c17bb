package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.bojik_student_list2;
import com.lormeno.shu_abookn.gongprotab2;

import java.net.URLDecoder;
import java.util.ArrayList;

import app.util.RequestHelper;

// One adapter for many screens: the type picks the row layout and how a row is bound.
public final class AttendanceAdapter extends ArrayAdapter {
   /**
    * This is fixed at construction and selects the branch in getView. Types 9, 11, 12 and 14 to 28
    * are handed to helper methods.
    */
   public final int type;
   /**
    * This must be the screen class that getView casts to for this type. Type 0 needs
    * Absence_Status, 1 ChatingActivity, 2 GNotice, 3 MemberList, 4 MyOption, 5 MyOption_New_Sub, 6
    * MyOption_New_Sub2, 7 ResearchMemberList, 8 ResearchView, 10 ResearchView5, 13 SearchPhone,
    * and any unlisted type gongprotab2. A mismatch throws ClassCastException on the first row.
    */
   public final Object host;
   /**
    * This is the same list handed to ArrayAdapter, so the adapter's count and the rows read here
    * come from one list.
    */
   public final ArrayList items;

   /**
    * Each branch reads the item at position. A null item leaves the row as it was inflated or
    * recycled, without binding.
    */
   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      String message = "";
      switch(this.type) {
      case 0: {
         AbsenceRecord record = (AbsenceRecord)this.items.get(position);
         Context status = (Absence_Status)this.host;
         if(convertView == null) {
            ((LayoutInflater)status.getSystemService("layout_inflater")).inflate(2131296284, null);
         }

         // A new row is inflated and returned on every call, so nothing set on an earlier row
         // carries over.
         View row = ((LayoutInflater)status.getSystemService("layout_inflater")).inflate(2131296284, null);
         if(record != null) {
            TextView day = (TextView)row.findViewById(2131165881);
            TextView absentDays = (TextView)row.findViewById(2131166228);
            ImageView statusIcon = (ImageView)row.findViewById(2131165469);
            TextView statusLabel = (TextView)row.findViewById(2131165454);
            if(day != null) {
               day.setText(record.title);
               absentDays.setText("총교시" + record.totalPeriods + "  출석" + record.attendCount + "  지각" + record.lateCount + "  결석" + record.absentCount + "  미출결" + record.uncheckedCount);
               // The label is cleared first, so risk codes "0" and "1" and any unlisted code show
               // no label.
               statusLabel.setText("");
               Bitmap bitmap = BitmapFactory.decodeResource(status.getResources(), 2131099777);
               Bitmap bitmapNone = BitmapFactory.decodeResource(status.getResources(), 2131099773);
               Bitmap bitmapCaution = BitmapFactory.decodeResource(status.getResources(), 2131099774);
               Bitmap bitmapWarn = BitmapFactory.decodeResource(status.getResources(), 2131099775);
               Bitmap bitmapDanger = BitmapFactory.decodeResource(status.getResources(), 2131099776);
               // riskLevel must be non-null. Codes outside "0" to "4" keep the icon from the
               // layout, and only codes "2" to "4" set a label and its colour.
               String pattern = record.riskLevel;
               if(pattern.equals("0")) {
                  statusIcon.setImageBitmap(bitmap);
                  statusLabel.setText("");
               }

               if(pattern.equals("1")) {
                  statusIcon.setImageBitmap(bitmapNone);
                  statusLabel.setText("");
               }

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
         StringTriple2 chat = (StringTriple2)this.items.get(position);
         View row;
         if(convertView == null) {
            row = ((LayoutInflater)((ChatingActivity)this.host).getSystemService("layout_inflater")).inflate(2131296294, null);
         } else {
            row = convertView;
         }

         if (chat != null) {
            LinearLayout otherLayout = (LinearLayout)row.findViewById(2131165665);
            LinearLayout myLayout = (LinearLayout)row.findViewById(2131165666);
            // A message whose sender id equals the signed-in user's id uses myLayout, and all
            // others use otherLayout. Both visibilities are set on every bind because a recycled
            // row may have shown the other kind. 8 is GONE and 0 is VISIBLE.
            if(Xidstory_main.userId.equals(chat.first)) {
               otherLayout.setVisibility(8);
               myLayout.setVisibility(0);
            } else {
               myLayout.setVisibility(8);
               otherLayout.setVisibility(0);
            }

            TextView tvLeft = (TextView)row.findViewById(2131166264);
            TextView tvLeftTime = (TextView)row.findViewById(2131165518);
            TextView tvRight = (TextView)row.findViewById(2131166012);
            TextView tvRightTime = (TextView)row.findViewById(2131165944);
            ImageView avatar = (ImageView)row.findViewById(2131165931);
            String fontSize = Xidstory_main.fontSizeValue;
            // fontSizeValue must be a decimal integer string, or parseInt throws. The value is
            // applied in sp.
            tvLeft.setTextSize(Integer.parseInt(fontSize));
            tvRight.setTextSize(Integer.parseInt(fontSize));
            // Splitting on a single space keeps empty words where spaces repeat. Every word is
            // written after one space, so "see a.com" becomes " see <a href="a.com">a.com</a>",
            // with a leading space.
            String[] words = chat.second.split(" ");

            // Words that look like web addresses are wrapped in anchor tags.
            for(int x = 0; x < words.length; ++x) {
               // These are substring tests, so a match anywhere in a word counts. For example,
               // "x.review" matches ".re". Each word is HTML-escaped before it goes into the
               // anchor, so markup typed by the sender shows as plain text.
               if(words[x].contains(".co.") || words[x].contains(".com") || words[x].contains(".net") || words[x].contains(".org") || words[x].contains(".kr") || words[x].contains(".or.") || words[x].contains(".ne.") || words[x].contains(".re") || words[x].contains(".pe.")) {
                  message = message + " <a href=\"";
                  ListView chatList = ChatingActivity.chatList;
                  String word = TextUtils.htmlEncode(words[x]);
                  message = message + word + "\">" + word + "</a>";
               } else {
                  message = message + " " + TextUtils.htmlEncode(words[x]);
               }
            }

            tvLeft.setText(Html.fromHtml(message));
            // 15 is Linkify.ALL, which covers web addresses, email addresses, phone numbers and
            // map addresses.
            Linkify.addLinks(tvLeft, 15);
            tvLeft.setMovementMethod(LinkMovementMethod.getInstance());
            // Both bubbles get the same text. Only the bubble whose layout was made visible above
            // shows it.
            tvRight.setText(Html.fromHtml(message));
            Linkify.addLinks(tvRight, 15);
            tvRight.setMovementMethod(LinkMovementMethod.getInstance());
            // Only tvLeftTime is null-checked, so tvRightTime must be present whenever tvLeftTime
            // is.
            if(tvLeftTime != null) {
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
            noticeRow = ((LayoutInflater)((GNotice)this.host).getSystemService("layout_inflater")).inflate(2131296317, null);
         } else {
            noticeRow = convertView;
         }

         NoticeItem noticeItem = (NoticeItem)this.items.get(position);
         if(noticeItem != null) {
            TextView senderView = (TextView)noticeRow.findViewById(2131165600);
            TextView bodyView = (TextView)noticeRow.findViewById(2131166494);
            TextView titleView = (TextView)noticeRow.findViewById(2131165473);
            TextView kindView = (TextView)noticeRow.findViewById(2131165495);
            if(bodyView != null) {
               String body = noticeItem.body;
               // The literal text "null", an empty string and a single space all count as no body,
               // and the body view is then collapsed.
               if(!body.equals("null") && !body.equals("") && !body.equals(" ")) {
                  // URLDecoder turns "+" into a space and %XX escapes into characters. A malformed
                  // escape throws IllegalArgumentException, and the title is decoded the same way.
                  bodyView.setText(URLDecoder.decode(body));
                  // Visibility is set in both branches because a recycled row may hold the other
                  // state.
                  bodyView.setVisibility(0);
               } else {
                  bodyView.setText("");
                  bodyView.setVisibility(8);
               }
            }

            if(senderView != null) {
               RequestHelper.setPrefixedText(new StringBuilder("보낸사람: "), noticeItem.sender, senderView);
            }

            if(kindView != null) {
               // The kind text is the same for every notice.
               kindView.setText("알림");
            }

            if(titleView != null) {
               titleView.setText(URLDecoder.decode(noticeItem.title));
            }
         }

         return noticeRow;
      }
      case 3: {
         View contactRow;
         if(convertView == null) {
            contactRow = ((LayoutInflater)((MemberList)this.host).getSystemService("layout_inflater")).inflate(2131296308, null);
         } else {
            contactRow = convertView;
         }

         StringPair2 pair = (StringPair2)this.items.get(position);
         if(pair != null) {
            TextView nameView = (TextView)contactRow.findViewById(2131165881);
            if(nameView != null) {
               RequestHelper.setValueWithSuffix((new StringBuilder()).append(pair.second).append("  ("), pair.first, ")", nameView);
            }
         }

         return contactRow;
      }
      case 4: {
         Context option = (MyOption)this.host;
         View optionRow;
         if(convertView == null) {
            optionRow = ((LayoutInflater)option.getSystemService("layout_inflater")).inflate(2131296356, null);
         } else {
            optionRow = convertView;
         }

         LessonItem lesson = (LessonItem)this.items.get(position);
         if(lesson != null) {
            TextView optionCaption = (TextView)optionRow.findViewById(2131165881);
            TextView detailView = (TextView)optionRow.findViewById(2131165649);
            Button optionButton = (Button)optionRow.findViewById(2131166155);
            TextView typeView = (TextView)optionRow.findViewById(2131166170);
            if(typeView != null) {
               String pattern = lesson.typeCode;
               String typeLabel = null;
               // Only these codes get a label. For any other code the type view keeps its current
               // text.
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
               // The listener is replaced on every bind, so it always refers to this row's lesson.
               // The last argument is 0 here, and 1 and 2 in the other option branches.
               optionButton.setOnClickListener(new OptionClickListener3(this, lesson, 0));
            }

            if(optionCaption != null) {
               // setText runs before append and resets the caption, so a recycled row does not
               // collect descriptions from earlier items.
               optionCaption.setText(lesson.name);
               String desc = " (" + lesson.count + option.getText(2131493152).toString() + ")\n" + lesson.description;
               SpannableStringBuilder styledDesc = new SpannableStringBuilder(desc);
               // The span starts at index 1, leaving the leading space uncoloured, and runs to the
               // end. With count 5 it covers "(5", the resource text, ")", the line break and the
               // description. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
               styledDesc.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, desc.length(), 33);
               optionCaption.append(styledDesc);
            }

            if(detailView != null) {
               detailView.setText(lesson.detail);
            }
         }

         return optionRow;
      }
      case 5: {
         Context sub = (MyOption_New_Sub)this.host;
         View optionRow;
         if(convertView == null) {
            optionRow = ((LayoutInflater)sub.getSystemService("layout_inflater")).inflate(2131296363, null);
         } else {
            optionRow = convertView;
         }

         OptionItemData optionItem = (OptionItemData)this.items.get(position);
         if(optionItem != null) {
            TextView titleView = (TextView)optionRow.findViewById(2131165594);
            TextView subtitleView = (TextView)optionRow.findViewById(2131165583);
            ImageView statusIcon = (ImageView)optionRow.findViewById(2131165931);
            Bitmap toggleOn = BitmapFactory.decodeResource(sub.getResources(), 2131099792);
            Bitmap toggleOff = BitmapFactory.decodeResource(sub.getResources(), 2131099791);
            // Position is zero-based, so the first row's description begins with "0".
            statusIcon.setContentDescription(Integer.toString(position) + "번째 선택상자");
            statusIcon.setOnClickListener(new OptionClickListener3(this, optionItem, 1));
            // Only "0" shows the off image, and any other value shows the on image. checkState
            // must be non-null.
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
         Context sub2 = (MyOption_New_Sub2)this.host;
         View lessonRow;
         if(convertView == null) {
            lessonRow = ((LayoutInflater)sub2.getSystemService("layout_inflater")).inflate(2131296356, null);
         } else {
            lessonRow = convertView;
         }

         LessonOptionItem lessonItem = (LessonOptionItem)this.items.get(position);
         if(lessonItem != null) {
            TextView optionCaption = (TextView)lessonRow.findViewById(2131165881);
            TextView detailView = (TextView)lessonRow.findViewById(2131165649);
            Button optionButton = (Button)lessonRow.findViewById(2131166155);
            TextView typeView = (TextView)lessonRow.findViewById(2131166170);
            if(typeView != null) {
               String pattern = lessonItem.typeCode;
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
                  typeLabel = "인증번호 출석체크";
               }

               if(typeLabel != null) {
                  typeView.setText(typeLabel);
               }
            }

            if(optionButton != null) {
               optionButton.setContentDescription(Integer.toString(position) + "번째 설정버튼");
               optionButton.setOnClickListener(new OptionClickListener3(this, lessonItem, 2));
            }

            if(optionCaption != null) {
               optionCaption.setText(lessonItem.name);
               String desc = " (" + lessonItem.count + sub2.getText(2131493152).toString() + ")\n" + lessonItem.description;
               SpannableStringBuilder styledDesc = new SpannableStringBuilder(desc);
               // This uses the same layout as the MyOption branch but a darker grey.
               styledDesc.setSpan(new ForegroundColorSpan(Color.parseColor("#757575")), 1, desc.length(), 33);
               optionCaption.append(styledDesc);
            }

            if(detailView != null) {
               detailView.setText(lessonItem.detail);
            }
         }

         return lessonRow;
      }
      case 7: {
         View attendMemberRow;
         if (convertView == null) {
            attendMemberRow = ((LayoutInflater)((ResearchMemberList) this.host).getSystemService("layout_inflater")).inflate(2131296308, null);
         } else {
            attendMemberRow = convertView;
         }

         StringPair3 member = (StringPair3)this.items.get(position);
         if (member != null) {
            TextView nameView = (TextView) attendMemberRow.findViewById(2131165881);
            ((ImageView) attendMemberRow.findViewById(2131165764)).setVisibility(8);
            if (nameView != null) {
               RequestHelper.setValueWithSuffix((new StringBuilder()).append(member.second).append("  ("), member.first, ")", nameView);
            }
         }

         return attendMemberRow;
      }
      case 8: {
         RecordHolder2 question = (RecordHolder2)this.items.get(position);
         View surveyRow;
         if (convertView == null) {
            surveyRow = ((LayoutInflater) ((ResearchView) this.host).getSystemService("layout_inflater")).inflate(2131296391, null);
         } else {
            surveyRow = convertView;
         }

         if (question != null) {
            ((TextView) surveyRow.findViewById(2131165940)).setText(question.title);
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
            // All eleven slots are hidden first, so a recycled row shows only this question's
            // choices.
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
            check1.setOnCheckedChangeListener(new ChoiceCheckListener3(check2, check3, check4, check5, check6, check7, check8, check9, check10, check11, answerText, question, 2));
            check2.setOnCheckedChangeListener(new ChoiceCheckListener3(check1, check3, check4, check5, check6, check7, check8, check9, check10, check11, answerText, question, 3));
            check3.setOnCheckedChangeListener(new ChoiceCheckListener3(check2, check1, check4, check5, check6, check7, check8, check9, check10, check11, answerText, question, 4));
            check4.setOnCheckedChangeListener(new ChoiceCheckListener3(check2, check3, check1, check5, check6, check7, check8, check9, check10, check11, answerText, question, 5));
            check5.setOnCheckedChangeListener(new ChoiceCheckListener3(check2, check3, check4, check1, check6, check7, check8, check9, check10, check11, answerText, question, 6));
            check6.setOnCheckedChangeListener(new ChoiceCheckListener3(check2, check3, check4, check5, check1, check7, check8, check9, check10, check11, answerText, question, 7));
            check7.setOnCheckedChangeListener(new ChoiceCheckListener3(check2, check3, check4, check5, check6, check1, check8, check9, check10, check11, answerText, question, 8));
            check8.setOnCheckedChangeListener(new ChoiceCheckListener3(check2, check3, check4, check5, check6, check7, check1, check9, check10, check11, answerText, question, 9));
            check9.setOnCheckedChangeListener(new ChoiceCheckListener3(check2, check3, check4, check5, check6, check7, check8, check1, check10, check11, answerText, question, 10));
            // The last argument does not follow the box number: boxes 1 to 9 pass 2 to 10, and
            // boxes 10 and 11 pass 0 and 1.
            check10.setOnCheckedChangeListener(new ChoiceCheckListener3(check2, check3, check4, check5, check6, check7, check8, check9, check1, check11, answerText, question, 0));
            check11.setOnCheckedChangeListener(new ChoiceCheckListener3(check2, check3, check4, check5, check6, check7, check8, check9, check10, check1, answerText, question, 1));
            ArrayList choices = question.choices;
            Integer.toString(choices.size());
            String lastText;
            TextView lastLabel;
            // Counts from 1 to 10 fill the slots in order. A count of 0 or more than 10 leaves
            // every slot hidden, and the eleventh slot is never shown here. Counts up to 6 return
            // inside the switch, while counts from 7 to 10 set their last label after it.
            switch(choices.size()) {
            case 1:
               layout1.setVisibility(0);
               label1.setText(((ItemHolder2)choices.get(0)).text);
               return surveyRow;
            case 2:
               layout1.setVisibility(0);
               label1.setText(((ItemHolder2)choices.get(0)).text);
               layout2.setVisibility(0);
               label2.setText(((ItemHolder2)choices.get(1)).text);
               return surveyRow;
            case 3:
               layout1.setVisibility(0);
               label1.setText(((ItemHolder2)choices.get(0)).text);
               layout2.setVisibility(0);
               label2.setText(((ItemHolder2)choices.get(1)).text);
               layout3.setVisibility(0);
               label3.setText(((ItemHolder2)choices.get(2)).text);
               return surveyRow;
            case 4:
               layout1.setVisibility(0);
               label1.setText(((ItemHolder2)choices.get(0)).text);
               layout2.setVisibility(0);
               label2.setText(((ItemHolder2)choices.get(1)).text);
               layout3.setVisibility(0);
               label3.setText(((ItemHolder2)choices.get(2)).text);
               layout4.setVisibility(0);
               label4.setText(((ItemHolder2)choices.get(3)).text);
               return surveyRow;
            case 5:
               layout1.setVisibility(0);
               label1.setText(((ItemHolder2)choices.get(0)).text);
               layout2.setVisibility(0);
               label2.setText(((ItemHolder2)choices.get(1)).text);
               layout3.setVisibility(0);
               label3.setText(((ItemHolder2)choices.get(2)).text);
               layout4.setVisibility(0);
               label4.setText(((ItemHolder2)choices.get(3)).text);
               layout5.setVisibility(0);
               label5.setText(((ItemHolder2)choices.get(4)).text);
               return surveyRow;
            case 6:
               layout1.setVisibility(0);
               label1.setText(((ItemHolder2)choices.get(0)).text);
               layout2.setVisibility(0);
               label2.setText(((ItemHolder2)choices.get(1)).text);
               layout3.setVisibility(0);
               label3.setText(((ItemHolder2)choices.get(2)).text);
               layout4.setVisibility(0);
               label4.setText(((ItemHolder2)choices.get(3)).text);
               layout5.setVisibility(0);
               label5.setText(((ItemHolder2)choices.get(4)).text);
               layout6.setVisibility(0);
               label6.setText(((ItemHolder2)choices.get(5)).text);
               return surveyRow;
            case 7:
               layout1.setVisibility(0);
               label1.setText(((ItemHolder2)choices.get(0)).text);
               layout2.setVisibility(0);
               label2.setText(((ItemHolder2)choices.get(1)).text);
               layout3.setVisibility(0);
               label3.setText(((ItemHolder2)choices.get(2)).text);
               layout4.setVisibility(0);
               label4.setText(((ItemHolder2)choices.get(3)).text);
               layout5.setVisibility(0);
               label5.setText(((ItemHolder2)choices.get(4)).text);
               layout6.setVisibility(0);
               label6.setText(((ItemHolder2)choices.get(5)).text);
               layout7.setVisibility(0);
               lastText = ((ItemHolder2)choices.get(6)).text;
               lastLabel = label7;
               break;
            case 8:
               layout1.setVisibility(0);
               label1.setText(((ItemHolder2)choices.get(0)).text);
               layout2.setVisibility(0);
               label2.setText(((ItemHolder2)choices.get(1)).text);
               layout3.setVisibility(0);
               label3.setText(((ItemHolder2)choices.get(2)).text);
               layout4.setVisibility(0);
               label4.setText(((ItemHolder2)choices.get(3)).text);
               layout5.setVisibility(0);
               label5.setText(((ItemHolder2)choices.get(4)).text);
               layout6.setVisibility(0);
               label6.setText(((ItemHolder2)choices.get(5)).text);
               layout7.setVisibility(0);
               label7.setText(((ItemHolder2)choices.get(6)).text);
               layout8.setVisibility(0);
               lastText = ((ItemHolder2)choices.get(7)).text;
               lastLabel = label8;
               break;
            case 9:
               layout1.setVisibility(0);
               label1.setText(((ItemHolder2)choices.get(0)).text);
               layout2.setVisibility(0);
               label2.setText(((ItemHolder2)choices.get(1)).text);
               layout3.setVisibility(0);
               label3.setText(((ItemHolder2)choices.get(2)).text);
               layout4.setVisibility(0);
               label4.setText(((ItemHolder2)choices.get(3)).text);
               layout5.setVisibility(0);
               label5.setText(((ItemHolder2)choices.get(4)).text);
               layout6.setVisibility(0);
               label6.setText(((ItemHolder2)choices.get(5)).text);
               layout7.setVisibility(0);
               label7.setText(((ItemHolder2)choices.get(6)).text);
               layout8.setVisibility(0);
               label8.setText(((ItemHolder2)choices.get(7)).text);
               layout9.setVisibility(0);
               lastText = ((ItemHolder2)choices.get(8)).text;
               lastLabel = label9;
               break;
            case 10:
               layout1.setVisibility(0);
               label1.setText(((ItemHolder2)choices.get(0)).text);
               layout2.setVisibility(0);
               label2.setText(((ItemHolder2)choices.get(1)).text);
               layout3.setVisibility(0);
               label3.setText(((ItemHolder2)choices.get(2)).text);
               layout4.setVisibility(0);
               label4.setText(((ItemHolder2)choices.get(3)).text);
               layout5.setVisibility(0);
               label5.setText(((ItemHolder2)choices.get(4)).text);
               layout6.setVisibility(0);
               label6.setText(((ItemHolder2)choices.get(5)).text);
               layout7.setVisibility(0);
               label7.setText(((ItemHolder2)choices.get(6)).text);
               layout8.setVisibility(0);
               label8.setText(((ItemHolder2)choices.get(7)).text);
               layout9.setVisibility(0);
               label9.setText(((ItemHolder2)choices.get(8)).text);
               layout10.setVisibility(0);
               lastText = ((ItemHolder2)choices.get(9)).text;
               lastLabel = label10;
               break;
            default:
               return surveyRow;
            }

            lastLabel.setText(lastText);
         }

         return surveyRow;
      }
      case 9:
         return this.bindRow(position, convertView, parent);
      case 10: {
         OptionInfo option = (OptionInfo)this.items.get(position);
         View memberRow;
         if(convertView == null) {
            memberRow = ((LayoutInflater)((ResearchView5)this.host).getSystemService("layout_inflater")).inflate(2131296389, null);
         } else {
            memberRow = convertView;
         }

         if(option != null) {
            LinearLayout choiceLayout = (LinearLayout)memberRow.findViewById(2131165537);
            LinearLayout noteLayout = (LinearLayout)memberRow.findViewById(2131165540);
            CheckBox choiceBox = (CheckBox)memberRow.findViewById(2131166157);
            TextView labelView = (TextView)memberRow.findViewById(2131165601);
            EditText noteText = (EditText)memberRow.findViewById(2131165528);
            // The watcher is attached before the note text is set, so it also receives that
            // programmatic change.
            noteText.addTextChangedListener(new SearchTextWatcher(0));
            // Every row reads the first entry of ResearchView5.items, whatever its position. That
            // entry's answer holds 1-based choice numbers separated by commas, so an answer of
            // "2,4" marks the rows at positions 1 and 3 as selected.
            ItemData item = (ItemData)ResearchView5.items.get(0);
            noteText.setText(item.note);
            String[] numbers = item.answer.split(",");
            int length = numbers.length;
            ArrayList answerItems = item.items;
            // Splitting an empty answer still yields one empty piece, so the length test alone
            // cannot detect "no answer". The equals check covers that case.
            if(length > 0 && !item.answer.equals("")) {
               boolean selected = false;
               for(int n = 0; n < numbers.length; ++n) {
                  int choiceIndex;
                  // An empty piece, as in "2,,4", becomes 0, and 0 - 1 = -1 matches no position. A
                  // piece that is not a decimal integer makes parseInt throw
                  // NumberFormatException.
                  if(!numbers[n].equals("")) {
                     choiceIndex = Integer.parseInt(numbers[n]);
                  } else {
                     choiceIndex = 0;
                  }

                  if(choiceIndex - 1 == position) {
                     selected = true;
                  }
               }

               // A selected row is highlighted and its note is always editable. setChecked is
               // skipped when the box is already checked.
               if(selected) {
                  if(!choiceBox.isChecked()) {
                     choiceBox.setChecked(true);
                  }

                  choiceLayout.setBackgroundColor(Color.parseColor("#1DAADD"));
                  noteLayout.setBackgroundColor(Color.parseColor("#1DAADD"));
                  labelView.setTextColor(Color.parseColor("#ffffff"));
                  noteText.setEnabled(true);
               } else {
                  choiceBox.setChecked(false);
                  choiceLayout.setBackgroundColor(Color.parseColor("#F3F4F6"));
                  noteLayout.setBackgroundColor(Color.parseColor("#F3F4F6"));
                  labelView.setTextColor(Color.parseColor("#000000"));
                  // An unselected row's note is editable only when the answer entry has exactly
                  // one choice.
                  if(answerItems.size() != 1) {
                     noteText.setEnabled(false);
                  } else {
                     noteText.setEnabled(true);
                  }
               }
            } else {
               // With no answer, every row gets the unselected styling and the same one-choice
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

            // Kind "0" shows the note field, and its layout is collapsed when there is exactly one
            // choice. Every other kind hides the note field.
            if(option.kind.equals("0")) {
               if(answerItems.size() == 1) {
                  noteLayout.setVisibility(8);
               } else {
                  noteLayout.setVisibility(0);
               }

               noteText.setVisibility(0);
            } else {
               noteText.setVisibility(8);
            }

            labelView.setText(option.label);
            // This is a click listener, not a checked-change listener, so the setChecked calls
            // above do not fire it while the row is being bound.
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
            searchRow = ((LayoutInflater)((SearchPhone)this.host).getSystemService("layout_inflater")).inflate(2131296308, null);
         } else {
            searchRow = convertView;
         }

         StringPair entry = (StringPair)this.items.get(position);
         if(entry != null) {
            TextView nameView = (TextView)searchRow.findViewById(2131165881);
            if(nameView != null) {
               // Search results show only the first string.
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
            LayoutInflater inflater = (LayoutInflater) ((gongprotab2)this.host).getSystemService("layout_inflater");
            itemRow = inflater.inflate(2131296319, null);
         } else {
            itemRow = convertView;
         }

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
               // Each count ends in "건". Only the first count has no leading spaces, and the other
               // three start with two.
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
    * The byte parameter only picks this overload and is not stored. getView never calls super, so
    * the layout id passed to super matters only to ArrayAdapter's own views, such as drop-down
    * rows.
    */
   public AttendanceAdapter(Activity activity, Context context, ArrayList items, int viewType, byte unused) {
      super(context, 2131296347, items);
      this.type = viewType;
      this.host = activity;
      this.items = items;
   }

   /**
    * A caller whose first argument is typed Activity binds here rather than to the Object overload
    * below. Both take the type from the caller.
    */
   public AttendanceAdapter(Activity activity, Context context, ArrayList items, int viewType, boolean unused) {
      super(context, 2131296391, items);
      this.type = viewType;
      this.host = activity;
      this.items = items;
   }

   public AttendanceAdapter(Absence_Status status, Context context, ArrayList items) {
      super(context, 2131296284, items);
      this.type = 0;
      this.host = status;
      this.items = items;
   }

   public AttendanceAdapter(ChatingActivity activity, Context context, ArrayList items) {
      super(context, 2131296294, items);
      this.type = 1;
      this.host = activity;
      this.items = items;
   }

   public AttendanceAdapter(GNotice notice, Context context, ArrayList items) {
      super(context, 2131296386, items);
      this.type = 2;
      this.host = notice;
      this.items = items;
   }

   public AttendanceAdapter(MyOption_New_Sub sub, Context context, ArrayList items) {
      super(context, 2131296363, items);
      this.type = 5;
      this.host = sub;
      this.items = items;
   }

   /**
    * Type 14 is handed to getStatusView.
    */
   public AttendanceAdapter(bojik_student_list2 studentList, Context context, ArrayList items) {
      super(context, 2131296290, items);
      this.type = 14;
      this.host = studentList;
      this.items = items;
   }

   /**
    * The caller chooses the type, and host is kept as given until getView casts it.
    */
   public AttendanceAdapter(Object tabActivity, Context context, ArrayList items, int viewType) {
      super(context, 2131296308, items);
      this.type = viewType;
      this.host = tabActivity;
      this.items = items;
   }

   public AttendanceAdapter(Object tabActivity, Context context, ArrayList items, int viewType, boolean unused) {
      super(context, 2131296319, items);
      this.type = viewType;
      this.host = tabActivity;
      this.items = items;
   }
}
