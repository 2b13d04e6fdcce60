package app.rennetra;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Pager adapter that builds one photo viewer fragment for each entry of the photo file array,
 * paired with the same index in the titles and captions arrays. It keeps weak references to
 * fragments by position as the pager instantiates them, so getCachedFragment can return the live
 * fragment for a page without keeping it in memory; destroyItem clears that reference.
 */
public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
{

	final Gallery10401 gallery;

	private Map fragmentRefs = new HashMap();
	
	public PhotoPagerAdapter(Gallery10401       activity,
			                 FragmentManager    fm)
	{
		super(fm);
		this.gallery = activity;
	}

	@Override
	public int getCount() 
	{
		// The count is read from resources again on each call.
		String[] files  = gallery.getResources().getStringArray(R.array.Gallery10401_photo_files);
			
		return files.length;
	}

	public Fragment getCachedFragment(int pos)
	{
		Fragment result = null;

		// pos is boxed to an Integer key, matching the keys that instantiateItem stores.
		WeakReference ref = (WeakReference)fragmentRefs.get(pos);
		
		if (ref != null)
		{
			result = (Fragment) ref.get();
		}
		
		return result;
	}

	@Override
	public Fragment getItem(int pos) 
	{
		Resources resources  = gallery.getResources();
        Fragment fragment = null;
		
		if (resources != null)
		{
			final String[] files  = resources.getStringArray(R.array.Gallery10401_photo_files);
			final String[] titles = resources.getStringArray(R.array.Gallery10401_photo_titles);
			final String[] descs  = resources.getStringArray(R.array.Gallery10401_photo_captions);
			
			if (files != null && titles != null && descs != null)
			{
				// pos must be valid in all three arrays; an array shorter than the file array
				// throws ArrayIndexOutOfBoundsException for the positions it lacks.
				fragment = PhotoViewerFragment.newInstance("Gallery10401/gallery_194584_99921_10401/" + files[pos] , titles[pos], descs[pos], gallery.visible, gallery.imageLoader);
			}
		}
		
		return fragment;
	}
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
    	super.destroyItem(container, position, object);
    	
        WeakReference <Fragment> ref   = (WeakReference)fragmentRefs.get(position);
        
        if (ref != null)
        {
              // The map entry stays, but its reference is cleared, so getCachedFragment returns
              // null for a destroyed page.
              ref.clear();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
    	Object result   = null;
        
        // The base adapter may return a fragment restored from saved state instead of calling
        // getItem, so the reference is recorded here, not in getItem.
        result = super.instantiateItem(container, position);
        
        if (result != null)
        {
        	// The cast assumes the item is a PhotoViewerFragment, which is what getItem creates.
        	PhotoViewerFragment fragment = (PhotoViewerFragment)result;

              WeakReference   ref   = (WeakReference)fragmentRefs.get(position);
              
              if (ref != null)
              {
                    // Any earlier reference for this position is cleared before it is replaced.
                    ref.clear();
              }
              
              fragmentRefs.put(position, new WeakReference(fragment));
        }

        return result;
    }
    
} //PhotoPagerAdapter
