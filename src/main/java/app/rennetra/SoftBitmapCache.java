package app.rennetra;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Cache that maps urls to soft references to bitmaps, so the collector can free bitmaps under
 * memory pressure while the url key stays in the map.
 */
public final class SoftBitmapCache implements ImageCache
{
	private final HashMap cache = new HashMap();
	
	@Override
	public final Bitmap get(String url)
	{
    	// A bitmap that has been collected comes back as null. For a url never put, the map
    	// returns null and dereferencing it throws NullPointerException, so callers check contains
    	// first.
    	return (Bitmap) ((SoftReference)cache.get(url)).get();
    }

	@Override
	public final boolean contains(String url)
	{
		return cache.containsKey(url);
	}
	
	@Override
    public final void put(String url, Bitmap bm)
	{
    	cache.put(url, new SoftReference(bm));
    }

} //SoftBitmapCache
