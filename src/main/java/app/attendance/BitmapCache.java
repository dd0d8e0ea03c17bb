package app.attendance;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.Map;

/**
 * Keeps bitmaps together with their total size in bytes.
 */
public final class BitmapCache {
    public Map cache;
    public long currentSize;
    public long maxSize;

    /**
     * Removes entries in iteration order until the total size is within the limit.
     */
    public final void trimToLimit() {
        Map cache = this.cache;
        cache.size();
        // Nothing is removed while within the limit. Otherwise entries are removed until
        // currentSize is at most maxSize or the map is empty.
        if (this.currentSize > this.maxSize) {
            Iterator entrySet = cache.entrySet().iterator();
            while (entrySet.hasNext()) {
                Map.Entry entry = (Map.Entry) entrySet.next();
                Bitmap bitmap = (Bitmap) entry.getValue();
                long bytes;
                if (bitmap == null) {
                    bytes = 0L;
                } else {
                    // For example, 100 rows of 400 bytes count as 40000. A null bitmap counts as
                    // 0.
                    bytes = bitmap.getHeight() * bitmap.getRowBytes();
                }
                this.currentSize -= bytes;
                entrySet.remove();
                if (this.currentSize <= this.maxSize) {
                    break;
                }
            }
            cache.size();
        }
    }

    /**
     * Empties the cache and resets the size.
     */
    public final void clear() {
        // A null cache is caught here, and currentSize stays unchanged.
        try {
            this.cache.clear();
            this.currentSize = 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
