/*
 * Handles encrypted HTTP responses for two screens, with the constructor used setting mode. In
 * mode 0, each decrypted "Ok" response adds the students above the absence ratio thresholds to
 * Student_ProList in one transaction. The shared static hnoticesearch.requestCount is then
 * advanced, and once it reaches the expected number a lecture-info request follows with
 * SearchResponseHandler. In mode 1, an "Ok" reply writes the code into the list item at the given
 * position, refreshes the adapter and status text, and raises refresh flags on other screens. A
 * "NoLogin" reply shows a notice at most once every ten seconds.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.hnoticesearch;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sub1;
import com.lormeno.shu_abookn.sub2;
import com.lormeno.shu_abookn.sub3;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * Handles the encrypted responses for the notice search (mode 0) and the detail screen (mode 1).
 */
public final class SyncResponseHandler extends AsyncHttpResponseHandler {
    /** 0 for hnoticesearch, 1 for sangsenew. */
    public final int mode;
    public final Activity activity;
    /**
     * In mode 0 the code is stored as sugang_code on each inserted row; in mode 1 it becomes the
     * item's stateCode.
     */
    public final String code;
    /** Expected number of responses in mode 0, list position in mode 1. */
    public final int number;

    /**
     * Mode 0: number is how many responses are expected before the follow-up request.
     */
    public SyncResponseHandler(hnoticesearch hnoticesearch, String code, int number) {
        this.mode = 0;
        this.activity = hnoticesearch;
        this.code = code;
        this.number = number;
    }

    /**
     * Mode 1: number indexes sangsenew.itemList.
     */
    public SyncResponseHandler(sangsenew sangsenew, int number, String code) {
        this.mode = 1;
        this.activity = sangsenew;
        this.number = number;
        this.code = code;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // In mode 0 a failure shows a toast only and does not advance hnoticesearch.requestCount,
        // so it does not count toward the expected number.
        switch (this.mode) {
            case 0: {
                hnoticesearch search = (hnoticesearch) this.activity;
                search.showToast(search.getText(2131492917).toString());
                return;
            }
            default: {
                // In mode 1 a failure also closes the detail screen.
                sangsenew detail = (sangsenew) this.activity;
                detail.showToast(detail.getText(2131492906).toString());
                detail.finish();
                return;
            }
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (this.mode) {
            case 0: {
                hnoticesearch search = (hnoticesearch) this.activity;
                String str = "";
                // A null body or a failed decryption leaves str empty.
                if (responseBody != null) {
                    try {
                        String str2 = new String(responseBody);
                        str = CryptoHelper.decrypt(str2);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty result shows a toast but does not return. The JSON parse below then
                // throws and is caught, and the counter is still advanced.
                if (str.equals("")) {
                    search.showToast(search.getText(2131492906).toString());
                }

                try {
                    JSONObject object2 = new JSONObject(str);
                    // Rows are stored only when xidedu.xmsg is exactly "Ok"; any other message
                    // skips the database.
                    if (object2.getJSONObject("xidedu").getString("xmsg").toString().equals("Ok")) {
                        JSONArray array = object2.getJSONArray("result");
                        SQLiteDatabase openOrCreateDatabase = search.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // The inserts commit together. If parsing throws partway through the loop,
                        // endTransaction in the finally block runs without the success mark, so
                        // rows already inserted are rolled back and the database is still closed.
                        openOrCreateDatabase.beginTransaction();
                        try {
                        if (array.length() != 0) {
                            for (int i2 = 0; i2 < array.length(); i2++) {
                                // t_count and absent arrive as strings. A non-numeric value throws
                                // NumberFormatException, which is caught together with
                                // JSONException.
                                float parseFloat = Float.parseFloat(array.getJSONObject(i2).getString("t_count"));
                                float parseFloat2 = Float.parseFloat(array.getJSONObject(i2).getString("absent"));
                                String str4 = "0";
                                // Example with t_count 20: absent 6 gives 0.3, above 0.25, so it
                                // takes the first label. Absent 4 gives exactly 0.2 and takes the
                                // second label. Absent 3 gives 0.15 and stays "0". Absent 0 skips
                                // the division, while t_count 0 with any absence gives Infinity
                                // and takes the first label.
                                if (parseFloat2 != 0.0F) {
                                    if (parseFloat2 / parseFloat > 0.25f) {
                                        str4 = "(출미)";
                                    } else if (parseFloat2 / parseFloat >= 0.2f) {
                                        str4 = "(출미주의)";
                                    }
                                }
                                // Only students over the absence thresholds are stored
                                if (str4.equals("(출미)") || str4.equals("(출미주의)")) {
                                    // Values are bound through placeholders. sugang_gubun holds
                                    // the chosen label, app is always "0" and sugang_code is this
                                    // handler's code.
                                    openOrCreateDatabase.execSQL("insert into Student_ProList(sugang_student_name,sugang_department_name,sugang_student_id,attend,hak,sugang_department_code,late,gong,none,absent,t_count,early,sugang_gubun,app,sugang_code) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{array.getJSONObject(i2).getString("sugang_student_name"), array.getJSONObject(i2).getString("sugang_department_name"), array.getJSONObject(i2).getString("sugang_student_id"), array.getJSONObject(i2).getString("attend"), array.getJSONObject(i2).getString("hak"), array.getJSONObject(i2).getString("sugang_department_code"), array.getJSONObject(i2).getString("late"), array.getJSONObject(i2).getString("gong"), array.getJSONObject(i2).getString("none"), array.getJSONObject(i2).getString("absent"), array.getJSONObject(i2).getString("t_count"), array.getJSONObject(i2).getString("early"), str4, "0", this.code});
                                }
                            }
                        }
                        openOrCreateDatabase.setTransactionSuccessful();
                        } finally {
                            openOrCreateDatabase.endTransaction();
                            openOrCreateDatabase.close();
                        }
                    }
                } catch (JSONException | NumberFormatException e2) {
                    e2.getMessage();
                }
                // The counter is static and shared by every mode 0 handler, and it advances
                // whether or not this response parsed.
                int i = hnoticesearch.requestCount + 1;
                hnoticesearch.requestCount = i;
                // Once all expected responses have arrived, load the lecture info
                if (this.number <= i) {
                    // The URL is a string resource followed by the fixed path. The request uses
                    // the backup cookie store and no parameters.
                    String resources = search.getResources().getString(2131493211);
                    String str5 = resources + "en_m_my_sugang_info";
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.backupCookieStore);
                    client.setUserAgent(Xidstory_main.userAgent);
                    client.post(str5, (RequestParams) null, new SearchResponseHandler(search, 0));
                }
                return;
            }
            default: {
                sangsenew detail = (sangsenew) this.activity;
                String str = "";
                if (responseBody != null) {
                    try {
                        String str2 = new String(responseBody);
                        str = CryptoHelper.decrypt(str2);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // As in mode 0, an empty result shows a toast, and the parse below then fails into
                // the catch.
                if (str.equals("")) {
                    detail.showToast(detail.getText(2131492906).toString());
                }

                try {
                    String message = new JSONObject(str).getJSONObject("xidedu").getString("xmsg");
                    // Show the login notice at most once every ten seconds
                    if (message.toString().equals("NoLogin")
                            && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        // Storing the current time restarts the ten-second window.
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        detail.showToast(detail.getText(2131492935).toString());
                    }
                    if (message.equals("Ok")) {
                        // The item is updated in place in the static list, and expandFlag is reset
                        // to "0" before the adapter is notified.
                        LectureRecord item = sangsenew.itemList.get(this.number);
                        item.stateCode = this.code;
                        item.expandFlag = "0";
                        sangsenew.adapter.notifyDataSetChanged();
                        // Which refresh flag is set depends on listType. Week views set sub2.
                        // Individual views set sub3 only when userType is not 1. Check views
                        // set sub1. Any other listType sets no flag.
                        if (sangsenew.listType.equals("week") || sangsenew.listType.equals("season_week")) {
                            // Week views append the summary after "\n> " and set sub2.loadState.
                            sangsenew.statusView.setText(sangsenew.statusMessage + "\n> " + sangsenew.getAttendanceSummary());
                            sub2.loadState = 1;
                        } else if (sangsenew.listType.equals("indi") || sangsenew.listType.equals("season_indi")) {
                            if (Xidstory_main.userType == 1) {
                                sangsenew.statusView.setText(sangsenew.statusMessage + "\n> " + sangsenew.getAttendanceSummary());
                            } else {
                                sub3.loadPending = 1;
                                // This branch appends the summary without the "> " prefix.
                                sangsenew.statusView.setText(sangsenew.statusMessage + "\n" + sangsenew.getAttendanceSummary());
                            }
                        } else if (sangsenew.listType.equals("chkch") || sangsenew.listType.equals("season_chkch")) {
                            sub1.refreshFlag = 1;
                        }
                    }
                } catch (JSONException e2) {
                    e2.getMessage();
                }
                return;
            }
        }
    }
}
