/*
 * Lets the user edit per-subject attendance time values and shows a status line derived from them.
 * onCreate binds five numeric fields, reads the class times for the subject given in the extras
 * from the local xid_menu database, and stores the class length in minutes in the static
 * totalTime. It then fills the fields from a dot-separated "time" extra. updateStatus compares two
 * of the fields against totalTime to build the status text, and onResume calls it so the text
 * matches what onCreate loaded. Button clicks and text changes go to external listener objects
 * built with this activity and a small index.
 */
package com.lormeno.shu_abookn;

import app.attendance.InsetsPaddingListener2;
import app.attendance.TimeSettingClickListener;
import app.attendance.OptionTextWatcher;
import app.util.RequestHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

@SuppressLint("NewApi")
public class MyOptionSangse4 extends Activity {
	/**
	 * Holds the "twoline" extra as read in onCreate; "True" shows the two-line layout.
	 */
	public String twoLineFlag = "False";
	
	/**
	 * These are static, so the loaded values outlive this instance and other classes in the
	 * package can read them.
	 */
	public static String subjectCode = "";
	public static String mergeMode = "";
	/**
	 * Class length in minutes, computed in onCreate; it stays 0 when no extras arrive.
	 */
	public static int totalTime = 0;
	/**
	 * One shared Toast, reused by showToast so that a new message replaces the one on screen
	 * instead of queueing behind it.
	 */
	public static Toast toast = null;
	
	public LinearLayout twoLineLayout,detailLayout;
	public EditText firstValueEdit,secondValueEdit,thirdValueEdit,fifthValueEdit,fourthValueEdit;
	public ImageButton backButton;
	public Button submitButton;
	public TextView statusText,totalTimeText;
	public CheckBox detailCheckBox;
	
	/**
	 * Builds the status line from the second and third fields; any non-empty field text must parse
	 * as an int.
	 */
	public final void updateStatus() {
		int startPoint=0;
		// the first value is parsed but its result is not used
		if(!this.firstValueEdit.getText().toString().equals(""))
			Integer.parseInt(this.firstValueEdit.getText().toString());
		int off = 0;
		if(!this.secondValueEdit.getText().toString().equals(""))
			off = Integer.parseInt(this.secondValueEdit.getText().toString());
		int on2 = 0;
		if(!this.thirdValueEdit.getText().toString().equals(""))
			on2 = Integer.parseInt(this.thirdValueEdit.getText().toString());
		// Both values must be below totalTime, otherwise the "not used" message is shown; with
		// totalTime 0, every input ends up there.
		if(off < MyOptionSangse4.totalTime && on2 < MyOptionSangse4.totalTime){
			// A non-zero third value takes precedence: with totalTime 75, second 10 and third 30,
			// the start point is 30; with third 0, it is 10.
			if(on2 == 0)
				startPoint = off;
			else
				startPoint = on2;
		}else{
			this.statusText.setText("사용하지않음");
			return;
		}
		
		String stringResult = "";
		
		// Both branches build the same text, so only startPoint changes the message.
		if(on2 == 0){
			stringResult = "수업시작 ";
			stringResult += Integer.toString(startPoint);
			stringResult += "분 후 부터 수업종료 까지";
		}
		else{
			stringResult = "수업시작 ";
			stringResult += Integer.toString(startPoint);
			stringResult += "분 후 부터 수업종료 까지";
		}
		
		this.statusText.setText(stringResult);
	}
	public final void showToast(String string) {
	    if (MyOptionSangse4.toast == null) {
	    	MyOptionSangse4.toast = Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT);
	    } else {
	    	MyOptionSangse4.toast.setText(string);
	    }
	    MyOptionSangse4.toast.show();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(2131296365);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // apply window insets on Android 10 and later
			View rootView = findViewById(R.id.baseLayout);
			InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(15);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
		}
		this.twoLineLayout = findViewById(R.id.twoLineLayout);
		this.detailLayout = findViewById(R.id.detailTimeLayout);
		// The fields are bound in a different order than their names suggest: second uses
		// on2Value, third off2Value, fourth offValue and fifth cValue.
		this.firstValueEdit = findViewById(R.id.onValue);
		this.fourthValueEdit = findViewById(R.id.offValue);
		this.secondValueEdit = findViewById(R.id.on2Value);
		this.thirdValueEdit = findViewById(R.id.off2Value);
		this.fifthValueEdit = findViewById(R.id.cValue);
		this.detailCheckBox = findViewById(R.id.detailCheckBox);
		this.backButton = findViewById(R.id.backButton);
		this.submitButton = findViewById(R.id.submitButton);
		this.totalTimeText = findViewById(R.id.totalTimeText);
		this.statusText = findViewById(R.id.statusText);
		
		// The index tells the shared listener class which control fired: 0 for back, 1 for the
		// detail checkbox, 2 for submit.
		this.backButton.setOnClickListener(new TimeSettingClickListener(this, 0));
		this.detailCheckBox.setOnClickListener(new TimeSettingClickListener(this, 1));
		this.submitButton.setOnClickListener(new TimeSettingClickListener(this, 2));
		
		// Each watcher gets the index of its field, 0 to 4 from first to fifth.
		this.firstValueEdit.addTextChangedListener(new OptionTextWatcher(this, 0));
		this.secondValueEdit.addTextChangedListener(new OptionTextWatcher(this, 1));
		this.thirdValueEdit.addTextChangedListener(new OptionTextWatcher(this, 2));
		this.fourthValueEdit.addTextChangedListener(new OptionTextWatcher(this, 3));
		this.fifthValueEdit.addTextChangedListener(new OptionTextWatcher(this, 4));
		
		// All the loading below runs only when the activity was started with extras.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			subjectCode = bundle.getString("sdcode");
			mergeMode = bundle.getString("merge");

			SQLiteDatabase sampleDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			Cursor rs = sampleDB.rawQuery("select sstarttime,sendtime from roll_book_subject where sdcode=? order by sweek,sstarttime",
					new String[]{subjectCode});
			rs.moveToFirst();
			// These seeds let real rows win the comparisons in merge mode: any stored start below
			// 10000 and any end above 0 replaces them.
			String startTime = "10000";
			String endTime = "0";
			for(int i = 0;i<rs.getCount();i++){
				// Non-merge mode keeps only the first row in sweek, sstarttime order; merge mode
				// spans the earliest start to the latest end across all rows.
				if(mergeMode.equals("False")){
					if(i==0){
						startTime = rs.getString(0);
						endTime = rs.getString(1);
					}
				}
				else{
					if(Integer.parseInt(startTime) > Integer.parseInt(rs.getString(0)))
						startTime = rs.getString(0);
					if(Integer.parseInt(endTime) < Integer.parseInt(rs.getString(1)))
						endTime = rs.getString(1);
				}
				rs.moveToNext();
			}
			rs.close();
			sampleDB.close();
			// times are stored as HHmm and converted to minutes
			int startTimeInt = 0;
			// The value is hours times 60 plus minutes: "0900" becomes 540 and "1015" becomes 615,
			// so totalTime is 75. With no rows the seeds remain, so "10000" gives 600, "0" gives
			// 0, and totalTime is -600.
			if(startTime.length() >= 4)
				startTimeInt = (Integer.parseInt(startTime.substring(0,2)) * 60) + Integer.parseInt(startTime.substring(2,4));
			int endTimeInt = 0;
			if(endTime.length() >= 4)
				endTimeInt = (Integer.parseInt(endTime.substring(0,2)) * 60) + Integer.parseInt(endTime.substring(2,4));
			MyOptionSangse4.totalTime = endTimeInt - startTimeInt;
			if(mergeMode.equals("False"))
				this.totalTimeText.setText("개별수업체크  총수업시간은 " + Integer.toString(MyOptionSangse4.totalTime) + "분입니다.");
			else
				this.totalTimeText.setText("연강수업체크  총수업시간은 " + Integer.toString(MyOptionSangse4.totalTime) + "분입니다.");
			
			String intervalString = bundle.getString("time");
			twoLineFlag = bundle.getString("twoline");
			if(twoLineFlag.equals("True"))
				this.twoLineLayout.setVisibility(View.VISIBLE);
			else
				this.twoLineLayout.setVisibility(View.GONE);

			// interval values are separated by dots
			String[] intervalValue = intervalString.split("\\.");
			Integer.toString(intervalValue.length);
			// At least eight parts are required; parts 0, 1, 2, 3, 6 and 7 are parsed, and 4 and 5
			// are skipped. Signs are dropped for display, so "5.-10.0.0.x.x.3.2" fills 5, 10, 0, 3
			// and 2.
			if(intervalValue.length >= 8){
				int ge = Integer.parseInt(intervalValue[0]);
				int qt = Integer.parseInt(intervalValue[1]);
				int dg = Integer.parseInt(intervalValue[2]);
				int vt = Integer.parseInt(intervalValue[3]);
				int ccm = Integer.parseInt(intervalValue[6]);
				int sd = Integer.parseInt(intervalValue[7]);
				
				this.firstValueEdit.setText(Integer.toString(Math.abs(ge)));
				this.secondValueEdit.setText(Integer.toString(Math.abs(qt)));
				
				// Only when parts 2 and 3 are both 0 is the detail section hidden and the third
				// field reset to 0.
				if(dg == 0 && vt == 0){
					this.thirdValueEdit.setText("0");
					this.detailLayout.setVisibility(View.GONE);
					this.detailCheckBox.setChecked(false);
				}else{
					this.detailCheckBox.setChecked(true);
					this.detailLayout.setVisibility(View.VISIBLE);
					this.thirdValueEdit.setText(Integer.toString(Math.abs(vt)));
				}
				this.fourthValueEdit.setText(Integer.toString(Math.abs(ccm)));
				this.fifthValueEdit.setText(Integer.toString(Math.abs(sd)));
			}
		}
	}
	@Override
	public final void onResume() {
		super.onResume();
		// This runs after onCreate on first start, so the status reflects the loaded fields and
		// totalTime.
		updateStatus();
	}
}
