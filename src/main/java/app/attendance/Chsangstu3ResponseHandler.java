/*
 * Interprets decoded server replies for the chsangstu3 attendance screen and sets its static
 * controls. The body goes through CryptoHelper.decode and JSON parsing. An xidedu.xmsg of NoLogin
 * opens the login screen at most once per 10 seconds through the shared
 * Xidstory_main.lastToastTime, and Ok applies the reply. Mode 0 maps
 * rollbooksang.sugang_attend_kind to the status image, text, check button and input field,
 * including a ±10 minute window around chsangstu3.endTime for kinds 5 and 35. Any other mode
 * confirms a submitted check, and every failure callback shows the network error toast and
 * finishes the activity.
 */
package app.attendance;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu3;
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

public final class Chsangstu3ResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Supplies toasts, bitmaps, strings and the lifecycle. The controls themselves are static
     * fields on chsangstu3, shared by every instance of that class.
     */
    public final chsangstu3 activity;
    /**
     * Fixed per instance; 0 selects the status-query branch, and any other value selects the
     * check-confirmation branch.
     */
    public final int mode;

    public Chsangstu3ResponseHandler(chsangstu3 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bfile) {
        // Both branches begin alike. An empty or undecodable body shows the network_error toast,
        // then makes new JSONObject throw, so nothing else on the screen changes.
        switch (mode) {
            case 0: {
                chsangstu3 activityRef = activity;
                String strData = "";
                try {
                    if (bfile != null) {
                        // Decoding runs only for a non-null body; on UnsupportedEncodingException
                        // strData stays empty.
                        strData = CryptoHelper.decode(new String(bfile));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (strData.equals("")) {
                    activityRef.showToast(activityRef.getText(R.string.network_error).toString());
                }

                try {
                    // A missing xidedu, xmsg, rollbooksang or sugang_attend_kind throws
                    // JSONException, which the outer catch swallows before any control is touched.
                    JSONObject json = new JSONObject(strData);
                    JSONObject json2 = json.getJSONObject("xidedu");
                    String strMsg = json2.getString("xmsg");

                    if (strMsg.toString().equals("NoLogin")) {
                        // The timestamp is updated before the login screen starts, so a second
                        // NoLogin within 10 seconds, from this or any other handler reading the
                        // same field, is ignored.
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent loginIntent = new Intent(activityRef.getApplicationContext(), loginActivity.class);
                            loginIntent.putExtra("mode", "prelogin");
                            activityRef.startActivity(loginIntent);
                        }
                    }

                    // Any xmsg other than Ok, NoLogin included, leaves the controls as they were.
                    if (strMsg.equals("Ok")) {
                        JSONObject json4 = json.getJSONObject("rollbooksang");
                        String canattend = json4.getString("sugang_attend_kind");

                        // sugang_attend_kind 값에 따라 출석 상태 표시
                        if (canattend.equals("NONE")) {
                            chsangstu3.statusImage.setImageBitmap(activityRef.idleBitmap);
                            // With canAttend 1 the check-in controls are enabled. Otherwise the
                            // text5 message is shown and only the input is disabled, so the button
                            // keeps its previous state.
                            if (chsangstu3.canAttend == 1) {
                                chsangstu3.statusText.setText("\"출석체크\" 버튼을 눌러주세요");
                                chsangstu3.checkButton.setEnabled(true);
                                chsangstu3.inputEdit.setEnabled(true);
                            } else {
                                chsangstu3.statusText.setText(activityRef.getText(R.string.text5).toString());
                                chsangstu3.inputEdit.setEnabled(false);
                            }
                        } else if (canattend.equals("0") || canattend.equals("1") || canattend.equals("11") || canattend.equals("21")) {
                            chsangstu3.statusImage.setImageBitmap(activityRef.idleBitmap);
                            if (chsangstu3.canAttend == 1) {
                                chsangstu3.checkButton.setEnabled(true);
                                chsangstu3.statusText.setText("\"출석체크\" 버튼을 눌러주세요");
                                chsangstu3.inputEdit.setEnabled(true);
                            } else {
                                chsangstu3.statusText.setText(activityRef.getText(R.string.text5).toString());
                                chsangstu3.inputEdit.setEnabled(false);
                            }
                        } else {
                            chsangstu3.inputEdit.setEnabled(false);

                            chsangstu3.statusImage.setImageBitmap(activityRef.successBitmap);
                            if (canattend.equals("2") || canattend.equals("12") || canattend.equals("22") || canattend.equals("92")) {
                                chsangstu3.statusText.setText(activityRef.getText(R.string.text2).toString());
                                chsangstu3.checkButton.setEnabled(false);
                            } else if (canattend.equals("3") || canattend.equals("13") || canattend.equals("23")) {
                                chsangstu3.statusText.setText(activityRef.getText(R.string.text3).toString());
                                chsangstu3.checkButton.setEnabled(false);
                            } else if (canattend.equals("4") || canattend.equals("14") || canattend.equals("24")) {
                                chsangstu3.statusText.setText("\"조퇴\" 처리 되었습니다.");
                                chsangstu3.checkButton.setEnabled(false);
                            } else if (canattend.equals("5") || canattend.equals("35")) {
                                // Inside the window the same check-in prompt as the NONE case is
                                // shown; no flag or button label is changed.
                                Date d = null;
                                String temp_string = "";

                                try {
                                    long now = System.currentTimeMillis();
                                    d = new Date(now);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                                    // endTime is read as HHmm and needs at least four characters;
                                    // "0910" yields today's date followed by " 09:10:00".
                                    temp_string = sdf.format(d) + " " + chsangstu3.endTime.substring(0, 2) + ":" + chsangstu3.endTime.substring(2, 4) + ":00";
                                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    long timeLong = System.currentTimeMillis();
                                    java.util.Date date = new java.util.Date(timeLong);
                                    java.util.Date date2 = dateFormat.parse(temp_string);
                                    // Dividing by 60 and then by 1000 truncates toward zero to
                                    // whole minutes. For example, 10 min 59 s after the end gives
                                    // 10 and passes the test, while 11 min gives 11 and fails.
                                    long diff = date.getTime() - date2.getTime();
                                    long min = diff / 60;
                                    min = min / 1000;
                                    int minute = (int) min;

                                    if (minute >= -10 && minute <= 10) { // 현재 시간이 endTime ±10분 이내이면
                                        chsangstu3.checkButton.setEnabled(true);
                                        chsangstu3.statusText.setText("\"출석체크\" 버튼을 눌러주세요");
                                        chsangstu3.inputEdit.setEnabled(true);
                                    } else {
                                        chsangstu3.checkButton.setEnabled(false);
                                        chsangstu3.statusText.setText(activityRef.getText(R.string.text4).toString());
                                        chsangstu3.inputEdit.setEnabled(false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // The message is discarded, so a malformed reply leaves no trace apart from a
                    // possible empty-body toast.
                    e.getMessage();
                }
                break;
            }
            // Reply to a submitted check; only an Ok reply changes the screen.
            default: {
                chsangstu3 activityRef = activity;
                String strData = "";
                try {
                    if (bfile != null) {
                        strData = CryptoHelper.decode(new String(bfile));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (strData.equals("")) {
                    activityRef.showToast(activityRef.getText(R.string.network_error).toString());
                }

                try {
                    JSONObject json = new JSONObject(strData);
                    JSONObject json2 = json.getJSONObject("xidedu");
                    String strMsg = json2.getString("xmsg");

                    if (strMsg.toString().equals("NoLogin")) {
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent loginIntent = new Intent(activityRef.getApplicationContext(), loginActivity.class);
                            loginIntent.putExtra("mode", "prelogin");
                            activityRef.startActivity(loginIntent);
                        }
                    }

                    if (strMsg.equals("Ok")) {
                        // Only the button is disabled; the input field and status text stay as
                        // mode 0 left them.
                        chsangstu3.checkButton.setEnabled(false);
                        activityRef.showToast(activityRef.getText(R.string.text7).toString());
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
                break;
            }
        }
    }

    /**
     * No retry happens from this handler; finishing the activity means the user must reopen it to
     * try again.
     */
    @Override
    public void onFailure(int i, Header[] headers, byte[] bfile, Throwable error) {
        switch (mode) {
            case 0: {
                chsangstu3 activityRef = activity;
                activityRef.showToast(activityRef.getText(R.string.network_error).toString());
                activityRef.finish();
                break;
            }
            default: {
                chsangstu3 activityRef = activity;
                activityRef.showToast(activityRef.getText(R.string.network_error).toString());
                activityRef.finish();
                break;
            }
        }
    }
}
