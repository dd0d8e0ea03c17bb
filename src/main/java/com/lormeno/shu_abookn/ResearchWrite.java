/*
 * Provides the screen where the user writes a message of up to 200 characters, picks its receivers
 * and posts it. Receivers come in two ways: a picker returns parallel id, name and gubun arrays
 * through onActivityResult, or a "notice_num" extra makes loadNotice fix a single receiver from a
 * stored notice row. sendMessage checks the text, the receivers and connectivity, then builds a
 * JSON body under "xidps", encrypts it with CryptoHelper and posts it as the one field "param" to
 * the "pushsend" endpoint, and ResponseHandler(12, this) takes the reply. onResume must reload the
 * stored login into the Xidstory_main statics before loadNotice and sendMessage read them. Most
 * view fields are static, so they hold the views of the latest onCreate.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.CharLimitWatcher;
import app.attendance.InsetsPaddingListener2;
import app.attendance.ResearchWriteClickListener;
import app.attendance.ResponseHandler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class ResearchWrite extends Activity {

    /**
     * One shared Toast per class, so a new message replaces the text of the visible one instead of
     * queueing another toast.
     */
    public static Toast toast;
    public ProgressDialog re;
    public static EditText contents;
    public static TextView recvlist;
    public static TextView push1recvcntlist;
    public static TextView sms1recvcntlist;
    public static CheckBox pushrecv;
    public static CheckBox smsrecv;
    public static LinearLayout linearLayout4;
    /**
     * userIds, userNames and userGubuns are parallel arrays indexed alike. They stay null until
     * receivers are chosen, and sendMessage refuses to send while userIds is null or empty.
     */
    public String[] userIds = null;
    public String[] userNames = null;
    public String[] userGubuns = null;
    public static Button write;
    /**
     * Created in onCreate with the argument 14, so sendMessage depends on onCreate having run
     * first.
     */
    public CryptoHelper crypt;

    public static Button xidlocation;
    public static Button xidbookmark;
    public static Button xidseclect;

    public ResearchWrite() {
        super();

        Calendar.getInstance();
    }

    /**
     * Builds the toast once with the application context and afterwards only swaps its text before
     * showing it again.
     */
    public final void showToast(String message) {
        if (ResearchWrite.toast == null) {
            ResearchWrite.toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            ResearchWrite.toast.setText(message);
        }

        ResearchWrite.toast.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes the receivers, and requestCode is not checked, so any activity
        // returning OK is handled as the receiver picker. On cancel the previous selection stays.
        if (resultCode == RESULT_OK) {
            String[] selectedIds;
            String[] selectedNames;
            String[] selectedGubuns;
            String recvtmp;
            // With null data all three arrays are cleared below, which makes the next sendMessage
            // stop at the receiver check.
            if (data != null) {
                // Expects getExtras to be present and the "suser_id", "suser_name" and "gubun"
                // arrays to be non-empty and equally long, because index 0 and every gubun index
                // are read without checks.
                selectedIds = data.getExtras().getStringArray("suser_id");
                selectedNames = data.getExtras().getStringArray("suser_name");
                data.getExtras().getStringArray("tel_no");
                selectedGubuns = data.getExtras().getStringArray("gubun");

                //메시지
                if (selectedIds.length == 1) {
                    recvtmp = selectedNames[0];
                } else {
                    // Example: three ids with first name "A" give "A - 2" followed by the person
                    // string.
                    recvtmp = selectedNames[0] + " - " + Integer.toString(selectedIds.length - 1) + getText(R.string.person).toString();
                }
                int count_push = 0;
                int count_sms = 0;
                // Every gubun equal to "SMS" counts as SMS and any other value counts as push.
                // Example: SMS, Android, iOS give PUSH-2 and SMS-1.
                for (int a = 0; a < selectedGubuns.length; a++) {
                    if (selectedGubuns[a].equals("SMS")) {
                        count_sms++;
                    } else {
                        count_push++;
                    }
                }
                push1recvcntlist.setText("PUSH-" + Integer.toString(count_push) + getText(R.string.person).toString());
                sms1recvcntlist.setText("SMS-" + Integer.toString(count_sms) + getText(R.string.person).toString());

                recvlist.setText("   " + getText(R.string.senddest).toString() + " : " + recvtmp);
            } else {
                showToast(getText(R.string.no_sel_receiver).toString());
                selectedIds = null;
                selectedNames = null;
                selectedGubuns = null;
            }

            // The fields are replaced together, even with nulls, so the three arrays always
            // describe the same selection.
            userIds = selectedIds;
            userNames = selectedNames;
            userGubuns = selectedGubuns;
        }
    }


    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.activity_write);
        //Android 10 이상 네비게이션
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View contianer = findViewById(R.id.W_layout);
            // The inset padding listener is attached only on Android 10 (API 29) and later.
            ViewCompat.setOnApplyWindowInsetsListener(contianer, new InsetsPaddingListener2(25));
        }

        xidlocation = (Button) findViewById(R.id.Wlocation);
        xidbookmark = (Button) findViewById(R.id.Wbookmark);
        xidseclect = (Button) findViewById(2131165591);
        write = (Button) findViewById(2131166169);


        contents = (EditText) findViewById(R.id.W_message_body);
        recvlist = (TextView) findViewById(R.id.W_select_receiver);

        linearLayout4 = (LinearLayout) findViewById(R.id.W_linear4);
        push1recvcntlist = (TextView) findViewById(R.id.W_push_cnt);
        sms1recvcntlist = (TextView) findViewById(R.id.W_msg1_cnt);

        pushrecv = (CheckBox) findViewById(R.id.W_push_check);
        smsrecv = (CheckBox) findViewById(R.id.W_msg1_check);

        // Must exist before sendMessage runs, because sendMessage encrypts the request body with
        // it.
        crypt = new CryptoHelper(14);

        // The length filter stops typed or pasted text past 200 characters, and CharLimitWatcher
        // with mode 1 is attached after it.
        contents.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        contents.addTextChangedListener(new CharLimitWatcher(this, 1));


        // All four buttons share one listener class told apart by the index 0 to 3, and the send
        // button gets index 3. Every early return in sendMessage re-enables this send button so
        // the user can try again.
        xidlocation.setOnClickListener(new ResearchWriteClickListener(this, 0));
        xidbookmark.setOnClickListener(new ResearchWriteClickListener(this, 1));
        xidseclect.setOnClickListener(new ResearchWriteClickListener(this, 2));
        write.setOnClickListener(new ResearchWriteClickListener(this, 3));


        DateFormat currentDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        DateFormat currentTime = new SimpleDateFormat("HH", Locale.KOREA);

        long CurTime = System.currentTimeMillis();
        Date dateCurTime = new Date(CurTime);
        currentDateFormat.format(dateCurTime);
        currentTime.format(dateCurTime);
    }

    /**
     * Validates in a fixed order: text length, then receivers, then network. Only after all three
     * pass does it show the progress dialog and post the encrypted request. Each rejection shows a
     * toast and returns without a request.
     */
    public final void sendMessage() {

        String rid = "";
        // 내용 검사
        if (contents.getText().length() < 1) {
            showToast(getText(R.string.not_one).toString());
            write.setEnabled(true);
            return;
        }

        if (contents.getText().length() > 1000) {
            showToast(getText(R.string.over_1000).toString());
            write.setEnabled(true);
            return;
        }

        // 사용자 이름 검사
        if (userIds == null || userIds.length == 0) {
            showToast(getText(R.string.no_receiver).toString());
            write.setEnabled(true);
            return;
        }

        //네트워크 연결 상태 확인 (확인 중 예외가 나면 연결된 것으로 본다)
        boolean disconnected = false;
        try {
            ConnectivityManager man = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Network types 0 and 1 are ConnectivityManager's mobile and Wi-Fi. When mobile info
            // or its state is missing, only Wi-Fi decides. Otherwise the device counts as
            // disconnected only when both are down.
            if (man.getNetworkInfo(0) != null && man.getNetworkInfo(0).getState() != null) {
                if (man.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED && man.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
                    showToast(getText(R.string.certification_network).toString());
                    disconnected = true;
                }
            } else {
                if (man.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
                    showToast(getText(R.string.certification_network).toString());
                    disconnected = true;
                }
            }
        } catch (Exception e) {

        }

        // When disconnected, two toasts are shown in a row, and the second replaces the text of
        // the first because the Toast is shared.
        if (disconnected) {
            showToast(getText(2131492917).toString());
            write.setEnabled(true);
            return;
        }

        // The endpoint is the base string resource with "pushsend" appended.
        String apiUrl = getResources().getString(R.string.xidstory) + "pushsend";
        // 메시지 전송
        int a;
        // The first receiver is always included; the checkbox filter applies only from index 1 on.
        // Example: ids u1, u2, u3 with gubuns SMS, SMS, Android and only push checked give "u1,u3".
        String tmpUserIds = userIds[0];

        // If neither checkbox is checked, nothing is appended and only the first receiver is sent.
        // Example: ids u1, u2 give "u1".
        for (a = 1; a < userIds.length; a++) {
            // userGubuns must be at least as long as userIds, since it is read at every index from
            // 1 on.
            if ((pushrecv.isChecked() && !userGubuns[a].equals("SMS")) || (smsrecv.isChecked() && userGubuns[a].equals("SMS"))) {
                tmpUserIds = RequestHelper.concat(tmpUserIds, ",").append(userIds[a]).toString();
            }
        }

        if (userIds.length == 0) {
            showToast(getText(2131492909).toString());
            return;
        }
        // Shows the spinner built by onCreateDialog for id 1 before the body is built and posted.
        showDialog(1);

        // Body shape: {"xidps": {user_id, user_name, tel, user_ids, contents, reservation "0",
        // reservation_date ""}}. The sender fields come from the Xidstory_main statics that
        // onResume loads.
        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();
        try {
            json.put("user_id", Xidstory_main.userId);
            json.put("user_name", Xidstory_main.userName);
            json.put("tel", Xidstory_main.blankText);
            json.put("user_ids", tmpUserIds);
            json.put("contents", contents.getText().toString());
            json.put("reservation", "0");
            json.put("reservation_date", "");

            json1.put("xidps", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tt = json1.toString();
        try {
            // If encryption throws, rid keeps its initial value and the post still goes out.
            rid = crypt.encrypt(tt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = RequestHelper.singleParam("param", rid);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.userAgent);
        // The post is asynchronous, and its reply goes to ResponseHandler with code 12 and this
        // activity.
        client.post(apiUrl, params, new ResponseHandler(12, this));
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                re = new ProgressDialog(this);
                re.setMessage(getText(R.string.loading).toString());
                re.setIndeterminate(true);
                re.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                re.setCancelable(true);
                return re;
            default:
                break;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Reloads the logged-in user from xid_log2 into the static Xidstory_main fields on every
     * resume. This has to happen before loadNotice, which queries with Xidstory_main.userId.
     */
    @Override
    public final void onResume() {
        super.onResume();

        TextView mainTextView = Xidstory_main.emptyView;
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        cursor.moveToFirst();
        // When xid_log2 has no row, the Xidstory_main values from earlier stay in place.
        if (cursor.getCount() > 0) {
            Xidstory_main.userId = cursor.getString(0);
            Xidstory_main.userPassword = cursor.getString(1);
            Xidstory_main.userName = cursor.getString(2);
            Xidstory_main.deviceId = cursor.getString(3);
        }
        cursor.close();
        db.close();

        Bundle bundle = getIntent().getExtras();

        // A "notice_num" extra switches the screen to reply mode: the push and SMS checkboxes,
        // counts and linearLayout4 are hidden and the receiver comes from the stored notice.
        if (bundle != null) {

            String notice_num = bundle.getString("notice_num");

            if (notice_num != null) {
                linearLayout4.setVisibility(View.GONE);
                pushrecv.setVisibility(View.GONE);
                smsrecv.setVisibility(View.GONE);
                push1recvcntlist.setVisibility(View.GONE);
                sms1recvcntlist.setVisibility(View.GONE);
                write.setEnabled(true);
                xidseclect.setEnabled(true);
                try {
                    // loadNotice throws only if UTF-8 URL decoding is unsupported, and that
                    // exception is only printed.
                    loadNotice(notice_num);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Looks up the notice row matching both notice_num and the current Xidstory_main.userId. It
     * reads columns by position from "select *", so the results depend on the column order of
     * hnoticedbs1.
     */
    public final void loadNotice(String notice_num) throws UnsupportedEncodingException {
        String user_id;
        String selectend;
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select * from hnoticedbs1 where notice_num=? and userid=?",
                new String[]{notice_num, String.valueOf(Xidstory_main.userId)});
        cursor.moveToFirst();

        // With no matching row nothing changes, and the receivers stay as they were.
        if (cursor.getCount() != 0) {
            // Column 10 becomes the single receiver id, and column 1, URL-decoded as UTF-8,
            // becomes its display name.
            user_id = cursor.getString(10);
            selectend = URLDecoder.decode(cursor.getString(1), "UTF-8");
            String subgubun = cursor.getString(11);

            userIds = new String[1];
            userNames = new String[1];
            userGubuns = new String[1];
            userIds[0] = user_id;
            userNames[0] = selectend;
            // A lone receiver sits at index 0, which sendMessage always includes, so the hidden
            // checkboxes have no effect in reply mode.
            userGubuns[0] = "return";

            // The bookmark button is hidden so the receiver fixed by the notice is kept.
            xidbookmark.setVisibility(View.GONE);
            RequestHelper.appendAndSetText(new StringBuilder("   ").append(getText(2131493201).toString()).append(" : "), userNames[0], recvlist);

            pushrecv.setVisibility(View.GONE);
            smsrecv.setVisibility(View.GONE);
            push1recvcntlist.setVisibility(View.GONE);
            sms1recvcntlist.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);

            write.setEnabled(true);
            xidseclect.setEnabled(true);
        }

        cursor.close();
        db.close();
    }
}
