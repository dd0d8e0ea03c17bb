/*
 * Handles clicks on the chsangstunew3 screen, with type choosing the action. Type 0 closes the
 * screen. Any other type checks that a code has been entered and that the current time lies in the
 * class window. It then posts an encoded empty JSON request to the today_week_attend_detail
 * endpoint, and Chsangstunew3ResponseHandler type 0 checks the reply against the code.
 */
package app.attendance;

import android.view.View;

import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew3;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public final class Chsangstunew3ClickListener implements View.OnClickListener
{

    public final int type;
    public final chsangstunew3 activity;

    public Chsangstunew3ClickListener(final chsangstunew3 activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            default: {
                final String text = this.activity.locationText.getText().toString();
                String ePrameter = "";
                // The code field must be non-empty and must not be "0" or "1". The reply handler
                // treats those two values as states rather than as codes.
                if (!text.equals("") && !this.activity.locationText.getText().toString().equals("0") && !this.activity.locationText.getText().toString().equals("1")) {
                    final long currentTimeMillis = System.currentTimeMillis();
                    final Date date = new Date(currentTimeMillis);
                    final String format = new SimpleDateFormat("yyyy\ub144 MM\uc6d4 dd\uc77c", Locale.KOREA).format(date);
                    final String format2 = new SimpleDateFormat("HHmm", Locale.KOREA).format(date);
                    // Times are compared as HHmm integers, inclusive at both ends. With startTime
                    // "0900" and endTime "1050", a click at 10:15 gives 900 <= 1015 <= 1050, so
                    // the request is sent. A non-numeric startTime or endTime makes parseInt throw
                    // NumberFormatException, which is not caught here.
                    if (Integer.parseInt(chsangstunew3.startTime) <= Integer.parseInt(format2) && Integer.parseInt(chsangstunew3.endTime) >= Integer.parseInt(format2)) {
                        final String tspMobileJeongbo = Xidstory_main.getEndpointPrefix(this.activity.getApplicationContext(), "") + "today_week_attend_detail";
                        final RequestParams params = new RequestParams();
                        final JSONObject json = new JSONObject();
                        try {
                            // If encoding fails, ePrameter stays empty and the request is still
                            // sent.
                            ePrameter = CryptoHelper.encode(json.toString());
                        }
                        catch (UnsupportedEncodingException ex) {
                            ex.printStackTrace();
                        }
                        final AsyncHttpClient client = RequestHelper.createClient(json, params, "key", ePrameter);
                        try {
                            // Default factory: checks the server certificate and host name
                            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                        }
                        catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                        // Uses the static Xidstory_main.cookieStore, so cookies held there go out
                        // with this request and cookies the server returns are kept there.
                        client.setCookieStore(Xidstory_main.cookieStore);
                        client.setTimeout(25000);
                        client.setUserAgent(Xidstory_main.userAgent);
                        client.post(tspMobileJeongbo, params, new Chsangstunew3ResponseHandler(this.activity, 0));
                    }
                    else {
                        // Outside the window only a toast is shown, and nothing is sent.
                        this.activity.showToast("\uc218\uc5c5\uc2dc\uac04\uc774 \uc9c0\ub0ac\uc2b5\ub2c8\ub2e4.");
                    }
                }
                else {
                    this.activity.showToast("\uc778\uc99d\ubc88\ud638\ub97c \uc785\ub825\ud558\uc138\uc694");
                }
                return;
            }
        }
    }
}
