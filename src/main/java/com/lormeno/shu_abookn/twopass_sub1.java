/*
 * Collects a six-digit PIN twice on a keypad and stores it once both entries match. handlePinInput
 * trims pinInput to six characters and shows one dot per digit. At six digits it keeps a first
 * entry in firstPin and asks again; on a match it disables the keypad and writes the PIN plus a
 * method marker into twopasssub; on a mismatch it clears both entries. The PIN state lives in
 * static strings that onCreate resets, and the keypad, back and confirm buttons get
 * KeypadClickListener instances with numeric codes.
 */
package com.lormeno.shu_abookn;

import app.util.RequestHelper;

import app.attendance.SystemBarPaddingListener;
import app.attendance.KeypadClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class twopass_sub1 extends Activity implements View.OnTouchListener {

	/**
	 * Digits of the entry in progress; handlePinInput trims it to six and clears it after each
	 * complete entry.
	 */
	public static String pinInput="";
	/**
	 * Empty until a first full entry is taken; handlePinInput uses the empty value to tell a first
	 * entry from the confirmation.
	 */
	public static String firstPin="";
	/**
	 * Shared toast for the mismatch message, reused so repeated mismatches replace its text.
	 */
	public static Toast toast;
	
	/**
	 * Call after changing pinInput; it relies on onCreate having bound the dots, the keypad
	 * buttons and statusText.
	 */
	public final void handlePinInput(){
		// Anything past six characters is cut, e.g. "1234567" becomes "123456" and is then handled
		// as a complete entry.
		if(pinInput.length()>6){
			pinInput = pinInput.substring(0,6);
		}
		
		// Shows exactly as many dots as digits: length 3 shows dots 1–3 and hides 4–6. After the
		// trim the length is 0 to 6, so one case always applies.
		switch(pinInput.length()){
		case 0:
			pinDot1.setVisibility(ImageView.GONE);
			pinDot2.setVisibility(ImageView.GONE);
			pinDot3.setVisibility(ImageView.GONE);
			pinDot4.setVisibility(ImageView.GONE);
			pinDot5.setVisibility(ImageView.GONE);
			pinDot6.setVisibility(ImageView.GONE);
			break;
		case 1:
			pinDot1.setVisibility(ImageView.VISIBLE);
			pinDot2.setVisibility(ImageView.GONE);
			pinDot3.setVisibility(ImageView.GONE);
			pinDot4.setVisibility(ImageView.GONE);
			pinDot5.setVisibility(ImageView.GONE);
			pinDot6.setVisibility(ImageView.GONE);
			break;
		case 2:
			pinDot1.setVisibility(ImageView.VISIBLE);
			pinDot2.setVisibility(ImageView.VISIBLE);
			pinDot3.setVisibility(ImageView.GONE);
			pinDot4.setVisibility(ImageView.GONE);
			pinDot5.setVisibility(ImageView.GONE);
			pinDot6.setVisibility(ImageView.GONE);
			break;
		case 3:
			pinDot1.setVisibility(ImageView.VISIBLE);
			pinDot2.setVisibility(ImageView.VISIBLE);
			pinDot3.setVisibility(ImageView.VISIBLE);
			pinDot4.setVisibility(ImageView.GONE);
			pinDot5.setVisibility(ImageView.GONE);
			pinDot6.setVisibility(ImageView.GONE);
			break;
		case 4:
			pinDot1.setVisibility(ImageView.VISIBLE);
			pinDot2.setVisibility(ImageView.VISIBLE);
			pinDot3.setVisibility(ImageView.VISIBLE);
			pinDot4.setVisibility(ImageView.VISIBLE);
			pinDot5.setVisibility(ImageView.GONE);
			pinDot6.setVisibility(ImageView.GONE);
			break;
		case 5:
			pinDot1.setVisibility(ImageView.VISIBLE);
			pinDot2.setVisibility(ImageView.VISIBLE);
			pinDot3.setVisibility(ImageView.VISIBLE);
			pinDot4.setVisibility(ImageView.VISIBLE);
			pinDot5.setVisibility(ImageView.VISIBLE);
			pinDot6.setVisibility(ImageView.GONE);
			break;
		case 6:
			pinDot1.setVisibility(ImageView.VISIBLE);
			pinDot2.setVisibility(ImageView.VISIBLE);
			pinDot3.setVisibility(ImageView.VISIBLE);
			pinDot4.setVisibility(ImageView.VISIBLE);
			pinDot5.setVisibility(ImageView.VISIBLE);
			pinDot6.setVisibility(ImageView.VISIBLE);
			break;
		}
		if(pinInput.length()==6){
			// First complete entry: remember it, clear the input and dots, and ask for the same
			// PIN again.
			if(firstPin.equals("")){
				firstPin=pinInput;
				pinInput="";
				pinDot1.setVisibility(ImageView.GONE);
				pinDot2.setVisibility(ImageView.GONE);
				pinDot3.setVisibility(ImageView.GONE);
				pinDot4.setVisibility(ImageView.GONE);
				pinDot5.setVisibility(ImageView.GONE);
				pinDot6.setVisibility(ImageView.GONE);
				statusText.setText("동일한 비밀번호를 한번더 입력해 주세요");
			}else if(firstPin.equals(pinInput)){
				statusText.setText("비밀번호가 등록 되었습니다.");
				keypadButton1.setEnabled(false);
				keypadButton2.setEnabled(false);
				keypadButton3.setEnabled(false);
				keypadButton4.setEnabled(false);
				keypadButton5.setEnabled(false);
				keypadButton6.setEnabled(false);
				keypadButton7.setEnabled(false);
				keypadButton8.setEnabled(false);
				keypadButton9.setEnabled(false);
				keypadButton10.setEnabled(false);
				keypadButton11.setEnabled(false);
				
				SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				Cursor cursor = RequestHelper.createAndQuery(db,
						"create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,"
						+"subvalue TEXT,gita TEXT);",
						"select * from twopasssub where subno='1'",null);
				
				// Either branch leaves exactly one subno '1' row, holding this PIN.
				if(cursor.getCount()>0){
					db.execSQL("delete from twopasssub where subno='1'");
					db.execSQL("insert into twopasssub(subno,subvalue) values('1',?);", new Object[]{pinInput});
				}else{
					db.execSQL("insert into twopasssub(subno,subvalue) values('1',?);", new Object[]{pinInput});
				}
				cursor.close();
				
				// Marks the PIN as the chosen method with subno '0' set to '1';
				// twopass_sms.onResume reads this to highlight method button 1.
				db.execSQL("delete from twopasssub where subno='0'");
				db.execSQL("insert into twopasssub(subno,subvalue) values('0','1');");
				db.close();
			}else{
				if (toast == null) {
		            toast = Toast.makeText(getApplicationContext(), "비밀번호가 일치하지 않습니다. 다시 등록해주세요", Toast.LENGTH_SHORT);
				} else {
					toast.setText("비밀번호가 일치하지 않습니다. 다시 등록해주세요");
				}
					toast.show();
				statusText.setText("비밀번호 6자리를 입력해 주세요");
				pinDot1.setVisibility(ImageView.GONE);
				pinDot2.setVisibility(ImageView.GONE);
				pinDot3.setVisibility(ImageView.GONE);
				pinDot4.setVisibility(ImageView.GONE);
				pinDot5.setVisibility(ImageView.GONE);
				pinDot6.setVisibility(ImageView.GONE);
				firstPin="";
				pinInput="";
			}
		}
	}

	/**
	 * One dot per entered digit; handlePinInput toggles them.
	 */
	public static ImageView pinDot1;
	public static ImageView pinDot2;
	public static ImageView pinDot3;
	public static ImageView pinDot4;
	public static ImageView pinDot5;
	public static ImageView pinDot6;
	
	/**
	 * handlePinInput disables all eleven keypad buttons after a successful registration.
	 */
	public static Button keypadButton1;
	public static Button keypadButton2;
	public static Button keypadButton3;
	public static Button keypadButton4;
	public static Button keypadButton5;
	public static Button keypadButton6;
	public static Button keypadButton7;
	public static Button keypadButton8;
	public static Button keypadButton9;
	
	public static Button keypadButton10;
	public static Button keypadButton11;
	
	public static TextView statusText;
	public static Button confirmButton;
	public ImageButton backButton;
	
	/**
	 * Built by onCreateDialog when id 1 is requested.
	 */
	public ProgressDialog progressDialog;
	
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
      setContentView(R.layout.twopass_sub1);
      
       // On API 29 and above the root view gets SystemBarPaddingListener(12).
       if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
    	   View v=findViewById(R.id.main);
    	   ViewCompat.setOnApplyWindowInsetsListener(v, new SystemBarPaddingListener(12));    	       	    	
       }
    
      backButton = (ImageButton) findViewById(R.id.backButton);
      confirmButton = (Button) findViewById(R.id.confirmButton);
      pinDot1 = (ImageView) findViewById(R.id.pinDot1);
      pinDot2 = (ImageView) findViewById(R.id.pinDot2);
      pinDot3 = (ImageView) findViewById(R.id.pinDot3);
      pinDot4 = (ImageView) findViewById(R.id.pinDot4);
      pinDot5 = (ImageView) findViewById(R.id.pinDot5);
      pinDot6 = (ImageView) findViewById(R.id.pinDot6);
      keypadButton1 = (Button) findViewById(R.id.keypadButton1);
      keypadButton2 = (Button) findViewById(R.id.keypadButton2);
      keypadButton3 = (Button) findViewById(R.id.keypadButton3);
      keypadButton4 = (Button) findViewById(R.id.keypadButton4);
      keypadButton5 = (Button) findViewById(R.id.keypadButton5);
      keypadButton6 = (Button) findViewById(R.id.keypadButton6);
      keypadButton7 = (Button) findViewById(R.id.keypadButton7);
      keypadButton8 = (Button) findViewById(R.id.keypadButton8);
      keypadButton9 = (Button) findViewById(R.id.keypadButton9);
      
      keypadButton10= (Button) findViewById(R.id.keypadButton10);
      keypadButton11= (Button) findViewById(R.id.keypadButton11);
      
      // All dots start hidden to match an empty pinInput.
      pinDot1.setVisibility(ImageView.GONE);
      pinDot2.setVisibility(ImageView.GONE);
      pinDot3.setVisibility(ImageView.GONE);
      pinDot4.setVisibility(ImageView.GONE);
      pinDot5.setVisibility(ImageView.GONE);
      pinDot6.setVisibility(ImageView.GONE);

      TextView titleText = (TextView) findViewById(R.id.titleText);
      statusText = (TextView) findViewById(R.id.statusText);
      // Back uses code 5 and confirm uses code 6.
      backButton.setOnClickListener(new KeypadClickListener(this, 5));
      confirmButton.setOnClickListener(new KeypadClickListener(this, 6));
      keypadButton1.setOnClickListener(new KeypadClickListener(this,7));
      keypadButton2.setOnClickListener(new KeypadClickListener(this,8));
      keypadButton3.setOnClickListener(new KeypadClickListener(this,9));
      keypadButton4.setOnClickListener(new KeypadClickListener(this,10));
      keypadButton1.setOnClickListener(new KeypadClickListener(this,11));
      keypadButton5.setOnClickListener(new KeypadClickListener(this,12));
      keypadButton6.setOnClickListener(new KeypadClickListener(this,13));
      keypadButton7.setOnClickListener(new KeypadClickListener(this,0));
      keypadButton8.setOnClickListener(new KeypadClickListener(this,1));
      keypadButton9.setOnClickListener(new KeypadClickListener(this,2));
      keypadButton10.setOnClickListener(new KeypadClickListener(this,3));
      keypadButton11.setOnClickListener(new KeypadClickListener(this,4));
      
      // The static PIN strings may hold values from an earlier instance, so both are cleared for a
      // fresh registration.
      pinInput="";
      firstPin="";
      
   }
   
   @Override
   public final void onResume() {
      super.onResume();
	}
}
