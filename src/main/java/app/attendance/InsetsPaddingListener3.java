package app.attendance;

import android.view.View;

public final class InsetsPaddingListener3 implements w.h_2 {
    public final int action;

    public InsetsPaddingListener3(int action) {
        this.action = action;
    }

    // Every screen pads its root view by the system bar insets.
    @Override
    public final w.z_2 b(View view, w.z_2 windowInsetsCompat) {
        // setPadding replaces all four sides, so layout padding is lost. The insets are returned
        // unchanged.
        view.setPadding(windowInsetsCompat.a.f(7).c().left, windowInsetsCompat.a.f(7).c().top, windowInsetsCompat.a.f(7).c().right, windowInsetsCompat.a.f(7).c().bottom);
        return windowInsetsCompat;
    }
}
