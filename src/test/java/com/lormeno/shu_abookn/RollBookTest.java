package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.attendance.RollBookFragment;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Class lists (classtabnew), the roll book (sub12, sub3) and the attendance detail (sangsenew). */
@RunWith(RobolectricTestRunner.class)
public class RollBookTest {
  @Before
  public void coldStart() throws Exception {
    // the user has granted what the app asks for, as in the start
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    Xidstory_main.weekInfoList = new ArrayList<>();
  }

  /** Logs in and lands on the main screen, which loads the professor's class times. */
  private static void home(String id) {
    AppDriver.login(id);
    Robolectric.buildActivity(Xidstory_main.class).setup();
    if (Xidstory_main.userType == 2) AppDriver.until(() -> Xidstory_main.weekInfoList.size() > 0);
    AppDriver.settle();
  }

  private static <T extends Activity> T open(Class<T> screen, Intent i) {
    T a = Robolectric.buildActivity(screen, i).setup().get();
    AppDriver.settle();
    return a;
  }

  private static <T extends Activity> T next(Activity from, Class<T> screen) {
    Intent i = shadowOf(from).getNextStartedActivity();
    assertEquals(screen.getName(), i.getComponent().getClassName());
    return open(screen, i);
  }

  static String texts(View v) {
    StringBuilder out = new StringBuilder();
    texts(v, out);
    return out.toString();
  }

  private static void texts(View v, StringBuilder out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }

  private static Intent tab(String gubun) {
    return new Intent(RuntimeEnvironment.getApplication(), classtabnew.class).putExtra("gubun", gubun);
  }

  private static View firstBox(View v) {
    if (v instanceof android.widget.CheckBox && v.isShown()) return v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      View b = firstBox(((ViewGroup) v).getChildAt(i));
      if (b != null) return b;
    }
    return null;
  }

  /** Logs out through the login screen and in as another user; the server keeps what was posted. */
  private static void switchTo(String id) {
    Intent out = new Intent(RuntimeEnvironment.getApplication(), loginActivity.class).putExtra("mode", "logout");
    loginActivity l = Robolectric.buildActivity(loginActivity.class, out).setup().get();
    l.idInput.setText(id);
    l.passwordInput.setText("1234");
    l.loginButton.performClick();
    assertTrue(AppDriver.until(l::isFinishing));
    Xidstory_main.weekInfoList = new ArrayList<>();
    Robolectric.buildActivity(Xidstory_main.class).setup();
    AppDriver.settle();
  }

  @Test
  public void probe() {
    home("prof1");
    classtabnew list = open(classtabnew.class, tab("3"));
    RollBookFragment.listView.performItemClick(null, 1, 1);
    sub3 s3 = next(list, sub3.class);
    sub3.eventListView.performItemClick(sub3.eventListView.getChildAt(0), 0, 0);
    sangsenew d = next(s3, sangsenew.class);
    firstBox(sangsenew.groupListView).performClick();
    d.findViewById(R.id.action_btn4).performClick();
    AppDriver.settle();
    AppDriver.settle();
    System.out.println("PROBE3 " + texts(d.getWindow().getDecorView()) + " TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    switchTo("stu1");
    classtabnew mine = open(classtabnew.class, tab("3"));
    System.out.println("PROBE4 " + texts(mine.getWindow().getDecorView()));
    RollBookFragment.listView.performItemClick(null, 1, 1);
    sangsenew d2 = next(mine, sangsenew.class);
    System.out.println("PROBE5 " + texts(d2.getWindow().getDecorView()));
  }
}
