/*
 * Screen for writing a short message and sending it to recipients picked on another screen, or
 * replying to a stored notice. onCreate binds the views into static fields and gives the three
 * buttons SResearchWriteClickListener instances. onActivityResult stores the chosen recipients in
 * three parallel arrays and shows PUSH and SMS counts. onResume reloads the login from the local
 * xid_menu database into Xidstory_main and, when the intent carries notice_num, showNotice
 * replaces the recipients with the notice's sender. sendMessage checks the input, network and
 * recipients, builds a JSON request, encodes it with CryptoHelper and posts it, passing the reply
 * to ResponseHandler.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.CharLimitWatcher;
import app.attendance.ResponseHandler;
import app.attendance.InsetsPaddingListener3;
import app.attendance.SResearchWriteClickListener;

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

/**
 * The selection is kept as three parallel arrays indexed alike: userIds[i], userNames[i] and
 * userGubuns[i] describe the same recipient, and sendMessage reads them together by index.
 */
public class sResearchWrite extends Activity {
    //Selected recipients
    public String[] userIds = null;	//User Id of Recipient array
    public String[] userNames = null;	//User Name of Recipient array
    public String[] userGubuns = null;	//KEYWORD of Recipient array
    /**
     * Static and shared by every instance; showToast creates it once and afterwards only changes
     * its text, so each new message reuses the same toast.
     */
    static public Toast toast;

    /**
     * Built in onCreateDialog for dialog id 1, which sendMessage shows before posting the request.
     */
    public ProgressDialog progressDialog;  // Progress Dialog

    //Views
    static public TextView recipientLabel;				//수신자
    /**
     * These view fields are static, so after any instance runs onCreate they refer to that
     * instance's views.
     */
    static public Button selectUsersButton;	//사용자 선택하기
    static public EditText messageInput;		//발송 MMS 바디
    static public CheckBox pushCheckBox;		//PUSH 발송 표시
    static public CheckBox smsCheckBox;		//SMS & PUSH 발송 표시
    static public Button sendButton;			//발송버튼
    static public Button cancelButton;			//취소 버튼
    static public LinearLayout optionLayout;	//발송 옵션
    static public TextView pushCountView, smsCountView;			//PUSH, SMS 수신자 카운트

    /**
     * Created in onCreate; sendMessage uses it to encode the JSON request before posting.
     */
    public CryptoHelper encryptor;	//For http encoding & decoding

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research_write);

        // Inset padding is attached to the root view only on Android Q and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final View view = findViewById(R.id.main_viewgroup);
            ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsPaddingListener3(15));
        }

        //Init view components
        this.selectUsersButton = (Button) findViewById(R.id.research_btnSelectRecipient);
        this.cancelButton = (Button) findViewById(R.id.btnCancelResearchWriting);
        this.sendButton = (Button) findViewById(R.id.btnSendResearch);
        this.messageInput = (EditText) findViewById(R.id.resarchWriteMessage1);
        this.recipientLabel = (TextView) findViewById(R.id.research_TxtRecipient);
        optionLayout = (LinearLayout) findViewById(R.id.layoption);
        pushCountView = (TextView) findViewById(R.id.pushcount);
        smsCountView = (TextView) findViewById(R.id.smscount);
        pushCheckBox = (CheckBox) findViewById(R.id.btnPushCheck);
        smsCheckBox = (CheckBox) findViewById(R.id.btnSmsCheck);

        encryptor = new CryptoHelper(14);

        //MMS 글자수 제한
        this.messageInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200)});
        this.messageInput.addTextChangedListener(new CharLimitWatcher(this,3));

        // All three buttons share one listener class; the second argument tells the listener which
        // button it serves.
        this.selectUsersButton.setOnClickListener(new SResearchWriteClickListener(this, 0)); //수신자 선택
        this.cancelButton.setOnClickListener(new SResearchWriteClickListener(this, 1));
        this.sendButton.setOnClickListener(new SResearchWriteClickListener(this, 2));

        DateFormat formatDate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        DateFormat formatHour = new SimpleDateFormat("HH", Locale.KOREA);
        long now = System.currentTimeMillis(); 				// 현재시간 구하기
        String setDate = formatDate.format(new Date(now));
        String setHour = formatHour.format(new Date(now));
    }

    /**
     * Handles the recipient selection result
     **/
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result changes the selection. A null intent under RESULT_OK shows a
        // toast and then clears all three arrays, because they are given the still-null locals.
        if (RESULT_OK == resultCode) {

            String user_id[] = null;
            String user_name[] = null;
            String user_gubun[] = null;
            if ( null != data ) {
                user_id = data.getExtras().getStringArray("suser_id");
                user_name = data.getExtras().getStringArray("suser_name");
                String tel_no[] = data.getExtras().getStringArray("tel_no");
                user_gubun = data.getExtras().getStringArray("gubun");

                String userReceiveInfo;
                // With three users selected the label reads the first name, then " - 2" followed
                // by the realtext14 text.
                if (user_id.length == 1) {//If there is only one user selected
                    userReceiveInfo = user_name[0];
                } else {//If there are more than one user selected
                    userReceiveInfo = user_name[0] + " - " + Integer.toString(user_id.length - 1) + getText(R.string.realtext14).toString();
                }
                // Any kind other than "SMS" counts as PUSH: kinds SMS, X, SMS give PUSH-1 and
                // SMS-2.
                int cntGubunPush=0;
                int cntGubunSms=0;
                for (int i=0; i<user_gubun.length; i++) {
                    if (user_gubun[i].equals("SMS")) {
                        cntGubunSms++;
                    } else {
                        cntGubunPush++;
                    }
                }
                pushCountView.setText("PUSH-"+Integer.toString(cntGubunPush) + getText(R.string.realtext14).toString());
                smsCountView.setText("SMS-"+Integer.toString(cntGubunSms) + getText(R.string.realtext14).toString());
                recipientLabel.setText("   " + getText(R.string.realtext13).toString() + " : " + userReceiveInfo);
            } else {
                showToast(getText(R.string.realtext8).toString());
            }
            userIds = user_id;
            userNames = user_name;
            userGubuns = user_gubun;
        }
    }

    /**
     * Creating and managing dialogs
     **/
    @Override
    public final Dialog onCreateDialog(int id) {
        switch (id) {
            case 1://Loading Sign Dialog
                // Spinner with no fixed progress; it is cancelable, so the back key can close it
                // while the request runs.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getText(R.string.realtext20).toString());
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                return progressDialog;

            default:
                return super.onCreateDialog(id);
        }
    }

    public final void sendMessage() {
        // Messages over 1000 characters are refused here. Empty text, too-long text or no
        // recipients each stop with a toast and re-enable the send button so the user can try
        // again.
        int topByte = 1000;
        if (messageInput.getText().length()<1) {
            showToast(getText(R.string.write_alert3).toString());
            sendButton.setEnabled(true);
            return;
        }
        if(messageInput.getText().length()>topByte) {
            showToast(getText(R.string.write_alert4).toString());
            sendButton.setEnabled(true);
            return;
        }
        if ( (null == userIds ) || (0 == userIds.length) ) {
            showToast(getText(R.string.realtext3).toString());
            sendButton.setEnabled(true);
            return;
        }
        boolean isConnected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            // Network type 0 is checked first. If that type or its state is missing, only type 1
            // decides whether the device counts as connected.
            if (manager.getNetworkInfo(0) != null && manager.getNetworkInfo(0).getState() != null) {
                isConnected = manager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
                        || manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED;
            } else {
                isConnected = manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED;
            }
            // When offline, this toast is shown and the one below at once replaces its text
            // through the shared toast.
            if (!isConnected) {
                showToast(getText(R.string.main_tel_error_msg).toString());
            }
        } catch (Exception e) {
            // A failed network check does not block sending
            isConnected = true;
        }
        if (!isConnected) {
            showToast(getText(R.string.send_receive3).toString());
            sendButton.setEnabled(true);
            return;
        }

        //Create a string of StringBuilder and use "," as separator
        String url = getResources().getString(R.string.remote_URL);
        // The endpoint is the configured remote base URL with "pushsend" appended.
        url = url + "pushsend";

        // The first selected recipient is always included, whatever the check boxes say. Only the
        // later ones are filtered: PUSH covers every kind except "SMS", and SMS covers only
        // "SMS", as counted on screen. With three recipients of kinds A, SMS, B and only PUSH checked, the list is
        // "id0,id2".
        StringBuilder recipients = new StringBuilder(userIds[0]);
        for (int i = 1; i < userIds.length; i++) {	//Check recipients of pushCheckBox of gubun
            if ( (pushCheckBox.isChecked() && !userGubuns[i].equals("SMS")) || (smsCheckBox.isChecked() && userGubuns[i].equals("SMS")) ) {
                recipients.append(",").append(userIds[i]);
            }
        }

        if (userIds.length == 0) {
            showToast(getText(R.string.form_null_exception).toString());
            return;
        }

        String encryptedMessage = "";
        // Shows the spinner built in onCreateDialog case 1 before the request is built and sent.
        showDialog(1);			//Loading Dialog

        //Create http encryption message
        JSONObject obj = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            // Sender fields come from the static login values that onResume loads from xid_log2.
            // Reservation is sent as "0" with an empty date.
            obj.put("user_id", Xidstory_main.userId);
            obj.put("user_name", Xidstory_main.userName);
            obj.put("tel",Xidstory_main.blankText);	//userTel
            obj.put("user_ids", recipients.toString());
            obj.put("contents", messageInput.getText().toString());		//MMS body

            obj.put("reservation", "0");
            obj.put("reservation_date", "");

            // The whole request is nested under the key "xidps" before it is encoded.
            object.put("xidps", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        object.toString();

        try {
            encryptedMessage = encryptor.encode(object.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only the encoded string is posted, as the single field "param", with the user agent set
        // from Xidstory_main. ResponseHandler, given mode 29 and this activity, handles the reply.
        RequestParams rParams = new RequestParams("param", encryptedMessage);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, rParams, new ResponseHandler(29, this));
    }

    public sResearchWrite() {
        Calendar.getInstance();
    }

    /**
     * Show a toast to screen
     **/
    public final void showToast(String text) {
        // The first call builds the toast with the application context. Later calls only swap its
        // text, which also works from another instance because the field is static.
        if (null == toast) {
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public final void showNotice(String torderno) throws UnsupportedEncodingException {
        //create or Open xid DB
        SQLiteDatabase xidDba=openOrCreateDatabase ("xid_menu", Context.MODE_PRIVATE, null);
        // Looks up the stored notice by its number and the current login id, so onResume must load
        // Xidstory_main.userId before this runs.
        Cursor dbCursor = xidDba.rawQuery("select * from hnoticedbs1 where notice_num=? and userid=?",
                new String[] { torderno, String.valueOf(Xidstory_main.userId) });
        dbCursor.moveToFirst();

        // With no matching row nothing changes. Otherwise the selection becomes one recipient: the
        // id from column 10, and the sender name from column 1, URL-decoded as UTF-8.
        if (dbCursor.getCount() != 0) {
            String gubun = dbCursor.getString(10);
            String send_user_name = URLDecoder.decode(dbCursor.getString(1), "UTF-8");
            String send_date = dbCursor.getString(11);

            userIds = new String[1];
            userNames = new String[1];
            userGubuns = new String[1];

            userIds[0] = gubun;
            userNames[0] = send_user_name;
            // As the only entry this recipient sits at index 0, which sendMessage always includes
            // whatever the check boxes say, so a reply needs no kind filtering.
            userGubuns[0] = "return";

            String userReceiveInfo = "   "+getText(2131493201).toString()+" : ";

            userReceiveInfo = userReceiveInfo +  userNames[0];

            // Counters, check boxes and options are hidden because a reply has one fixed
            // recipient. Both buttons are enabled so the user can send or cancel.
            pushCountView.setVisibility(View.GONE);
            smsCountView.setVisibility(View.GONE);
            pushCheckBox.setVisibility(View.GONE);
            smsCheckBox.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
            recipientLabel.setText(userReceiveInfo);
            sendButton.setEnabled(true);
            cancelButton.setEnabled(true);
        }
        dbCursor.close();
        xidDba.close();
    }

    /**
     * Reloads the login info and opens the notice given in the intent extras
     **/
    @Override
    public final void onResume() {
        super.onResume();

        //DataBase
        SQLiteDatabase dbCursor=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
        // Only the first row of xid_log2 is used; its first four columns fill the static login
        // fields that sendMessage and showNotice read.
        Cursor c3=dbCursor.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",null);
        c3.moveToFirst();

        if(c3.getCount()>0) {

            //Info from DB
            Xidstory_main.userId=(c3.getString(0));// XID ID

            Xidstory_main.userPassword= (c3.getString(1));// XID PASSWORD

            Xidstory_main.userName = (c3.getString(2));// XID Username

            Xidstory_main.deviceId = (c3.getString(3));	// DEVICE ID
        }
        c3.close();
        dbCursor.close();

        // When started with notice_num, the screen switches to reply mode. The options are hidden
        // and the buttons enabled before showNotice fills in the recipient, and a decoding failure
        // there is only printed.
        android.os.Bundle bundle = this.getIntent().getExtras();
        String notice_num;
        if (bundle != null) {
            notice_num = bundle.getString("notice_num");
            if (notice_num != null) {
                pushCountView.setVisibility(View.GONE);
                smsCountView.setVisibility(View.GONE);
                pushCheckBox.setVisibility(View.GONE);
                smsCheckBox.setVisibility(View.GONE);
                optionLayout.setVisibility(View.GONE);
                sendButton.setEnabled(true);
                cancelButton.setEnabled(true);
                try {
                    showNotice(notice_num);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
