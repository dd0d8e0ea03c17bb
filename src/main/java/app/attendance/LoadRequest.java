package app.attendance;

import android.widget.ImageView;

/**
 * One pending DiskCachedImageLoader load: the URL and the view it is shown in.
 */
public final class LoadRequest {
    public String url;
    public ImageView imageView;
}
