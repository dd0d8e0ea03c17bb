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

/**
 * Serves two row kinds from one list; each bind method casts context and the items to the types it
 * expects.
 */
public final class AttendanceAdapter extends ArrayAdapter {

    public final int viewType;

    public final Object context;

    public final ArrayList items;

    /**
     * Binds one research row: title and up to two detail lines from secondText, attendance icon
     * from fourthText, device icon from thirdText, and an image keyed by firstText.
     */
    private final View getResearchView(int position, View paramView, ViewGroup paramViewGroup) {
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
                    // The layout is chosen from viewMode only when inflating; a recycled
                    // convertView is reused with whatever layout it was created with.
                    v = vi.inflate(R.layout.list_item, null);
                } else {
                    v = vi.inflate(R.layout.list_img_item, null);
                }
            } else
                v = paramView;

            ResearchItem objectItem = (ResearchItem) items.get(position);

            if(objectItem != null) {
                TextView currTitle = (TextView) v.findViewById(R.id.ischol_title);
                TextView text1 = (TextView) v.findViewById(R.id.ischol_text1);
                TextView text2 = (TextView) v.findViewById(R.id.ischol_text2);
                ImageView img_status = (ImageView) v.findViewById(R.id.img_status); // attend
                ImageView OS_img = (ImageView) v.findViewById(R.id.OS_img);

                LinearLayout li = (LinearLayout) v.findViewById(R.id.li_comment); // highlight for the selected row
                String sRno = chsang.selectedRno;
                String rno = objectItem.firstText;

                // sRno may be null, since equals then just returns false, but firstText must not
                // be. Both colours are set explicitly so a recycled row loses the highlight of its
                // previous item.
                if( rno.equals(sRno) ) {
                    li.setBackgroundColor(Color.parseColor("#B2EBF4"));
                } else {
                    li.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

                if(Xidstory_main.viewMode.equals("image")) {
                    // load image
                    try {
                        // Any exception here is swallowed, so a failed image load never stops the
                        // text and status below from being bound.
                        ImageView img_image = (ImageView) v.findViewById(R.id.img_image);
                        // img_image may be absent from the inflated layout, hence the null check.
                        if(img_image != null) {
                            String url = hBase.getResources().getString(R.string.server_url) + rno + ".jpg";
                            // When server_url is the literal "local", nothing is fetched and the
                            // bundled sample image is shown. Otherwise the URL is server_url
                            // followed by the row id and ".jpg", e.g. id "17" ends in "17.jpg".
                            if (!hBase.getResources().getString(R.string.server_url).equals("local"))
                                chsang.beaconHelper.loadImage(url, img_image);
                            else
                                img_image.setImageBitmap(BitmapFactory.decodeResource(hBase.getResources(),
                                        R.drawable.sample_image));
                        }
                    } catch (Exception e) {
                    }
                }

                if (currTitle != null) {
                    String strTemp = objectItem.secondText;
                    // String.split drops trailing empty strings, so "Title\n" yields one element
                    // and "\n" yields none; the length check below covers that case.
                    String[] strText = strTemp.split("\n");
                    if(strText.length != 0) {
                        currTitle.setText(strText[0]);
                    }
                    if( Xidstory_main.viewMode.equals("text") ) {
                        // With exactly two lines the second detail view is cleared, so a recycled
                        // row does not keep an old third line.
                        if(strText.length == 2) {
                            text1.setText(strText[1]);
                            text2.setText("");
                        } else if(strText.length >= 3) {
                            text1.setText(strText[1]);
                            text2.setText(strText[2]);
                        }
                    }
                }

                Bitmap bitmap_present = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_status_online);
                Bitmap bitmap_absent = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_status_offline);

                // fourthText must not be null, or equals throws. "2" or "5" shows the present
                // icon, "12" the absent one, and any other value hides the icon so a reused row
                // drops a stale one.
                String attSts = objectItem.fourthText;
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
                // A null OS and an unrecognised one both get the unknown-device icon, so OS_img is
                // always visible after this block.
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

                // Runs after the OS branches so that autoMode "0" overrides the visibility they
                // set.
                if(chsang.autoMode.equals("0")) {
                    OS_img.setVisibility(View.GONE);
                }

            }
        return v;
    }

    /**
     * Binds one attendance row from a StringTriple: first is the id for highlight and image,
     * second the text lines, third the status code that drives the icon and button.
     */
    private final View getAttendanceView(int position, View paramView, ViewGroup paramViewGroup) {
            View v;
            // context must be a chsang1 for this view, just as getResearchView needs a chsang; the
            // cast throws otherwise.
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

            // items must hold StringTriple here and ResearchItem in getResearchView; the cast
            // throws if the adapter holds the other type.
            StringTriple objectItem = (StringTriple) items.get(position);

            if(objectItem != null)
            {
                TextView schol_title=(TextView)v.findViewById(R.id.ischol_title);
                ImageView img_status= (ImageView)v.findViewById(R.id.img_status); //attend
                Button cBtn = (Button)v.findViewById(R.id.engage);

                LinearLayout li = (LinearLayout)v.findViewById(R.id.li_comment); // highlight for the selected row
                LinearLayout liSch = (LinearLayout) v.findViewById(R.id.liSch); // 아이템 전체

                String sRid = chsang1.selectedItem;
                String rid = objectItem.first;

                String status_p = "#FFFFFF";
                if( rid.equals(sRid) )
                    status_p = "#B2EBF4";
                // Row and whole-item backgrounds share one colour, reset to white when not
                // selected so a recycled row loses an old highlight.
                li.setBackgroundColor(Color.parseColor(status_p));
                liSch.setBackgroundColor(Color.parseColor(status_p));

                // Keeps the button from taking focus so the list row itself still receives item
                // clicks; a focusable child in a ListView row takes those clicks for itself.
                cBtn.setFocusable(false);

                if(Xidstory_main.viewMode.equals("image")) {
                    try {
                        // load image
                        ImageView img_image = (ImageView) v.findViewById(R.id.img_image);

                        if(img_image != null) {
                            String url = hBase.getResources().getString(R.string.server_url) + rid + ".jpg";
                            if (!hBase.getResources().getString(R.string.server_url).equals("local"))
                                chsang1.imageLoader.loadImage(url, img_image);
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

                                img_image.setImageBitmap(bitmap_default);
                                // Picks one of ten bundled icons by position. For example,
                                // position 0 gets iconimage_one and position 13 gets
                                // iconimage_four. Position is never negative, so one of these
                                // checks always matches and replaces the sample image set just
                                // above.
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
                    String[] strText = strTemp.split("\n");
                    schol_title.setText(strText[0]);

                    SpannableStringBuilder ssb = null;
                    String tmpTest ="";
                    if( Xidstory_main.viewMode.equals("text")) {
                        // Two lines show the detail in parentheses; three or more show lines two
                        // and three, and any further lines are dropped. Both viewMode branches
                        // build the same text.
                        if(strText.length==2) {
                            tmpTest = "\n( "+ strText[1] + " )";
                        } else if(strText.length >= 3)  {
                            tmpTest = "\n"+ strText[1] + "\n" + strText[2];
                        }

                        // A non-empty tmpTest always starts with a line break, so the grey span
                        // runs from index 1 to the end. For second "Name\nDept", tmpTest is "\n(
                        // Dept )" and characters 1 to 9 turn grey.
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
                    // append adds the grey lines after the title set above, so setText has to come
                    // first. A single-line second appends an empty builder and the title stands
                    // alone.
                    schol_title.append(ssb);
                }

                Bitmap bitmap_present = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_status_online);
                Bitmap bitmap_absent = BitmapFactory.decodeResource(hBase.getResources(), R.drawable.ic_status_offline);
                // third must not be null, or equals throws. A code in neither list hides the icon.
                String attSts = objectItem.third;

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
                // A new listener is attached on every bind, so a recycled button always acts on
                // the item now shown at this position, not the one it was first bound to.
                cBtn.setOnClickListener(new OptionClickListener3(this, objectItem, 3));
            }
        return v;
    }

}
