package app.rennetra;

import android.graphics.drawable.BitmapDrawable;

/**
 * Receives a loaded drawable; the loader posts each call through its handler.
 */
public interface LoadCallback
{
	    void onLoaded(BitmapDrawable bd);

} //LoadCallback
