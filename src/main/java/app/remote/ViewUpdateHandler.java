/*
 * Each message runs one fixed UI update, chosen by the mode code set at construction and not by
 * the message's own fields. Modes 1 and 2 restore a list's selection from a static index, modes 3
 * and 4 request a redraw of a static view, and any other code falls back to the default Handler
 * behavior.
 */
package app.remote;

import app.attendance.RollBookFragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lormeno.shu_abookn.classsub;
import com.lormeno.shu_abookn.classsubtoday;

/**
 * Handler whose mode code picks the UI update to run: restoring a list selection or
 * redrawing a view.
 */

public class ViewUpdateHandler extends Handler {
    public final int what;

    public ViewUpdateHandler(int what) {
        this.what = what;
    }
    public ViewUpdateHandler(Looper looper) {
        super(looper);
        // Mode 8 matches no case, so messages reaching this handler get only the default handling.
        this.what = 8;
        Looper.getMainLooper();
    }
    public ViewUpdateHandler(Looper looper, int what) {
        super(looper);
        this.what = what;
    }
    public ViewUpdateHandler(Looper looper, Callback callback, int what) {
        super(looper, callback);
        this.what = what;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (what) {
            default: {
                super.handleMessage(msg);
                break;
            }
            case 1: {
                classsub.listView.setSelection(classsub.selectedIndex);
                break;
            }
            case 3: {
                classsubtoday.ll.postInvalidate();
                break;
            }
            case 2: {
                RollBookFragment.listView.setSelection(RollBookFragment.select);
                break;
            }
            case 4: {
                RollBookFragment.linearLayoutAllEmpty.postInvalidate();
                break;
            }
        }
    }
}
