package app.rennetra;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drains the loader's queue on the background thread, decoding each asset and posting results to
 * the Handler.
 */
final     class LoaderTask    implements Runnable
{
	final    ImageLoader owner;
	
	LoaderTask(ImageLoader owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
    {
    	InputStream            stream;
        BitmapDrawable     bd;
        
        synchronized(this)
        {
            // Runs until the queue is empty and then ends; load() starts a new thread for later
            // requests.
            while (owner.queue.size() > 0)
            {
            	final LoadRequest request = (LoadRequest) owner.queue.remove(0);
            
                //Do we have a cached image for this task already? if so then hand it back right away.
                if (owner.cache.contains(request.url) && owner.cache.get(request.url) != null) 
                {
                	// The cache is read again on the Handler thread, where the entry may have been
                	// cleared by then.
                	owner.handler.post(new DeliverCachedResult(this, request));
                	
                    //Note: although we already have an image for this task we cannot return as there may be others in the queue.
                    continue;
                }
                
                //Retrieve the Context that was passed to the constructor of the ImageLoader
                final Context context = owner.contextRef != null ? (Context)owner.contextRef.get() : null;
                
                // Requests taken after the Context is gone get no callback.
                if (context != null)
                {
            		//Read in the Bitmap as blocking I/O.
             		try
            		{
            			stream = context.getResources().getAssets().open(request.url);

            			bd     = new BitmapDrawable(context.getResources(),stream);
            			stream.close();

            			// Cached before posting, so later requests for the same path hit the
            			// cache.
            			owner.cache.put(request.url, bd.getBitmap());
                	
                		//Let the main thread know, giving it the Bitmap and we'll notify the original callback on it!
                    	owner.handler.post(new DeliverResult(this, request, bd));
            		}
                	catch(IOException e) 
                	{
                	}
                }
            } //while
        }
    }

} //LoaderTask
