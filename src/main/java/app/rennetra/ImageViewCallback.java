package app.rennetra;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Applies a loaded drawable to an ImageView only while the view still carries the tag it was given
 * for this url, so a view that has been reused for another url keeps its current image. The view
 * is held softly, so a pending load does not keep it alive.
 */
public final class ImageViewCallback implements LoadCallback
{
	  private final SoftReference viewRef;   
	  private final String         expectedTag;
	  
	  public ImageViewCallback(ImageView view, String expectedTag)
	  {
		  viewRef             = new SoftReference(view);
		  this.expectedTag    = expectedTag;
	  }

	  @Override
	  public final void onLoaded(BitmapDrawable bd)
	  {
	      ImageView view = (ImageView) viewRef.get();
	      
	      if (view != null)
	      {
	    	  Object tag         = view.getTag();

	    	  //Only apply the image if the view still expects this url
	    	  if (tag instanceof String)
	    	  {
	    		  // The comparison ignores case, so urls that differ only in letter case count as
	    		  // the same.
	    		  boolean retain = ((String) tag).equalsIgnoreCase(expectedTag);

	    		  if (retain)
	    		  {
	    			  view.setImageDrawable(bd);
	    			  // Clearing the tag marks that the view no longer waits for any load.
	    			  view.setTag(null);
	    		  }
	    	  }
	      }
	  }
	  
} //ImageViewCallback
