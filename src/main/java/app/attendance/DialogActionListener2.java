/*
 * Answers dialog buttons for several screens, and the action code fixed at construction decides
 * both the branch and the type target is cast to. Codes 0, 1, 3 and 4 open the system location
 * settings, and code 2 opens a web page. Codes 5 and 6 gather session ids from shared static
 * fields, wrap them as a JSON list under drnoList, encrypt it and post it to the reset2 endpoint.
 * Any other code closes the activity held by a twopass response handler. A target of the wrong
 * type fails with ClassCastException at the cast.
 */
package app.attendance;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Chsang_Student_Beacon;
import com.lormeno.shu_abookn.MyOption2;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew1;
import com.lormeno.shu_abookn.chsangstunew2;
import com.lormeno.shu_abookn.sub1;
import com.lormeno.shu_abookn.sub12;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.RequestHelper;

public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    /**
     * A value whose expected target class does not match the object passed in fails at the cast.
     */
    public final int action;
    /**
     * Whatever the branch needs: an activity, a helper or another listener, depending on action.
     */
    public final Object target;

    public DialogActionListener2(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (action) {
            case 0: {
                Chsang_Student_Beacon chsang_Student_Beacon = (Chsang_Student_Beacon) target;
                Intent L1 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                L1.addCategory("android.intent.category.DEFAULT");
                chsang_Student_Beacon.startActivity(L1);
                break;
            }
            case 1: {
                LocationHelper locationHelper2 = (LocationHelper) target;
                Intent L22 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // Started from the helper's stored context, and unlike the other settings branches
                // no category is added.
                locationHelper2.context.startActivity(L22);
                break;
            }
            case 2: {
                MyOption2 myOption2 = (MyOption2) target;
                // Opens the str_http string resource with the anchor #menu31 appended, through
                // ACTION_VIEW.
                Uri store = Uri.parse(myOption2.getResources().getString(R.string.str_http) + "#menu31");
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, store);
                myOption2.startActivity(storeIntent);
                break;
            }
            case 3: {
                chsangstunew1 chsangstunew11 = (chsangstunew1) target;
                Intent L11 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                L11.addCategory("android.intent.category.DEFAULT");
                chsangstunew11.startActivity(L11);

                break;
            }
            case 4: {
                chsangstunew2 chsangstunew22 = (chsangstunew2) target;

                Intent L2 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                L2.addCategory("android.intent.category.DEFAULT");
                chsangstunew22.startActivity(L2);

                break;
            }
            case 5: {
                RequestParams params3 = null;
                String encryptedParams3 = "";
                // With more than one class id, each row takes the entry at the column where
                // selectedDrno was found. position is not reset between rows, so a row without a
                // match reuses the earlier column, or 0 if none was found yet. With rows [a,b] and
                // [c,d] and selected b, row 0 gives b and row 1 gives d.
                if (sub1.classIds != null && sub1.classIds.length > 1) {
                    sub1.responseList = new String[sub1.classIds.length];
                    int position = 0;
                    for (int i = 0; i < sub1.classIds.length; i++) {
                        for (int j = 0; j < sub1.classGrid[i].length; j++) {
                            if (sub1.classGrid[i][j].equals(sub1.selectedDrno)) {
                                position = j;
                            }
                        }
                        sub1.responseList[i] = sub1.classGrid[i][position];
                    }
                } else {
                    // With zero or one class id, only the selected id is sent.
                    sub1.responseList = new String[1];
                    sub1.responseList[0] = sub1.selectedDrno;
                }
                String selDrno = sub1.responseList[0];
                final JSONArray drnoList = new JSONArray();
                // Copies every entry of responseList in order. This branch always leaves at least
                // one entry, so reading [0] cannot go out of bounds.
                drnoList.put(sub1.responseList[0]);
                for (int i = 1; i < sub1.responseList.length; i++) {
                    drnoList.put(sub1.responseList[i]);
                }

                Sub1ClickListener sub1Listener = (Sub1ClickListener) target;
                // Adds season_ before reset2 when courseGubun contains season_, so season_2 posts
                // to season_reset2 under the prefix.
                final String styleUrl12 = Xidstory_main.getEndpointPrefix(sub1Listener.screen.getApplicationContext(), "") + (sub1.courseGubun.indexOf("season_") != -1 ? "season_" : "") + "reset2";

                params3 = new RequestParams();
                final JSONObject json2 = new JSONObject();
                try {
                    json2.put("drnoList", drnoList);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                try {
                    // Encrypted with the screen's cipher; on failure the key stays empty and the
                    // post still goes out.
                    encryptedParams3 = sub1Listener.screen.cipher.encrypt(json2.toString());
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                AsyncHttpClient rst12 = RequestHelper.newClient(params3, "key", encryptedParams3);

                rst12.setCookieStore(Xidstory_main.cookieStore);
                rst12.setUserAgent(Xidstory_main.userAgent);

                // Code 11 tells this branch's response apart from the code 12 used by the sub12
                // branch.
                rst12.post(styleUrl12, params3, new ResponseHandler3(11, this));
                break;
            }
            case 6: {
                RequestParams params = null;
                String encryptedParams = "";
                // When no slot is selected, itemValues keeps its earlier contents and is not
                // rebuilt.
                if (sub12.selectedSlot != null && sub12.selectedSlot != "") {

                    // Looks up the session for the selected slot in scheduleItems and takes one
                    // weekInfoNum per student into itemValues. itemNames gets a matching size but
                    // is not filled here.
                    ClassRecord return_slot = RequestHelper.fetchSession(sub12.selectedSlot,1, sub12.scheduleItems);
                    ArrayList<ClassTimeSlot> nowDateStudentList = return_slot.students;


                    sub12.itemValues = new String[nowDateStudentList.size()];
                    sub12.itemNames = new String[nowDateStudentList.size()];
                    for (int i=0; i < nowDateStudentList.size(); i++) {
                        ClassTimeSlot tempStudentItem = nowDateStudentList.get(i);
                        sub12.itemValues[i] = tempStudentItem.weekInfoNum;
                    }
                }

                final JSONArray drnoList = new JSONArray();
                // Requires itemValues to be non-null with at least one entry; otherwise this
                // line throws.
                drnoList.put(sub12.itemValues[0]);
                for (int i = 1; i < sub12.itemValues.length; i++) {
                    drnoList.put(sub12.itemValues[i]);
                }

                Sub12ClickListener sub12Listener = (Sub12ClickListener) target;
                // Same season_ prefix rule as code 5, decided by sub12.gubun.
                final String styleUrl = Xidstory_main.getEndpointPrefix(sub12Listener.activity.getApplicationContext(), "") + (sub12.gubun.indexOf("season_") != -1 ? "season_" : "") + "reset2";

                params = new RequestParams();
                final JSONObject json = new JSONObject();
                try {
                    json.put("drnoList", drnoList);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                try {
                    // Uses the activity's encoder, and a failure again leaves the key empty.
                    encryptedParams = sub12Listener.activity.encoder.encrypt(json.toString());
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                AsyncHttpClient rst = RequestHelper.newClient(params, "key", encryptedParams);

                rst.setCookieStore(Xidstory_main.cookieStore);
                rst.setUserAgent(Xidstory_main.userAgent);
                // Code 12 marks the response as coming from the sub12 reset.
                rst.post(styleUrl, params, new ResponseHandler3(12, this));
                break;
            }
            default: {
                // Any code above 6 lands here and expects a TwopassMainResponseHandler.
                TwopassMainResponseHandler twopassResponseHandler2 = (TwopassMainResponseHandler) target;

                twopassResponseHandler2.activity.finish();
                break;
            }
        }
    }
}
