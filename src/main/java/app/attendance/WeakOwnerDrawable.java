/*
 * Wraps a RoundedImageLoadTask in a weak reference inside a white ColorDrawable, so the drawable
 * alone never keeps the task alive.
 */
package app.attendance;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

// 흰색(-1) ColorDrawable로, 자신을 만든 작업을 WeakReference로만 참조한다.
public final class WeakOwnerDrawable extends ColorDrawable {
    /**
     * get() returns null once the task is garbage collected, so readers must check it.
     */
    public final WeakReference owner;

    public WeakOwnerDrawable(RoundedImageLoadTask task) {
        super(-1);
        this.owner = new WeakReference<>(task);
    }
}
