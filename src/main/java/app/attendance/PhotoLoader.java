package app.attendance;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Loads one DiskCachedImageLoader request on the loader's thread pool, keeps the bitmap in its memory cache,
 * then runs again on the loader's handler to show it. A view that has moved on to another URL is
 * left alone; a failed load shows the placeholder.
 */
public final class PhotoLoader implements Runnable {
    public final DiskCachedImageLoader loader;
    public final LoadRequest request;
    public Bitmap bitmap;
    public boolean loaded;

    public PhotoLoader(DiskCachedImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        if (loader.isViewReused(request)) {
            return;
        }
        if (!loaded) {
            bitmap = DiskCachedImageLoader.downloadBitmap(loader, request.url);
            if (bitmap != null) {
                BitmapCache cache = (BitmapCache) loader.memoryCache;
                cache.cache.put(request.url, bitmap);
                cache.currentSize += bitmap.getHeight() * bitmap.getRowBytes();
                cache.trimToLimit();
            }
            loaded = true;
            ((Handler) loader.handler).post(this);
            return;
        }
        ImageView view = request.imageView;
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(loader.placeholderResId);
        }
    }
}
