/*
 * Runs the login sequence. onCreate reads the app version, asks for privacy consent if none is
 * stored, and either clears the session ("logout") or presses login with the stored id and
 * password. Each reply then leads to the next step: processLoginResponse handles the rb_login.php
 * reply, fills Xidstory_main's user fields and rewrites the local subject tables; onLoginChecked,
 * onUserInfoSaved and onPushCountLoaded each post or finish the next stage. The shared state is
 * the static loginId and loginPassword, the versions, Xidstory_main's session fields and the
 * progress dialog with id 1, which is shown on success and dismissed at the end.
 */
package com.lormeno.shu_abookn;

import app.attendance.ArrayPostHandler;
import app.attendance.InsetsPaddingListener;
import app.attendance.LoginClickListener;
import app.attendance.LoginDialogClickListener;
import app.attendance.LoginActivityResponseHandler;
import app.attendance.MaxLengthWatcher;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen, laid over Xidstory_main. mode "auto" and "prelogin" log in again with the
 * stored id and password, "logout" drops them and shows the form. A login posts rb_login.php, then
 * en_m_user_info (ArrayPostHandler 10), en_login, en_login again for the user info and
 * en_m_my_push_info, and finishes; a newer server version asks for an update first.
 */
public class loginActivity extends Activity
{
    /**
     * version holds this package's versionName, and deviceVersion copies it. serverVersion comes
     * from the login reply. onPushCountLoaded compares the two as doubles.
     */
    public static String version;
    public static String deviceVersion;
    public static String serverVersion;
    public static String updateUrl;
    /**
     * Static credentials: processLoginResponse copies them into Xidstory_main on "Ok", and
     * onLoginChecked sends them again to en_login.
     */
    public static String loginId;
    public static String loginPassword;

    public EditText idInput;
    public EditText passwordInput;
    public View loginButton;
    public ProgressDialog progressDialog;
    public CryptoHelper codec;
    /**
     * 0 when consent is stored, 1 while it is missing. onCreate only logs in automatically at 0.
     */
    public int privacyState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        View parentPanel = findViewById(R.id.parentPanel);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(parentPanel, new InsetsPaddingListener(0));
        }
        idInput = (EditText) findViewById(R.id.editText);
        passwordInput = (EditText) findViewById(R.id.editText2);
        loginButton = findViewById(R.id.login);
        codec = new CryptoHelper(14);

        try {
            // If the lookup throws, version keeps its earlier static value.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        // deviceVersion must parse as a double for the update check.
        deviceVersion = version;

        idInput.addTextChangedListener(new MaxLengthWatcher(this, 0));
        passwordInput.addTextChangedListener(new MaxLengthWatcher(this, 1));
        parentPanel.setOnClickListener(new LoginClickListener(this, 0));
        loginButton.setOnClickListener(new LoginClickListener(this, 2));

        // 개인정보 수집 동의가 없으면 입력란을 숨기고 동의를 묻는다.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor cursor = RequestHelper.execAndQuery(db, "CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)", "select * from privacy", null);
        // An empty privacy table means no consent is stored. The form is hidden, and the dialog
        // can't be cancelled, so one of its two buttons has to be pressed.
        if (cursor.getCount() == 0) {
            privacyState = 1;
            idInput.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            new AlertDialog.Builder(this).setTitle("개인정보 수집 및 이용 동의")
                    .setMessage("출결 확인을 위해 아이디, 이름, 소속과 기기 정보를 수집합니다. 동의하십니까?")
                    .setCancelable(false)
                    .setPositiveButton("동의", new LoginDialogClickListener(this, 0))
                    .setNegativeButton("종료", new LoginDialogClickListener(this, 1)).show();
        }
        cursor.close();

        // "logout" drops xid_log2, the table the other screens read the saved login from, and
        // clears userId, leaving the form empty. Any other mode, or none, logs in again only when
        // consent exists and userId is non-empty. userId must not be null here, since equals is
        // called on it.
        String mode = getIntent().getStringExtra("mode");
        if ("logout".equals(mode)) {
            db.execSQL("drop table if exists xid_log2");
            Xidstory_main.userId = "";
        } else if (privacyState == 0 && !Xidstory_main.userId.equals("")) {
            // auto, prelogin: 저장된 아이디와 비밀번호로 다시 로그인한다.
            idInput.setText(Xidstory_main.userId);
            passwordInput.setText(Xidstory_main.userPassword);
            // performClick runs the same listener as a user's tap.
            loginButton.performClick();
        }
        // The database stays open until both branches are done, because the logout branch still
        // uses it.
        db.close();
    }

    /**
     * True only while the progress dialog of id 1 exists and is on screen.
     */
    public boolean isBusy() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /*
     * rb_login.php의 응답. Ok면 사용자 정보를 저장하고 en_m_user_info를 요청한다.
     */
    public void processLoginResponse(String body) {
        // If decryption throws, text stays "". new JSONObject("") then throws a JSONException,
        // which ends in the generic message at the bottom.
        String text = "";
        try {
            text = CryptoHelper.decrypt(body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject root = new JSONObject(text);
            String xmsg = root.getJSONObject("xidedu").getString("xmsg");
            if (xmsg.equals("Ok")) {
                JSONObject xuser = root.getJSONObject("xuser");
                String position = xuser.getString("CLSF1_NM");
                serverVersion = xuser.getString("android_version");
                Xidstory_main.userId = loginId;
                Xidstory_main.userPassword = loginPassword;
                Xidstory_main.userName = xuser.getString("USER_NM");
                Xidstory_main.deptName = xuser.getString("DEPT_NM");
                // "직원" maps to 0, "교수" to 2, "시험" to 9 and any other value to 1.
                Xidstory_main.userType = position.equals("직원") ? 0 : position.equals("교수") ? 2 : position.equals("시험") ? 9 : 1;
                // A row missing any key makes getString throw a JSONException, which reaches the
                // catch below and shows the generic message.
                saveSubjects(root.getJSONArray("rollbook"), root.getJSONArray("roll_book_edit"));
                // showDialog(1) builds the dialog in onCreateDialog, which also sets
                // progressDialog. onPushCountLoaded dismisses it.
                showDialog(1);
                postEn("en_m_user_info", new JSONObject().put("strValue", loginId), new ArrayPostHandler(10, this, loginId));
            } else if (xmsg.equals("PsOk")) {
                showMessage(getText(R.string.loginPassExpired).toString());
            } else {
                showMessage(getText(R.string.loginFailed).toString());
            }
        } catch (JSONException e) {
            showMessage(getText(2131492906).toString());
        }
    }

    /*
     * 로그인 응답의 수강 과목을 roll_book_subject에 저장하고 과목별 출결 설정 표 moption4와 학생 번호 표 muser_num_list, 출석부 학생 표 roll_book_user2를 만들고, 출석 수정 기간을 roll_book_edit에 저장한다. 출석부 목록과 상세 화면이 이 표들을 읽는다.
     */
    public void saveSubjects(JSONArray rows, JSONArray edits) throws JSONException {
        // roll_book_subject and roll_book_edit are dropped and rebuilt on every login. moption4,
        // muser_num_list and roll_book_user2 are only created if missing, so their rows carry over
        // from earlier logins.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        db.execSQL("drop table if exists roll_book_subject");
        db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
        db.execSQL("CREATE TABLE if not exists moption4(okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");
        db.execSQL("create table if not exists muser_num_list(userid TEXT,usernum TEXT)");
        db.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // The values are bound as arguments, not pasted into the SQL. sdcode repeats
            // sugang_code, sgubun is always "rollbook" and sedit always starts at "0".
            db.execSQL("insert into roll_book_subject(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,sedit) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                    new Object[]{row.getString("sugang_info_num"), row.getString("sugang_code"), row.getString("sugang_name"), row.getString("professor_id"),
                            row.getString("professor_name"), row.getString("class_room"), row.getString("sugang_week"), row.getString("sugang_starttime"),
                            row.getString("sugang_endtime"), row.getString("sugang_startdate"), row.getString("sugang_enddate"), row.getString("sugang_class"),
                            "rollbook", row.getString("sugang_code"), "0"});
        }
        db.execSQL("drop table if exists roll_book_edit");
        db.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
        for (int i = 0; i < edits.length(); i++) {
            JSONObject row = edits.getJSONObject(i);
            db.execSQL("insert into roll_book_edit(sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date) values(?,?,?,?,?,?);",
                    new Object[]{row.getString("sugang_semester_num"), row.getString("current_modify_date_num"), row.getString("modify_start_date"),
                            row.getString("modify_end_date"), row.getString("modify_sugang_start_date"), row.getString("modify_sugang_end_date")});
        }
        // The term list is reset to empty, so it is built again from the new data.
        Xidstory_main.termInfos = new ArrayList();
        db.close();
    }

    public void onLoginChecked() {
        Xidstory_main.backupCookieStore = Xidstory_main.cookieStore; // the en_ screens post with this store
        try {
            // Only the password is URL-encoded, and that happens before the whole JSON is
            // encrypted into en_key.
            postEn("en_login", new JSONObject().put("strValue", loginId)
                    .put("strValue2", URLEncoder.encode(loginPassword, "UTF-8")), new LoginActivityResponseHandler(this, 1));
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void onUserInfoSaved() {
        // A null param means postEn sends no en_key at all.
        postEn("en_m_my_push_info", null, new LoginActivityResponseHandler(this, 2));
    }

    public void onPushCountLoaded() {
        // This assumes showDialog(1) ran in processLoginResponse, so progressDialog is set.
        // removeDialog(1) drops the cached dialog, so the next showDialog(1) builds a new one.
        progressDialog.dismiss();
        removeDialog(1);
        // A missing or empty server version counts as "1.0". For example, device "1.0" against
        // server "" becomes 1.0 < 1.0, which is false, so the screen finishes.
        if (serverVersion == null || serverVersion.equals("")) {
            serverVersion = "1.0";
        }
        // Device "1.2" against server "1.5" gives 1.2 < 1.5, so the update prompt is shown instead
        // of finishing.
        if (Double.parseDouble(deviceVersion) < Double.parseDouble(serverVersion)) {
            promptUpdate(updateUrl);
        } else {
            finish();
        }
    }

    /*
     * 새 버전이 있으면 알린다. 확인하면 앱을 닫고, 나중에를 누르면 로그인 화면만 닫는다.
     */
    public void promptUpdate(String url) {
        // Without cancel, the dialog only closes through one of its two buttons.
        new AlertDialog.Builder(this).setTitle("업데이트")
                .setMessage("새 버전이 있습니다. 업데이트 후 사용해 주세요.")
                .setCancelable(false)
                .setPositiveButton("확인", new LoginDialogClickListener(this, 2))
                .setNegativeButton("나중에", new LoginDialogClickListener(this, 3)).show();
    }

    /*
     * en_ 서버에 요청한다. param이 있으면 암호화해 en_key로 보낸다.
     */
    private void postEn(String name, JSONObject param, AsyncHttpResponseHandler handler) {
        // If encryption fails, the params stay empty and the request is still posted, just without
        // en_key.
        RequestParams params = new RequestParams();
        if (param != null) {
            try {
                params.put("en_key", CryptoHelper.encrypt(param.toString()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // Every en_ request shares Xidstory_main's cookie store, so cookies set by one reply go
        // with the following requests.
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        // The URL is a base string from the resources followed by the endpoint name, for example
        // "en_login".
        client.post(getResources().getString(2131493211) + name, params, handler);
    }

    @Override
    public Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case 1:
                // Android calls onCreateDialog once per id until removeDialog. Keeping the dialog
                // in progressDialog lets isBusy and onPushCountLoaded reach it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getText(R.string.app_loading).toString());
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Cancelable, so a back press can close it; isBusy then returns false.
                progressDialog.setCancelable(true);
                return progressDialog;
            default:
                return super.onCreateDialog(id);
        }
    }
}
