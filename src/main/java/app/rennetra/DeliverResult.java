/*
 * Runnable that hands a freshly decoded drawable to a load request's callback; LoaderTask posts it
 * to the loader's handler, so the callback runs on that handler's thread instead of the loading
 * thread.
 */
package app.rennetra;

import android.graphics.drawable.BitmapDrawable;

final class DeliverResult implements Runnable
{
	final   	   LoaderTask    loader;
	final          LoadRequest   request;
	final   BitmapDrawable        drawable;

    DeliverResult(LoaderTask      loader,
    			  LoadRequest     request, 
    			  BitmapDrawable         drawable)
	{
    	this.loader      = loader;
    	this.request     = request;
		this.drawable    = drawable;
	}

    @Override
    public final void run() 
    {
    	//Inform caller
    	if (request.callback != null) 
        {
        	request.callback.onLoaded(drawable);
        }
    }

} //DeliverResult
