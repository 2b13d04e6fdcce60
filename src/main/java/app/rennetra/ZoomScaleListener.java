package app.rennetra;

/**
 * Pinch callback: it multiplies the view's stored scaleFactor by each reported factor, clamps the
 * result between 0.9 and the maximum zoom, zooms at the focus point and saves the clamped value
 * for the next call.
 */
final class ZoomScaleListener implements ScaleListener 
{
	
	final ImageViewTouch      touch;
	
	ZoomScaleListener(ImageViewTouch imageViewTouch) 
	{
		super();
		this.touch    = imageViewTouch;
	}

	@Override
	public final boolean onScale(float scaleFactor, float focusX, float focusY) 
	{
    	// Setting scaling stops GestureListener from firing a long click during the pinch.
    	this.touch.scaling    = true;

        float   targetScale    = this.touch.scaleFactor * scaleFactor;
        // For example, a stored 2 times a pinch factor of 1.25 gives 2.5, which becomes 2 if the
        // maximum zoom is 2.
        float   z         = Math.min(this.touch.getMaxZoom(), Math.max(targetScale, 0.9f));
        
        this.touch.zoomAt(z, focusX, focusY);
        this.touch.scaleFactor =  Math.min(this.touch.getMaxZoom(), Math.max(z, 0.9f));
        this.touch.gestureMode  =1;
        
        this.touch.invalidate();
		
		return true;
	}
			
} //ZoomScaleListener
