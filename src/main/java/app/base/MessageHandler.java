/*
 * A single Handler whose kind, fixed at construction, picks one job to run on each message;
 * handleMessage casts the stored activity to the class that job needs. The jobs include waiting
 * for Bluetooth to turn on and then showing or saving the adapter's state, listing scanned beacons
 * in a dialog, ending a beacon scan, posting a status request, and redrawing a QR code. Others
 * cycle through 24 images and save a timetable layout as a JPEG. Several jobs re-send message 0
 * through a handler held by the activity, so they repeat until a condition holds or the activity
 * removes the message.
 */
package app.base;

import app.attendance.DialogClickListener2;
import app.attendance.BeaconEntry;
import app.attendance.ResponseHandler3;
import app.util.RequestHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.loopj.android.http.AsyncHttpClient;
import com.lormeno.shu_abookn.MyOption2;
import com.lormeno.shu_abookn.MyOptionSangse;
import com.lormeno.shu_abookn.MyOptionSangse2;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.SignActivity;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.ble_stu_check;
import com.lormeno.shu_abookn.sganggrouptab3;
import com.lormeno.shu_abookn.studentcard;
import com.lormeno.shu_abookn.testchsangstu;
import com.lormeno.shu_abookn.timetable2;
import com.lormeno.shu_abookn.timetable3;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MessageHandler extends Handler {

    /**
     * Values 1 to 9 choose a case; any other value runs the default branch, which casts to
     * timetable3.
     */
    public final int kind;
    /**
     * Must be an instance of the class the matching case casts to, or handleMessage throws
     * ClassCastException.
     */
    public final Activity activity;

    /**
     * Uses the no-argument Handler constructor, so messages run on the Looper of the thread that
     * creates it.
     */
    public MessageHandler(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override public final void handleMessage(Message msg) {
        switch (kind) {
            // While Bluetooth is off, the else branch re-posts message 0 after 1000 ms, polling
            // once a second until the adapter is on.
            case 1: {
                final MyOption2 myop2 = (MyOption2) this.activity;
                if (myop2.bluetoothAdapter.isEnabled()) {
                    myop2.messageHandler.removeMessages(0);
                    String status, find;
                    if (myop2.bluetoothAdapter.isEnabled()) {
                        status = "켜짐";
                        int bscanMode= myop2.bluetoothAdapter.getScanMode();
                        // Only the connectable-and-discoverable scan mode counts as searchable;
                        // any other mode makes buttonAction3 visible.
                        if (bscanMode ==  BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                            find = "가능";
                            MyOption2.buttonAction3.setVisibility(View.GONE);
                        } else {
                            find = "불가능";
                            MyOption2.buttonAction3.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        status = "꺼짐";
                        find = "불가능";
                        MyOption2.buttonAction3.setVisibility(View.VISIBLE);
                    }
                    // Gives, for example, "상태 : 켜짐\n검색모드 : 가능\n주소 : " (status, search mode, then
                    // the address label), passed on with macId and the address view.
                    String str2 = RequestHelper.concat("상태 : ", status, "\n검색모드 : ", find, "\n주소 : ");
                    RequestHelper.showInfo(str2, Xidstory_main.macId, MyOption2.textAddress);
                }
                else {
                    myop2.messageHandler.sendEmptyMessageDelayed(0, 1000);
                }
                return;
            }
            case 2: {
                MyOptionSangse myop = (MyOptionSangse) this.activity;
                myop.handObj.removeMessages(0);
                String selected = MyOptionSangse.vol1;
                throw null;
            }
            case 3: {
                final MyOptionSangse2 myop = (MyOptionSangse2) this.activity;
                // An empty list only shows a toast; the dialog is built only when at least one
                // beacon was found.
                myop.scanner.removeMessages(0);
                if( MyOptionSangse2.itemList.size() ==  0 ) {
                    myop.showToast("비콘이 검색되지 않습니다.");
                }
                else {
                    // Null-checked because the loading dialog may never have been created.
                    if (myop.loadingDialog != null) {
                        myop.loadingDialog.dismiss();
                    }
                    List<String> items = new ArrayList<String>();

                    // Example: major 1, minor 2, rssi -60 give the label "Major: 1  Minor:
                    // 2\nRssi: -60".
                    for (int i = 0; i < MyOptionSangse2.itemList.size(); i++) {
                        BeaconEntry beaconItem = (BeaconEntry)MyOptionSangse2.itemList.get(i);
                        // Labels come from major, minor and rssi in that order, one line
                        // pair per item.
                        String itemStr = "Major: " + beaconItem.major +"  Minor: " + beaconItem.minor + "\nRssi: " + beaconItem.rssi;
                        items.add(itemStr);
                    }
                    ContextThemeWrapper wrappedContext;
                    wrappedContext = new ContextThemeWrapper(myop, 2131558402);
                    AlertDialog.Builder builder2;
                    builder2 = new AlertDialog.Builder(wrappedContext, AlertDialog.THEME_HOLO_LIGHT);
                    // The title comes from a string resource, item 0 starts checked, and clicks go
                    // to DialogClickListener2 kind 5.
                    Dialog dialog =
                            new AlertDialog.Builder(wrappedContext, AlertDialog.THEME_HOLO_LIGHT).
                                    setTitle(((Activity) myop).getText(2131492978).toString()).
                                    setSingleChoiceItems(items.toArray(new CharSequence[items.size()]), 0, new DialogClickListener2(5)).
                                    create();
                    dialog.show();
                }
                return;
            }
            case 4: {
                SignActivity act = (SignActivity) this.activity;
                // Polls like case 1: re-posts message 0 every 1000 ms until the adapter is
                // enabled.
                if (act.bluetoothAdapter.isEnabled()) {
                    act.messageHandler.removeMessages(0);
                    // Kept in Xidstory_main's static fields so other screens can read them.
                    Xidstory_main.macId = act.bluetoothAdapter.getAddress();
                    Xidstory_main.macName = act.bluetoothAdapter.getName();
                    // Counts colons in the address; a colon-separated six-byte address has five,
                    // so cnt >= 4 accepts it, while a shorter value skips both the save and the
                    // discoverable request.
                    int cnt = 0, k = 0;
                    while (k < Xidstory_main.macId.length()) {
                        if (Xidstory_main.macId.substring(k,k+ 1).equals(":")) {
                            k++;
                            cnt++;
                        } else {
                            k++;
                        }
                    }
                    if (cnt >= 4) {
                        try {
                            SQLiteDatabase db = act.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                            // Dropping the table first leaves exactly one row, the newest address
                            // and name; mac_g1 and mac_g2 stay null.
                            db.execSQL("drop table if exists xid_log3");
                            db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                            db.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);",
                                    new Object[]{Xidstory_main.macId, Xidstory_main.macName});
                            db.close();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        // Asks the user to make the device discoverable with a duration extra of
                        // 0; the result returns to the activity under request code 0.
                        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
                        intent.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", 0);
                        act.startActivityForResult(intent, 0);
                    }
                } else {
                    act.messageHandler.sendEmptyMessageDelayed(0, 1000);
                }
                return;
            }
            case 5: {
                ble_stu_check bsc = (ble_stu_check) this.activity;
                // Ends the scan: clears the scanning flag through the static setter, re-enables
                // Start and disables Stop.
                bsc.handler.removeMessages(0);
                ble_stu_check.setScanning(bsc, false);

                bsc.startButton.setEnabled(true);
                bsc.stopButton.setEnabled(false);

                bsc.appendLog("검색 정지.");

                // The target tag is "1234 - 5678"; tags must hold at least 100 non-null entries or
                // the loop throws.
                String uuids = Integer.toString(1234) + " - " + Integer.toString(5678);
                int matchingCount = 0;

                for (int k = 0; k < 100; k++) {
                    if (bsc.tags[k].equals(uuids)) {
                        matchingCount++;
                    }
                }
                // Only whether any match exists matters, not how many.
                if (matchingCount == 0) {
                    bsc.appendLog("테스트교수 확인 안됨.");
                } else {
                    bsc.appendLog("테스트교수 확인됨!!");
                }
                // Uploads whether or not the tag was found.
                bsc.uploadResult();
                return;
            }
            case 6: {
                // The endpoint prefix plus the status path; the shared cookie store and user agent
                // carry the session, with a 25-second timeout.
                String examName = Xidstory_main.getEndpointPrefix(((sganggrouptab3) this.activity).getApplicationContext(), "");
                examName += "sugangsaeng_apply_direct_student_async_status";

                // Builds a fresh client for each message.
                AsyncHttpClient apclient = new AsyncHttpClient();

                apclient.setCookieStore(Xidstory_main.cookieStore);
                apclient.setTimeout(25000);
                apclient.setUserAgent(Xidstory_main.userAgent);

                // The response goes to ResponseHandler3 kind 7, which keeps this handler for any
                // follow-up.
                apclient.post(examName, null, new ResponseHandler3(7, this));
                return;
            }
            case 7: {
                try {
                    // Encodes Xidstory_main.userId as a 300x300 QR code and shows it in
                    // barcodeImage.
                    QRCodeWriter writer = new QRCodeWriter();
                    String info = "";

                    long date = System.currentTimeMillis();
                    java.sql.Date date2 = new Date(date);
                    new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(date2);

                    info = Xidstory_main.userId;

                    // Turning the UTF-8 bytes into ISO-8859-1 characters maps each byte to one
                    // character, so the writer's Latin-1 encoding outputs the original UTF-8
                    // bytes.
                    BitMatrix matrix = writer.encode(new String(info.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.QR_CODE, 300, 300);

                    int w = matrix.getWidth();
                    int h = matrix.getHeight();

                    int[] pixels = new int[w * h];

                    // Fills the pixels row by row at index y*w + x; with w = 300, cell (2,1) lands
                    // at 302.
                    for (int y = 0; y < h; y++) {
                        int offset = y * w;
                        for (int x = 0; x < w; x++) {
                            pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                        }
                    }

                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

                    bitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
                    ((studentcard) this.activity).barcodeImage.setImageBitmap(bitmap);
                } catch (UnsupportedEncodingException | WriterException e) {
                    e.getMessage();
                }
                ((studentcard) this.activity).delayHandler.removeMessages(0);
                ((studentcard) this.activity).delayHandler.sendEmptyMessageDelayed(0, 1000);
                return;
            }
            case 8: {
                testchsangstu page = (testchsangstu) this.activity;
                Bitmap bmImg = null;

                // start 0 to 23 selects hnu_01 to hnu_24 (start + 1); any other value leaves bmImg
                // null and clears the image.
                switch (testchsangstu.start) {
                    case 0: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_01);
                        break;
                    }
                    case 1: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_02);
                        break;
                    }
                    case 2: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_03);
                        break;
                    }
                    case 3: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_04);
                        break;
                    }
                    case 4: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_05);
                        break;
                    }
                    case 5: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_06);
                        break;
                    }
                    case 6: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_07);
                        break;
                    }
                    case 7: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_08);
                        break;
                    }
                    case 8: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_09);
                        break;
                    }
                    case 9: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_10);
                        break;
                    }
                    case 10: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_11);
                        break;
                    }
                    case 11: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_12);
                        break;
                    }
                    case 12: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_13);
                        break;
                    }
                    case 13: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_14);
                        break;
                    }
                    case 14: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_15);
                        break;
                    }
                    case 15: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_16);
                        break;
                    }
                    case 16: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_17);
                        break;
                    }
                    case 17: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_18);
                        break;
                    }
                    case 18: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_19);
                        break;
                    }
                    case 19: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_20);
                        break;
                    }
                    case 20: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_21);
                        break;
                    }
                    case 21: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_22);
                        break;
                    }
                    case 22: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_23);
                        break;
                    }
                    case 23: {
                        bmImg = BitmapFactory.decodeResource(page.getResources(), R.drawable.hnu_24);
                        break;
                    }
                }
                // Wraps 23 to 0, so the 24 frames loop endlessly.
                testchsangstu.start = testchsangstu.start + 1;

                if (testchsangstu.start > 23)
                    testchsangstu.start = 0;

                testchsangstu.im1.setImageBitmap(bmImg);

                // Re-posts after 50 ms, so one pass through 24 frames takes about 1.2 seconds;
                // this case never removes the message, so only the activity can stop the loop.
                page.handler.sendEmptyMessageDelayed(0, 50);

                return;
            }
            case 9: {
                timetable2 table = (timetable2) this.activity;
                // Draws the laid-out timetable into an RGB_565 bitmap of its measured size; before
                // layout that size is zero and createBitmap throws.
                table.refreshHandler.removeMessages(0);

                table.timetableRoot.setDrawingCacheEnabled(true);
                table.timetableRoot.buildDrawingCache(true);

                Bitmap captureView = Bitmap.createBitmap(table.timetableRoot.getMeasuredWidth(), table.timetableRoot.getMeasuredHeight(), Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(captureView);

                table.timetableRoot.draw(canvas);

                // Overwrites hnutimetable.jpeg at the external storage root at quality 100;
                // try-with-resources closes the stream and write errors are only printed.
                try (FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/hnutimetable.jpeg")) {
                    captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return;
            }
            // Same capture as case 9, using timetable3's contentLayout and xidtimetable.jpeg.
            default: {
                timetable3 table = (timetable3) this.activity;
                table.handler.removeMessages(0);

                table.contentLayout.setDrawingCacheEnabled(true);
                table.contentLayout.buildDrawingCache(true);

                Bitmap captureView = Bitmap.createBitmap(table.contentLayout.getMeasuredWidth(), table.contentLayout.getMeasuredHeight(), Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(captureView);

                table.contentLayout.draw(canvas);

                try (FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/xidtimetable.jpeg")) {
                    captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fixes kind 5 and runs on the given Looper; case 5 changes button state, which Android allows
     * only on the thread that owns those views.
     */
    public MessageHandler(ble_stu_check bleCheck, Looper looper) {
        super(looper);
        kind = 5;
        activity = bleCheck;
    }
}
