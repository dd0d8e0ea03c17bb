/*
 * Each PIN pad key appends one digit to the static enteredPassword, deletes its last character or
 * closes the screen, depending on the action code. After every digit or delete it calls
 * verifyPassword, so the screen checks the input as it grows.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.twopass_auth1;

public final class PinPadClickListener implements View.OnClickListener {
  public final int action;
  public final twopass_auth1 authActivity;

  public PinPadClickListener(twopass_auth1 authActivity, int action) {
    this.action = action;
    this.authActivity = authActivity;
  }

  @Override
  public final void onClick(final View view) {
    // Action codes do not follow digit order: 0 to 3 give 7, 8, 9 and 0; 7 to 10 give 1 to 4; 11
    // gives 1, 12 gives 5 and any other code gives 6.
    switch (action) {
      case 0: {
        // enteredPassword is static, so the typed text is shared by every instance of the screen
        // and outlives a single one.
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "7";
        authActivity.verifyPassword();
        break;
      }
      case 1: {
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "8";
        authActivity.verifyPassword();
        break;
      }
      case 2: {
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "9";
        authActivity.verifyPassword();
        break;
      }
      case 3: {
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "0";
        authActivity.verifyPassword();
        break;
      }
      case 4: {
        // Delete is a no-op on an empty string, but verifyPassword still runs.
        if (twopass_auth1.enteredPassword.length() > 0) {
          twopass_auth1.enteredPassword = twopass_auth1.enteredPassword.substring(0,
              twopass_auth1.enteredPassword.length() - 1);
        }
        authActivity.verifyPassword();
        break;
      }
      // Codes 5 and 6 both close the screen without checking the input.
      case 5: {
        authActivity.finish();
        break;
      }
      case 6: {
        authActivity.finish();
        break;
      }
      case 7: {
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "1";
        authActivity.verifyPassword();
        break;
      }
      case 8: {
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "2";
        authActivity.verifyPassword();
        break;
      }
      case 9: {
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "3";
        authActivity.verifyPassword();
        break;
      }
      case 10: {
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "4";
        authActivity.verifyPassword();
        break;
      }
      case 11: {
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "1";
        authActivity.verifyPassword();
        break;
      }
      case 12: {
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "5";
        authActivity.verifyPassword();
        break;
      }
      default: {
        twopass_auth1.enteredPassword = twopass_auth1.enteredPassword + "6";
        authActivity.verifyPassword();
      }
    }
  }
}
