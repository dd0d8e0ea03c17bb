/*
 * Turns encrypted server replies into the state of the chsangstu2 attendance screen. Each reply is
 * decrypted with CryptoHelper.decrypt, parsed as JSON and branched on xidedu.xmsg: NoLogin may
 * open the login screen, throttled through the shared Xidstory_main.lastToastTime, and Ok applies
 * the reply. Mode 0 writes subFlag and the static controls on chsangstu2 from
 * rollbooksang.sugang_attend_kind, so those statics must be set up before a reply arrives. The
 * other mode handles the answer to a submitted check, and a failed request in either mode closes
 * the screen.
 */
package app.attendance;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu2;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * Handles replies for chsangstu2. Mode 0 reads the current attendance kind and sets up the
 * controls; any other mode only confirms a submitted check.
 */
public final class Chsangstu2ResponseHandler extends AsyncHttpResponseHandler
{
    /**
     * Supplies toasts, bitmaps, strings and the activity lifecycle; the button, text, image and
     * code field are reached through chsangstu2's static fields, not through this reference.
     */
    public final chsangstu2 screen;
    /**
     * Selects the branch in both callbacks and is fixed per instance, so one handler serves one
     * kind of request.
     */
    public final int mode;
    public Chsangstu2ResponseHandler(chsangstu2 newScreen, int mode){
        this.mode = mode;
        this.screen = newScreen;
    }
    /**
     * No retry is attempted here; after the screen finishes, the user has to open it again to send
     * another request.
     */
    @Override
    public final void onFailure(int i, Header[] header, byte[] bart, Throwable t)
    {
        // Both modes handle failure the same way: show the error toast and close the screen.
        switch (this.mode)
        {
            case 0:
                chsangstu2 mScreen0 = this.screen;
                mScreen0.showToast(mScreen0.getText(R.string.server_error).toString());
                mScreen0.finish();
                return;
            default:
                chsangstu2 mScreen1 = this.screen;
                mScreen1.showToast(mScreen1.getText(R.string.server_error).toString());
                mScreen1.finish();
                return;
        }
    }

    /**
     * Both branches follow the same order: decrypt, toast on an empty result, parse, then act on
     * xmsg. Any JSONException ends the call without further toasts.
     */
    @Override
    public final void onSuccess(int i, Header[] header, byte[] bart)
    {
        // These locals are declared before the switch so both cases can reuse them.
        chsangstu2 currentScreen;
        String jsonString;
        JSONObject jsonObj;
        String xmsg;
        switch (mode)
        {
            case 0:
                currentScreen = screen;
                jsonString = "";
                if (bart != null) {
                    try
                    {
                        // The body is decrypted before parsing. With a null body or decode
                        // failure, jsonString stays empty.
                        jsonString = CryptoHelper.decrypt(new String(bart));
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }
                // The empty case still falls through; new JSONObject("") then throws, and the
                // catch below ends the handler with the controls unchanged.
                if (jsonString.equals("")) {
                    currentScreen.showToast(currentScreen.getText(R.string.server_error).toString());
                }
                try
                {
                    // getJSONObject and getString throw when a key is absent, so a reply without
                    // xidedu or xmsg is dropped in the catch at the end.
                    jsonObj = new JSONObject(jsonString);
                    JSONObject jsonResult = jsonObj.getJSONObject("xidedu");
                    xmsg = jsonResult.getString("xmsg");
                    // The login screen opens at most once per 10 s, timed through the shared
                    // Xidstory_main.lastToastTime.
                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L )
                    {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();

                        Intent intent = new Intent(currentScreen.getApplicationContext(), loginActivity.class);
                        // The prelogin extra is handed to loginActivity; this handler does not
                        // finish the current screen, so it stays underneath the login screen.
                        intent.putExtra("mode", "prelogin");
                        currentScreen.startActivity(intent);
                    }
                    // Any xmsg other than Ok leaves the controls as they are.
                    if (xmsg.equals("Ok"))
                    {
                        // NONE, 0, 1, 11 and 21 mean nothing recorded yet. 2/12/22/92 show attend,
                        // 3/13/23 late, 4/14/24 early leave, and 5/35 lead to the checkout window
                        // test.
                        String sugang_attend_kind = jsonObj.getJSONObject("rollbooksang").getString("sugang_attend_kind");
                        // An Ok reply without rollbooksang or sugang_attend_kind throws here,
                        // before any control has been touched.
                        if (sugang_attend_kind.equals("NONE"))
                        {
                            // subFlag 0 is set for every kind that means nothing is recorded; the
                            // 0/1/11/21 branch below sets the same value.
                            chsangstu2.subFlag = 0;
                            chsangstu2.statusImage.setImageBitmap(currentScreen.bitmapScanning);
                            // An attendanceState of 1 means a check can be made now, so the button
                            // and code field are enabled and the method returns.
                            if (chsangstu2.attendanceState == 1)
                            {
                                chsangstu2.statusView.setText((CharSequence)"\"출석체크\" 버튼을 눌러주세요");
                                chsangstu2.attendButton.setEnabled(true);
                                chsangstu2.codeEditText.setEnabled(true);
                                return;
                            }
                            // Outside an open check period only the code field is disabled. The
                            // attend button keeps whatever enabled state it already had.
                            chsangstu2.statusView.setText(currentScreen.getText(R.string.attendance_mode_nothing).toString());
                            chsangstu2.codeEditText.setEnabled(false);
                        }
                        else if (!sugang_attend_kind.equals("0") && !sugang_attend_kind.equals("1") && !sugang_attend_kind.equals("11") && !sugang_attend_kind.equals("21"))
                        {
                            chsangstu2.codeEditText.setEnabled(false);
                            chsangstu2.statusImage.setImageBitmap(currentScreen.bitmapSuccess);
                            if (sugang_attend_kind.equals("2") || sugang_attend_kind.equals("12") || sugang_attend_kind.equals("22") || sugang_attend_kind.equals("92"))
                            {
                                // subFlag 2 is set for each recorded attend, late or early-leave
                                // result, and the button is disabled so no second check can be
                                // sent.
                                chsangstu2.subFlag = 2;
                                chsangstu2.statusView.setText(currentScreen.getText(R.string.attendance_mode_attend).toString());
                                chsangstu2.attendButton.setEnabled(false);
                            }
                            else if (sugang_attend_kind.equals("3") || sugang_attend_kind.equals("13") || sugang_attend_kind.equals("23"))
                            {
                                chsangstu2.subFlag = 2;
                                chsangstu2.statusView.setText(currentScreen.getText(R.string.attendance_mode_late).toString());
                                chsangstu2.attendButton.setEnabled(false);
                            }
                            else if (sugang_attend_kind.equals("4") || sugang_attend_kind.equals("14") || sugang_attend_kind.equals("24"))
                            {
                                chsangstu2.subFlag = 2;
                                // Early leave uses a literal message, while attend and late read
                                // string resources.
                                chsangstu2.statusView.setText((CharSequence)"\"조퇴\" 처리 되었습니다.");
                                chsangstu2.attendButton.setEnabled(false);
                            }
                            else if (sugang_attend_kind.equals("5") || sugang_attend_kind.equals("35"))
                            {
                                try
                                {
                                    // Both formatters use the device's default time zone, so
                                    // endTime is taken as local time on the current day.
                                    long now = System.currentTimeMillis();
                                    java.util.Date date = new Date(now);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                                    String getTime = sdf.format(date);
                                    // endTime must be at least 4 characters, read as HHmm; "1450"
                                    // gives today's date plus " 14:50:00".
                                    String compareStartTime = getTime + " " + chsangstu2.endTime.substring(0, 2) + ":" + chsangstu2.endTime.substring(2, 4) + ":00";
                                    DateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    java.util.Date currentTime = new Date(System.currentTimeMillis());
                                    java.util.Date compareStartTime_final = transFormat.parse(compareStartTime);
                                    // diff is negative before the end time and positive after it.
                                    // For example, at 14:45 with endTime "1450" it is -300000 ms,
                                    // which gives -5 minutes and falls inside the window.
                                    long diff = currentTime.getTime() - compareStartTime_final.getTime();
                                    // diffSec holds whole minutes, truncated toward zero. The ±10
                                    // test therefore admits just under 11 minutes either side, so
                                    // "1450" allows roughly 14:39 to 15:01.
                                    long diffSec = diff / 60 / 1000;

                                    if (diffSec >= -10 && diffSec <= 10)
                                    {
                                        // subFlag 1 is set only inside this window.
                                        chsangstu2.subFlag = 1;
                                        chsangstu2.attendButton.setEnabled(true);
                                        chsangstu2.statusView.setText(currentScreen.getText(R.string.attendance_mode_end_yes).toString());
                                        // The button is relabelled for checkout, so a press now
                                        // sends the end-of-class check.
                                        chsangstu2.attendButton.setText((CharSequence)"퇴실체크");
                                        chsangstu2.codeEditText.setEnabled(true);
                                    }
                                    else
                                    {
                                        // Outside the window subFlag is not changed, and the
                                        // button keeps its current label.
                                        chsangstu2.attendButton.setEnabled(false);
                                        chsangstu2.statusView.setText(currentScreen.getText(R.string.attendance_mode_end_no).toString());
                                        chsangstu2.codeEditText.setEnabled(false);
                                    }
                                }
                                catch (ParseException e)
                                {
                                    // A parse failure leaves the controls unchanged.
                                    e.printStackTrace();
                                }
                            }
                        }
                        else
                        {
                            // This branch repeats the NONE handling for kinds 0, 1, 11 and 21. The
                            // button and text are set in a different order, but the result is the
                            // same.
                            chsangstu2.subFlag = 0;
                            chsangstu2.statusImage.setImageBitmap(currentScreen.bitmapScanning);
                            if (chsangstu2.attendanceState == 1)
                            {
                                chsangstu2.attendButton.setEnabled(true);
                                chsangstu2.statusView.setText((CharSequence)"\"출석체크\" 버튼을 눌러주세요");
                                chsangstu2.codeEditText.setEnabled(true);
                                return;
                            }
                            chsangstu2.statusView.setText(currentScreen.getText(R.string.attendance_mode_nothing).toString());
                            chsangstu2.codeEditText.setEnabled(false);
                        }
                    }
                }
                catch (JSONException e)
                {
                    // The message is fetched and discarded, so a malformed reply leaves no log
                    // entry and shows no toast beyond the empty-body one.
                    e.getMessage();
                }
                return;
            // Confirms a submitted check: on Ok the button is disabled and the done toast is
            // shown.
            default:
                currentScreen = screen;
                jsonString = "";
                if (bart != null) {
                    try
                    {
                        jsonString = CryptoHelper.decrypt(new String(bart));
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }
                // As in mode 0, an empty body makes the parse below throw, and the JSONException
                // catch ends the handler.
                if (jsonString.equals("")) {
                    currentScreen.showToast(currentScreen.getText(R.string.server_error).toString());
                }
                try
                {
                    // Only xidedu is read here; any rollbooksang content in a check-submission
                    // reply is ignored.
                    jsonObj = (new JSONObject(jsonString)).getJSONObject("xidedu");
                    xmsg = jsonObj.getString("xmsg");
                    // The same throttled login launch as in mode 0, sharing one timestamp with it.
                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L )
                    {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();

                        Intent intent = new Intent(currentScreen.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        currentScreen.startActivity(intent);
                    }
                    if (xmsg.equals("Ok"))
                    {
                        // Only the button is disabled. The code field, status text and subFlag
                        // keep what mode 0 set.
                        chsangstu2.attendButton.setEnabled(false);
                        currentScreen.showToast(currentScreen.getText(R.string.attendance_mode_end_done).toString());
                    }
                }
                catch (JSONException e)
                {
                    e.getMessage();
                }
                return;
        }
    }

}
