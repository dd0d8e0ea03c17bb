/*
 * Robolectric tests for two-factor login: enrolling through twopass_sms (send a code, enter it,
 * pick a method), registering a PIN (twopass_sub1) or pattern (twopass_sub2, twopass_sub3) or the
 * fingerprint choice, then confirming a waiting login through twopass_auth1, twopass_auth2 or
 * twopass_main. Robolectric only records started activities, so next() reads the recorded intent,
 * checks its class and builds that activity with it. The screens expose their views and state as
 * statics that the tests read and click directly. method() reads back the chosen method that
 * enrolment stores in the xid_menu database: "1" PIN, "2" pattern, "3" fingerprint, or "" if none.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import app.attendance.FingerprintAuthCallback;
import com.andrognito.patternlockview.PatternLockView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TwoPassTest {
  /** The device's notification sound, which the screens play when a login is confirmed. */
  @Before
  public void notificationSound() {
    // Registers a 500 ms clip with no preparation delay for the default notification URI, so
    // ShadowMediaPlayer can play it instead of failing on an unknown data source.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_NOTIFICATION_URI),
        new ShadowMediaPlayer.MediaInfo(500, 0));
  }

  /** Logs the professor in and opens the main screen, whose tiles hold the two-factor one. */
  private static Xidstory_main main() {
    AppDriver.login("prof1");
    Xidstory_main.sessionCookieStore = null;
    AppDriver.grant();
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    // The main screen adds its tiles after loading, so this waits until the tile with this
    // resource id exists.
    assertTrue(AppDriver.until(() -> main.findViewById(2131100334) != null));
    return main;
  }

  /** Starts the activity from that started it, as Android would. */
  private static <T extends Activity> T next(Activity from, Class<T> type) {
    // getNextStartedActivity removes the intent from the queue, so each call sees the next start;
    // building with that intent hands its extras to the new screen.
    Intent next = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(type, next).setup().get();
  }

  /** Presses the keypad keys that read each digit. */
  private static void type(Activity a, String digits) {
    // Each digit's key is looked up afresh by its text across the whole window; a missing key
    // gives null here and a NullPointerException on the click.
    for (char d : digits.toCharArray()) key(a.getWindow().getDecorView(), String.valueOf(d)).performClick();
  }

  /**
   * Depth-first search in child order; the first Button whose text equals text exactly wins, and
   * null comes back if none does.
   */
  private static View key(View v, String text) {
    if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      View found = key(((ViewGroup) v).getChildAt(i), text);
      if (found != null) return found;
    }
    return null;
  }

  /** Draws a pattern through the dots (row * 3 + column) with one finger. */
  private static void draw(PatternLockView v, int... dots) {
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < dots.length; i++) {
      // Dot n lies at column n % 3 and row n / 3; for dot 5 that is column 2 and row 1, so x =
      // width * 5 / 6 and y = height * 3 / 6, the centres of a 3 by 3 grid.
      float x = v.getWidth() * (dots[i] % 3 * 2 + 1) / 6f, y = v.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
      // All events share one timestamp; the first dot is a DOWN and the rest are MOVEs, so one
      // stroke passes through every dot in order.
      v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
    }
    // The UP ends the stroke, which is when the pattern view reports the drawn pattern.
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
  }

  private static String method(Activity a) {
    SQLiteDatabase db = a.openOrCreateDatabase("xid_menu", 0, null);
    // The table is created if missing, so a fresh database yields an empty result instead of a
    // query error.
    db.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
    Cursor c = db.rawQuery("select subvalue from twopasssub where subno='0'", null);
    // An absent row gives "", which the tests use to mean nothing was registered.
    String value = c.moveToFirst() ? c.getString(0) : "";
    c.close();
    db.close();
    return value;
  }

  @Test
  public void enrolByOtpWithPinThenAuthenticateWithThePin() {
    Xidstory_main main = main();
    main.findViewById(2131100334).performClick();
    twopass_sms sms = next(main, twopass_sms.class);
    assertEquals("인증번호 전송을 눌러주세요", twopass_sms.subtitleText.getText().toString());
    AppDriver.settle();
    twopass_sms.actionButton.performClick();
    // stage becomes 1 once the code request goes through, and the subtitle then asks for the
    // received code.
    assertTrue(AppDriver.until(() -> twopass_sms.stage == 1));
    assertEquals("수신된 인증번호를 입력해주세요", twopass_sms.subtitleText.getText().toString());
    // This code is accepted; wrongOtpIsRefused shows that "000000" is not.
    twopass_sms.codeInput.setText("123456");
    twopass_sms.actionButton.performClick();
    assertTrue(AppDriver.until(() -> twopass_sms.selectedLayout.getVisibility() == View.VISIBLE));
    assertEquals("인증방법 선택", twopass_sms.titleText.getText().toString());
    twopass_sms.methodButton1.performClick();
    twopass_sub1 pin = next(sms, twopass_sub1.class);
    // The six digits are entered twice; the second entry confirms the first, and only then is
    // method "1" stored.
    type(pin, "135790");
    assertEquals("동일한 비밀번호를 한번더 입력해 주세요", twopass_sub1.statusText.getText().toString());
    type(pin, "135790");
    assertEquals("비밀번호가 등록 되었습니다.", twopass_sub1.statusText.getText().toString());
    assertEquals("1", method(pin));

    // enrolled: the same tile now opens the main screen, which finds the waiting login and asks for the PIN
    main.findViewById(2131100334).performClick();
    twopass_main twopass = next(main, twopass_main.class);
    // A one-element array lets the lambda keep the intent, since it may only capture effectively
    // final locals and getNextStartedActivity removes what it returns.
    Intent[] asked = new Intent[1];
    assertTrue(AppDriver.until(() -> (asked[0] = shadowOf(twopass).getNextStartedActivity()) != null));
    assertEquals(twopass_auth1.class.getName(), asked[0].getComponent().getClassName());
    assertEquals("포털 로그인", twopass_main.infoText.getText().toString());
    twopass_auth1 auth = Robolectric.buildActivity(twopass_auth1.class, asked[0]).setup().get();
    type(auth, "135790");
    assertTrue(auth.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
    // Robolectric does not pass results back by itself, so the PIN screen's result is handed to
    // the waiting screen by hand.
    shadowOf(twopass).receiveResult(asked[0], Activity.RESULT_OK, shadowOf(auth).getResultIntent());
    assertTrue(AppDriver.until(() -> twopass_main.statusText.getText().toString().equals("인증이 완료되었습니다")));
  }

  @Test
  public void wrongOtpIsRefused() {
    Xidstory_main main = main();
    main.findViewById(2131100334).performClick();
    twopass_sms sms = next(main, twopass_sms.class);
    AppDriver.settle();
    twopass_sms.actionButton.performClick();
    assertTrue(AppDriver.until(() -> twopass_sms.stage == 1));
    twopass_sms.codeInput.setText("000000");
    twopass_sms.actionButton.performClick();
    assertTrue(AppDriver.until(() -> "인증번호가 틀렸습니다.".equals(ShadowToast.getTextOfLatestToast())));
    // A wrong code keeps stage at 1 and the method choice hidden.
    assertEquals(1, twopass_sms.stage);
    assertEquals(View.GONE, twopass_sms.selectedLayout.getVisibility());
  }

  @Test
  public void pinMismatchesAreRefused() {
    // Built directly, with no login or code step before it.
    twopass_sub1 pin = Robolectric.buildActivity(twopass_sub1.class).setup().get();
    type(pin, "111111");
    type(pin, "222222");
    assertEquals("비밀번호가 일치하지 않습니다. 다시 등록해주세요", ShadowToast.getTextOfLatestToast());
    // After a mismatch nothing is stored, so the method reads "".
    assertEquals("", method(pin));
    type(pin, "246802");
    type(pin, "246802");
    // With 246802 enrolled, the wrong 246801 is refused, the screen stays open and the entered
    // digits are cleared.
    twopass_auth1 auth = Robolectric.buildActivity(twopass_auth1.class).setup().get();
    type(auth, "246801");
    assertEquals("비밀번호가 일치하지 않습니다. 다시 입력해주세요", ShadowToast.getTextOfLatestToast());
    assertFalse(auth.isFinishing());
    assertEquals("", twopass_auth1.enteredPassword);
  }

  @Test
  public void patternEnrolmentAndCheck() {
    AppDriver.login("prof1");
    // Built straight away after login, skipping the code step; the method buttons still work.
    twopass_sms sms = Robolectric.buildActivity(twopass_sms.class).setup().get();
    twopass_sms.methodButton2.performClick();
    twopass_sub2 sub = next(sms, twopass_sub2.class);
    // A four-dot and a three-dot pattern differ, so the confirmation fails and registration starts
    // over.
    draw(twopass_sub2.patternView, 0, 1, 2, 5);
    draw(twopass_sub2.patternView, 0, 3, 6);
    assertEquals("패턴이 일치하지 않습니다. 다시 등록해주세요", ShadowToast.getTextOfLatestToast());
    draw(twopass_sub2.patternView, 0, 1, 2, 5, 8);
    draw(twopass_sub2.patternView, 0, 1, 2, 5, 8);
    assertEquals("패턴이 등록 되었습니다.", twopass_sub2.statusText.getText().toString());
    assertEquals("2", method(sub));

    twopass_auth2 auth = Robolectric.buildActivity(twopass_auth2.class).setup().get();
    draw(twopass_auth2.patternLockView, 0, 1, 2);
    assertEquals("패턴이 일치하지 않습니다. 다시 그려주세요", ShadowToast.getTextOfLatestToast());
    assertFalse(auth.isFinishing());
    draw(twopass_auth2.patternLockView, 0, 1, 2, 5, 8);
    assertTrue(auth.isFinishing());
    // The result intent carries gubun "2" for the pattern method.
    assertEquals("2", shadowOf(auth).getResultIntent().getStringExtra("gubun"));
  }

  @Test
  public void patternScreenFromIntentRegistersToo() {
    twopass_sub3 sub = Robolectric.buildActivity(twopass_sub3.class, new Intent()).setup().get();
    // Dots 6, 4, 2 run diagonally from bottom-left to top-right; drawn twice, they register.
    draw(twopass_sub3.patternView, 6, 4, 2);
    draw(twopass_sub3.patternView, 6, 4, 2);
    assertEquals("패턴이 등록 되었습니다.", twopass_sub3.statusText.getText().toString());
    assertEquals("2", method(sub));
  }

  @Test
  public void fingerprintCallbackCompletesTheWaitingLogin() {
    // Used for its login and main-screen state; the returned screen is not needed.
    main();
    twopass_sms sms = Robolectric.buildActivity(twopass_sms.class).setup().get();
    // The fingerprint choice stores "3" at once, without opening another screen.
    twopass_sms.methodButton3.performClick();
    assertEquals("3", method(sms));
    twopass_main twopass = Robolectric.buildActivity(twopass_main.class).setup().get();
    // no sensor under Robolectric: the screen says so, and the sensor's callback is what answers
    assertTrue(AppDriver.until(() -> twopass_main.statusText.getText().toString().equals("지문을 사용할 수 없는 디바이스 입니다.")));
    // The callback is built by hand and pointed at the twopass screen, then told that
    // authentication succeeded, with null for the result.
    FingerprintAuthCallback callback = new FingerprintAuthCallback();
    callback.context = twopass;
    callback.onAuthenticationSucceeded(null);
    assertTrue(AppDriver.until(() -> twopass_main.statusText.getText().toString().equals("인증이 완료되었습니다")));
  }
}
