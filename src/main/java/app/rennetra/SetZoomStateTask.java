package app.rennetra;

/**
 * Deferred runnable that applies a bitmap state's bitmap and rotation to the view and passes the
 * reset flag on.
 */
final class SetZoomStateTask implements Runnable
{
	final ImageViewTouchBase view;
	final BitmapState    state;
	final boolean             reset;
	
	SetZoomStateTask(ImageViewTouchBase image, BitmapState state, boolean reset)
	{
		this.view    = image;
		this.state   = state;
		this.reset   = reset;
	}
	
    @Override
    public final void run() 
	{
    	view.setRotatedBitmap(state.bitmap, state.getRotation(), reset);
	}

} //SetZoomStateTask
