/*
 * Handles the replies to one screen's attendance polling requests, choosing the reaction by the
 * mode fixed at construction. Modes 0 and 1 decode the body as UTF-8, pass it through
 * CryptoHelper.decrypt, and then read xidedu.xmsg and rollbooksang.sugang_attend_kind from the
 * JSON. Mode 0 only checks whether attendance is already recorded and polls again if it is not.
 * Mode 1 updates the status text, logo and check button, and may start a Bluetooth scan. Any other
 * mode resets the scan counter and polls again after 5 s. Timing runs through the screen's
 * pollHandler, scanTimeoutHandler and connectHandler messages, so the handler shares state with
 * the screen's fields and with chsangstunew2's static fields.
 */
package app.attendance;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew2;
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

import androidx.core.content.ContextCompat;
import app.crypto.CryptoHelper;

/**
 * Each instance serves one request: mode selects the branch in both onSuccess and onFailure, and
 * activity is the screen whose views, bitmaps and handlers every branch updates.
 */
public final class Chsangstunew2ResponseHandler extends AsyncHttpResponseHandler {
    public final int mode;
    public final chsangstunew2 activity;

    public Chsangstunew2ResponseHandler(chsangstunew2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // mode never changes after construction; 0 and 1 are the two reply kinds read as JSON, and
        // any other value goes to the default branch, which does not look at the body.
        switch (this.mode) {
            case 0: {
                String response = "";
                if (responseBody != null) {
                    try {
                        String body = new String(responseBody, "UTF-8");
                        response = CryptoHelper.decrypt(body);
                    }
                    catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                        response = "";
                    }
                }
                // An empty string means there was no body or UTF-8 decoding failed; after the
                // toast it still reaches the JSON parse, which throws, so the catch below
                // schedules the next poll.
                if (response.equals("")) {
                    this.activity.showToast(this.activity.getText(0x7F0C002A).toString());
                }
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // When xmsg is anything other than Ok, this branch does nothing more and
                    // schedules no further poll.
                    if (jSONObject.getJSONObject("xidedu").getString("xmsg").toString().equals("Ok")) {
                        String attendKind = jSONObject.getJSONObject("rollbooksang").getString("sugang_attend_kind");
                        // The kinds NONE, 0, 1, 11 and 21 count as not yet recorded and lead to
                        // another poll after 10 s. Any other kind, for example 2, cancels the
                        // pending scan-timeout message and shows the active logo instead.
                        if (!(attendKind.equals("NONE") || attendKind.equals("0") || attendKind.equals("1") || attendKind.equals("11") || attendKind.equals("21"))) {
                            this.activity.scanTimeoutHandler.removeMessages(0);
                            this.activity.logoView.setImageBitmap(this.activity.activeBitmap);
                            this.activity.statusText.setText(this.activity.getText(0x7F0C0060).toString());
                        } else {
                            this.activity.pollHandler.sendEmptyMessageDelayed(0, 10000L);
                        }
                    }
                }
                catch (JSONException jSONException) {
                    // A missing key or an unparsable reply is treated like the not-recorded state,
                    // and the poll is repeated after 10 s.
                    jSONException.getMessage();
                    this.activity.pollHandler.sendEmptyMessageDelayed(0, 10000L);
                }
                return;
            }
            case 1: {
                String response = "";
                if (responseBody != null) {
                    try {
                        String body = new String(responseBody, "UTF-8");
                        response = CryptoHelper.decrypt(body);
                    }
                    catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                        response = "";
                    }
                }
                if (response.equals("")) {
                    this.activity.showToast(this.activity.getText(0x7F0C002A).toString());
                }
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    String xmsg = jSONObject.getJSONObject("xidedu").getString("xmsg");
                    // lastToastTime is a static field shared through Xidstory_main, so the login
                    // screen opens at most once per 10 s. For example, a second NoLogin reply 4 s
                    // after the first is ignored.
                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent);
                    }
                    // The same five kinds as in mode 0 count as not recorded and go to the final
                    // else branch, which may start scanning. Any other kind shows the active logo
                    // and a status that depends on the kind's group.
                    if (xmsg.equals("Ok")) {
                        String attendKind = jSONObject.getJSONObject("rollbooksang").getString("sugang_attend_kind");
                        if (!(attendKind.equals("NONE") || attendKind.equals("0") || attendKind.equals("1") || attendKind.equals("11") || attendKind.equals("21"))) {
                            this.activity.logoView.setImageBitmap(this.activity.activeBitmap);
                            View button;
                            // The kinds are grouped by last digit: 2/12/22/92, then 3/13/23, then
                            // 4/14/24, then 5/35. A kind in none of these groups, such as 6,
                            // returns after only the logo change.
                            if (!(attendKind.equals("2") || attendKind.equals("12") || attendKind.equals("22") || attendKind.equals("92"))) {
                                if (!(attendKind.equals("3") || attendKind.equals("13") || attendKind.equals("23"))) {
                                    if (!(attendKind.equals("4") || attendKind.equals("14") || attendKind.equals("24"))) {
                                        if (!(attendKind.equals("5") || attendKind.equals("35"))) {
                                            return;
                                        }
                                        // For kinds 5 and 35, the check button is shown only
                                        // within ten minutes either side of today's end time.
                                        try {
                                            long currentTimeMillis = System.currentTimeMillis();
                                            Date date = new Date(currentTimeMillis);
                                            // chsangstunew2.endTime must hold at least four
                                            // characters in HHmm form; for example, 0930 becomes
                                            // today's date followed by 09:30:00.
                                            String endDateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(date) + " "
                                                    + chsangstunew2.endTime.substring(0, 2) + ":"
                                                    + chsangstunew2.endTime.substring(2, 4) + ":00";
                                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            long nowMillis = System.currentTimeMillis();
                                            java.util.Date now = new Date(nowMillis);
                                            java.util.Date endDate = format.parse(endDateTime);
                                            // minutes between now and today's end time
                                            int minutes = (int) ((now.getTime() - endDate.getTime()) / 60L / 1000L);
                                            // The division truncates toward zero. With an end time
                                            // of 16:50, a check at 16:41 gives -9 and one at
                                            // 17:00:30 gives 10, both inside the window; a check
                                            // at 17:01 gives 11 and hides the button.
                                            if (minutes >= -10 && minutes <= 10) {
                                                this.activity.checkButton.setVisibility(View.VISIBLE);
                                                this.activity.checkButton.setEnabled(true);
                                                this.activity.statusText.setText(this.activity.getText(0x7F0C0063).toString());
                                                this.activity.checkButton.setText("\ud1f4\uc2e4\uccb4\ud06c");
                                            } else {
                                                this.activity.checkButton.setVisibility(View.GONE);
                                                this.activity.checkButton.setEnabled(false);
                                                this.activity.statusText.setText(this.activity.getText(0x7F0C0064).toString());
                                            }
                                            return;
                                        }
                                        catch (ParseException parseException) {
                                            // If the end time cannot be parsed, the button and
                                            // status text keep whatever state they had before.
                                            parseException.printStackTrace();
                                            return;
                                        }
                                    }
                                    // Kinds 4, 14 and 24 set a fixed literal status instead of a
                                    // resource string. This branch and the two below hide the
                                    // button, then fall through to the shared setEnabled(false)
                                    // after the chain.
                                    String classId = chsangstunew2.classId;
                                    this.activity.statusText.setText("\"\uc870\ud1f4\" \ucc98\ub9ac \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                                    this.activity.checkButton.setVisibility(View.GONE);
                                    button = this.activity.checkButton;
                                } else {
                                    String classId = chsangstunew2.classId;
                                    this.activity.statusText.setText(this.activity.getText(0x7F0C0061).toString());
                                    this.activity.checkButton.setVisibility(View.GONE);
                                    button = this.activity.checkButton;
                                }
                            } else {
                                String classId = chsangstunew2.classId;
                                this.activity.statusText.setText(this.activity.getText(0x7F0C0060).toString());
                                this.activity.checkButton.setVisibility(View.GONE);
                                button = this.activity.checkButton;
                            }
                            // All three kind groups above reach this line, so the button ends
                            // disabled for every one of them.
                            button.setEnabled(false);
                        } else {
                            String classId = chsangstunew2.classId;
                            // In the not-recorded state the default logo is shown. Scanning starts
                            // only when chsangstunew2.checkedIn is 1; otherwise a resource status
                            // text is shown.
                            this.activity.logoView.setImageBitmap(this.activity.defaultBitmap);
                            if (chsangstunew2.checkedIn == 1) {
                                long currentTimeMillis = System.currentTimeMillis();
                                Date date = new Date(currentTimeMillis);
                                Locale locale = Locale.KOREA;
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
                                new SimpleDateFormat("", locale);
                                format.format(date);
                                this.activity.statusText.setText("\ucd9c\uc11d\uccb4\ud06c\uc911\uc785\ub2c8\ub2e4.");
                                // Removing pending messages before sending again leaves exactly
                                // one scan-timeout message queued, which fires after 50 ms.
                                this.activity.scanTimeoutHandler.removeMessages(0);
                                this.activity.scanTimeoutHandler.sendEmptyMessageDelayed(0, 50L);
                                this.activity.checkButton.setVisibility(View.GONE);
                                this.activity.checkButton.setEnabled(false);
                                this.activity.checkButton.setVisibility(View.GONE);
                                this.activity.checkButton.setEnabled(false);
                                // On API level 31 (S) and later, enabling the adapter needs
                                // BLUETOOTH_CONNECT. Without that permission the connect message
                                // is sent at once and setScanning is not called.
                                if (!this.activity.bluetoothAdapter.isEnabled()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                                        this.activity.connectHandler.sendEmptyMessage(0);
                                        return;
                                    }
                                    this.activity.bluetoothAdapter.enable();
                                }
                                // With the adapter on or being enabled, scanning starts and a
                                // connect message is queued for 12 s later. The default branch of
                                // a later reply removes that message before it fires.
                                this.activity.setScanning(true);
                                this.activity.connectHandler.sendEmptyMessageDelayed(0, 12000L);
                            } else {
                                this.activity.statusText.setText(this.activity.getText(0x7F0C005F).toString());
                            }
                        }
                    }
                }
                catch (JSONException jSONException) {
                    // A parse error in mode 1 is swallowed and schedules no further poll from this
                    // handler.
                    jSONException.getMessage();
                }
                return;
            }
            default: {
                // Other modes reset scanCount, cancel any pending connect message and poll again
                // after 5 s.
                chsangstunew2.scanCount = 0;
                this.activity.statusText.setText("\ucc98\ub9ac\uc911 \uc785\ub2c8\ub2e4.");
                // Removing the connect message cancels the one queued 12 s after a scan started in
                // mode 1.
                this.activity.connectHandler.removeMessages(0);
                this.activity.pollHandler.sendEmptyMessageDelayed(0, 5000L);
                return;
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Only mode 1 reacts to a failed request, by showing the toast and closing the screen.
        // Other modes ignore the failure and schedule no retry.
        switch (this.mode) {
            case 1: {
                chsangstunew2 activity = this.activity;
                activity.showToast(activity.getText(0x7F0C002A).toString());
                activity.finish();
                return;
            }
            default: {
                return;
            }
        }
    }
}
