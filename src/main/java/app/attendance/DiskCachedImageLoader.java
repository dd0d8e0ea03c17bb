/*
 * Shows images in ImageViews. displayImage draws a bitmap from the in-memory map with rounded
 * corners, or on a miss shows a placeholder and submits a PhotoLoader task to a five-thread pool.
 * downloadBitmap looks in the app cache directory for a file named by the URL's hash code;
 * otherwise it streams the URL into that file and decodes it through decodeScaledBitmap, which
 * caps the width at 300 pixels. viewUrls keeps the last URL asked for each view, and isViewReused
 * compares a request against it.
 */
package app.attendance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * The fields hold a BitmapCache, DiskCacheConfig, Handler, URL map and thread pool.
 */
public final class DiskCachedImageLoader {

    /**
     * Declared as Object and cast to DiskCacheConfig at each read.
     */
    public final Object diskCache;
    public int placeholderResId;
    /**
     * Cast to BitmapCache at each use; displayImage looks up bitmaps in its cache map.
     */
    public final Object memoryCache;
    public Object handler;
    /**
     * With weak keys, an ImageView no longer referenced elsewhere can drop out of the map. The
     * synchronized wrapper serializes calls made from the pool threads and the caller's thread.
     */
    public Object viewUrls;
    public Object executor;

    public DiskCachedImageLoader(Context context) {
        BitmapCache cache = new BitmapCache();
        cache.cache = Collections.synchronizedMap(new LinkedHashMap<>(10, 1.5f, true));//Last argument true for LRU ordering
        cache.currentSize = 0;
        cache.maxSize = 1000000;
        // The limit becomes a quarter of the maximum heap, for example 64 MB when the heap maximum
        // is 256 MB.
        cache.maxSize = Runtime.getRuntime().maxMemory() / 4;
        this.memoryCache = cache;
        this.viewUrls = Collections.synchronizedMap(new WeakHashMap<>());
        // The no-argument Handler binds to the looper of the thread running this constructor.
        this.handler = new Handler();
        placeholderResId = 2131100447;

        DiskCacheConfig cfg = new DiskCacheConfig(8, false);
        File cacheDir = context.getCacheDir();
        cfg.cacheDir = cacheDir;
        if (!cacheDir.exists()) cacheDir.mkdirs();
        this.diskCache = cfg;

        // At most five tasks run at once; further submissions wait in the pool's queue.
        this.executor = Executors.newFixedThreadPool(5);
    }

    public void displayImage(String url, ImageView imageView)
    {
        ((Map) viewUrls).put(imageView, url);
        Bitmap bitmap = null;

        Map entries = ((BitmapCache) memoryCache).cache;
        try {
            if (entries.containsKey(url)) {
                bitmap = (Bitmap) entries.get(url);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        if(bitmap != null)
        {
            // The copy has the source's size. A 5-pixel-radius rounded rectangle is drawn on a
            // transparent canvas, then the bitmap is drawn with SRC_IN, so source pixels survive
            // only inside the rectangle and the corners stay transparent.
            Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(rounded);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = 5;
            paint.setAntiAlias(true);
            paint.setColor(0xff424242);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            imageView.setImageBitmap(rounded);
        }
        else
        {
            // A miss does not block the caller: the request is queued on the pool and the
            // placeholder is set right away.
            LoadRequest LoadRequest = new LoadRequest();
            LoadRequest.url = url;
            LoadRequest.imageView = imageView;
            PhotoLoader PhotoLoader = new PhotoLoader(this, LoadRequest);
            ((ExecutorService) executor).submit(PhotoLoader);
            imageView.setImageResource(placeholderResId);
        }
    }

    public boolean isViewReused(LoadRequest LoadRequest) {
        ImageView imageView = LoadRequest.imageView;
        String tag = (String) ((Map) viewUrls).get(imageView);
        // For example, if a view is given URL A and then URL B, a request for A returns true; a
        // view with no recorded URL also returns true.
        return tag == null || !tag.equals(LoadRequest.url);
    }

    public static Bitmap downloadBitmap(DiskCachedImageLoader loader, String url) {
        Bitmap bitmap = null;
        // Checking Disk Cache for Bitmap
        final String fileName = String.valueOf(url.hashCode());
        final File f = new File(((DiskCacheConfig) loader.diskCache).cacheDir, fileName);
        // A missing file makes decodeScaledBitmap return null, which leads to the network branch.
        bitmap = decodeScaledBitmap(f);

        if (bitmap != null) {
            return bitmap;
        }
        else
        {
            try {
                final InputStream inputStream;

                URL imageUrl = new URL(url);
                // Any protocol other than https takes the HttpURLConnection branch. A file: URL
                // fails the cast there, is caught by the Throwable handler, and returns null.
                if(imageUrl.getProtocol().toLowerCase().equals("https")){
                    // HTTPS
                    HttpsURLConnection https = (HttpsURLConnection) imageUrl.openConnection();
                    https.setConnectTimeout(30000);
                    https.setReadTimeout(30000);
                    https.setInstanceFollowRedirects(true);
                    inputStream =  https.getInputStream();
                    OutputStream output = new FileOutputStream(f);
                    try {
                        byte[] buffer = new byte[1024];
                        int bytesRead = 0;
                        // The loop ends when read returns -1 at end of stream.
                        while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                            output.write(buffer, 0, bytesRead);
                        }
                    } catch (Exception e) {
                        // A failed copy deletes the partial file, so the decode below finds no
                        // file and returns null.
                        f.delete();
                    }
                    output.close();

                    https.disconnect();
                }else{
                    // HTTP
                    HttpURLConnection m_oConnection = (HttpURLConnection) imageUrl.openConnection();
                    m_oConnection.setConnectTimeout(30000);
                    m_oConnection.setReadTimeout(30000);
                    m_oConnection.setInstanceFollowRedirects(true);
                    inputStream =  m_oConnection.getInputStream();

                    OutputStream output = new FileOutputStream(f);
                    try {
                        byte[] buffer = new byte[1024];
                        int bytesRead = 0;
                        while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                            output.write(buffer, 0, bytesRead);
                        }
                    } catch (Exception e) {
                        f.delete();
                    }
                    output.close();

                    m_oConnection.disconnect();
                }

                // Decoding from the written file gives the same result as a later disk-cache hit
                // would.
                bitmap = decodeScaledBitmap(f); // decode the downloaded file
            } catch (Throwable t) {
                t.printStackTrace();
                // free the memory cache when running out of memory
                if(t instanceof OutOfMemoryError) {
                    ((BitmapCache) loader.memoryCache).clear();
                }
            }
        }
        return bitmap;
    }

    //Decode image path to consume less memory
    public static Bitmap decodeScaledBitmap(File f) {
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 300;

        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated; the stream is then consumed, so a new one is opened below.
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            // Example for a 1300-pixel width: 1300/1/2 = 650 gives scale 2, 1300/2/2 = 325 gives
            // scale 4, and 1300/4/2 = 162 stops, so the image decodes about 325 wide.
            int scale = 1;
            while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE) scale *= 2;
            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // scale halves the width while it stays at least IMAGE_MAX_SIZE, before the final resize.
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

            //Resize
            if(b!=null){
                // Integer arithmetic keeps the aspect ratio; for example, 325x650 gives a height
                // of 300*650/325 = 600.
                int height = IMAGE_MAX_SIZE * b.getHeight() / b.getWidth();
                // Bitmaps 300 pixels wide or narrower are returned as decoded and never enlarged.
                if(b.getWidth() > IMAGE_MAX_SIZE)
                    b = Bitmap.createScaledBitmap(b, IMAGE_MAX_SIZE, height, true);
            }
            return b;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            // Other I/O errors are logged. These errors and a missing file, which is the usual
            // disk-cache miss, both end in a null return.
            e.printStackTrace();
        }
        return null;
    }
}
