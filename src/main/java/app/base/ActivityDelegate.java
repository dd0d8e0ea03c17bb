/*
 * Wraps a BaseActivity so the ActivityBridge members reach its views, window and activity
 * launching. The constructor keeps the host as activity and context, requires its handler, and
 * creates a new FragmentHost. launchForResult packs the fragment's index and the request code into
 * one value.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;

public final class ActivityDelegate extends ActivityBridge {

    public final BaseActivity host;
    public final FragmentHost state;
    public final Context context;
    public final Activity activity;
    public final Handler handler;

    /**
     * Throws NullPointerException before any handler is stored when the host has none.
     */
    public ActivityDelegate(BaseActivity host) {
        this.host = host;
        MessageHandler handler1 = host.handler;
        this.state = new FragmentHost();
        this.activity = host;
        this.context = host;
        if (handler1 == null) {
            throw new NullPointerException("handler == null");
        }
        this.handler = handler1;
    }

    @Override
    public final View findView(int id) {
        return this.host.findViewById(id);
    }

    @Override
    public final boolean hasWindow() {
        Window window = this.host.getWindow();
        // True only once the decor view exists; peekDecorView only checks and never creates it.
        return window != null && window.peekDecorView() != null;
    }

    public final void launchForResult(BaseFragment f, Intent intent, int requestCode) {
        BaseActivity hostActivity = this.host;
        // The finally block clears this flag even when the launch throws.
        hostActivity.startedFromFragment = true;
        try {
            if (requestCode == -1) {
                hostActivity.startActivityForResult(intent, -1, null);
            } else {
                // Example: index 2 and code 5 give (2+1)<<16 = 196608, plus 5 = 196613; the +1
                // keeps index 0 from yielding a bare code.
                BaseActivity.checkRequestCode(requestCode);
                // the fragment's index goes into the upper 16 bits of the request code
                hostActivity.startActivityForResult(intent,
                        (hostActivity.allocateRequestIndex(f) + 1 << 16) + (requestCode & 0xffff), null);
            }
        } finally {
            hostActivity.startedFromFragment = false;
        }
    }
}
