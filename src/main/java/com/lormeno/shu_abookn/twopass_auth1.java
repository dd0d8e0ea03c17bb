/*
 * Runs a six-digit PIN check screen: onCreate hides the six progress dots, wires every pad button
 * to a PinPadClickListener carrying an integer code, and clears the shared entered PIN.
 * verifyPassword reads the static enteredPassword, caps it at six characters, and shows one dot
 * per character. When six characters are present it loads the stored PIN from the local xid_menu
 * database. On a match it returns RESULT_OK to the caller with extra gubun set to "1" and
 * finishes. On a mismatch it shows a toast, hides the dots and clears the entry so the user can
 * start again.
 */
package com.lormeno.shu_abookn;

import app.util.RequestHelper;

import app.attendance.SystemBarPaddingListener;
import app.attendance.PinPadClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

/**
 * Views, the entered PIN and the toast are static, so they belong to the class and not to one
 * screen instance; a later instance overwrites them in onCreate.
 */
public class twopass_auth1 extends Activity implements View.OnTouchListener {
    public static Button 						confirmButton;
    public static Button 						keypadButton7;
    public static Button 						keypadButton8;
    public static Button 						keypadButton9;
    public static Button 						keypadButton10;
    public static Button 						keypadButton12;
    public static Button 						keypadButton13;
    public static Button 						keypadButton0;
    public static Button 						keypadButton1;
    public static Button 						keypadButton2;
    public static Button 						keypadButton3;
    public static Button 						keypadButton4;
    public static TextView 					guideText;
    /**
     * Holds the digits typed so far; verifyPassword expects other code to have changed it before
     * each call.
     */
    public static String 						enteredPassword = "";
    public static ImageView 					dot1;
    public static ImageView 					dot2;
    public static ImageView					dot3;
    public static ImageView 					dot4;
    public static ImageView 					dot5;
    public static ImageView 					dot6;
    public ProgressDialog 				progressDialog;
    public ImageButton 				backButton;
    /**
     * Created once and then reused with setText, so repeated wrong entries update one toast
     * instead of stacking new ones.
     */
    public static Toast 						toast;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_layout);
        /* API 29 이상에서 루트 뷰에 인셋 리스너 등록 */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The padding listener is attached only from API 29 (Q) up; older devices keep the
            // layout's own padding.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.pin_layout), new SystemBarPaddingListener(8));
        }
        /* 요소 등록 */

        backButton = (ImageButton)findViewById(R.id.pinBack);
        confirmButton = (Button)findViewById(R.id.confirmButton);
        dot1 = (ImageView)findViewById(R.id.dot1);
        dot2 = (ImageView)findViewById(R.id.dot2);
        dot3 = (ImageView)findViewById(R.id.dot3);
        dot4 = (ImageView)findViewById(R.id.dot4);
        dot5 = (ImageView)findViewById(R.id.dot5);
        dot6 = (ImageView)findViewById(R.id.dot6);
        keypadButton7 = (Button)findViewById(R.id.keypadButton7);
        keypadButton8  = (Button)findViewById(R.id.keypadButton8);
        keypadButton9  = (Button)findViewById(R.id.keypadButton9);
        keypadButton10  = (Button)findViewById(R.id.keypadButton10);
        keypadButton12 = (Button)findViewById(R.id.keypadButton12);
        keypadButton13  = (Button)findViewById(R.id.keypadButton13);
        keypadButton0 = (Button)findViewById(R.id.keypadButton0);
        keypadButton1 = (Button)findViewById(R.id.keypadButton1);
        keypadButton2 = (Button)findViewById(R.id.keypadButton2);
        keypadButton3 = (Button)findViewById(R.id.keypadButton3);
        keypadButton4 = (Button)findViewById(R.id.keypadButton4);
        // All dots start hidden to match the empty PIN set at the end of onCreate.
        dot1.setVisibility(View.GONE);
        dot2.setVisibility(View.GONE);
        dot3.setVisibility(View.GONE);
        dot4.setVisibility(View.GONE);
        dot5.setVisibility(View.GONE);
        dot6.setVisibility(View.GONE);
        TextView txt = (TextView) findViewById(R.id.txt_main_ban);
        guideText = (TextView) findViewById(R.id.guide_text);
        // Each listener gets this activity and a distinct code: 5 for back, 6 for confirm, and 0
        // to 4 and 7 to 13 for the pad buttons.
        PinPadClickListener listener = new PinPadClickListener(this, 5);
        backButton.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 6);
        confirmButton.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 7);
        keypadButton7.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 8);
        keypadButton8.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 9);
        keypadButton9.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 10);
        keypadButton10.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 11);
        keypadButton7.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 12);
        keypadButton12.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 13);
        keypadButton13.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 0);
        keypadButton0.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 1);
        keypadButton1.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 2);
        keypadButton2.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 3);
        keypadButton3.setOnClickListener(listener);
        listener = new PinPadClickListener(this, 4);
        keypadButton4.setOnClickListener(listener);
        // Clears any digits left in the static field by an earlier instance, so each new screen
        // starts at zero dots.
        enteredPassword = "";
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returns false so any touch passed here is not consumed and goes on to normal handling.
        return false;
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Only id 1 builds a cancelable spinner with the login loading text; every other id falls
        // back to the Activity default.
        switch (id) {
            case 1:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getText(R.string.loading_login).toString());
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                return progressDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final void verifyPassword(){
        // Trims longer input to its first six characters, so the dot switch below never sees a
        // length above 6, e.g. "1234567" becomes "123456".
        if(enteredPassword.length() > 6){
            enteredPassword = enteredPassword.substring(0, 6);
        }

        // Shows exactly as many dots as characters entered, left to right, and hides the rest;
        // lengths 0 to 6 are all covered after the trim.
        switch (enteredPassword.length()){
            case 0:
                dot1.setVisibility(View.GONE);
                dot2.setVisibility(View.GONE);
                dot3.setVisibility(View.GONE);
                dot4.setVisibility(View.GONE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);
                break;
            case 1:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.GONE);
                dot3.setVisibility(View.GONE);
                dot4.setVisibility(View.GONE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);
                break;
            case 2:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.GONE);
                dot4.setVisibility(View.GONE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);

                break;
            case 3:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.GONE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);
                break;
            case 4:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);
                break;
            case 5:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                dot5.setVisibility(View.VISIBLE);
                dot6.setVisibility(View.GONE);
                break;
            case 6:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                dot5.setVisibility(View.VISIBLE);
                dot6.setVisibility(View.VISIBLE);
                break;
        }
        // The stored PIN is compared only once all six digits are in; shorter entries just update
        // the dots.
        if(enteredPassword.length() == 6){
            SQLiteDatabase db4 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // Creates the twopasssub table if it is absent, so the query cannot fail on a fresh
            // install, then selects the row whose subno is '1'.
            Cursor cs2 = RequestHelper.createAndQuery(db4, "create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);", "select * from twopasssub where subno='1'", null);
            String twopasspass = "";
            // Column index 2 is subvalue in the table's column order. With no row the stored PIN
            // stays "", and a six-character entry never equals that, so it counts as a mismatch.
            if(cs2.getCount() > 0) twopasspass = cs2.getString(2);
            cs2.close();
            db4.close();
            // A match hands the launching intent back with gubun "1" and RESULT_OK, then closes
            // this screen.
            if(enteredPassword.equals(twopasspass)){
                Intent intent = getIntent();
                intent.putExtra("gubun", "1");
                setResult(RESULT_OK, intent);
                finish();
            }
            else{
                // Makes the toast on first use with the application context; later failures only
                // change its text.
                if (toast == null) {
                    toast = Toast.makeText(getApplicationContext(), "비밀번호가 일치하지 않습니다. 다시 입력해주세요", Toast.LENGTH_SHORT);
                } else {
                    toast.setText("비밀번호가 일치하지 않습니다. 다시 입력해주세요");
                }
                toast.show();
                guideText.setText("등록된 비밀번호 6자리를 입력해 주세요");
                dot1.setVisibility(View.GONE);
                dot2.setVisibility(View.GONE);
                dot3.setVisibility(View.GONE);
                dot4.setVisibility(View.GONE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);
                // Clearing the entry after a failure lets the next digit start a fresh six-digit
                // attempt.
                enteredPassword = "";
            }
        }
    }
}
