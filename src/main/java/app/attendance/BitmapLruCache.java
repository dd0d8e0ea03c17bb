package app.attendance;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BitmapLruCache is LruCache implementation.
 * If the LRU size is max, cache will overflow and throw old entity with soft reference.
 */
public final class BitmapLruCache extends LinkedHashMap<String, Bitmap>
{
    public BitmapLruCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        // At most 10 bitmaps are held strongly
        if (size() > 10) {
            // Entries push-out of LRU cache are pushed into soft cache
            ImageLoader.softBitmaps.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
            return true;
        }
        return false;
    }
}
