/*
 * Reacts to the buttons of the login screen's dialogs, with the mode chosen at construction
 * deciding the action. Mode 0 reveals the id, password and login controls, then records consent in
 * the privacy table of the xid_menu database. Modes 1 and 2 send the task to the back, finish the
 * activity and kill the process, and mode 2 cancels the dialog first. Any other mode only finishes
 * the activity.
 */
package app.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.view.View;

import com.lormeno.shu_abookn.loginActivity;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final loginActivity activity;
    public final int mode;

    public LoginDialogClickListener(loginActivity loginactivity, int i) {
        this.mode = i;
        this.activity = loginactivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                // privacy terms accepted: show the login inputs and remember the consent
                activity.idInput.setVisibility(View.VISIBLE);
                activity.passwordInput.setVisibility(View.VISIBLE);
                activity.loginButton.setVisibility(View.VISIBLE);
                SQLiteDatabase database = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                database.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
                // Each acceptance inserts another row, because the table has no key that would
                // reject duplicates.
                database.execSQL("insert into privacy(privacy) values(\"ok\")");
                database.close();
                activity.privacyState = 0;
                return;
            case 1:
                activity.moveTaskToBack(true);
                activity.finish();
                Process.killProcess(Process.myPid());
                return;
            case 2:
                dialogInterface.cancel();
                activity.moveTaskToBack(true);
                activity.finish();
                Process.killProcess(Process.myPid());
                return;
            default:
                activity.finish();
                return;
        }
    }
}
