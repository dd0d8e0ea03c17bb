/*
 * Hosts a pattern-lock grid for registering a pattern. onCreate attaches patternListener to the
 * view, sets black, blue and red for the normal, correct and wrong states, shows the registration
 * prompt, and wires back and confirm to codes 0 and 1. patternView, statusText and confirmButton
 * are static, so they refer to the views of the latest instance.
 */
package com.lormeno.shu_abookn;

import app.attendance.SystemBarPaddingListener;
import app.attendance.TwopassSub2FinishClickListener;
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

/**
 * Pattern registration screen. Its handler is built with 1, and its buttons use
 * TwopassSub2FinishClickListener.
 */
public class twopass_sub2 extends Activity implements View.OnTouchListener {

	public static PatternLockView patternView;
	public static TextView statusText;
	public static Button confirmButton;
	public ImageButton backButton;

	/**
	 * Starts empty for each instance; nothing in this class changes it.
	 */
	public String patternInput="";
	public ProgressDialog progressDialog;
	
	/**
	 * Created with the instance, so one handler serves this screen for its whole life.
	 */
	public final PatternHandler patternListener = new PatternHandler(this,1);
	
	public static Toast toast=null;
	
	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
	      
	    boolean handledHere = false;
	      
	    return handledHere;
	}
	
	@Override
	public final Dialog onCreateDialog(int id) {
	    if (id != 1) {
	        return super.onCreateDialog(id);
	    }
	    progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage(getText(R.string.udt_loading).toString());
	    progressDialog.setIndeterminate(true);
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    progressDialog.setCancelable(true);
	       
		return progressDialog;
	}
	   
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.twopass_sub2);
      
       // On API 29 and above the root view gets SystemBarPaddingListener(13).
       if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
    	   View v=findViewById(R.id.main);
    	   ViewCompat.setOnApplyWindowInsetsListener(v, new SystemBarPaddingListener(13));    	       	    	
       }
    
      backButton = (ImageButton) findViewById(R.id.backButton);
      confirmButton = (Button) findViewById(R.id.confirmButton);
      
      patternView=findViewById(R.id.patternLock);
      // Attached before the colours are set, so every gesture on the grid reaches patternListener.
      patternView.addPatternLockListener(patternListener);
      patternView.setNormalStateColor(Color.parseColor("#000000"));
      patternView.setCorrectStateColor(Color.parseColor("#3F51B5"));
      patternView.setWrongStateColor(Color.parseColor("#a61a1d"));

      TextView titleText = (TextView) findViewById(R.id.titleText);
      statusText = (TextView) findViewById(R.id.statusText);
      
      statusText.setText("패턴을 등록해 주세요");
      
      backButton.setOnClickListener(new TwopassSub2FinishClickListener(this, 0));
      confirmButton.setOnClickListener(new TwopassSub2FinishClickListener(this, 1));
   }
   
   @Override
   public final void onResume() {
      super.onResume();
	}
}
