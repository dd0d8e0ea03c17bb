/*
 * Trims a login field back to 29 characters as text is typed, for one of two fields chosen by
 * mode: 0 selects the id input and any other value the password input. Only onTextChanged does
 * work, because the before and after hooks route to empty handlers. On overflow it shows a message
 * from one of the activity's string resources, rewrites the field with its first 29 characters and
 * moves the cursor to the end.
 */
package app.attendance;

import android.text.Editable;
import android.text.TextWatcher;

import com.lormeno.shu_abookn.loginActivity;

public final class MaxLengthWatcher implements TextWatcher {

    public final int mode;
    public final loginActivity activity;

    public MaxLengthWatcher(loginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void onEditedPrimary(Editable edit) {
        // intentionally empty
    }

    private void onEditedSecondary(Editable edit) {
        // intentionally empty
    }

    private void onChangedPrimary(int start, int before, int count, CharSequence s) {
        // intentionally empty
    }

    private void onChangedSecondary(int start, int before, int count, CharSequence s) {
        // intentionally empty
    }

    @Override
    public void afterTextChanged(Editable edit) {
        switch (mode) {
            case 0:
                onEditedPrimary(edit);
                break;

            default:
                onEditedSecondary(edit);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            case 0:
                onChangedPrimary(start, count, after, s);
                break;

            default:
                onChangedSecondary(start, count, after, s);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                onTextChangedId(start, before, count, s);
                break;

            default:
                onTextChangedPw(start, before, count, s);
                break;
        }
    }

	// Cuts the input back to 29 characters and shows a notice
	private void onTextChangedId(int start, int before, int count, CharSequence s) {
        // If this watcher is attached to the same field, setText triggers it again, but the
        // trimmed 29-character text fails this check, so the nesting stops after one level.
        if(s.length() > 29){
				activity.showMessage(activity.getText(2131492914).toString());
    			// The text is read back from the field rather than from s; e.g. a 31-character
    			// paste is cut to its first 29 characters.
    			activity.idInput.setText(activity.idInput.getText().toString().substring(0,29));
    			int length = activity.idInput.getText().toString().length();
				// Puts the cursor after the last kept character so typing continues at the end.
				activity.idInput.setSelection(length);
         }
	}

	/**
	 * Same steps as the id handler, applied to the password field with its own message resource.
	 */
	private void onTextChangedPw(int start, int before, int count, CharSequence s) {
        if(s.length() > 29){
				activity.showMessage(activity.getText(2131492915).toString());
    			activity.passwordInput.setText(activity.passwordInput.getText().toString().substring(0,29));
    			int length = activity.passwordInput.getText().toString().length();
				activity.passwordInput.setSelection(length);
         }
	}
}
