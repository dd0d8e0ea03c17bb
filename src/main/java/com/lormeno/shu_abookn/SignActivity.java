/*
 * Login screen that also records device information at startup. onCreate binds the id and password
 * fields, each capped at 20 characters, and sets click listeners on the root layout and on the
 * login button. It creates the CryptoHelper and the MessageHandler and reads the app's versionName
 * into appVersion. It stores the Bluetooth address and name in Xidstory_main and makes sure option
 * defaults exist in the xid_menu database. Pressing back kills the whole process, and a cancelled
 * activity result triggers a request to make the device discoverable.
 */
package com.lormeno.shu_abookn;

import app.base.MessageHandler;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.CacheCleanupTask;
import app.attendance.InsetsPaddingListener;
import app.attendance.MaxLengthTextWatcher;
import app.attendance.SignButtonListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

public class SignActivity extends Activity
{
    public BluetoothAdapter bluetoothAdapter = null;
    public EditText idField;
    public EditText passField;
    public Button loginButton;
    public LinearLayout signUpLayout;
    public CryptoHelper encoder;

    public MessageHandler messageHandler;
    public ProgressDialog progressDialog;

    /**
     * Empty until onCreate reads versionName; it stays empty if the package lookup fails.
     */
    public static String appVersion = "";

    // Toast의 재사용을 위해 필드로 저장함
    public static Toast toast;

    /**
     * Reuses one static Toast and only changes its text, so repeated calls update the same toast
     * instead of creating a new one each time.
     */
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(SignActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View view = findViewById(R.id.parentPanel);
            InsetsPaddingListener insetsListener = new InsetsPaddingListener(0);
            ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        }

        // A failure while binding views is only reported through showToast, and onCreate carries
        // on.
        try{

            loginButton = (Button) findViewById(R.id.login);
            //id editText 찾기
            idField = (EditText) findViewById(R.id.editText);
            //password editText 찾기
            passField = (EditText) findViewById(R.id.editText2);
            signUpLayout = (LinearLayout) findViewById(R.id.parentPanel);

            CookieSyncManager.createInstance(this);
        }catch (Exception e){ showToast(e.getMessage()); }

        encoder= new CryptoHelper(14);

        try {
            appVersion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        messageHandler = new MessageHandler(this, 4);

        // The filter cuts input at 20 characters. MaxLengthTextWatcher instance 0 watches the id
        // field and instance 1 watches the password field.
        idField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        idField.addTextChangedListener(new MaxLengthTextWatcher(this, 0));
        passField.addTextChangedListener(new MaxLengthTextWatcher(this, 1));
        signUpLayout.setOnClickListener(new SignButtonListener(this,0));
        loginButton.setOnClickListener(new SignButtonListener(this,1));

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // macId is "-1" when there is no adapter. It is "0", with macName "0", when the address is
        // null. Otherwise it holds the adapter's address and name. With no adapter, macName keeps
        // whatever value it had before.
        if(bluetoothAdapter == null)
        {
            Xidstory_main.macId = "-1";
        }
        else if (bluetoothAdapter.getAddress() == null)
        {
            Xidstory_main.macId = "0";
            Xidstory_main.macName = "0";
        }else{
            Xidstory_main.macId = bluetoothAdapter.getAddress();
            Xidstory_main.macName = bluetoothAdapter.getName();
        }

        if (Xidstory_main.macId != null)
        {
            // Counting colons separates a colon-separated address from the "-1" and "0" markers.
            // An address in the usual six-group form has five colons and passes the >= 4 test,
            // while the markers have none and skip the table write.
            int macIdCnt=0;
            for (int i = 0; i < Xidstory_main.macId.length(); i++)
            {
                if(Xidstory_main.macId.substring(i,i+1).equals(":"))
                    macIdCnt++;
            }
            if (macIdCnt >= 4)
            {
                try
                {
                    // Dropping and recreating xid_log3 leaves only the row inserted here, with
                    // mac_g1 and mac_g2 null. Any database error is swallowed.
                    SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    String xidlogdel = "drop table if exists xid_log3";
                    db.execSQL(xidlogdel);
                    String xidlog = "create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);";
                    db.execSQL(xidlog);

                    String sql2="insert into xid_log3(mac_id,mac_nm) values(?,?);";
                    db.execSQL(sql2, new Object[]{Xidstory_main.macId, Xidstory_main.macName});
                    db.close();
                } catch (Exception e)
                {
                    e.getMessage();
                }
            }
        }

        // moptions holds key/value options. On first run it gets autooff = 1. Otherwise
        // Xidstory_main.exitMode is taken from column 1 (ovalue) of the row that the cursor from
        // RequestHelper.execAndQuery is on, so only that one row's value is used.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        String sql="CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)";
        String sql2="select * from moptions";
        Cursor cursor = RequestHelper.execAndQuery(db, sql, sql2, null);

        if(cursor.getCount()==0)
        {
            String sql3="insert into moptions(okey,ovalue) values(\"autooff\",\"1\");";
            db.execSQL(sql3);
        }else{
            Xidstory_main.exitMode = cursor.getString(1);
        }

        cursor.close();
        db.close();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping pending message 0 stops messageHandler from acting after the activity is gone.
        // CacheCleanupTask(3) runs 2 s later, and only when an adapter was found.
        messageHandler.removeMessages(0);

        if (bluetoothAdapter != null) {
            new Handler().postDelayed(new CacheCleanupTask(3), 2000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED. The discoverable request uses request code 0
        // and a duration extra of 0, so if it is cancelled too, this method runs again and repeats
        // the request.
        if(resultCode == 0)
        {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
            startActivityForResult(discoverableIntent, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background, finishes this activity and then kills the app's
        // process, so it exits the app instead of returning to an earlier screen.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            // Id 1 yields a cancelable indeterminate spinner kept in progressDialog; other ids
            // fall through to the platform default.
            case 1:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getText(R.string.app_loading).toString());
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                return progressDialog;
            default:
                return super.onCreateDialog(id);
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        TextView time = Xidstory_main.emptyView;
    }
}
