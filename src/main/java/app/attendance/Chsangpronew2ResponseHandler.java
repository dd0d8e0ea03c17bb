/*
 * Handles replies to HTTP requests made for the chsangpronew2 screen. The action number fixed at
 * construction chooses how the body is read. Every branch turns the raw bytes into a string,
 * decodes it with CryptoHelper and parses JSON whose xidedu.xmsg field carries the server status.
 * Action 0 reads one student's attendance kind, combines it with the window from
 * Xidstory_main.getAttendanceWindow and the static attendanceFlag, and may post a new status
 * through sendAttendanceStatus. Action 1 and any other action open the login screen on NoLogin,
 * throttled through the shared Xidstory_main.lastToastTime, and the default branch also counts the
 * weekly roll into the title text.
 */
package app.attendance;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangpronew2;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

// 출석부 가져오기 응답 핸들러
public final class Chsangpronew2ResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Chooses the branch in onSuccess: 0 reads the single student record, 1 reads a status-only
     * reply, and any other value reads the weekly roll; it is final, so each request kind needs
     * its own handler.
     */
    public final int action;
    /**
     * Screen that shows toasts, posts status updates and owns the title view; the static fields
     * read in onSuccess belong to its class, not to this instance.
     */
    public final chsangpronew2 activity;


    private final void logFailure(int statusCode,Header[] headers,byte[] response,Throwable e) {
    }

    private final void retryFailure(int i,Header[] headers,byte[] response,Throwable e) {
    }

    private final void handleFailure(int i2,Header[] headers,byte[] response,Throwable e) {
    }

    /**
     * Only stores the target screen and the branch selector; the handler does nothing until the
     * HTTP library calls onSuccess.
     */
    public Chsangpronew2ResponseHandler(chsangpronew2 chsangpronew2,int action) {
        super();
        this.action = action;
        activity = chsangpronew2;
    }

    @Override
    public final void onSuccess(int i,Header[] headers,byte[] response) {
        // The three branches repeat the same decode-and-parse steps but read a different JSON
        // shape, so a change to the reply envelope must be made in all three.
        switch (action) {
            case 0 :
                String result = "";
                if (response != null) {
                    try {
                        // The bytes become text with the platform default charset before
                        // CryptoHelper.decode; if decoding throws, result stays empty.
                        result = CryptoHelper.decode(new String(response));
                    }
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
// 응답 관련 코드
                if (result.equals("")) {
                    // The toast does not end the method: the empty string is still parsed below,
                    // and the JSONException it raises ends the branch through the catch.
                    activity.showToast(activity.getText(R.string.bberror).toString());
                }
                try {
                    JSONObject temp = new JSONObject(result);
                    // Only an Ok status goes on; any other xmsg, including NoLogin, leaves this
                    // branch with no action, and a missing xidedu or xmsg key throws into the
                    // catch.
                    if (temp.getJSONObject("xidedu").getString("xmsg").toString().equals("Ok")) {
                        JSONObject jsonObject = temp.getJSONObject("rollbooksang");
                        String attand_kind = jsonObject.getString("sugang_attend_kind");
                        String student_id = jsonObject.getString("sugang_student_id");
                        // The window code comes from the static start time, end time and detail on
                        // chsangpronew2, not from this reply; only codes 1, 2, 3, 4, 10, 11, 12,
                        // 13 and 14 lead to a send, and any other code does nothing.
                        int cur_code = Xidstory_main.getAttendanceWindow("", chsangpronew2.startTime, chsangpronew2.endTime, chsangpronew2.detail);
                        // Groups the server kind into 0, 1 or 2; a kind absent from every list
                        // below, for example "7", keeps the starting 0 and is handled like the
                        // first group.
                        int attend_time_code = 0;
                        if (attand_kind.equals("NONE") || attand_kind.equals("0") || attand_kind.equals("1")
                                || attand_kind.equals("11") || attand_kind.equals("21")) {
                            attend_time_code = 0;
                        } else if (attand_kind.equals("2") || attand_kind.equals("12") || attand_kind.equals("22")
                                || attand_kind.equals("92") || attand_kind.equals("3") || attand_kind.equals("13")
                                || attand_kind.equals("23") || attand_kind.equals("4") || attand_kind.equals("14")
                                || attand_kind.equals("24")) {
                            // Example: kind "13" gives 2, and a group-2 record causes a send only
                            // when attendanceFlag is 0 and the window is not 10.
                            attend_time_code = 2;
                        } else if (attand_kind.equals("5") || attand_kind.equals("35")) {
                            attend_time_code = 1;
                        }
                        // Paired codes share one body; the higher code of each pair (11 to 14)
                        // also lets a group-1 record, kind "5" or "35", be replaced with "2" or
                        // "3".
                        switch (cur_code) {
                            case 1 :
                            case 11 :
                                // A nonzero attendanceFlag checks the existing record first, while
                                // a zero flag sends the window's status whatever the current kind
                                // is.
                                if (chsangpronew2.attendanceFlag != 0) {
                                    if (attend_time_code == 0) {
                                        activity.sendAttendanceStatus(student_id, "5");
                                    } else if (attend_time_code == 1 && cur_code == 11) {
                                        // Trace: kind "35" in window 11 with a nonzero flag is
                                        // group 1, so "3" is posted for the student.
                                        if (attand_kind.equals("5")) {
                                            activity.sendAttendanceStatus(student_id, "2");
                                        } else if (attand_kind.equals("35")) {
                                            activity.sendAttendanceStatus(student_id, "3");
                                        }
                                    }
                                } else {
                                    activity.sendAttendanceStatus(student_id, "2");
                                }
                                break;
                            case 10 :
                                // Window 10 never writes for group 0 or 2; it only turns kind "5"
                                // into "2" and "35" into "3".
                                if (attend_time_code == 1) {
                                    if (attand_kind.equals("5")) {
                                        activity.sendAttendanceStatus(student_id, "2");
                                    } else if (attand_kind.equals("35")) {
                                        activity.sendAttendanceStatus(student_id, "3");
                                    }
                                }
                                break;
                            case 2 :
                            case 12 :
                                if (chsangpronew2.attendanceFlag != 0) {
                                    if (attend_time_code == 0) {
                                        activity.sendAttendanceStatus(student_id, "35");
                                    } else if (attend_time_code == 1 && cur_code == 12) {
                                        if (attand_kind.equals("5")) {
                                            activity.sendAttendanceStatus(student_id, "2");
                                        } else if (attand_kind.equals("35")) {
                                            activity.sendAttendanceStatus(student_id, "3");
                                        }
                                    }
                                } else {
                                    activity.sendAttendanceStatus(student_id, "3");
                                }
                                break;
                            case 3 :
                            case 13 :
                                // A zero flag and a group-0 record are merged into one test here,
                                // and both send "1".
                                if ((chsangpronew2.attendanceFlag == 0) || (attend_time_code == 0)) {
                                    activity.sendAttendanceStatus(student_id, "1");
                                } else if (attend_time_code == 1 && cur_code == 13) {
                                    if (attand_kind.equals("5")) {
                                        activity.sendAttendanceStatus(student_id, "2");
                                    } else if (attand_kind.equals("35")) {
                                        activity.sendAttendanceStatus(student_id, "3");
                                    }
                                }
                                break;
                            case 4 :
                            case 14 :
                                if (chsangpronew2.attendanceFlag != 0) {
                                    if (attend_time_code == 0) {
                                        activity.sendAttendanceStatus(student_id, "1");
                                    } else if (attend_time_code == 1 && cur_code == 14) {
                                        if (attand_kind.equals("5")) {
                                            activity.sendAttendanceStatus(student_id, "2");
                                        } else if (attand_kind.equals("35")) {
                                            activity.sendAttendanceStatus(student_id, "3");
                                        }
                                    }
                                } else {
                                    activity.sendAttendanceStatus(student_id, "2");
                                }
                                break;
                        }
                    }
                }
                catch (JSONException e) {
                    // A parse failure or missing key ends the branch with no further output.
                    e.getMessage();
                }
                return;
            case 1 :
                String result2 = "";
                if (response != null) {
                    try {
                        result2 = CryptoHelper.decode(new String(response));
                    }
// 응답 관련 코드
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (result2.equals("")) {
                    activity.showToast(activity.getText(R.string.bberror).toString());
                }
                try {
                    JSONObject temp2 = new JSONObject(result2);
                    String resultValue = temp2.getJSONObject("xidedu").getString("xmsg");
                    // On NoLogin the login screen opens in prelogin mode at most once per 10000
                    // ms, measured against the static Xidstory_main.lastToastTime that the default
                    // branch also updates, so several replies arriving together open it once.
                    if (resultValue.toString().equals("NoLogin")) {
                        long preTime = System.currentTimeMillis();
                        if (preTime - Xidstory_main.lastToastTime > 10000L) {
                            // The timestamp is written before startActivity, so a second reply
                            // within ten seconds fails the check above.
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            activity.startActivity(intent);
                        }
                    }
                    if (resultValue.equals("Ok")) {
                    }
                }
                catch (JSONException e) {
                    e.getMessage();
                }
               return;
            default :
                String result3 = "";
                if (response != null) {
                    try {
                        result3 = CryptoHelper.decode(new String(response));
                    }
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (result3.equals("")) {
                    activity.showToast(activity.getText(R.string.bberror).toString());
                }
                try {
                    JSONObject temp3 = new JSONObject(result3);
                    String resultValue3 = temp3.getJSONObject("xidedu").getString("xmsg");
                    // Same throttled login redirect as action 1, sharing the same timestamp.
                    if (resultValue3.toString().equals("NoLogin")) {
                        long preTime3 = System.currentTimeMillis();
                        if (preTime3 - Xidstory_main.lastToastTime > 10000L) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            activity.startActivity(intent);
                        }
                    }
                    if (resultValue3.equals("Ok")) {
                        // 주간 출석부의 출석/지각/결석 인원을 셉니다.
                        try {
                            // NoLogin and Ok are tested separately, so a NoLogin reply reaches the
                            // redirect and skips the counting.
                            JSONArray jsonArray = temp3.getJSONArray("rollbookweek");
                            int length = jsonArray.length();
                            int attendCount = 0;
                            int lateCount = 0;
                            int absentCount = 0;
                            // Each entry lands in exactly one bucket: kinds "2", "12", "22", "92"
                            // and "5" count as attendance, "3", "13", "23" and "35" as late, and
                            // all others, including "0" and "NONE", as absent.
                            for (int index = 0; index < length; index++) {
                                String kind = jsonArray.getJSONObject(index).getString("sugang_attend_kind");
                                if (kind.equals("2") || kind.equals("12") || kind.equals("22")
                                        || kind.equals("92") || kind.equals("5")) {
                                    attendCount++;
                                } else if (kind.equals("3") || kind.equals("13") || kind.equals("23")
                                        || kind.equals("35")) {
                                    lateCount++;
                                } else {
                                    absentCount++;
                                }
                            }
                            // Example: kinds "5", "13" and "0" give 출석:1명  지각:1명  결석:1명, and an
                            // empty array gives zero in all three.
                            activity.titleText.setText("출석:" + Integer.toString(attendCount) + "명  지각:"
                                    + Integer.toString(lateCount) + "명  결석:" + Integer.toString(absentCount) + "명");
                        }
                        catch (Exception e) {
                            // Any failure inside the roll, such as a missing rollbookweek key or
                            // an element that is not an object, leaves the title unchanged.
                            e.printStackTrace();
                        }
                    }
                }
                catch (JSONException e) {
                    // Errors in the reply envelope print a stack trace and leave the screen
                    // unchanged.
                    e.getMessage();
                    e.printStackTrace();
                }
                return;
        }
    }
    
    @Override
    public final void onFailure(int i,Header[] headers,byte[] response,Throwable e) {
    }

}
