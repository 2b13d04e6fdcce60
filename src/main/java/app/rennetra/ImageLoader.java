package app.rennetra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads asset images by url through a cache and one background worker. On a cache hit load returns
 * a drawable at once; otherwise it queues a LoadRequest and makes sure a thread running LoaderTask
 * is alive. The worker drains the shared queue, fills the cache and posts results through handler,
 * so a queued request's caller gets the image only through its callback.
 */
public class ImageLoader 
{

	          static final String TAG      = ImageLoader.class.getName();
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * loader, which is where results are delivered.
	 */
	final         Handler handler  = new Handler();

	final             ImageCache   cache;
	final   ArrayList     queue;
    private final LoaderTask    loaderTask;
    private       Thread        loaderThread;
    /**
     * The context is held weakly; once it is cleared the worker skips loading queued urls.
     */
    WeakReference contextRef = null;
	
    /**
     * The constructor is private, so loaders are made through create.
     */
    private ImageLoader(ImageCache   cache, 
    		                       Context  context)
	{
		this.cache = cache;
		this.queue = new ArrayList();
        this.loaderTask = new LoaderTask(this);
        this.loaderThread = new Thread(loaderTask);
        this.contextRef = new WeakReference(context);
	}


	public static ImageLoader create(Context context)
	{
		//Soft reference based bitmap cache.
		return new ImageLoader(new SoftBitmapCache(), context);
	}

    public final BitmapDrawable load(String   url, 
    		                         LoadCallback callback) 
    {
    	BitmapDrawable result = null;

    	if (cache.contains(url))
    	{
    		Bitmap bitmap = cache.get(url);

    		if (bitmap != null)
    		{
                result = new BitmapDrawable(bitmap);
            }
        }

        //Not cached, or the cached bitmap has been released: queue a load
        if (result == null)
        {
        	LoadRequest request = new LoadRequest(this);
        	
        	request.url = url;
        	request.callback = callback;

            this.queue.add(request);
            
            //Also checks for TERMINATED
            if (loaderThread.getState() == Thread.State.NEW)
            {
                loaderThread.start();
            }
            else if (loaderThread.getState() == Thread.State.TERMINATED)
            {
                // A Thread that has finished cannot be started again, so a new Thread is wrapped
                // around the same LoaderTask.
                loaderThread = new Thread(loaderTask);
                loaderThread.start();
            }
        }
        // Null tells the caller that the image will arrive later through its callback.
        return result;
    }
}
