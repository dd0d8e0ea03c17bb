/*
 * Runs a pattern-check screen: onCreate loads the pattern layout, hooks a PatternHandler (code 0,
 * built with this activity) to the PatternLockView and sets its normal, correct and wrong state
 * colors. The back and confirm buttons get TwopassAuth2FinishClickListener instances with codes 0
 * and 1. The drawn pattern is handled by those listener classes, not here.
 */
package com.lormeno.shu_abookn;

import app.attendance.SystemBarPaddingListener;
import app.attendance.TwopassAuth2FinishClickListener;
import app.attendance.PatternHandler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;

import androidx.core.view.ViewCompat;

public class twopass_auth2 extends Activity implements View.OnTouchListener {
    public static Button 						confirmButton;
    public static PatternLockView 				patternLockView;
    /**
     * Built when the activity object is constructed, before onCreate, and holds this activity; it
     * is attached to the pattern view once the layout exists.
     */
    public final PatternHandler 		patternListener = new PatternHandler(this, 0);
    public static Toast 						toast;
    public static TextView 					guideText;
    public ProgressDialog 				progressDialog;
    public ImageButton 				backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_layout);
        /* API 29 이상에서 루트 뷰에 인셋 리스너 등록 */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Same API 29 (Q) gate as the PIN screen, with its own padding code.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.pin_layout), new SystemBarPaddingListener(9));
        }
        /* 요소 등록 */
        backButton = (ImageButton)findViewById(R.id.pinBack);
        confirmButton = (Button)findViewById(R.id.confirmButton);
        patternLockView = (PatternLockView)findViewById(R.id.pattern_lock_view);
        // The listener must be added after findViewById returns the view, which needs
        // setContentView to have run first.
        patternLockView.addPatternLockListener(patternListener);
        // Black for normal drawing, indigo for a correct pattern, dark red for a wrong one.
        patternLockView.setNormalStateColor(Color.parseColor("#000000"));
        patternLockView.setCorrectStateColor(Color.parseColor("#3F51B5"));
        patternLockView.setWrongStateColor(Color.parseColor("#a61a1d"));
        TextView txt = (TextView) findViewById(R.id.txt_main_ban);
        guideText = (TextView) findViewById(R.id.guide_text);
        guideText.setText("등록된 패턴을 그리세요");
        // Back gets code 0 and confirm gets code 1, both bound to this activity.
        TwopassAuth2FinishClickListener listener1 = new TwopassAuth2FinishClickListener(this, 0);
        backButton.setOnClickListener(listener1);
        listener1 = new TwopassAuth2FinishClickListener(this, 1);
        confirmButton.setOnClickListener(listener1);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returns false so touches reaching this handler are never consumed.
        return false;
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Id 1 gives a cancelable indeterminate spinner with the login loading text; other ids use
        // the Activity default.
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
}
