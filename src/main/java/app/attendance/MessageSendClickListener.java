/*
 * Handles the two buttons of the message screen in gongil, choosing by the action code it was
 * given. Action 0 closes the screen. Any other action builds a JSON request from the screen's text
 * and the weeks in activity.rnolist. It encodes that request with CryptoHelper and posts it as the
 * "key" parameter, and ResponseHandler (code 19) handles the reply. Week and professor ids come
 * from the local week_list table, so that table must already be filled.
 */
package app.attendance;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.gongil;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSendClickListener implements View.OnClickListener{

    /**
     * 0 means close, and any other value means send.
     */
    public final int action;
    public final gongil activity;

    public MessageSendClickListener(gongil newActitvity, int action) {
        this.action = action;
        activity = newActitvity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                String gongUi = gongil.content.getText().toString();
                // Double and single quotes are removed from the typed text before it goes into the
                // log field, so it"s becomes its.
                gongUi = gongUi.replaceAll("\"", "");
                gongUi = gongUi.replaceAll("'", "");

                String cconnectUrl = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "")
                        + "e_c_new/stu_msg_to_pro";
                RequestParams Rop = new RequestParams();
                JSONArray jarray = new JSONArray();

                JSONObject Robj = new JSONObject();
                try {
                    Robj.put("sugang_semester_num",Xidstory_main.tmpText);
                    Robj.put("is_objection","0");
                    // The log is callmessage, a hyphen, then the cleaned input. For example, "A"
                    // and "hi" give "A-hi".
                    Robj.put("stu_log",activity.callmessage+"-"+gongUi);
                    SQLiteDatabase   db =  activity.openOrCreateDatabase("xid_menu", gongil.MODE_PRIVATE, null);

                    // Each selected week number is looked up on its own. Numbers with no week_list
                    // row are skipped, so the target array can be shorter than rnolist or empty.
                    for(int i=0;i<activity.rnolist.length;i++) {
                        // The number is concatenated into the SQL, so rnolist entries must be
                        // numeric values.
                        Cursor cc = db.rawQuery("select sugang_week_info_num,professor_id from week_list where sugang_week_info_num="+activity.rnolist[i],null);
                        cc.moveToFirst();
                        if (cc.getCount() > 0) {
                            JSONObject RobjIn = new JSONObject();
                            RobjIn.put("sugang_week_info_num",cc.getString(0));
                            RobjIn.put("professor_id",cc.getString(1));
                            jarray.put(RobjIn);
                        }
                        cc.close();
                    }
                    db.close();
                    // Target is added last, after the database is closed. A JSONException partway
                    // through jumps past it, and the request is then sent without a target.
                    Robj.put("target",jarray);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Robj.toString();
                String appserial = "";

                try {
                    appserial = CryptoHelper.encode(Robj.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The encoded JSON becomes the single "key" parameter in Rop, which is then
                // posted.
                AsyncHttpClient client = RequestHelper.createClient(Rop, "key", appserial);
                client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());


                // The shared cookie store sends the session from sign-in along with this request.
                client.setCookieStore(Xidstory_main.cookieStore);
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.userAgent);
                ResponseHandler h = new ResponseHandler(19,this);
                client.post(cconnectUrl, Rop, h);
                break;
        }
    }
}
