/*
 * Keeps a view clear of the system bars by turning the window insets it receives into padding. The
 * integer given at construction is stored and switched on for every dispatch. Each branch reads
 * the bar insets, converts them to the platform Insets type and writes left, top, right and bottom
 * into the view's padding, and the method then hands the same insets object back to the caller.
 */
package app.attendance;

import android.graphics.Insets;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window-insets listener of the sub, timetable, testchsangstu and twopass screens. factoryId picks the
 * case, and any id without its own case falls to the default branch.
 */
public final class SystemBarPaddingListener
        implements OnApplyWindowInsetsListener {
    /**
     * Set once in the constructor and never changed, so one listener instance always takes the
     * same branch. Ids 0 to 13 have their own case, and anything else, negative ids included, goes
     * to default.
     */
    public final int factoryId;

    /**
     * idx is stored unchecked; no value is rejected, because the default branch accepts any id.
     */
    public SystemBarPaddingListener(int idx) {
        factoryId = idx;
    }

    /**
     * Every id applies the same padding: the system bar insets. The insets are returned
     * unconsumed, so child views still receive them.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // 7 selects the system bar inset types
        switch (factoryId) {
            // Each case declares its own bar inside braces, so the same local name can be reused
            // in every branch without clashing.
            case 0: {
                // Converts the androidx Insets from getInsets into android.graphics.Insets, whose
                // public left, top, right and bottom fields are read directly below.
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                // setPadding replaces whatever padding the view had, including padding from its
                // layout, on every dispatch. For example, a 63 px status bar on top and a 126 px
                // navigation bar at the bottom give padding (0, 63, 0, 126).
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                // Without this break the case would fall into the next one and set the same
                // padding a second time.
                break;
            }
            // Cases 1 to 13 repeat the case 0 steps exactly, so a change to the padding rule has
            // to be made in every case and in default to keep all ids alike.
            case 1: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 2: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 3: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 4: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 5: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 6: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 7: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 8: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 9: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 10: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 11: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 12: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 13: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            // Reached for every id outside 0 to 13; as the last branch it needs no break.
            default: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
            }
        }
        // Reached after whichever branch ran, since no branch returns early.
        return windowInsets;
    }
}
