/*
 * Downloads an image off the main thread for ImageLoader, caches it, and shows a rounded-corner
 * copy in an ImageView. doInBackground fetches the bitmap from the URL. onPostExecute runs on the
 * UI thread: it stores the result in the loader's cache, checks that the view still belongs to
 * this task, shrinks large images, and paints them through a rounded-rectangle mask.
 */
package app.attendance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class RoundedImageLoadTask extends AsyncTask {
    public String url;
    public final ImageLoader loader;
    /**
     * A weak reference, so a pending download does not keep a discarded view alive.
     */
    public final WeakReference imageViewRef;

    public RoundedImageLoadTask(ImageLoader imageLoader, ImageView imageView) {
        this.loader = imageLoader;
        this.imageViewRef = new WeakReference(imageView);
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        // The URL is saved so onPostExecute can cache the bitmap under the same key.
        this.url = (String) objArr[0];
        return ImageLoader.downloadBitmap(this.url);
    }

    @Override
    public final void onPostExecute(Object obj) {
        Bitmap return_normal = (Bitmap) obj;
        ImageLoader imageLoader;
        ImageView imageView;
        RoundedImageLoadTask currentTask;
        // A cancelled task caches null. The null bitmap then makes getWidth throw inside the try,
        // so nothing is drawn.
        if (isCancelled())
            return_normal = null;
        imageLoader = loader;
        imageLoader.cacheBitmap(url, return_normal);
        if (imageViewRef != null) {
            imageView = (ImageView) imageViewRef.get();
            currentTask = null;
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof WeakOwnerDrawable)
                    currentTask = (RoundedImageLoadTask) ((WeakOwnerDrawable) drawable).owner.get();
            }
            // In load mode 3, a task draws only if the view's WeakOwnerDrawable still points to
            // it. This stops a recycled view from getting an older image. In other modes, drawing
            // always goes ahead.
            if (this == currentTask || imageLoader.loadMode != 3) {
                try {
                    // downscale large bitmaps before drawing them with rounded corners
                    int bsize = return_normal.getWidth() * return_normal.getHeight() * 2;
                    if (bsize > 11000000) {
                        return_normal = Bitmap.createScaledBitmap(return_normal, return_normal.getWidth() / 8, return_normal.getHeight() / 8, true);
                    } else if (bsize > 5500000) {
                        return_normal = Bitmap.createScaledBitmap(return_normal, return_normal.getWidth() / 4, return_normal.getHeight() / 4, true);
                    } else if (bsize > 2750000) {
                        return_normal = Bitmap.createScaledBitmap(return_normal, return_normal.getWidth() / 2, return_normal.getHeight() / 2, true);
                    }
                    // The rounded rectangle, with a radius of 5, is drawn first. Drawing the
                    // bitmap with SRC_IN then keeps only the pixels inside that shape, so the
                    // corners stay transparent.
                    Bitmap output = Bitmap.createBitmap(return_normal.getWidth(), return_normal.getHeight(), Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(output);
                    final Paint paint = new Paint();
                    Rect rect_info = new Rect(0, 0, return_normal.getWidth(), return_normal.getHeight());
                    RectF rect_info_F = new RectF(rect_info);

                    paint.setAntiAlias(true);
                    paint.setColor(0xFF424242);
                    canvas.drawARGB(0, 0, 0, 0);
                    canvas.drawRoundRect(rect_info_F, 5.0F, 5.0F, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(return_normal, rect_info, rect_info, paint);
                    // Any exception, such as a null bitmap or a view that has been collected, is
                    // caught by the empty catch below. The view is then left as it was.
                    imageView.setImageBitmap(output);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
