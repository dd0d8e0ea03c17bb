/*
 * Shows a bitmap for a URL in an ImageView. It looks first in the instance memory cache and then
 * in the static soft-reference map, and only on a miss does it download. A download runs on the
 * calling thread or through a RoundedImageLoadTask, depending on loadMode. On a hit, it cancels a
 * pending task on the view that is loading another URL, downscales large bitmaps, and shows a
 * rounded-corner copy. Every displayImage call reschedules cleanupTask on the handler for ten
 * seconds later.
 */
package app.attendance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

final public class ImageLoader {

    // selects whether images are loaded synchronously or in a background task
    public int loadMode = 1;
    /**
     * Every use in this class is inside synchronized(memoryCache). A hit is removed and put back,
     * which refreshes that entry.
     */
    public final BitmapLruCache memoryCache = new BitmapLruCache(5, 0.75f, true);
    /**
     * Static, so it is shared by every loader. It is only read here, and an entry whose referent
     * was cleared is removed when it is looked up.
     */
    public final static ConcurrentHashMap<String, SoftReference<Bitmap>> softBitmaps = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the loader.
     */
    public final Handler handler = new Handler();
    public final CacheCleanupTask cleanupTask = new CacheCleanupTask(0);

    /**
     * Returns null for a null or empty string. A URL whose protocol is "https", in any case, uses
     * HttpsURLConnection.
     */
    public static Bitmap downloadBitmap(String string) {

        if (string == null)
            return null;
        if (string.equals(""))
            return null;

        URL url = null;

        // A malformed URL is printed and yields null, the same result as a failed download.
        try {
            url = new URL(string);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Bitmap bitmap = null;

        // Only the final option values matter to decodeStream, so the bitmap is fully decoded,
        // with ARGB_4444 preferred at two bytes per pixel.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inDither = true;

        // The protocol check ignores case. Both branches are the same apart from the connection
        // class.
        if (url.getProtocol().equalsIgnoreCase("https")) {
            HttpsURLConnection conn = null;

            try {
                conn = (HttpsURLConnection)url.openConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }

            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = null;
            // If the stream cannot be opened, the connection is closed and null is returned, which
            // cacheBitmap then ignores.
            try {
                is = conn.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
                conn.disconnect();
                return null;
            }
            // The connection is closed only after decodeStream has consumed the stream.
            bitmap = BitmapFactory.decodeStream(new SkippingInputStream(is), null, options);
            conn.disconnect();

        }

        else {
            HttpURLConnection conn = null;

            try {
                conn = (HttpURLConnection)url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = null;
            try {
                is = conn.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                conn.disconnect();
                return null;
            }

            bitmap = BitmapFactory.decodeStream(new SkippingInputStream(is), null, options);
            conn.disconnect();
        }

        return bitmap;

    }

    /**
     * Only memoryCache is filled here, never softBitmaps. A null bitmap leaves the cache
     * unchanged.
     */
    final public void cacheBitmap(String url, Bitmap b) {

        if (b == null)
            return;

        synchronized (memoryCache) {
            memoryCache.put(url, b);
        }

    }

    final public void displayImage(String url, ImageView imageView) {
        {
            // Removing the callback before posting it keeps only one cleanup pending, due ten
            // seconds after the latest call.
            handler.removeCallbacks(cleanupTask);
            handler.postDelayed(cleanupTask, 10000);
        }

        Bitmap bitmap = null;

        {
            boolean ok = false;

            synchronized (memoryCache) {
                bitmap = memoryCache.get(url);

                if (bitmap != null) {
                    ok = true;

                    memoryCache.remove(url);

                    memoryCache.put(url, bitmap);
                }
            }

            if (!ok) {
                // The null check is needed because ConcurrentHashMap rejects null keys.
                SoftReference<Bitmap> b1 = url == null ? null : softBitmaps.get(url);

                if (b1 != null) {
                    bitmap = b1.get();
                    if (bitmap == null)
                        softBitmaps.remove(url);
                }
            }
        }

        if (bitmap == null) {
            if (url == null)
                imageView.setImageDrawable(null);
            else {

                {
                    RoundedImageLoadTask oldTask = null;

                    if (imageView != null) {
                        {
                            Drawable d = imageView.getDrawable();

                            // Case 2 below sets a WeakOwnerDrawable that links the view to its
                            // in-flight task. The owner reference may already be cleared.
                            if (d instanceof WeakOwnerDrawable)
                                oldTask = (RoundedImageLoadTask) ((WeakOwnerDrawable)d).owner.get();
                        }
                    }

                    if (oldTask != null) {
                        {
                            String url2 = oldTask.url;

                            // If a task for the same URL is already running on this view, it is
                            // left alone and nothing is started. Otherwise it is cancelled before
                            // a new load.
                            if (url2 != null && url2.equals(url))
                                return;
                            oldTask.cancel(true);
                        }
                    }


                }

                // A loadMode outside 1 to 3 matches no case, so nothing is shown. Case 1 sets no
                // WeakOwnerDrawable, so a later call cannot find that task.
                switch (loadMode - 1) {
                    // loadMode 1, 2 and 3 run cases 0, 1 and 2. Case 0 downloads on the calling thread and waits.
                    case 0:
                        bitmap = downloadBitmap(url);

                        cacheBitmap(url, bitmap);

                        imageView.setImageBitmap(bitmap);

                        break;
                    case 1:
                        imageView.setMinimumHeight(156);

                        RoundedImageLoadTask task = new RoundedImageLoadTask(this, imageView);

                        task.execute(url);

                        break;
                    case 2:
                        final RoundedImageLoadTask task2 = new RoundedImageLoadTask(this, imageView);

                        // The placeholder records task2 so that a later call on the same view can
                        // reuse it or cancel it.
                        imageView.setImageDrawable(new WeakOwnerDrawable(task2));
                        imageView.setMinimumHeight(156);
                        task2.execute(url);

                        break;
                }
            }
        }
        else {
            {
                RoundedImageLoadTask oldTask = null;

                if (imageView != null) {
                    final Drawable d = imageView.getDrawable();

                    if (d instanceof WeakOwnerDrawable)
                        oldTask = (RoundedImageLoadTask) ((WeakOwnerDrawable)d).owner.get();
                }

                if (oldTask != null) {
                    {
                        final String url2 = oldTask.url;

                        // On a cache hit, a task still loading a different URL, or an unknown one,
                        // for this view is cancelled.
                        if (url2 == null || !url2.equals(url))
                            oldTask.cancel(true);
                    }
                }
            }

            try {

                // Size is estimated at two bytes per pixel. For example, 2000x1500 gives
                // 6,000,000, which is above 5,500,000 but not 11,000,000, so the bitmap is
                // quartered to 500x375. At 1,500,000 it would only be halved.
                if (bitmap.getWidth() * bitmap.getHeight() * 2 > 11_000_000) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 8, bitmap.getHeight() / 8, true);
                }
                else if (bitmap.getWidth() * bitmap.getHeight() * 2 > 5_500_000) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
                }
                else if (bitmap.getWidth() * bitmap.getHeight() * 2 > 2_750_000) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                }
                // The output is the size of the possibly scaled bitmap, while the cache keeps the
                // unscaled original.
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);

                Canvas canvas = new Canvas(output);

                final Paint paint = new Paint();

                final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                final RectF rectF = new RectF(rect);

                paint.setAntiAlias(true);

                paint.setColor(0xff424242);

                // Clearing to transparent keeps the corners outside the rounded rectangle
                // see-through.
                canvas.drawARGB(0, 0, 0, 0);

                canvas.drawRoundRect(rectF, 5.0f, 5.0f, paint);

                // With SRC_IN, the bitmap is drawn only where the rounded rectangle was painted,
                // which clips the corners to a 5-pixel radius.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                canvas.drawBitmap(bitmap, rect, rect, paint);

                imageView.setImageBitmap(output);
            } catch (Exception e) {

            }

        }
    }

}
