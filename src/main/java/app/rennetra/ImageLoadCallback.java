package app.rennetra;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

/**
 * Like ImageViewCallback, for the photo viewer: the loaded bitmap is fitted to the view, and only
 * if the view still waits for this file.
 */
final class ImageLoadCallback implements LoadCallback
{
	private final SoftReference viewRef;
	private final String        filename;

	ImageLoadCallback(PhotoPagerImageView view, String filename)
	{
		// A soft reference lets the view be collected while the load runs, and the result is then
		// dropped.
		this.viewRef  = new SoftReference(view);
		this.filename = filename;
	}

	@Override
	public final void onLoaded(BitmapDrawable bd)
	{
		PhotoPagerImageView view = (PhotoPagerImageView) viewRef.get();

		// The tag holds the filename the view is waiting for, compared without case. A reused view
		// tagged for another file ignores this result.
		if (view != null && view.getTag() instanceof String && filename.equalsIgnoreCase((String) view.getTag()))
		{
			view.setImageBitmapReset(bd.getBitmap());
			// Clearing the tag makes any later delivery for the same file a no-op.
			view.setTag(null);
		}
	}

} //ImageLoadCallback
