/*
 * Tests NewPhone, the screen where a professor assigns a found Bluetooth device to a student.
 * Robolectric does not run the screens a test starts, so picker builds each chooser from the
 * intent NewPhone recorded, and back returns its result in Android's order: pause the caller,
 * finish the picker, deliver the result, resume. devices reads a user's device list from the
 * server under the app's own session, which confirms that a save reached it. The tests cover the
 * full path from the roll book, the checks made before saving, and a save attempted after the
 * session is lost.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import app.crypto.CryptoHelper;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** A professor changes a student's phone (device) from the class's roll book. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
  /** Runs the picker the screen started for a result, as Android does: the screen pauses while it is up. */
  static <T extends Activity> T picker(ActivityController<NewPhone> from, Class<T> type) {
    // Takes the recorded for-result start out of the queue, so each call consumes exactly one
    // request.
    ShadowActivity.IntentForResult i = shadowOf(from.get()).getNextStartedActivityForResult();
    assertNotNull(i);
    assertEquals(type.getName(), i.intent.getComponent().getClassName());
    from.pause();
    // The picker is built from the very intent it was started with, so it reads the same extras.
    return Robolectric.buildActivity(type, i.intent).setup().get();
  }

  /** The picker has finished: its result goes back to the screen, which resumes. */
  static void back(Activity picker, ActivityController<NewPhone> to) {
    // A result is only sent back once the picker has finished.
    assertTrue(picker.isFinishing());
    // The picker's intent is the recorded request, so receiveResult can match this result to it.
    shadowOf(to.get()).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    to.resume();
  }

  /** The stand-in server's device list of a user, asked the way the app asks it. */
  static String devices(String id) throws Exception {
    // The body is the JSON object {"duser_id": id}, encrypted by CryptoHelper and sent URL-encoded
    // as the key form field.
    String key = CryptoHelper.encrypt(new JSONObject().put("duser_id", id).toString());
    HttpURLConnection c = (HttpURLConnection) new URL(Xidstory_main.getEndpointPrefix(RuntimeEnvironment.getApplication(), "")
        + "appadmin_find_device_info").openConnection();
    c.setDoOutput(true);
    StringBuilder cookie = new StringBuilder();
    // Copies the app's cookies into a Cookie header so the request runs in the signed-in session.
    for (cz.msebera.android.httpclient.cookie.Cookie k : Xidstory_main.cookieStore.getCookies()) cookie.append(k.getName()).append('=').append(k.getValue()).append("; ");
    c.setRequestProperty("Cookie", cookie.toString());
    try (OutputStream o = c.getOutputStream()) {
      o.write(("key=" + URLEncoder.encode(key, "UTF-8")).getBytes(StandardCharsets.UTF_8));
    }
    // The reply is decoded with CryptoHelper, and the tests search the plain text it gives.
    return CryptoHelper.decode(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
  }

  /** Opens NewPhone from the roll book of 자료구조 the way sub12 does, after sub12 has loaded the class's students. */
  static ActivityController<NewPhone> newPhone() throws Exception {
    AppDriver.login("prof1");
    AppDriver.grant();
    // Starting the main screen and letting it settle loads the day's data before the roll book
    // opens.
    Robolectric.buildActivity(Xidstory_main.class).setup();
    AppDriver.settle();
    // the roll-book row of 자료구조, as ItemClickHandler 3/4 passes it: its sugang code (year-semester-subject-class-1)
    String code = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date()) + "-1-CSE201-01-1";
    Intent i = new Intent(RuntimeEnvironment.getApplication(), sub12.class).putExtra("gubun", "1").putExtra("cgubun", "1")
        .putExtra("classids", new String[] {code}).putExtra("classid", code).putExtra("classname", "자료구조");
    sub12 roll = Robolectric.buildActivity(sub12.class, i).setup().get();
    // The roll book has finished loading once it has chosen a class id.
    assertTrue(AppDriver.until(() -> sub12.selectedClassId != null));
    AppDriver.settle();
    sub12.hiddenButton.performClick();
    Intent next = shadowOf(roll).getNextStartedActivity();
    assertEquals(NewPhone.class.getName(), next.getComponent().getClassName());
    // Returns the controller so that picker and back can pause and resume the screen.
    return Robolectric.buildActivity(NewPhone.class, next).setup();
  }

  @Test
  public void professorGivesAStudentTheFoundPhone() throws Exception {
    ActivityController<NewPhone> phone = newPhone();
    NewPhone.secondButton.performClick();
    MemberList members = picker(phone, MemberList.class);
    // Only the prefix of the row is fixed, so the row is found by it and tapped by its full text.
    String row = AppDriver.texts(members).stream().filter(t -> t.startsWith("stu1  (이학생")).findFirst().get();
    assertTrue(SurveyTest.tap(members, row));
    back(members, phone);
    NewPhone.thirdButton.performClick();
    SearchPhone search = picker(phone, SearchPhone.class);
    AppDriver.settle();
    BluetoothDevice d = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:01");
    shadowOf(d).setName("갤럭시 폴더");
    // The device is delivered as a discovery broadcast, the way a Bluetooth scan reports a found
    // device.
    search.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
    AppDriver.settle();
    assertTrue(SurveyTest.tap(search, "갤럭시 폴더"));
    back(search, phone);
    assertTrue(AppDriver.texts(phone.get()).contains("기기 : 갤럭시 폴더"));
    NewPhone.fourthButton.performClick();
    // After a save the screen shows a toast and clears its chosen student, which is the signal
    // that the save ended.
    assertTrue(AppDriver.until(() -> ShadowToast.getLatestToast() != null && phone.get().memberId == null));
    // The server now lists the found device's address for stu1.
    assertTrue(devices("stu1").contains("AA:BB:CC:DD:EE:01"));
  }

  /** NewPhone as Sub12ClickListener 14 opens it, with the picks handed back as MemberList and SearchPhone return them. */
  static NewPhone picked(boolean member, boolean device) {
    ActivityController<NewPhone> phone = Robolectric.buildActivity(NewPhone.class,
        new Intent(RuntimeEnvironment.getApplication(), NewPhone.class).putExtra("roomno", "1")).setup();
    // The result is shaped as MemberList returns it: gubun "member" with the student's id and
    // name.
    if (member) pick(phone, NewPhone.secondButton, new Intent().putExtra("gubun", "member").putExtra("id", "stu2").putExtra("name", "박학생"));
    // The result is shaped as SearchPhone returns it: gubun "mac" with a name and an address.
    if (device) pick(phone, NewPhone.thirdButton, new Intent().putExtra("gubun", "mac").putExtra("name", "폴더폰").putExtra("mac", "AA:BB:CC:DD:EE:02"));
    return phone.get();
  }

  static void pick(ActivityController<NewPhone> phone, android.view.View button, Intent result) {
    button.performClick();
    Intent asked = shadowOf(phone.get()).getNextStartedActivityForResult().intent;
    // The picker's start is recorded in the plain started-activity queue too, and it is drained
    // here so that a later check for a started screen only sees the login screen.
    shadowOf(phone.get()).getNextStartedActivity();
    phone.pause();
    shadowOf(phone.get()).receiveResult(asked, Activity.RESULT_OK, result);
    phone.resume();
  }

  @Test
  public void savingNeedsAStudentAndADevice() throws Exception {
    AppDriver.login("prof1");
    // A device without a student is refused with the valid_info_id message.
    NewPhone phone = picked(false, true);
    NewPhone.fourthButton.performClick();
    assertEquals(phone.getText(R.string.valid_info_id).toString(), ShadowToast.getTextOfLatestToast());
    // A student without a device is refused with the valid_info12 message through the fifth
    // button.
    phone = picked(true, false);
    NewPhone.fifthButton.performClick();
    assertEquals(phone.getText(R.string.valid_info12).toString(), ShadowToast.getTextOfLatestToast());
    AppDriver.settle();
    // Neither refused attempt stored the picked address for stu2.
    assertTrue(!devices("stu2").contains("AA:BB:CC:DD:EE:02"));
  }

  @Test
  public void anExpiredSessionSendsTheProfessorBackToLogin() throws Exception {
    AppDriver.login("prof1");
    NewPhone phone = picked(true, true);
    // Clearing the cookies drops the session that the save request would use.
    Xidstory_main.cookieStore.clear();
    Xidstory_main.lastToastTime = 0;
    NewPhone.fourthButton.performClick();
    // The save ends with a screen being started rather than a toast, so the test waits for that
    // start.
    assertTrue(AppDriver.until(() -> shadowOf(phone).peekNextStartedActivity() != null));
    Intent login = shadowOf(phone).getNextStartedActivity();
    assertEquals(loginActivity.class.getName(), login.getComponent().getClassName());
    assertEquals("prelogin", login.getStringExtra("mode"));
    // The picked student stays on the screen while the login screen opens.
    assertEquals("stu2", phone.memberId);
  }
}
