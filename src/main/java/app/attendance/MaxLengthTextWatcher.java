/*
 * Text watcher that caps a sign-in field at 19 characters. Mode 0 guards the ID field and any
 * other mode guards the password field, each with its own toast text, and only onTextChanged does
 * any work.
 */
package app.attendance;

import android.text.Editable;
import android.text.TextWatcher;

import com.lormeno.shu_abookn.SignActivity;

public final class MaxLengthTextWatcher implements TextWatcher {
    public final int mode;
    public final SignActivity activity;

    public MaxLengthTextWatcher(SignActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Intentionally empty
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Intentionally empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0: {
                // Example: pasting 25 characters gives length 25, so the toast shows and the field
                // is cut to its first 19 characters. The shortened text is exactly 19 long, so a
                // repeat call would not cut it again.
                if (s.length() > 19) {
                    String limitMsg = activity.getText(2131492914).toString();
                    activity.showToast(limitMsg);
                    activity.idField.setText(
                            activity.idField.getText().toString().substring(0, 19)
                    );

                    // The cursor is placed after the last kept character so that typing continues
                    // at the end.
                    activity.idField.setSelection(
                            activity.idField.getText().toString().length()
                    );
                }
                break;
            }
            default: {
                if (s.length() > 19) {
                    String limitMsg = activity.getText(2131492915).toString();
                    activity.showToast(limitMsg);
                    activity.passField.setText(
                            activity.passField.getText().toString().substring(0, 19)
                    );

                    activity.passField.setSelection(
                            activity.passField.getText().toString().length()
                    );
                }
                break;
            }
        }
    }
}
