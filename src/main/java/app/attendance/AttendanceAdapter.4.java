package app.attendance;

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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.base.BaseFragment;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.classgp;
import com.lormeno.shu_abookn.classsub;
import com.lormeno.shu_abookn.classsubtoday;
import com.lormeno.shu_abookn.etcsub;
import com.lormeno.shu_abookn.gongprosangse;
import com.lormeno.shu_abookn.gongprotab1;
import java.util.ArrayList;
import java.util.Calendar;
import app.util.RequestHelper;

/**
 * One adapter serves several list screens. Each bind method casts both the host and the row items
 * to its own types, so a binder used with the wrong host or item class throws ClassCastException.
 */
public final class AttendanceAdapter extends ArrayAdapter {
    public final int type;
    /**
     * Held as Object because the hosts differ: some binders cast it to an Activity subclass,
     * others to a fragment that reaches its inflater through the host activity.
     */
    public final Object context;
    /**
     * Raw list. Every element must be the row type that the active binder casts to. A null element
     * leaves the view without any binding.
     */
    public final ArrayList items;

    /**
     * Binds a TextRecord row. A recycled view is reused as is, so both branches below must set
     * every background and visibility or the previous row's state shows through.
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
                // The leading newline puts the tag on its own line. The span starts at index 1, so
                // everything after that newline is drawn grey.
                String stringBuffer = new StringBuffer().append("\n(").append(textRecord.tag).append(context.getText(2131493152).toString()).append(")").toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not take on the
                // grey.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
            }
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(2131165667);
            LinearLayout linearLayout3 = (LinearLayout) view.findViewById(2131165668);
            LinearLayout linearLayout4 = (LinearLayout) view.findViewById(2131165674);
            // Only this layout is null-checked. The layout is expected to also contain the other
            // two layouts, the image and the label whenever this one exists.
            if (linearLayout3 != null) {
                // Value "0" marks a pending row: tinted background and the image shown. Any other
                // value, including an empty string, shows the "완료" (completed) label instead.
                if (textRecord.value.equals("0")) {
                    linearLayout2.setBackgroundColor(Color.parseColor("#E6FFFF"));
                    linearLayout3.setBackgroundColor(Color.parseColor("#E6FFFF"));
                    linearLayout4.setBackgroundColor(Color.parseColor("#E6FFFF"));
                    imageView.setVisibility(0);
                    textView3.setVisibility(8);
                } else {
                    linearLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    linearLayout3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    linearLayout4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setVisibility(8);
                    textView3.setVisibility(0);
                    textView3.setText("완료");
                }
            }
        }
        return view;
    }

    /**
     * Binds a SubjectItem row with the same layout as the today rows. For amount "3", the appended
     * text is " (3" + unit text + ")\n" + detail, and the grey starts at the "(".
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
                textView.setText(subjectItem.title);
                String[] split = subjectItem.code.split("-");
                if (split.length == 6) {
                    String segment = split[3];
                }
                String stringBuffer = new StringBuffer().append(" (").append(subjectItem.amount).append(context.getText(2131493152).toString()).append(")\n").append(subjectItem.detail).toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
                // Status "3" replaces everything set above with the detail alone. setText drops
                // both the title and the appended grey span.
                if (subjectItem.status.equals("3")) {
                    textView.setText(subjectItem.detail);
                }
            }
            if (linearLayout != null) {
                // Alternates the background by the item's own index field, not by list position.
                // Even and odd indexes get different drawables.
                linearLayout.setBackgroundDrawable(context.getResources().getDrawable(subjectItem.index % 2 == 0 ? 2131099847 : 2131099850));
            }
            if (textView2 != null) {
                textView2.setText(subjectItem.subtitle);
            }
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(2131165667);
            LinearLayout linearLayout3 = (LinearLayout) view.findViewById(2131165668);
            LinearLayout linearLayout4 = (LinearLayout) view.findViewById(2131165674);
            if (linearLayout3 != null) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives "0" for
                // Sunday through "6" for Saturday. The weekday field must use that encoding for
                // today's row to be tinted.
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
     * Grey variant of bindSubjectRow for RollBookFragment. It uses a darker span colour and
     * inflates through the host activity's base context.
     */
    private final View bindSubjectRowGray(int i, View view, ViewGroup viewGroup) {
        SubjectItemGray subjectItemGray = (SubjectItemGray) this.items.get(i);
        BaseFragment fragment = (RollBookFragment) this.context;
        if (view == null) {
            view = ((LayoutInflater) fragment.getHostActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296309, null);
        }
        if (subjectItemGray != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131165649);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131165766);
            if (textView != null) {
                textView.setText(subjectItemGray.title);
                String[] split = subjectItemGray.code.split("-");
                if (split.length == 6) {
                    String segment = split[3];
                }
                String stringBuffer = new StringBuffer().append(" (").append(subjectItemGray.amount).append(fragment.getText(2131493152).toString()).append(")\n").append(subjectItemGray.detail).toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#797676")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
                if (subjectItemGray.status.equals("3")) {
                    textView.setText(subjectItemGray.detail);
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
     * Binds a TodayItem row. The background is always the same drawable here, with no alternation
     * by index.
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
            // The count image is set only for userType 1 with menuGubun "1". count must parse as
            // an int or a NumberFormatException is thrown. Values above 10 pick the first bitmap,
            // and 10 or less pick the second.
            if (!(imageView == null || Xidstory_main.userType != 1 || !classsubtoday.menuGubun.equals("1"))) {
                Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), 2131100018);
                Bitmap decodeResource2 = BitmapFactory.decodeResource(context.getResources(), 2131099831);
                if (Integer.parseInt(todayItem.count) > 10) {
                    imageView.setImageBitmap(decodeResource);
                } else {
                    imageView.setImageBitmap(decodeResource2);
                }
            }
            if (textView != null) {
                textView.setText(todayItem.title);
                String[] split = todayItem.code.split("-");
                // A code with exactly seven dash-separated parts shows part 2 in parentheses. For
                // "a-b-5-c-d-e-f" that is " (5" + unit text + ")". Any other shape leaves only the
                // newline, so the grey span covers just the detail.
                StringBuilder builder = RequestHelper.concat(split.length == 7 ? " (" + split[2] + context.getText(2131493152).toString() + ")" : "", "\n");
                String detail = todayItem.detail;
                String stringBuffer = builder.append(detail).toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
                if (todayItem.status.equals("3")) {
                    textView.setText(detail);
                }
            }
            if (linearLayout != null) {
                linearLayout.setBackgroundDrawable(context.getResources().getDrawable(2131099847));
            }
            if (textView2 != null) {
                textView2.setText(todayItem.subtitle);
            }
        }
        return view;
    }

    /**
     * Grey variant of bindTodayRow. The image check reads RollBookFragment.userType2 instead of
     * classsubtoday.menuGubun.
     */
    private final View bindTodayRowGray(int i, View view, ViewGroup viewGroup) {
        TodayItemGray todayItemGray = (TodayItemGray) this.items.get(i);
        BaseFragment fragment = (RollBookFragment) this.context;
        if (view == null) {
            view = ((LayoutInflater) fragment.getHostActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296309, null);
        }
        if (todayItemGray != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131165649);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131165766);
            ImageView imageView = (ImageView) view.findViewById(2131165764);
            // Same rule as the colour variant: integer count, and above 10 selects the first
            // bitmap.
            if (!(imageView == null || Xidstory_main.userType != 1 || !RollBookFragment.userType2.equals("1"))) {
                Bitmap decodeResource = BitmapFactory.decodeResource(fragment.getResources(), 2131100018);
                Bitmap decodeResource2 = BitmapFactory.decodeResource(fragment.getResources(), 2131099831);
                if (Integer.parseInt(todayItemGray.count) > 10) {
                    imageView.setImageBitmap(decodeResource);
                } else {
                    imageView.setImageBitmap(decodeResource2);
                }
            }
            if (textView != null) {
                textView.setText(todayItemGray.title);
                String[] split = todayItemGray.code.split("-");
                StringBuilder builder = RequestHelper.concat(split.length == 7 ? " (" + split[2] + fragment.getText(2131493152).toString() + ")" : "", "\n");
                String detail = todayItemGray.detail;
                String stringBuffer = builder.append(detail).toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#797676")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
                if (todayItemGray.status.equals("3")) {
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
     * Binds a StudentInfo2 row. Unlike the other binders, this one inflates before reading the
     * item.
     */
    private final View bindEtcRow(int i, View view, ViewGroup viewGroup) {
        Context context = (etcsub) this.context;
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131296308, null);
        }
        StudentInfo2 studentInfo2 = (StudentInfo2) this.items.get(i);
        if (studentInfo2 != null) {
            TextView textView = (TextView) view.findViewById(2131165881);
            TextView textView2 = (TextView) view.findViewById(2131165649);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131166825);
            if (textView != null) {
                textView.setText(studentInfo2.title);
                String[] split = studentInfo2.code.split("-");
                // A six-part code shows part 3, so "a-b-c-7-e-f" gives " (7" + unit text + ")".
                // Any other shape shows the whole code.
                String stringBuffer = new StringBuffer().append(" (").append((split.length == 6 ? split[3] : studentInfo2.code)).append(context.getText(2131493152).toString()).append(")\n").append(studentInfo2.detail).toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuffer);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, stringBuffer.length(), 33);
                textView.append(spannableStringBuilder);
            }
            if (textView2 != null) {
                textView2.setText(studentInfo2.subtitle);
            }
            // The background is changed only for this request name. It uses the static
            // etcsub.category, where "1" or "2" selects one drawable and anything else selects
            // another. This layout is not null-checked and must exist in the row.
            if (studentInfo2.requestName.equals("seasonSugangInfoListForProAndStu")) {
                linearLayout.setBackgroundDrawable(context.getResources().getDrawable((etcsub.category.equals("1") || etcsub.category.equals("2")) ? 2131099846 : 2131099847));
            }
        }
        return view;
    }

    /**
     * Binds a TimeItem row. Status "0" shows the checkbox. "1" and "2" hide it and each get their
     * own icon.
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
            if (str.equals("0")) {
                checkBox.setVisibility(0);
            } else {
                checkBox.setVisibility(8);
            }
            // checkedItems is indexed by list position and must be at least as long as the list.
            // The listener is replaced on every bind, so a recycled checkbox toggles the position
            // it now shows.
            checkBox.setChecked(gongprosangse.checkedItems[i]);
            checkBox.setOnClickListener(new CheckBoxToggleListener(checkBox, i, 0));
            if (imageView != null) {
                Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), 2131099923);
                Bitmap decodeResource2 = BitmapFactory.decodeResource(context.getResources(), 2131099924);
                Bitmap decodeResource3 = BitmapFactory.decodeResource(context.getResources(), 2131099925);
                // This repeats the checkbox visibility so that it matches the chosen icon. Status
                // values other than "0", "1" and "2" leave the icon as the recycled view had it.
                if (str.equals("0")) {
                    imageView.setImageBitmap(decodeResource);
                    checkBox.setVisibility(0);
                }
                if (str.equals("1")) {
                    imageView.setImageBitmap(decodeResource2);
                    checkBox.setVisibility(8);
                }
                if (str.equals("2")) {
                    imageView.setImageBitmap(decodeResource3);
                    checkBox.setVisibility(8);
                }
            }
            if (textView != null) {
                textView.setText(timeItem.title);
            }
            if (textView2 != null) {
                // The date is read as two two-character pieces labelled 월 and 일, and the times as
                // hour and minute pairs. endTime needs at least four characters or substring
                // throws StringIndexOutOfBoundsException.
                StringBuilder stringBuilder = new StringBuilder("시간 : ");
                String str2 = timeItem.date;
                RequestHelper.appendRange(str2, 0, 2, stringBuilder, "월 ");
                RequestHelper.appendRange(str2, 2, 4, stringBuilder, "일  ");
                String str3 = timeItem.startTime;
                RequestHelper.appendRange(str3, 0, 2, stringBuilder, ":");
                RequestHelper.appendRange(str3, 2, 4, stringBuilder, " ~ ");
                String str4 = timeItem.endTime;
                RequestHelper.appendRange(str4, 0, 2, stringBuilder, ":");
                textView2.setText(stringBuilder.append(str4.substring(2, 4)).toString());
            }
            if (textView3 != null) {
                RequestHelper.appendAndShow(new StringBuilder("사유 : "), timeItem.reason, textView3);
            }
        }
        return view;
    }

    /**
     * Binds a SessionRecord row with four counts, each shown with the suffix "건". The first count
     * has no leading spaces, and the others are indented by two.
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
     * Same layout and formatting as bindCountRow, but for RollRecord items hosted by
     * ClassListFragment.
     */
    private final View bindCountRowAlt(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) ((ClassListFragment) this.context).getHostActivity().getBaseContext().getSystemService("layout_inflater")).inflate(2131296319, null);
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
}
