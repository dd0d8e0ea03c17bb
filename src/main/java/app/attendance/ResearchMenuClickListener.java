/*
 * Routes the buttons of the SResearchNewsang screen by a fixed type index: picking a date, opening
 * the search or list screen for a result, sending the research request, or closing the screen. The
 * send path reads values that other code has stored in static fields of SResearchNewsang and
 * checks them in order. It then builds a nested JSON body, encodes it with CryptoHelper and posts
 * it asynchronously, with ResponseHandler taking the reply.
 */
package app.attendance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.SResearchNewsang;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.sResearchList;
import com.lormeno.shu_abookn.sresearchsearch;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResearchMenuClickListener implements View.OnClickListener
{

    public final int type;
    public final SResearchNewsang activity;

    public ResearchMenuClickListener(final SResearchNewsang activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0:
                // Opens the picker at the date currently held in activity.calendar; the chosen
                // date goes to activity.dateSetListener, not to this class.
                new DatePickerDialog(this.activity, this.activity.dateSetListener, this.activity.calendar.get(Calendar.YEAR), this.activity.calendar.get(Calendar.MONTH), this.activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            case 1:
                // Request codes 0 here and 1 below let the activity's result callback tell the
                // search screen's result from the list screen's.
                this.activity.startActivityForResult(new Intent(this.activity.getApplicationContext(), sresearchsearch.class), 0);
                return;
            case 2:
                this.activity.startActivityForResult(new Intent(this.activity.getApplicationContext(), sResearchList.class), 1);
                return;
            case 3: {
                // Checks stop at the first empty value, so with both deadline and user ids empty
                // only the deadline message appears. These static fields must not be null, or
                // equals throws.
                if (SResearchNewsang.deadline.equals("")) {
                    this.activity.showToast(this.activity.getText(2131492980).toString());
                    return;
                }
                if (SResearchNewsang.selectedUserIds.equals("")) {
                    this.activity.showToast(this.activity.getText(2131492981).toString());
                    return;
                }
                if (SResearchNewsang.researchNum.equals("") || SResearchNewsang.questionNum.equals("")) {
                    this.activity.showToast(this.activity.getText(2131492982).toString());
                    return;
                }
                // No toast is shown here when offline.
                if (this.activity.isNetworkDisconnected()) {
                    return;
                }
                final String baseUrl = this.activity.getResources().getString(2131493214);
                final String userId = Xidstory_main.userId;
                final JSONObject json = new JSONObject();
                final JSONObject wrapper = new JSONObject();
                try {
                    json.put("user_id", userId);
                    json.put("deadline", SResearchNewsang.deadline);
                    json.put("user_ids", SResearchNewsang.selectedUserIds);
                    json.put("researchnum", SResearchNewsang.researchNum);
                    json.put("questionnum", SResearchNewsang.questionNum);
                    json.put("anonymity", "0");
                    // The body becomes {"xidps": {user_id, deadline, user_ids, researchnum,
                    // questionnum, anonymity}}, with anonymity always "0".
                    wrapper.put("xidps", json);
                }
                catch (JSONException ex) {
                    ex.getMessage();
                }
                wrapper.toString();
                String ePrameter = "";
                try {
                    // If encoding throws, ePrameter keeps its initial empty value and the post
                    // below still goes out with it.
                    ePrameter = CryptoHelper.encode(wrapper.toString());
                }
                catch (UnsupportedEncodingException ex2) {
                    ex2.getMessage();
                }
                final RequestParams params = RequestHelper.createParams("param", ePrameter);
                final AsyncHttpClient httpClient = new AsyncHttpClient();
                httpClient.setUserAgent(Xidstory_main.userAgent);
                // A new client is made per tap; post returns at once, and the reply is handled
                // later by a ResponseHandler built with 13 and this listener.
                httpClient.post(baseUrl + "aresearchsend", params, new ResponseHandler(13, this));
                return;
            }
            // Every type other than 0 to 3 closes the screen.
            default:
                this.activity.finish();
                return;
        }
    }
}
