package app.attendance;

import android.content.Context;
import android.content.res.Resources;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang2;
import com.lormeno.shu_abookn.chsang3;
import app.util.RequestHelper;
import java.util.ArrayList;

/**
 * Adapter shared by two screens: bindFirstRow serves chsang2 with LoginCredentials items and
 * bindSecondRow serves chsang3 with RowEntry items. Both apply the same highlight, thumbnail,
 * detail-text and status rules.
 */
public final class AttendanceAdapter extends ArrayAdapter {
    /**
     * Held as Object and cast to chsang2 or chsang3 by the binder in use, so it must match the
     * items list.
     */
    public final Object context;
    public final ArrayList items;

    private final View bindFirstRow(int position, View convertView, ViewGroup parent) {
        // The cast requires this adapter to have been given a chsang2 as its context. Any other
        // context throws ClassCastException here.
        Context ctx = (chsang2) this.context;
        View row;
        if (convertView == null) {
            // The "text" view mode inflates one layout and every other mode the other. Passing a
            // null parent means the root's layout params from XML are not applied. Recycled rows
            // are reused as given, so every field below must be reset on each bind.
            row = ((LayoutInflater) ctx.getSystemService("layout_inflater"))
                    .inflate(Xidstory_main.viewMode.equals("text") ? 2131296348 : 2131296350, null);
        } else {
            row = convertView;
        }
        // Every item must be a LoginCredentials for this binder. A null item skips all binding and
        // returns the row as inflated or recycled.
        LoginCredentials credentials = (LoginCredentials) this.items.get(position);
        if (credentials != null) {
            TextView textView = (TextView) row.findViewById(2131165881);
            ImageView imageView = (ImageView) row.findViewById(2131165763);
            Button nameButton = (Button) row.findViewById(2131166205);
            View tableRowLayout = (LinearLayout) row.findViewById(2131166606);
            View emailLayout = (LinearLayout) row.findViewById(2131166609);
            String selectedId = chsang2.selectedId;
            String userId = credentials.userId;
            // Highlight the currently selected row
            String rowColor;
            // The comparison is called on userId, so a null selectedId simply gives white, while a
            // null userId throws. Both layouts are recoloured on every bind so a recycled row
            // never keeps an old highlight.
            if (userId.equals(selectedId)) {
                rowColor = "#B2EBF4";
            } else {
                rowColor = "#FFFFFF";
            }
            tableRowLayout.setBackgroundColor(Color.parseColor(rowColor));
            emailLayout.setBackgroundColor(Color.parseColor(rowColor));
            // A focusable Button inside a list row keeps the row from receiving the list's item
            // clicks, so focus is turned off on every bind.
            nameButton.setFocusable(false);
            if (Xidstory_main.viewMode.equals("image")) {
                // Any exception from image lookup or loading is swallowed, so the text, icon and
                // button below still bind for this row.
                try {
                    ImageView applicationImageView = (ImageView) row.findViewById(2131165927);
                    if (applicationImageView != null) {
                        String imageUrl = ctx.getResources().getString(2131493122) + userId + ".jpg";
                        // The same string resource is both the URL prefix and a switch. When it
                        // reads "local", bundled bitmaps are used instead of loading the URL built
                        // above.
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
                            // The fallback is set first and then replaced by one of the ten
                            // thumbnails. Any non-negative position matches exactly one of them:
                            // position 23 gives 23 % 10 == 3 and shows thumb3. A negative
                            // remainder matches none and keeps the fallback.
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
                // split drops trailing empty strings, so "a\n\n" yields {"a"} and takes the
                // no-detail branch. An empty password still yields {""}, so lines[0] always
                // exists. A null password throws here.
                String[] lines = credentials.password.split("\n");
                // setText replaces whatever a recycled row showed before append adds the detail.
                // Appending first would stack text from earlier binds.
                textView.setText(lines[0]);
                SpannableStringBuilder builder;
                String detail;
                // The ss2Lines check comes before the length test, so when it accepts the lines,
                // only lines[1] is shown, as "\n( x )". Otherwise three or more lines show
                // lines[1] and lines[2] on separate rows, and anything shorter adds no detail.
                if (ss2Lines(lines)) {
                    detail = RequestHelper.appendAll(new StringBuilder("\n( "), lines[1], " )");
                } else if (lines.length >= 3) {
                    detail = "\n" + lines[1] + "\n" + lines[2];
                } else {
                    detail = "";
                }
                builder = new SpannableStringBuilder(detail);
                if (detail != null && detail.length() > 0) {
                    // The span starts at 1 so the leading newline keeps the default colour and
                    // only the detail lines turn grey. For lines {"Kim", "A", "B"}, detail is
                    // "\nA\nB" (length 4) and indices 1 to 4 cover "A\nB". 33 is
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ABABAB")), 1, detail.length(), 33);
                }
                textView.append(builder);
            }
            Bitmap checkedIcon = BitmapFactory.decodeResource(ctx.getResources(), 2131099754);
            Bitmap secondaryIcon = BitmapFactory.decodeResource(ctx.getResources(), 2131100206);
            String status = credentials.confirmId;
            // Statuses 2 to 6 get checkedIcon. 12, 13, 14, 22, 23, 24 and 92 get secondaryIcon.
            // Every other status, including 35, 36, OUT and NONE, hides the icon with GONE (8), so
            // it takes no space.
            if (!status.equals("2") && !status.equals("3") && !status.equals("4") && !status.equals("5") && !status.equals("6")) {
                if (!status.equals("12") && !status.equals("13") && !status.equals("14") && !status.equals("22") && !status.equals("92")
                        && !status.equals("23") && !status.equals("24")) {
                    imageView.setVisibility(8);
                } else {
                    imageView.setVisibility(0);
                    imageView.setImageBitmap(secondaryIcon);
                }
            } else {
                imageView.setVisibility(0);
                imageView.setImageBitmap(checkedIcon);
            }
            String label = null;
            // Status groups are matched in order, and each string belongs to one group. NONE
            // shares the styling of 0, 1, 11 and 21 but gets its own label resource.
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
            // A status that matches no group leaves label null, and the button text is not touched
            // in this bind.
            if (label != null) {
                nameButton.setText(label);
            }
            // A fresh listener is attached on every bind so a recycled row clicks through to its
            // current item. This binder passes 5 and bindSecondRow passes 6.
            nameButton.setOnClickListener(new OptionClickListener3(this, credentials, 5));
        }
        return row;
    }

    private final View bindSecondRow(int position, View convertView, ViewGroup parent) {
        // Same rules as bindFirstRow, except the context must be a chsang3 and items must be
        // RowEntry, keyed by entry.id.
        Context ctx = (chsang3) this.context;
        View row;
        if (convertView == null) {
            row = ((LayoutInflater) ctx.getSystemService("layout_inflater"))
                    .inflate(Xidstory_main.viewMode.equals("text") ? 2131296348 : 2131296350, null);
        } else {
            row = convertView;
        }
        RowEntry entry = (RowEntry) this.items.get(position);
        if (entry != null) {
            TextView textView = (TextView) row.findViewById(2131165881);
            ImageView imageView = (ImageView) row.findViewById(2131165763);
            Button nameButton = (Button) row.findViewById(2131166205);
            View tableRowLayout = (LinearLayout) row.findViewById(2131166606);
            View emailLayout = (LinearLayout) row.findViewById(2131166609);
            String selectedId = chsang3.selectedId;
            String entryId = entry.id;
            // Highlight the currently selected row
            String rowColor;
            // A null selectedId gives white and a null entry.id throws. Both layouts are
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
                            // For any non-negative position one thumbnail replaces the fallback,
                            // for example position 7 shows thumb7.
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
                // A null label throws here. An empty label still yields {""}, and trailing empty
                // lines are dropped by split.
                String[] lines = entry.label.split("\n");
                textView.setText(lines[0]);
                SpannableStringBuilder builder;
                String detail;
                if (ss2Lines(lines)) {
                    detail = RequestHelper.appendAll(new StringBuilder("\n( "), lines[1], " )");
                } else if (lines.length >= 3) {
                    detail = "\n" + lines[1] + "\n" + lines[2];
                } else {
                    detail = "";
                }
                builder = new SpannableStringBuilder(detail);
                if (detail != null && detail.length() > 0) {
                    // Starting the span at 1 leaves the leading newline uncoloured. 33 is
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ABABAB")), 1, detail.length(), 33);
                }
                textView.append(builder);
            }
            Bitmap checkedIcon = BitmapFactory.decodeResource(ctx.getResources(), 2131099754);
            Bitmap secondaryIcon = BitmapFactory.decodeResource(ctx.getResources(), 2131100206);
            String status = entry.status;
            // Same icon grouping as bindFirstRow: 2 to 6 checked, 12, 13, 14, 22, 23, 24 and 92
            // secondary, everything else GONE.
            if (!status.equals("2") && !status.equals("3") && !status.equals("4") && !status.equals("5") && !status.equals("6")) {
                if (!status.equals("12") && !status.equals("13") && !status.equals("14") && !status.equals("22") && !status.equals("92")
                        && !status.equals("23") && !status.equals("24")) {
                    imageView.setVisibility(8);
                } else {
                    imageView.setVisibility(0);
                    imageView.setImageBitmap(secondaryIcon);
                }
            } else {
                imageView.setVisibility(0);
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
            // An unmatched status leaves the button text untouched in this bind.
            if (label != null) {
                nameButton.setText(label);
            }
            nameButton.setOnClickListener(new OptionClickListener3(this, entry, 6));
        }
        return row;
    }
}
