/*
 * Turns gesture detector callbacks into actions on an ImageViewTouch: a single tap becomes a
 * click, a double tap animates a zoom, a scroll pans, a fling starts a pan animation, and a long
 * press becomes a long click unless a pinch is active. Double tap and the pinch listener share the
 * view's scaleFactor field, and the pinch listener sets the view's scaling flag that long press
 * reads.
 */
package app.rennetra;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener 
{

	final ImageViewTouch      touch;
	
	GestureListener(ImageViewTouch imageViewTouch) 
	{
		super();
		this.touch    = imageViewTouch;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) 
	{
		boolean result    = false;
		
		if (touch.performClick())
		{
			result = true;
		}
		else
		{
			result = super.onSingleTapConfirmed(e);
		}
		
		return result;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) 
	{
		boolean result   = false;
		
    	float scale     = touch.getScale();
        float targetScale = this.touch.getDoubleTapScale(scale, this.touch.getMaxZoom());
        
        // Keeps the double-tap target between 0.9 and the maximum zoom; for example, with a
        // maximum of 3 a target of 4 becomes 3, and a target of 0.5 becomes 0.9.
        targetScale = Math.min(this.touch.getMaxZoom(), Math.max(targetScale, 0.9f));
        
        // Storing the target here lets the next pinch start from it, because ZoomScaleListener
        // multiplies scaleFactor by each pinch factor.
        this.touch.scaleFactor = targetScale;
        
        this.touch.animateZoom(targetScale, e.getX(), e.getY(), 200.0f);
        this.touch.invalidate();

        result = super.onDoubleTap(e);
			
		return result;
	}
			
	@Override
	public final boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY) 
	{
		boolean result = false;

		// Pans only with one pointer in both events, no pinch in progress and a scale other than
		// 1. The distances are negated because the detector reports the previous position minus
		// the current one, so the image follows the finger.
		if(e1!=null && e2!=null && e1.getPointerCount() <= 1 && e2.getPointerCount()<=1 && !this.touch.scaleDetector.isInProgress() && this.touch.getScale() != 1f)
		{
			this.touch.scrollBy(-distanceX, -distanceY);
			this.touch.invalidate();
			
			result = super.onScroll(e1, e2, distanceX, distanceY);
		}
		
		return result;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY)
	{
		boolean result = false;
    		
		if(e1!=null && e2!=null && e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1 && !this.touch.scaleDetector.isInProgress())
        {
        	// The fling velocity is cut to a third before it is handed to animateScroll; for
        	// example, 900 px/s becomes 300.
        	this.touch.animateScroll(velocityX/3, velocityY/3);
            this.touch.invalidate();

            result = super.onFling(e1, e2,velocityX, velocityY);
        }
		
		return result;
	}

	@Override
	public final void onLongPress(MotionEvent e)
	{   
		super.onLongPress(e);
		
		// A long press that comes during a pinch does not fire a long click.
		if (!this.touch.scaling)
		{
			this.touch.performLongClick();
			ImageViewTouch.noop();
		}
	}

} //GestureListener
