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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang11;
import app.util.RequestHelper;
import java.util.ArrayList;

/**
 * Binds one RecordThree row of items into a list row; the context field must be a chsang11,
 * because the cast below throws otherwise.
 */
public final class AttendanceAdapter extends ArrayAdapter {
  public final Object context;
  public final ArrayList items;

  private final View bindRow3(int position, View convertView, ViewGroup parent) {
    final Context ctx = (chsang11)this.context;
    View local_convertView;
    // The layout is chosen only when a row is inflated, so a recycled view keeps the layout of the
    // display mode it was created under.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater)ctx.getSystemService("layout_inflater");
      int layout_id;
      if (Xidstory_main.displayMode.equals("text")) {
        layout_id = 2131296348;
      } else {
        layout_id = 2131296350;
      }
      local_convertView = inflater.inflate(layout_id, null);
    } else {
      local_convertView = convertView;
    }

    RecordThree entry = (RecordThree)items.get(position);

    // A null entry returns the view unbound, so a recycled view still shows the previous row's
    // contents.
    if (entry != null) {
      TextView tv = (TextView)local_convertView.findViewById(2131165881);
      ImageView iv = (ImageView)local_convertView.findViewById(2131165763);
      Button bt_memo = (Button)local_convertView.findViewById(2131166205);
      LinearLayout line_left = (LinearLayout)local_convertView.findViewById(2131166606);
      LinearLayout line_right = (LinearLayout)local_convertView.findViewById(2131166609);
      int color_id;
      // Only the row whose name equals chsang11.selectedName gets the highlight, on both side
      // strips.
      if (entry.name.equals(chsang11.selectedName)) {
        color_id = Color.parseColor("#B2EBF4");
      } else {
        color_id = Color.parseColor("#FFFFFF");
      }

      line_left.setBackgroundColor(color_id);
      line_right.setBackgroundColor(color_id);
      // A focusable button inside a list row would take focus from the row and block the list's
      // own item clicks.
      bt_memo.setFocusable(false);
      if (Xidstory_main.displayMode.equals("image")) {
        // Any failure while setting the picture is swallowed, so the text and the button below are
        // still bound.
        try {
          ImageView pic = (ImageView)local_convertView.findViewById(2131165927);
          if (pic != null) {
            String fileName = ctx.getResources().getString(2131493122) + entry.name + ".jpg";
            // Unless the prefix string is "local", the image comes from prefix + name + ".jpg"
            // through the image loader; a name of "abc" loads prefix + "abc.jpg".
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
              // The fallback is drawn first, then replaced by one of ten drawables chosen by
              // position % 10; position 0 shows one, 9 shows Zero, and 10 wraps back to one.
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
        // The first line of id is the main text. With two lines, the second is shown as "( B )" on
        // a new line. With three or more, lines two and three each go on their own line and any
        // later lines are dropped.
        String[] information = entry.id.split("\n");
        tv.setText(information[0]);
        String id_2;
        SpannableStringBuilder rest;
        if (Xidstory_main.displayMode.equals("text")) {
          if (information.length == 2) {
            id_2 = RequestHelper.append(new StringBuilder("\n( "), information[1], " )");
          } else if (information.length >= 3) {
            id_2 = "\n" + information[1] + "\n" + information[2];
          } else {
            id_2 = "";
          }

          rest = new SpannableStringBuilder(id_2);
          if (id_2 != null && id_2.length() > 0) {
            // The span starts at 1 to leave the leading newline uncoloured; 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE.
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

      Bitmap thumb = BitmapFactory.decodeResource(ctx.getResources(), 2131099754);
      Bitmap memo_button = BitmapFactory.decodeResource(ctx.getResources(), 2131100206);
      // attendance status for this person; controls the status icon and the button label
      String value = entry.value;
      // value must not be null. Statuses 2 to 6 show the thumb icon, 12, 13, 14, 22, 23, 24 and 92
      // show the memo icon, and any other status hides the icon.
      if (!value.equals("2") && !value.equals("3") && !value.equals("4") && !value.equals("5") && !value.equals("6")) {
        if (value.equals("12") || value.equals("13") || value.equals("14") || value.equals("22") || value.equals("92") || value.equals("23") || value.equals("24")) {
          iv.setVisibility(0);
          iv.setImageBitmap(memo_button);
        } else {
          iv.setVisibility(8);
        }
      } else {
        iv.setVisibility(0);
        iv.setImageBitmap(thumb);
      }

      // configure the row button according to the status string; unknown statuses keep the current label
      String label = null;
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
            // This branch does not set the enabled state, so the button keeps whatever state the
            // recycled view last had.
            bt_memo.setTextColor(Color.parseColor("#25758E"));
            bt_memo.setBackgroundDrawable(ctx.getResources().getDrawable(2131099974));
            label = ctx.getText(2131493243).toString();
          }
        } else {
          bt_memo.setBackgroundDrawable(ctx.getResources().getDrawable(2131099982));
          bt_memo.setTextColor(Color.parseColor("#ffffff"));
          bt_memo.setEnabled(true);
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

      // A fresh listener on every bind keeps a recycled button tied to the current entry rather
      // than the row it last showed.
      bt_memo.setOnClickListener(new RowClickListener(this, entry, 4));
    }

    return local_convertView;
  }
}
