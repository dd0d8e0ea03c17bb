/*
 * Checks login through AppDriver. A successful login sets the static user id and type on
 * Xidstory_main and leads to the main screen, which shows the user's name or, for a tester, the
 * tester's check button. A wrong password, or an id that is too short, leaves the user logged out;
 * the short id is refused before any request is made.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  @Test
  public void loginLandsOnTheMainScreenWithTheUsersName() {
    AppDriver.login("prof1");
    assertEquals("prof1", Xidstory_main.userId);
    // prof1 comes back as user type 2; test1 in the next test is type 9.
    assertEquals(2, Xidstory_main.userType);
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    AppDriver.settle();
    assertEquals("김교수", ((TextView) main.findViewById(2131165781)).getText().toString());
  }

  @Test
  public void testerLandsOnTheTestersCheckScreen() {
    AppDriver.login("test1");
    assertEquals(9, Xidstory_main.userType);
    // Granting before setup keeps the main screen from opening the permission guide.
    AppDriver.grant();
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    AppDriver.settle();
    assertEquals("테스트출석체크", Xidstory_main.firstBadgeButton._button.getText().toString().trim());
    Xidstory_main.firstBadgeButton._button.performClick();
    assertEquals(testchsangstu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void wrongPasswordShowsTheFailureAndStays() {
    AppDriver.server();
    loginActivity login = AppDriver.typeLogin("prof1", "9999");
    // The reply arrives asynchronously, so this polls until some toast has been shown.
    assertTrue(AppDriver.until(() -> ShadowToast.getLatestToast() != null));
    assertEquals(login.getText(R.string.loginFailed).toString(), ShadowToast.getTextOfLatestToast());
    assertFalse(login.isFinishing());
    assertEquals("", Xidstory_main.userId);
  }

  @Test
  public void shortIdIsRefusedBeforeAnyRequest() {
    AppDriver.server();
    loginActivity login = AppDriver.typeLogin("ab", "1234");
    assertEquals(login.getText(R.string.strLoginTextMore3).toString(), ShadowToast.getTextOfLatestToast());
    // A null cookie store shows that no session was made, so the length check stopped the login
    // before the network.
    assertEquals(null, Xidstory_main.cookieStore);
  }
}
