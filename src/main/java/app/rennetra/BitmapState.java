package app.rennetra;

import android.graphics.Bitmap;

/**
 * A bitmap with its rotation. width and height are the sizes after rotation.
 */
public final class BitmapState
{
	Bitmap bitmap;
	int    rotation;
	int    sourceWidth;
	int    sourceHeight;
	int    width;
	int    height;

	BitmapState(Bitmap bitmap, int rotation)
	{
		this.bitmap   = bitmap;
		this.rotation = rotation;
		refresh();
	}

	final int getRotation()
	{
		return rotation;
	}

	/**
	 * Sizes are not recomputed here; call refresh afterwards.
	 */
	final void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/**
	 * Recomputes the sizes; 90 and 270 swap width and height, and no bitmap gives 0.
	 */
	final void refresh()
	{
		sourceWidth  = bitmap != null ? bitmap.getWidth() : 0;
		sourceHeight = bitmap != null ? bitmap.getHeight() : 0;
		// Only quarter turns swap. 90 and 270 swap, 0 and 180 do not, so a 400x300 bitmap at 270
		// gives width 300 and height 400.
		boolean swap = rotation % 180 != 0;
		width  = swap ? sourceHeight : sourceWidth;
		height = swap ? sourceWidth : sourceHeight;
	}

} //BitmapState
