/*
 * Static helper whose loadDrawable passes the context and resource id to the DrawableSource
 * singleton and returns the drawable it gives back.
 */
package app.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import drawables.DrawableSource;

import java.util.WeakHashMap;

public abstract class ThemedDrawables {
  public static final Object nullValue = null;

  static {
    new ThreadLocal<>();
    new WeakHashMap<>(0);
  }

  public static Drawable loadDrawable(final Context context, final int resId) {
    return DrawableSource.getInstance().getDrawable(context, resId);
  }
}
