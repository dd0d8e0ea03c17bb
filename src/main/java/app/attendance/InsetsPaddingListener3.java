/*
 * Sets a view's padding to match the system bar insets, so its content clears the status and
 * navigation bars. It returns the insets object it was given, unchanged.
 */
package app.attendance;

import android.view.View;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener3 implements OnApplyWindowInsetsListener {
    public final int action;

    public InsetsPaddingListener3(int action) {
        this.action = action;
    }

    // Every screen pads its root view by the system bar insets.
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Each side is read from a fresh systemBars lookup. For example, insets of left 0, top 24,
        // right 0, bottom 48 give exactly that padding, replacing any padding the view had.
        view.setPadding(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().left, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().top, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().right, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().bottom);
        return windowInsetsCompat;
    }
}
