package app.rennetra;

/**
 * One queued load: the asset url, the callback to notify and the loader that owns the queue.
 */
final class LoadRequest
{
    public String    url;
    public LoadCallback callback;
    
    final ImageLoader owner;
    
    LoadRequest(ImageLoader owner)
    {
    	this.owner = owner;
    }
    
} //LoadRequest
