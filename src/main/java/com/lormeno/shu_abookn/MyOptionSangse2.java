/*
 * Activity screen for editing a class's attendance-check settings: it shows the class title, time
 * and room from the launching intent and loads that class's subject codes from a local SQLite
 * database. The user picks one of three check modes. Bluetooth mode adds a distance level and a
 * range level. applyMode and applyLevel enable or disable buttons, show or hide layouts, and write
 * the choice into static string fields (mode, distanceLevel, rangeLevel). onCreate must bind every
 * view first. It then replays the stored settings through those same methods, so the screen opens
 * in the saved state. A result returned from another activity updates the time setting.
 */
package com.lormeno.shu_abookn;

import app.base.MessageHandler;

import app.crypto.CryptoHelper;

import app.attendance.ToggleClickListener;
import app.attendance.MyOptionSangse2ClickListener;
import app.attendance.BeaconScanCallback;
import app.attendance.InsetsPaddingListener2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.core.view.ViewCompat;

/**
 * Much of the state lives in static fields, so a newer instance of this activity rebinds the views
 * and overwrites the settings seen through those fields.
 */
@SuppressLint("NewApi")
public class MyOptionSangse2 extends Activity {
    
    /**
     * These are the applyLevel codes for range levels 70, 80, 90 and 100. Levels 50 and 60 use the
     * literals 11 and 12, so the range codes run from 11 to 16 without a gap.
     */
    private static final int RANGE_70 = 13;
    private static final int RANGE_80 = 14;
    private static final int RANGE_90 = 15;
    private static final int RANGE_100 = 16;
    
    /**
     * The settings are kept as text and are static, so they are shared by all instances and
     * reachable without a reference to the activity. Each starts as "0", and onCreate overwrites
     * it from the intent extras when extras are present.
     */
    public static String rangeLevel = "0";
    public static String majorId = "0";
    public static String minorId = "0";
    public static String checkFlag = "0";
    public static String timeSetting = "0";
    public static String reservedFlag = "0";
    /**
     * Each onCreate reassigns these static view references, so they point at the most recently
     * created instance's views. applyMode reads and changes them, so it must not run before
     * onCreate has bound them.
     */
    public static TextView classTitleView;
    public static TextView timeView;
    public static TextView classroomView;
    public static TextView statusView;
    public static TextView timeNoticeView;
    public static CheckBox firstOptionBox;
    public static CheckBox secondOptionBox;
    public static CheckBox noBeaconBox;
    public static CheckBox beaconBox;
    public static LinearLayout beaconLayout;
    public static Button mode1Button;
    public static Button mode2Button;
    public static Button mode3Button;
    public static LinearLayout mode1Layout;
    public static LinearLayout mode3Layout;
    /**
     * onCreate fills this with one subject code per matching database row, in query order. When
     * the query returns no rows, the array keeps its previous value.
     */
    public static String[] subjectCodes;
    public static LinearLayout volumeLayout;
    public static LinearLayout optionLayout;
    public static LinearLayout extraLayout;
    public static ArrayList itemList;
    public static TextView minorMajorView;
    public static ImageButton rightArrowButton;
    public static ImageButton leftArrowButton;
    public static Button helpButton;
    public static CheckBox attendCheckBox;
    public static CheckBox volumeCheckBox;
    public static Toast toast;
    /**
     * After applyLevel handles a distance code, this holds one of "30", "35", "40", "45", "50" or
     * "60".
     */
    public static String distanceLevel = "0";
    // hex digit table
    public static final char[] hexChars = "0123456789ABCDEF".toCharArray();
    
    /**
     * onCreate binds these buttons. applyLevel disables the chosen button and enables the other
     * five in its group, so the disabled button marks the current choice.
     */
    public Button distance30Button;
    public Button distance35Button;
    public Button distance40Button;
    public Button distance45Button;
    public Button distance50Button;
    public Button distance60Button;
    public Button range50Button;
    public Button range60Button;
    public Button range70Button;
    public Button range80Button;
    public Button range90Button;
    public Button range100Button;
    public Button extraButton;
    /**
     * It is created in onCreate, so it is tied to the main thread's looper.
     */
    public Handler handler;
    public MessageHandler scanner;
    public BluetoothAdapter bluetoothAdapter;
    public ProgressDialog loadingDialog;
    public CryptoHelper dataHelper;
    public ProgressDialog progressDialog;
    /**
     * This holds the value of the "sdcode" extra. It is used as the bound parameter of the
     * subject-code query.
     */
    public String sdCode = "";
    /**
     * This is the check mode as text. applyMode writes "1", "12" or "17". Before that, onCreate
     * copies the raw "vol1" extra here, and a value of "0" is then treated like "1".
     */
    public String mode = "0";
    /**
     * The field is final, so it must be assigned in the constructor, which runs before onCreate
     * has bound any view.
     */
    public final BeaconScanCallback refreshTask;
    
    /**
     * A single static Toast is reused: a second message replaces the text of the first instead of
     * stacking another toast. The application context is used so the static Toast does not keep
     * this activity referenced.
     */
    public final void showToast(String msg){
    
        if (toast == null)
            toast = Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT);
        else
            toast.setText(msg);
        toast.show();
    }
    
    @Override
    public final Dialog onCreateDialog(int id){
    
        // Only dialog id 1 is built here; any other id goes to the framework default.
        if (id != 1) return super.onCreateDialog(id);
        
        // A new dialog is created and assigned each time the framework asks for id 1. The spinner
        // style has no progress value, and the user may cancel it with back.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(
                R.string.loading_text2).toString());
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        return progressDialog;
    }
    
    public MyOptionSangse2(){
        Calendar.getInstance();
        // The constructor runs before the activity has a layout, so nothing touching views can
        // happen here.
        refreshTask = new BeaconScanCallback(this, 2);
    }
    
    @Override
    public final void onResume(){
    
        super.onResume();
    }
    
    // 1..6 select the distance level, 11..16 the range level
    public final void applyLevel(final int whichButton){
    
        // Codes outside 1..6 and 11..16 match no case and change nothing. Distance codes and range
        // codes touch separate fields and button groups, so picking a distance leaves the range
        // choice intact. For example, code 14 sets rangeLevel to "80", disables range80Button and
        // re-enables the other five.
        switch (whichButton){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // The inner switch picks the level. The outer case only groups the six distance
                // codes.
                switch (whichButton) {
                    case 1: // 30
                        
                        distanceLevel = "30";
                        distance30Button.setEnabled(false);
                        distance35Button.setEnabled(true);
                        distance40Button.setEnabled(true);
                        distance45Button.setEnabled(true);
                        distance50Button.setEnabled(true);
                        distance60Button.setEnabled(true);
                        break;
                    case 2: // 35
                        
                        distanceLevel = "35";
                        distance30Button.setEnabled(true);
                        distance35Button.setEnabled(false);
                        distance40Button.setEnabled(true);
                        distance45Button.setEnabled(true);
                        distance50Button.setEnabled(true);
                        distance60Button.setEnabled(true);
                        break;
                    case 3: // 40
                        
                        distanceLevel = "40";
                        distance30Button.setEnabled(true);
                        distance35Button.setEnabled(true);
                        distance40Button.setEnabled(false);
                        distance45Button.setEnabled(true);
                        distance50Button.setEnabled(true);
                        distance60Button.setEnabled(true);
                        break;
                    case 4: // 45
                        
                        distanceLevel = "45";
                        distance30Button.setEnabled(true);
                        distance35Button.setEnabled(true);
                        distance40Button.setEnabled(true);
                        distance45Button.setEnabled(false);
                        distance50Button.setEnabled(true);
                        distance60Button.setEnabled(true);
                        break;
                    case 5: // 50
                        
                        distanceLevel = "50";
                        distance30Button.setEnabled(true);
                        distance35Button.setEnabled(true);
                        distance40Button.setEnabled(true);
                        distance45Button.setEnabled(true);
                        distance50Button.setEnabled(false);
                        distance60Button.setEnabled(true);
                        break;
                    case 6: // 60
                        
                        distanceLevel = "60";
                        distance30Button.setEnabled(true);
                        distance35Button.setEnabled(true);
                        distance40Button.setEnabled(true);
                        distance45Button.setEnabled(true);
                        distance50Button.setEnabled(true);
                        distance60Button.setEnabled(false);
                        break;
                }
                break;
            case 11:
                rangeLevel = "50";
                range50Button.setEnabled(false);
                range60Button.setEnabled(true);
                range70Button.setEnabled(true);
                range80Button.setEnabled(true);
                range90Button.setEnabled(true);
                range100Button.setEnabled(true);
                break;
            case 12:
                rangeLevel = "60";
                range50Button.setEnabled(true);
                range60Button.setEnabled(false);
                range70Button.setEnabled(true);
                range80Button.setEnabled(true);
                range90Button.setEnabled(true);
                range100Button.setEnabled(true);
                break;
            case RANGE_70:
                rangeLevel = "70";
                range50Button.setEnabled(true);
                range60Button.setEnabled(true);
                range70Button.setEnabled(false);
                range80Button.setEnabled(true);
                range90Button.setEnabled(true);
                range100Button.setEnabled(true);
                break;
            case RANGE_80:
                rangeLevel = "80";
                range50Button.setEnabled(true);
                range60Button.setEnabled(true);
                range70Button.setEnabled(true);
                range80Button.setEnabled(false);
                range90Button.setEnabled(true);
                range100Button.setEnabled(true);
                break;
            case RANGE_90:
                rangeLevel = "90";
                range50Button.setEnabled(true);
                range60Button.setEnabled(true);
                range70Button.setEnabled(true);
                range80Button.setEnabled(true);
                range90Button.setEnabled(false);
                range100Button.setEnabled(true);
                break;
            case RANGE_100:
                rangeLevel = "100";
                range50Button.setEnabled(true);
                range60Button.setEnabled(true);
                range70Button.setEnabled(true);
                range80Button.setEnabled(true);
                range90Button.setEnabled(true);
                range100Button.setEnabled(false);
                break;
        }
    }
    
    // 1: bluetooth check, 3: beacon check, 6: one-time password check
    public final void applyMode(int whichButton) {
        
        // Codes other than 1, 3 and 6 change nothing. Each mode disables its own button and
        // enables the other two. Code 3 belongs to mode2Button and code 6 to mode3Button. For
        // example, code 3 writes "12" into mode and shows mode3Layout.
        switch (whichButton) {
            case 1:
            case 3:
                if (whichButton == 1) {
                    mode1Button.setEnabled(false);
                    mode2Button.setEnabled(true);
                    mode3Button.setEnabled(true);
                    mode1Layout.setVisibility(View.VISIBLE);
                    mode3Layout.setVisibility(View.GONE);
                    // The text says attendance is checked using the Bluetooth of the professor's
                    // and students' smartphones.
                    statusView.setText("교수와 학생의 스마트폰 블루투스를 이용하여 출석체크를 합니다.");
                    mode = "1";
                    extraLayout.setVisibility(View.GONE);
                    // The volume layout follows volumeCheckBox, which must already be bound. When
                    // onCreate calls this, the box has not yet been set from "vol6", so onCreate
                    // recomputes the visibility afterwards.
                    if (volumeCheckBox.isChecked())
                        volumeLayout.setVisibility(View.VISIBLE);
                    else{
                        volumeLayout.setVisibility(View.GONE);
                    }
                    optionLayout.setVisibility(View.GONE);
                } else if (whichButton == 3) {
                    mode1Button.setEnabled(true);
                    mode2Button.setEnabled(false);
                    mode3Button.setEnabled(true);
                    mode1Layout.setVisibility(View.GONE);
                    mode3Layout.setVisibility(View.VISIBLE);
                    statusView.setText(getText(
                            R.string.activity_options_sangse_message14).toString());
                    mode = "12";
                    volumeLayout.setVisibility(View.VISIBLE);
                    optionLayout.setVisibility(View.VISIBLE);
                    extraLayout.setVisibility(View.GONE);
                    
                    // Both beacon IDs equal to "0" mean no beacon is set. The box bound to
                    // R.id.beaconTrue is then checked, and the beacon layout is hidden.
                    if (majorId.equals("0") &&
                            minorId.equals("0")) {
                        noBeaconBox.setChecked(true);
                        beaconBox.setChecked(false);
                        beaconLayout.setVisibility(View.GONE);
                    } else {
                        noBeaconBox.setChecked(false);
                        beaconBox.setChecked(true);
                        beaconLayout.setVisibility(View.VISIBLE);
                    }
                    
                    // The label shows both IDs even when they are "0", for example "Major-0
                    // Minor-0".
                    MyOptionSangse2.minorMajorView.setText("비콘 고유 번호:  Major-"
                            +MyOptionSangse2.majorId+
                            "   Minor-"+MyOptionSangse2.minorId);
                }
                
                break;

            case 6:
                    
                    mode1Button.setEnabled(true);
                    mode2Button.setEnabled(true);
                    mode3Button.setEnabled(false);
                    mode1Layout.setVisibility(View.GONE);
                    mode3Layout.setVisibility(View.GONE);
                    // The text says attendance is checked with a one-time password. This mode
                    // hides all three option layouts.
                    statusView.setText("일회용 비밀번호를 이용하여 출석체크 합니다.");
                    volumeLayout.setVisibility(View.GONE);
                    optionLayout.setVisibility(View.GONE);
                    extraLayout.setVisibility(View.GONE);
                    mode = "17";
                    break;
        }
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // requestCode is not examined, so any launched activity that returns RESULT_OK updates the
        // time setting. Such a result must carry extras with a "time" entry.
        if(resultCode== RESULT_OK){
            timeSetting = data.getExtras().getString("time");
            // The text says checking at the set time applies present, late or absent. A value
            // other than "0" is appended in brackets: a returned "10" ends the text with "(10)".
            if (timeSetting.equals("0")) {
                timeNoticeView.setText(
                        "설정된 시간에 체크를 하면 출석,지각,결석이 적용됩니다.");
            } else {
                timeNoticeView.setText(
                        "설정된 시간에 체크를 하면 출석,지각,결석이 적용됩니다."+
                                "("+timeSetting+")");
            }
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_sangse2);

        // The window-insets padding listener is attached only on API 29 and above; older devices
        // keep the layout's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View scrollView = findViewById(R.id.options_sangse_layout);
            InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(14);
            ViewCompat.setOnApplyWindowInsetsListener(scrollView, insetsListener);
        }
        
        // The two option boxes start as a pair with the second one checked. Later steps may swap
        // them.
        firstOptionBox = (CheckBox) findViewById(R.id.firstOption);
        secondOptionBox = (CheckBox) findViewById(R.id.secondOption);
        firstOptionBox.setChecked(false);
        secondOptionBox.setChecked(true);
        String packNAME = getApplicationContext().getPackageName();
    
        // For this fixed list of twelve package names, the first-option layout is hidden. For ten
        // of them the first option is forced on, while the two excluded packages keep the second.
        // The same check runs again at the end of onCreate.
        if (packNAME.equals("com.bsks.bsks_abookn")
                || packNAME.equals("com.dau.dau_abookn")
                || packNAME.equals("com.ghu.ghu_abookn")
                || packNAME.equals("com.gpc.gpc_abookn")
                || packNAME.equals("com.jau.jau_abookn")
                || packNAME.equals("com.kangnam.kangnam_abookn")
                || packNAME.equals("com.kyungil.kiuabook")
                || packNAME.equals("com.kjc.kjc_abookn")
                || packNAME.equals("com.klc.klc_abookn")
                || packNAME.equals("com.kmu.kmu_abookn")
                || packNAME.equals("com.sc.sc_abookn")
                || packNAME.equals("com.ttc.ttc_abookn")
                    ) {
            LinearLayout firstOption = (LinearLayout) findViewById(R.id.firstOptionLayout);
            firstOption.setVisibility(View.GONE);
            if (!packNAME.equals("com.gpc.gpc_abookn")&&
                    !packNAME.equals("com.kmu.kmu_abookn")) {
                firstOptionBox.setChecked(true);
                secondOptionBox.setChecked(false);
            }
        }
        firstOptionBox.setOnClickListener(new ToggleClickListener(6));
        secondOptionBox.setOnClickListener(new ToggleClickListener(9));
        
        beaconLayout = (LinearLayout) findViewById(R.id.beaconOption);
        noBeaconBox = (CheckBox) findViewById(R.id.beaconTrue);
        beaconBox = (CheckBox) findViewById(R.id.beaconFalse);
        // The beacon box starts checked. Mode "12" later sets both boxes from the stored beacon
        // IDs.
        noBeaconBox.setChecked(false);
        beaconBox.setChecked(true);
        noBeaconBox.setOnClickListener(new ToggleClickListener(10));
        beaconBox.setOnClickListener(new ToggleClickListener(11));
        classTitleView = (TextView) findViewById(R.id.className);
        timeView = (TextView) findViewById(R.id.time);
        classroomView = (TextView)	findViewById(R.id.location);
        statusView = (TextView)	findViewById(R.id.testText1);
        timeNoticeView = (TextView) findViewById(R.id.testText);
        mode1Button = (Button) findViewById(R.id.mode1Button);
        mode2Button = (Button) findViewById(R.id.mode2Button);
        mode3Button = (Button) findViewById(R.id.mode3Button);
        
        mode1Layout = (LinearLayout) findViewById(R.id.mode1Layout);
        mode3Layout = (LinearLayout) findViewById(R.id.mode3Layout);
        LinearLayout distanceLayout = (LinearLayout) findViewById(R.id.distance2Layout);
        distance30Button = (Button) findViewById(R.id.distance30Button);
        distance35Button = (Button) findViewById(R.id.distance35Button);
        distance40Button = (Button) findViewById(R.id.distance40Button);
        distance45Button = (Button) findViewById(R.id.distance45Button);
        distance50Button = (Button) findViewById(R.id.distance50Button);
        distance60Button = (Button) findViewById(R.id.distance60Button);
        range50Button = (Button) findViewById(R.id.range50Button);
        range60Button = (Button) findViewById(R.id.range60Button);
        range70Button = (Button) findViewById(R.id.range70Button);
        range80Button = (Button) findViewById(R.id.range80Button);
        range90Button = (Button) findViewById(R.id.range90Button);
        range100Button = (Button) findViewById(R.id.range100Button);
        extraButton = (Button) findViewById(R.id.extraButton);
        volumeLayout = (LinearLayout) findViewById(R.id.volumeLayout);
        optionLayout = (LinearLayout) findViewById(R.id.optionLayout);
        extraLayout = (LinearLayout) findViewById(R.id.extraLayout);
        
        
        
        // Each button gets its own MyOptionSangse2ClickListener selector. The values 0..18 are each used
        // exactly once across this activity.
        mode1Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 14));
        mode2Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 15));
        mode3Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 16));
        // These selector numbers are not applyLevel codes. For example, distance30Button passes 17
        // here, while applyLevel encodes distance 30 as 1.
        distance30Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 17));
        distance35Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 18));
        distance40Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 0));
        distance45Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 1));
        distance50Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 2));
        distance60Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 3));
        range50Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 4));
        range60Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 5));
        range70Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 6));
        range80Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 7));
        range90Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 8));
        range100Button.setOnClickListener(new MyOptionSangse2ClickListener(this, 9));
        extraButton.setOnClickListener(new MyOptionSangse2ClickListener(this, 10));
        
        
        minorMajorView = (TextView) findViewById(R.id.beaconMinorMajor);
        Button beaconScanButton = (Button) findViewById(R.id.scanButton);
        beaconScanButton.setOnClickListener(new MyOptionSangse2ClickListener(this, 11));

        handler = new Handler();
        
        BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // On a device without a Bluetooth adapter, onCreate returns here. The remaining views are
        // not bound, their listeners are not attached, and the intent extras are not applied.
        bluetoothAdapter = bm.getAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        
        // The scanner is created only after an adapter was found.
        scanner = new MessageHandler(this, 3);
        attendCheckBox = (CheckBox) findViewById(R.id.useNFC);
        volumeCheckBox = (CheckBox) findViewById(R.id.useVolume);
        leftArrowButton = (ImageButton) findViewById(R.id.leftArrow);
        rightArrowButton = (ImageButton) findViewById(R.id.attendArrow);
        helpButton = (Button) findViewById(R.id.helpButton);
        LinearLayout helpLayout = (LinearLayout) findViewById(R.id.LinearLayout209);
        dataHelper = new CryptoHelper(14);
        
        leftArrowButton.setOnClickListener(new MyOptionSangse2ClickListener(this, 12));
        volumeCheckBox.setOnClickListener(new ToggleClickListener(7));
        
        rightArrowButton.setOnClickListener(new ToggleClickListener(8));
        helpButton.setOnClickListener(new MyOptionSangse2ClickListener(this, 13));

         
        
        Bundle extras = getIntent().getExtras();
        
        // With extras present, the "vol1", "vol10", "vol11" and "vol12" values are compared with
        // equals, so they must be non-null. "vol2", "vol3" and "vol6" must also be non-null when
        // the mode is "0" or "1", and "vol4" and "vol5" when it is "12".
        if(extras != null){
            classTitleView.setText(extras.getString("classname")+"    "+extras.getString("class"));
            timeView.setText("강의시간: "+extras.getString("time")+"   요일: "+extras.getString("wday"));
            classroomView.setText("강의실: "+extras.getString("classroom"));
            extras.getString("classid");
            sdCode = extras.getString("sdcode");
            mode = extras.getString("vol1");
            distanceLevel = extras.getString("vol2");
            rangeLevel = extras.getString("vol3");
            majorId = extras.getString("vol4");
            minorId = extras.getString("vol5");
            checkFlag = extras.getString("vol6");
            extras.getString("vol7");
            extras.getString("vol8");
            extras.getString("vol9");
            timeSetting = extras.getString("vol10");
            reservedFlag = extras.getString("vol11");
            String tabCallActivity = extras.getString("vol12");
            
            // The value "0" selects the second option; any other value selects the first. For the
            // packages listed above, the final package check overrides this choice.
            if (tabCallActivity.equals("0")) {
                firstOptionBox.setChecked(false);
                secondOptionBox.setChecked(true);
            } else {
                secondOptionBox.setChecked(false);
                firstOptionBox.setChecked(true);
            }
            // The database is opened in private mode and created if it does not exist. The class
            // code is bound as a query parameter rather than joined into the SQL text.
            SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
            String query = "select scode from roll_book_subject where sgubun='rollbook' and sdcode=?"
                    +" order by sweek,sstarttime";
            Cursor cs = db.rawQuery(query, new String[]{String.valueOf(sdCode)});
            // The cursor is positioned on the first row before the loop. Each pass reads column 0
            // and then advances, for getCount rows in week and start-time order.
            cs.moveToFirst();
            if (cs.getCount() > 0) {
                subjectCodes = new String[cs.getCount()];
                for (int i = 0; i < cs.getCount(); i++) {
                    subjectCodes[i] = cs.getString(0);
                    cs.moveToNext();
                }
            }
            cs.close();
            db.close();
            // Only the value "1" checks the box; any other value leaves it as the layout set it.
            if (reservedFlag.equals("1"))
                attendCheckBox.setChecked(true);
            // The same notice text as in onActivityResult is used, with a non-"0" time appended in
            // brackets.
            if (timeSetting.equals("0"))
                timeNoticeView.setText("설정된 시간에 체크를 하면 출석,지각,결석이 적용됩니다.");
            else
                timeNoticeView
                        .setText("설정된 시간에 체크를 하면 출석,지각,결석이 적용됩니다."+
                                "("+timeSetting+")");
            // The modes "0" and "1" both open Bluetooth mode, and applyMode stores "1". A mode
            // other than "0", "1", "12" or "17" leaves the mode buttons and layouts as the layout
            // file set them.
            if (mode.equals("0")||mode.equals("1")){
                applyMode(1);
                // An unrecognised distance falls back to code 1. applyLevel then rewrites
                // distanceLevel to "30", so an unknown stored value is replaced. For example, "45"
                // gives code 4, which disables only distance45Button.
                int distance = 1;
                if (distanceLevel.equals("30"))
                    distance = 1;
                else if (distanceLevel.equals("35"))
                    distance = 2;
                else if (distanceLevel.equals("40"))
                    distance = 3;
                else if (distanceLevel.equals("45"))
                    distance = 4;
                else if (distanceLevel.equals("50"))
                    distance = 5;
                else if (distanceLevel.equals("60"))
                    distance = 6;
                applyLevel(distance);
                // unknown range values fall back to 90
                int range = RANGE_90;
                if (rangeLevel.equals("50"))
                    range = 11;
                else if (rangeLevel.equals("60"))
                    range = 12;
                else if (rangeLevel.equals("70"))
                    range = RANGE_70;
                else if (rangeLevel.equals("80"))
                    range = RANGE_80;
                else if (rangeLevel.equals("90"))
                    range = RANGE_90;
                else if (rangeLevel.equals("100"))
                    range = RANGE_100;
                applyLevel(range);
                // Only "0" leaves the volume option off; any other value turns it on.
                if (checkFlag.equals("0"))
                    volumeCheckBox.setChecked(false);
                else
                    volumeCheckBox.setChecked(true);
                extraLayout.setVisibility(View.GONE);
                // This repeats applyMode's visibility rule now that volumeCheckBox reflects
                // "vol6". Without it, the volume layout would follow the box's state from before
                // the extras were applied.
                if (volumeCheckBox.isChecked())
                    volumeLayout.setVisibility(View.VISIBLE);
                else
                    volumeLayout.setVisibility(View.GONE);
                optionLayout.setVisibility(View.GONE);
            }
            else if (mode.equals("12")) {
                // Beacon mode shows the volume and option layouts. The beacon checkboxes follow
                // the stored major and minor IDs.
                applyMode(3);
                
                if (majorId.equals("0") && minorId.equals("0")) {
                    noBeaconBox.setChecked(true);
                    beaconBox.setChecked(false);
                    beaconLayout.setVisibility(View.GONE);
                } else {
                    noBeaconBox.setChecked(false);
                    beaconBox.setChecked(true);
                    beaconLayout.setVisibility(View.VISIBLE);
                }
                
                minorMajorView.setText("비콘 고유 번호:  Major-"+
                        majorId+"   Minor-"+minorId);
                
                volumeLayout.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.VISIBLE);
                extraLayout.setVisibility(View.GONE);
            }
            else if (mode.equals("17")) {
                // One-time-password mode needs no further stored values.
                applyMode(6);
            }
        }
        
        String packNAME2 = getApplicationContext().getPackageName();
        // The package check runs again after the extras, so its choice of the first option beats
        // the "vol12" value for the ten affected packages.
        if (packNAME2.equals("com.bsks.bsks_abookn")
                || packNAME2.equals("com.dau.dau_abookn")
                || packNAME2.equals("com.ghu.ghu_abookn")
                || packNAME2.equals("com.gpc.gpc_abookn")
                || packNAME2.equals("com.jau.jau_abookn")
                || packNAME2.equals("com.kangnam.kangnam_abookn")
                || packNAME2.equals("com.kyungil.kiuabook")
                || packNAME2.equals("com.kjc.kjc_abookn")
                || packNAME2.equals("com.klc.klc_abookn")
                || packNAME2.equals("com.kmu.kmu_abookn")
                || packNAME2.equals("com.sc.sc_abookn")
                || packNAME2.equals("com.ttc.ttc_abookn")) {
            LinearLayout firstOption = (LinearLayout) findViewById(R.id.firstOptionLayout);
            firstOption.setVisibility(View.GONE);
            if (!packNAME2.equals("com.gpc.gpc_abookn")&&
                    !packNAME2.equals("com.kmu.kmu_abookn")) {
                firstOptionBox.setChecked(true);
                secondOptionBox.setChecked(false);
            }
        }

    }

}
