/*
 * Shows a settings screen for one class, filled from the launching Intent's extras, and wires its
 * buttons to ToggleClickListener and MyOptionSangseClickListener instances that are told apart by
 * an integer code. The extras also seed the mode code and the two button-row values.
 * setModeVisibility and setActiveButton then show these in the UI by revealing one panel and
 * disabling the chosen button. onCreate loads the scode values of matching rows in a local SQLite
 * table into the static ClassId array. onActivityResult takes a member or device picked in a
 * launched activity and shows it in memberText or deviceText.
 */
package com.lormeno.shu_abookn;

import app.base.MessageHandler;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.ToggleClickListener;
import app.attendance.MyOptionSangseClickListener;
import app.attendance.InsetsPaddingListener2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import java.util.Calendar;

import androidx.core.view.ViewCompat;

/**
 * Most views and chosen values are static fields, so they are shared by every instance, can be
 * reached through the class name without an instance, and are reassigned each time onCreate runs.
 */
@SuppressLint("NewApi")
public class MyOptionSangse extends Activity {
    /**
     * Set from the vol5 extra and passed to RequestHelper.setMajorMinorText as the minor part of
     * the beacon id in mode 12.
     */
    public static String minor_code = "0";
    /**
     * Set from the vol10 extra; onCreate shows it on button_duration followed by a unit suffix.
     */
    public static String p_minute = "0";
    /**
     * Set from the vol11 extra; only "1" checks air_sign, and any other value leaves the box as
     * the layout set it.
     */
    public static String air_sign_gubun = "0";
    public static TextView classText;
    public static TextView classTimeText;
    public static TextView classRoomNameText;
    public static TextView txtMsg;
    public static CheckBox checkBoxOff;
    public static CheckBox checkBoxOn;
    public static Button b1;
    public static Button b2;
    public static LinearLayout mode1panel;
    public static LinearLayout mode2panel;
    /**
     * Holds the scode column of every roll_book_subject row matching sdCode, in sweek then
     * sstarttime order. It is left unchanged (null before any load) when the query returns no
     * rows.
     */
    public static String[] ClassId;
    public static LinearLayout checkPanel;
    public static LinearLayout configPanel;
    public static TextView beaconIdText;
    public static ImageButton button_pc_choice;
    public static Button button_save;
    public static Button button_close;
    public static TextView memberText;
    public static TextView deviceText;
    public static CheckBox air_sign;
    /**
     * Reused by showToast: it is created on the first call, and later calls only replace its text
     * before showing it again.
     */
    public static Toast chk_toast;
    /**
     * Chosen value of the first button row, loaded from the vol2 extra (one key higher than the
     * field name). After setActiveButton cases 1-6 it is one of "30", "35", "40", "45", "50" or
     * "60".
     */
    public static String vol1 = "0";
    /**
     * Chosen value of the second button row, loaded from the vol3 extra; cases 11-16 set it to
     * "50" through "100" in steps of ten.
     */
    public static String vol2 = "0";
    /**
     * Loaded from the vol4 extra and placed as the Major part of the beacon id text in mode 12.
     */
    public static String vol3 = "0";
    /**
     * b3 to b8 form the first row, and b_c1 to b_c3 with b9 to b11 form the second;
     * setActiveButton keeps every button of a row enabled except one.
     */
    public Button b3;
    public Button b4;
    public Button b5;
    public Button b6;
    public Button b7;
    public Button b8;
    public Button b_c1;
    public Button b_c2;
    public Button b_c3;
    public Button b9;
    public Button b10;
    public Button b11;
    public Button button_duration;
    public MessageHandler handObj;
    public CryptoHelper delObj;
    /**
     * Kept here after onCreateDialog builds it for dialog id 1.
     */
    public ProgressDialog pd;
    /**
     * Set from the sdcode extra and bound as the only parameter of the roll_book_subject query.
     */
    public String sdCode = "";
    /**
     * Loaded from the vol1 extra, where "0" is handled like "1"; setModeVisibility then rewrites
     * it to "1" or "12".
     */
    public String modeCode = "0";
    /**
     * memberId and memberName are filled only when onActivityResult receives a result whose gubun
     * is "member".
     */
    public String memberId = null;
    public String memberName = null;

    public MyOptionSangse() {
        Calendar.getInstance();
    }

    public final void showToast(String str) {
        if (chk_toast == null) {
            chk_toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        } else {
            chk_toast.setText(str);
        }
        chk_toast.show();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 != -1) {
            return;
        }
        if (intent == null) {
            showToast(getText(R.string.cancel).toString());
            return;
        }
        // Any gubun other than "member" is treated as a device pick: the name extra goes into
        // deviceText, and the mac extra is read but not stored.
        if (!intent.getExtras().getString("gubun").equals("member")) {
            String strExtra = intent.getExtras().getString("name");
            intent.getExtras().getString("mac");
            deviceText.setText(getText(R.string.deviceText_setName).toString() + " : " + strExtra);
            return;
        }
        this.memberId = intent.getExtras().getString("id");
        String strExtra2 = intent.getExtras().getString("name");
        this.memberName = strExtra2;
        // The builder holds the label, the name and an opening parenthesis; the id and ")" are
        // passed separately to RequestHelper.setFormattedText, with memberText as the target view.
        RequestHelper.setFormattedText(new StringBuilder().append(getText(R.string.memberText).toString()).append(" : ").append(strExtra2).append("  ("), this.memberId, ")", memberText);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.teacher_left_screen);
    // Only on API level 29 (Q) and later is an InsetsPaddingListener2 built with 13 attached to a
    // view for window insets; older versions skip this.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        View viewById = findViewById(2131165757);
        final int i = 13;

        InsetsPaddingListener2 insetsPaddingListener = new InsetsPaddingListener2(i);
        ViewCompat.setOnApplyWindowInsetsListener(viewById, insetsPaddingListener);
    }
        checkBoxOff = (CheckBox) findViewById(R.id.radio0);
        checkBoxOn = (CheckBox) findViewById(R.id.radio1);
        // Default state has On checked and Off cleared; the vol12 extra may reverse this below.
        checkBoxOff.setChecked(false);
        checkBoxOn.setChecked(true);
        checkBoxOff.setOnClickListener(new ToggleClickListener(3));
        checkBoxOn.setOnClickListener(new ToggleClickListener(5));
        classText = (TextView) findViewById(R.id.classText);
        classTimeText = (TextView) findViewById(2131165831);
        classRoomNameText = (TextView) findViewById(R.id.classRoomNameText);
        txtMsg = (TextView) findViewById(2131165320);
        b1 = (Button) findViewById(R.id.mode1);
        b2 = (Button) findViewById(R.id.mode2);
        mode1panel = (LinearLayout) findViewById(R.id.mode1panel);
        mode2panel = (LinearLayout) findViewById(R.id.mode2panel);
        b3 = (Button) findViewById(2131166105);
        b4 = (Button) findViewById(2131166112);
        b5 = (Button) findViewById(2131166113);
        b6 = (Button) findViewById(2131166114);
        b7 = (Button) findViewById(2131166115);
        b8 = (Button) findViewById(2131166116);
        b_c1 = (Button) findViewById(2131166106);
        b_c2 = (Button) findViewById(2131166107);
        b_c3 = (Button) findViewById(2131166108);
        b9 = (Button) findViewById(2131166109);
        b10 = (Button) findViewById(2131166110);
        b11 = (Button) findViewById(2131166111);
        button_duration = (Button) findViewById(R.id.button_duration);
        checkPanel = (LinearLayout) findViewById(R.id.checkPanel);
        configPanel = (LinearLayout) findViewById(R.id.configPanel);
        // Each MyOptionSangseClickListener gets this activity and a distinct code from 0 to 16.
        // The codes do not follow button order: b8 gets 0, the second row gets 1-6,
        // button_duration gets 7, button_pc_choice gets 8 and button_close gets 9.
        b1.setOnClickListener(new MyOptionSangseClickListener(this, 10));
        b2.setOnClickListener(new MyOptionSangseClickListener(this, 11));
        b3.setOnClickListener(new MyOptionSangseClickListener(this, 12));
        b4.setOnClickListener(new MyOptionSangseClickListener(this, 13));
        b5.setOnClickListener(new MyOptionSangseClickListener(this, 14));
        b6.setOnClickListener(new MyOptionSangseClickListener(this, 15));
        b7.setOnClickListener(new MyOptionSangseClickListener(this, 16));
        b8.setOnClickListener(new MyOptionSangseClickListener(this, 0));
        b_c1.setOnClickListener(new MyOptionSangseClickListener(this, 1));
        b_c2.setOnClickListener(new MyOptionSangseClickListener(this, 2));
        b_c3.setOnClickListener(new MyOptionSangseClickListener(this, 3));
        b9.setOnClickListener(new MyOptionSangseClickListener(this, 4));
        b10.setOnClickListener(new MyOptionSangseClickListener(this, 5));
        b11.setOnClickListener(new MyOptionSangseClickListener(this, 6));
        button_duration.setOnClickListener(new MyOptionSangseClickListener(this, 7));
        beaconIdText = (TextView) findViewById(R.id.beaconIdText);
        ((Button) findViewById(2131165339)).setOnClickListener(new ToggleClickListener(2));
        new Handler();
        handObj = new MessageHandler(this, 2);
        air_sign = (CheckBox) findViewById(R.id.hybridusecheckbox);
        CheckBox pcTextCheckBox = (CheckBox) findViewById(R.id.pc_text);
        button_pc_choice = (ImageButton) findViewById(R.id.button_pc_choice);
        button_save = (Button) findViewById(R.id.button_save);
        Button pcSaveButton = (Button) findViewById(2131165805);
        button_close = (Button) findViewById(R.id.button_close);
        memberText = (TextView) findViewById(2131165810);
        deviceText = (TextView) findViewById(R.id.deviceText);
        Button smartButton = (Button) findViewById(2131166134);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.smart);
        delObj = new CryptoHelper(14);
        button_pc_choice.setOnClickListener(new MyOptionSangseClickListener(this, 8));
        button_save.setOnClickListener(new ToggleClickListener(4));
        button_close.setOnClickListener(new MyOptionSangseClickListener(this, 9));
        // Without extras the labels keep their layout text and no mode, row selection or panel
        // visibility is applied.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            classText.setText(extras.getString("classname") + "    " + extras.getString("class"));
            classTimeText.setText("강의시간: " + extras.getString("time") + "   요일: " + extras.getString("wday"));
            classRoomNameText.setText("강의실: " + extras.getString("classroom"));
            extras.getString("classid");
            sdCode = extras.getString("sdcode");
            // Each field takes the extra one number above its own name, for example vol1 from vol2
            // and minor_code from vol5. The classid and vol6 to vol9 extras are read but not
            // stored.
            modeCode = extras.getString("vol1");
            vol1 = extras.getString("vol2");
            vol2 = extras.getString("vol3");
            vol3 = extras.getString("vol4");
            minor_code = extras.getString("vol5");
            extras.getString("vol6");
            extras.getString("vol7");
            extras.getString("vol8");
            extras.getString("vol9");
            p_minute = extras.getString("vol10");
            air_sign_gubun = extras.getString("vol11");
            // vol12 equal to "0" checks On and clears Off; any other value does the reverse.
            if (extras.getString("vol12").equals("0")) {
                checkBoxOff.setChecked(false);
                checkBoxOn.setChecked(true);
            } else {
                checkBoxOn.setChecked(false);
                checkBoxOff.setChecked(true);
            }
            // Reads the local xid_menu database in private mode; the cursor and database are both
            // closed before the mode is applied.
            SQLiteDatabase openOrCreateDatabase = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            Cursor cursor_Query = openOrCreateDatabase.rawQuery("select scode from roll_book_subject where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{String.valueOf(sdCode)});
            // The cursor is moved to the first row before the count check. Each pass copies column
            // 0 and then advances, so with 3 rows ClassId gets 3 entries in query order.
            cursor_Query.moveToFirst();
            if (cursor_Query.getCount() > 0) {
                ClassId = new String[cursor_Query.getCount()];
                for (int i = 0; i < cursor_Query.getCount(); i++) {
                    ClassId[i] = cursor_Query.getString(0);
                    cursor_Query.moveToNext();
                }
            }
            cursor_Query.close();
            openOrCreateDatabase.close();

            if (air_sign_gubun.equals("1")) {
                air_sign.setChecked(true);
            }
            button_duration.setText(p_minute + " 분");
            // Modes "0" and "1" both show panel 1 and restore both row selections. "12" shows
            // panel 2 and the beacon id. Any other value returns before the check and config
            // panels are made visible.
            if (modeCode.equals("0") || modeCode.equals("1")) {
                setModeVisibility(1);

                // Maps the stored value to a setActiveButton case: "45" selects case 4 and
                // disables b6. An unlisted value such as "55" falls back to case 1, which also
                // rewrites vol1 to "30".
                if (vol1.equals("30")) {
                    setActiveButton(1);
                } else if (vol1.equals("35")) {
                    setActiveButton(2);
                } else if (vol1.equals("40")) {
                    setActiveButton(3);
                } else if (vol1.equals("45")) {
                    setActiveButton(4);
                } else if (vol1.equals("50")) {
                    setActiveButton(5);
                } else if (vol1.equals("60")) {
                    setActiveButton(6);
                } else {
                    setActiveButton(1);
                }

                // Same mapping for the second row, but the fallback is case 15, so an unknown
                // value such as "75" becomes "90" with b10 disabled.
                if (vol2.equals("50")) {
                    setActiveButton(11);
                } else if (vol2.equals("60")) {
                    setActiveButton(12);
                } else if (vol2.equals("70")) {
                    setActiveButton(13);
                } else if (vol2.equals("80")) {
                    setActiveButton(14);
                } else if (vol2.equals("90")) {
                    setActiveButton(15);
                } else if (vol2.equals("100")) {
                    setActiveButton(16);
                } else {
                    setActiveButton(15);
                }
            } else if (modeCode.equals("12")) {
                setModeVisibility(3);
                // The builder holds the text up to the Minor label; minor_code and the target view
                // are passed separately to RequestHelper.setMajorMinorText.
                RequestHelper.setMajorMinorText(new StringBuilder().append("비콘 고유 번호:  Major-").append(vol3).append("   Minor-"), minor_code, beaconIdText);
            } else {
                return;
            }
            checkPanel.setVisibility(View.VISIBLE);
            configPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Argument 1 disables b1, shows mode1panel and stores modeCode "1". Argument 3 disables b2,
     * shows mode2panel and stores "12". Each also sets the message text. Any other argument
     * returns with no change, so the check and config panels become visible only for these two.
     */
    public final void setModeVisibility(int mode) {
        if (mode == 1) {
            b1.setEnabled(false);
            b2.setEnabled(true);
            mode1panel.setVisibility(View.VISIBLE);
            mode2panel.setVisibility(View.GONE);
            txtMsg.setText("교수와 학생의 스마트폰 블루투스를 이용하여 출석체크를 합니다.");
            modeCode = "1";
        } else if (mode == 3) {
            b1.setEnabled(true);
            b2.setEnabled(false);
            mode1panel.setVisibility(View.GONE);
            mode2panel.setVisibility(View.VISIBLE);
            txtMsg.setText(getText(R.string.configMsg1_2).toString());
            modeCode = "12";
        } else {
            return;
        }
        checkPanel.setVisibility(View.VISIBLE);
        configPanel.setVisibility(View.VISIBLE);
    }

    // Cases 1-6 select a value of the first button row, 11-16 of the second; the selected button is disabled.
    public final void setActiveButton(int num) {
        // Each case writes the row value before changing the buttons, so the field and the
        // disabled button stay in step; for example, 13 sets vol2 to "70" and disables b_c3.
        // Numbers outside 1-6 and 11-16 change nothing.
        switch (num) {
            case 1:
                vol1 = "30";
                b3.setEnabled(false);
                b4.setEnabled(true);
                b5.setEnabled(true);
                b6.setEnabled(true);
                b7.setEnabled(true);
                b8.setEnabled(true);
                break;
            case 2:
                vol1 = "35";
                b3.setEnabled(true);
                b4.setEnabled(false);
                b5.setEnabled(true);
                b6.setEnabled(true);
                b7.setEnabled(true);
                b8.setEnabled(true);
                break;
            case 3:
                vol1 = "40";
                b3.setEnabled(true);
                b4.setEnabled(true);
                b5.setEnabled(false);
                b6.setEnabled(true);
                b7.setEnabled(true);
                b8.setEnabled(true);
                break;
            case 4:
                vol1 = "45";
                b3.setEnabled(true);
                b4.setEnabled(true);
                b5.setEnabled(true);
                b6.setEnabled(false);
                b7.setEnabled(true);
                b8.setEnabled(true);
                break;
            case 5:
                vol1 = "50";
                b3.setEnabled(true);
                b4.setEnabled(true);
                b5.setEnabled(true);
                b6.setEnabled(true);
                b7.setEnabled(false);
                b8.setEnabled(true);
                break;
            case 6:
                vol1 = "60";
                b3.setEnabled(true);
                b4.setEnabled(true);
                b5.setEnabled(true);
                b6.setEnabled(true);
                b7.setEnabled(true);
                b8.setEnabled(false);
                break;
            case 11:
                vol2 = "50";
                b_c1.setEnabled(false);
                b_c2.setEnabled(true);
                b_c3.setEnabled(true);
                b9.setEnabled(true);
                b10.setEnabled(true);
                b11.setEnabled(true);
                break;
            case 12:
                vol2 = "60";
                b_c1.setEnabled(true);
                b_c2.setEnabled(false);
                b_c3.setEnabled(true);
                b9.setEnabled(true);
                b10.setEnabled(true);
                b11.setEnabled(true);
                break;
            case 13:
                vol2 = "70";
                b_c1.setEnabled(true);
                b_c2.setEnabled(true);
                b_c3.setEnabled(false);
                b9.setEnabled(true);
                b10.setEnabled(true);
                b11.setEnabled(true);
                break;
            case 14:
                vol2 = "80";
                b_c1.setEnabled(true);
                b_c2.setEnabled(true);
                b_c3.setEnabled(true);
                b9.setEnabled(false);
                b10.setEnabled(true);
                b11.setEnabled(true);
                break;
            case 15:
                vol2 = "90";
                b_c1.setEnabled(true);
                b_c2.setEnabled(true);
                b_c3.setEnabled(true);
                b9.setEnabled(true);
                b10.setEnabled(false);
                b11.setEnabled(true);
                break;
            case 16:
                vol2 = "100";
                b_c1.setEnabled(true);
                b_c2.setEnabled(true);
                b_c3.setEnabled(true);
                b9.setEnabled(true);
                b10.setEnabled(true);
                b11.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        this.pd = new ProgressDialog(this);
        this.pd.setMessage(getText(R.string.pdMessage1).toString());
        this.pd.setIndeterminate(true);
        this.pd.setProgressStyle(0);
        this.pd.setCancelable(true);
        return this.pd;
    }
}
