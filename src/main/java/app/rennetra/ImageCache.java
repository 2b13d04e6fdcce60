package app.rennetra;

import android.graphics.Bitmap;

/**
 * Bitmap store keyed by url; callers check get for null even after contains returns true.
 */
public interface ImageCache
{
		    Bitmap         get(String url);
		    void           put (String url, Bitmap bm);
		    boolean        contains(String url);

} //ImageCache
