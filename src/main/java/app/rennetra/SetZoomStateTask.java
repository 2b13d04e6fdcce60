package app.rennetra;

/**
 * Applies a bitmap and its rotation to the view when run, so it can be posted for later.
 */
final class SetZoomStateTask implements Runnable
{
	final ImageViewTouchBase view;
	final BitmapState    state;
	final boolean             animate;
	
	SetZoomStateTask(ImageViewTouchBase image, BitmapState state, boolean animate)
	{
		this.view    = image;
		this.state   = state;
		this.animate   = animate;
	}
	
    @Override
    public final void run() 
	{
    	view.setRotatedBitmap(state.bitmap, state.getRotation(), animate);
	}

} //SetZoomStateTask
