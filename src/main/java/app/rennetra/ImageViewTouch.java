package app.rennetra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Adds touch to ImageViewTouchBase: pinch zoom, double-tap zoom, pan and fling.
 */
public class ImageViewTouch extends ImageViewTouchBase
{
	/**
	 * The scale that the next pinch starts from.
	 */
	float   scaleFactor  = 1f;
	boolean scaling      = false;
	int     gestureMode  = 0;
	float   currentScale = 1f;

	MultiTouchTracker       scaleDetector;
	private GestureDetector gestureDetector;

	public ImageViewTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		final ZoomScaleListener zoomListener = new ZoomScaleListener(this);
		// A pinch reaches ZoomScaleListener as a scale factor and a focus point.
		scaleDetector = new MultiTouchTracker(context, new DefaultMultiTouchListener()
		{
			@Override
			public boolean onGesture(MultiTouchTracker tracker)
			{
				return zoomListener.onScale(tracker.getScaleFactor(), tracker.focusX, tracker.focusY);
			}
		});
		gestureDetector = new GestureDetector(context, new GestureListener(this));
	}

	/**
	 * One step in from the fit; back to 1 when already zoomed in.
	 */
	float getDoubleTapScale(float scale, float maxZoom)
	{
		// At scale 1 with maxZoom 3 this gives 2. Any scale above 1 gives 1. A maxZoom under 2
		// caps the step.
		return scale > 1f ? 1f : Math.min(maxZoom, 2f);
	}

	@Override
	protected void onZoomChanged(float scale)
	{
		super.onZoomChanged(scale);
		currentScale = scale;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Both detectors see every event. Returning true keeps the rest of the gesture coming
		// after the down.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);

		// Lifting the last finger ends any pinch and resets the gesture mode, whichever detector
		// was active.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
		{
			scaling = false;
			gestureMode = 0;
		}
		return true;
	}

} //ImageViewTouch
