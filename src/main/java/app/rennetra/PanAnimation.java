package app.rennetra;

import android.graphics.RectF;

/**
 * Runnable that reposts itself to scroll a view by totalX and totalY over 500 ms with a cubic
 * ease-out. Each run works out the eased total offset so far, scrolls by the difference from the
 * last run and reposts itself on the view's handler until the time is up. The final run scrolls by
 * the view's centering offset.
 */
final class PanAnimation implements Runnable
{
	final ImageViewTouchBase view;
	final float durationMs;
	final long startTime;
	final float totalX;
	final float totalY;
	
	float     lastX;
	float     lastY;
	
	PanAnimation(ImageViewTouchBase imageViewTouchBase,
	             long   startTime,
	             float  totalX,
	             float  totalY )
	{
		this.view    = imageViewTouchBase;
		this.durationMs   = 500f;
		this.startTime     = startTime;
		this.totalX   = totalX;
		this.totalY   = totalY;
		this.lastX     = 0;
		this.lastY     = 0;
	}
	
	@Override
	public final void run()
	{
		long now   = System.currentTimeMillis();
		// The time is clamped so that the final run uses exactly the duration and the eased value
		// lands on the full total.
		float currentMs = Math.min(this.durationMs, now - this.startTime);
		float x   = Easing.easeOutCubic(currentMs, this.totalX, this.durationMs);
		float y   = Easing.easeOutCubic(currentMs, this.totalY, this.durationMs);

		// Only the step since the last frame is applied. For example, at 250 of 500 ms the eased
		// fraction is 1 + (-0.5)^3 = 0.875, so a 400 px pan has reached 350.
		view.scrollWithinBounds(x - this.lastX, y - this.lastY);
		
		this.lastX = x;
		this.lastY = y;
		
		if (currentMs < this.durationMs)
		{
			this.view.handler.post(this);
		}
		else
		{
			RectF center = this.view.getCenter();
		
			// A non-zero left or top from getCenter means the image still needs that shift to be
			// centered.
			if (center.left != 0 || center.top != 0) 
			{
				this.view.scrollBy(center.left, center.top);
			}
		}
	}
	
} //PanAnimation
