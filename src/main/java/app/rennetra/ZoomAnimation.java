package app.rennetra;

/**
 * Runnable that reposts itself to zoom the view linearly from startScale around a fixed point. It
 * adds deltaScale for each elapsed millisecond and reposts on the view's handler until durationMs
 * has passed.
 */
final class ZoomAnimation implements Runnable
{
	final ImageViewTouchBase view;
	final float durationMs;
	final long startTime;
	final float startScale;
	final float deltaScale;
	final float centerX; 
	final float centerY;
	
	ZoomAnimation(  ImageViewTouchBase imageViewTouchBase, 
			        float  durationMs, 
			        long   startTime, 
			        float  startScale, 
			        float  deltaScale,
			        float  centerX, 
			        float  centerY)
	{
		this.view  = imageViewTouchBase;
		this.durationMs  = durationMs;
		this.startTime    = startTime;
		this.startScale  = startScale;
		this.deltaScale  = deltaScale;
		this.centerX  = centerX;
		this.centerY  = centerY;
	}
	
	@Override
	public final void run() 
	{
		// The time is clamped to the duration. For example, with a start of 1, a delta of 0.01 and
		// 200 ms, the scale is 2 at 100 ms and stops at 3.
		float currentMs = Math.min(this.durationMs, System.currentTimeMillis() - this.startTime);
		//deltaScale is the scale change per millisecond
		float target  = this.startScale + (this.deltaScale * currentMs);
		
		view.zoomAt(target, this.centerX, this.centerY);
		
		if (currentMs < this.durationMs)
		{
			this.view.handler.post(this);
		}
	}
	
} //ZoomAnimation
