package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: prof1 calls the roll of the class going on now (course 1001, session 100103 of the stand-in data). */
@RunWith(RobolectricTestRunner.class)
public class RollCallTest {
  static final String WEEK = CheckInTest.WEEK;
  static final String CODE = Calendar.getInstance().get(Calendar.YEAR) + "-1-CSE201-01-1";

  @Before
  public void device() throws Exception {
    new CheckInTest().device();
  }

  /** prof1 logged in, with the course on the device (as the class list leaves it) and the main screen's sync done. */
  static Xidstory_main professor() {
    AppDriver.login("prof1");
    SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
    db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
    db.execSQL("insert into roll_book_subject(sno,scode,sname,spid,spname,sclassroom,sweek,sstarttime,sendtime,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?)",
        new Object[] {"1001", CODE, "자료구조", "prof1", "김교수", "공학관 301", "1", "0000", "2359", "01", "rollbook", CODE});
    db.close();
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    AppDriver.settle();
    return main;
  }

  @Test
  public void codeRollCallLetsTheStudentCheckInWithTheShownCode() {
    Xidstory_main main = professor();
    Xidstory_main.leftMenuButton.performClick();
    Intent in = shadowOf(main).getNextStartedActivity();
    assertEquals(chsangpronew.class.getName(), in.getComponent().getClassName());
    chsangpronew call = Robolectric.buildActivity(chsangpronew.class, in).setup().get();
    AppDriver.settle();
    assertEquals("아래 번호를 학생에게 알려주세요", call.noticeView.getText().toString());
    String code = call.randomView.getText().toString();
    assertTrue(code, code.matches("\\d{4}"));
    // the student's attendance button now opens the code screen, which takes the shown code
    CheckInTest.relogin("stu1");
    Intent stu = CheckInTest.attendanceButtonOfLoggedIn();
    assertEquals(chsangstunew3.class.getName(), stu.getComponent().getClassName());
    chsangstunew3 screen = Robolectric.buildActivity(chsangstunew3.class, stu).setup().get();
    screen.locationText.setText(code.equals("9999") ? "1234" : "9999");
    screen.submitButton.performClick();
    assertTrue(AppDriver.until(() -> "인증번호가 맞지 않습니다.".equals(ShadowToast.getTextOfLatestToast())));
    screen.locationText.setText(code);
    screen.submitButton.performClick();
    assertTrue(AppDriver.until(() -> "출석처리 되었습니다.".equals(screen.statusText.getText().toString())));
  }
}
