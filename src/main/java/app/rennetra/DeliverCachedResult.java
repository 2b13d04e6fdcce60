/*
 * Runnable posted to the loader's handler when a requested url is already cached; it reads the
 * bitmap from the owner's cache again and passes a new drawable to the request's callback.
 */
package app.rennetra;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class DeliverCachedResult implements Runnable
{
	final LoaderTask    loader;
	final LoadRequest   request;

    DeliverCachedResult(LoaderTask      loader,
    					LoadRequest     request)
	{
		this.loader  = loader;
		this.request = request;
	}

    @Override
    public final void run() 
    {
    	//Inform caller
        if (request.callback != null) 
        {
        	//Notify on Main UI thread
        	
        	Bitmap bitmap = loader.owner.cache.get(request.url);
        	
    		// The cache can return null for this url by the time this runs, and then the callback
    		// is not called.
    		if (bitmap != null)
    		{
    	        request.callback.onLoaded(new BitmapDrawable(bitmap));
    		}
        }
    }

} //DeliverCachedResult
