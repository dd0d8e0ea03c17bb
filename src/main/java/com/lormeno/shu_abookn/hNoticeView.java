/*
 * Shows one received notice from the launching intent's extras and, as the screen opens, tells the
 * server it was read. onCreate wires the two buttons, hides the unused layout buttons, fills the
 * text views, and then posts an encrypted request that uses the cookie store and user agent held
 * in Xidstory_main. The notice number is also kept in the static noticeNum, so other code can read
 * it after this screen opens.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.InsetsPaddingListener2;
import app.attendance.NoticeClickListener;
import app.attendance.ResponseHandler;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

/**
 * One received notice (NoticeListFragment's and hgrouptab2's rows): sender, group, time and text,
 * with a reply button. Opening it marks the notice read on the server (ResponseHandler kind 22
 * then marks the local row).
 */
public class hNoticeView extends Activity {

    /**
     * Static, so each onCreate that has extras overwrites the number left by the previous notice
     * screen.
     */
    public static String noticeNum;
    public static Toast toast;

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.activity_newsang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Insets padding is applied only from API 29 on. Earlier versions draw with the
            // layout's own padding.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.W_layout), new InsetsPaddingListener2(27));
        }

        ((Button) findViewById(R.id.Wlocation)).setOnClickListener(new NoticeClickListener(this, 0));
        ((Button) findViewById(2131165591)).setOnClickListener(new NoticeClickListener(this, 1));
        ((Button) findViewById(2131165591)).setText(R.string.notice_view_reply);
        // These are hidden before the extras check, so they stay hidden even when the activity
        // starts without extras.
        for (int id : new int[]{R.id.xidbookmark_513, R.id.xidservice1_26e, R.id.xidservice2_2fd}) {
            findViewById(id).setVisibility(android.view.View.GONE); // the research writer's buttons of this shared layout
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras, the views keep their layout text, no read request is sent, and noticeNum
        // keeps its previous value.
        if (bundle == null) {
            return;
        }
        noticeNum = bundle.getString("notice_num");
        ((TextView) findViewById(R.id.N_title_text)).setText(bundle.getString("subject"));
        ((TextView) findViewById(R.id.W_select_receiver)).setText(bundle.getString("gl_name"));
        ((TextView) findViewById(2131165482)).setText(bundle.getString("wtime"));
        ((TextView) findViewById(2131165500)).setText(bundle.getString("notice_content"));

        JSONObject json = new JSONObject();
        try {
            // When the intent has no "notice_num", the value is null, and org.json's put then
            // leaves the key out, so the encrypted body is "{}".
            json.put("longValue", noticeNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            // If encryption throws, params has no en_key, and the post is still sent.
            params.put("en_key", CryptoHelper.encrypt(json.toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.backupCookieStore);
        client.setUserAgent(Xidstory_main.userAgent);
        // The endpoint name is appended directly to the resource string, with no separator added
        // between them.
        client.post(getResources().getString(2131493211) + "en_m_read_push_info", params, new ResponseHandler(22, this));
    }
}
