package app.rennetra;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Grid adapter that shows one thumbnail for each entry of a string-array resource of file names.
 * getView inflates or reuses a cell, builds an asset path from the file name, tags the thumbnail
 * with that path and asks the image loader for it. A cached image is set at once; otherwise
 * ImageViewCallback sets it later if the tag still matches. The thumbnail size comes from the
 * index screen.
 */
public final class IndexAdapter extends BaseAdapter 
{

	final Gallery10401_Index index;
	
    private final LayoutInflater  inflater;
    private Context               context;
    
    private ImageLoader           imageLoader    = null;

    int        indexArrayId;
    Resources  resources;
    String[]   fileNames;
	
    public IndexAdapter(Gallery10401_Index index, Context context)
	{
        super();

        this.indexArrayId  = R.array.Gallery10401_photo_index_files;

		this.index = index;
		
        this.context = context;
        
    	this.resources = this.index.getResources();
    	// The file names are read once here; getCount returns their length and getView indexes
    	// them by position.
    	this.fileNames = resources.getStringArray(indexArrayId);
    	
		inflater = LayoutInflater.from(context);
		
		imageLoader   = ImageLoader.create(context);
	}

	@Override
	public int getCount() 
	{
		return this.fileNames.length;
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	ViewHolder holder;
		View      view  = null; 
    	
    	if (position >= 0) 
        { 
    		if (convertView == null)
    		{ 
        		if (inflater != null)
        		{
            		// attachToRoot is false because the adapter returns the cell and the grid
            		// attaches it itself.
            		view = inflater.inflate(R.layout.index_grid_entry, parent, false);

                    if (view != null)
                    {
                    	holder = new ViewHolder();

                    	holder.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);

                    	// Each thumbnail is made square, using the index's thumbnailSize for both
                    	// width and height.
                    	holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(this.index.thumbnailSize, this.index.thumbnailSize ));  
                    	
            			// Storing the holder as the cell's tag lets a reused cell skip
            			// findViewById.
            			view.setTag(holder);
                    }
        		}
            }
    		else
    		{
    			view = convertView;
    		}
    		
    		if (view != null)
    		{
    			holder = (ViewHolder)view.getTag();
    			
    			if (holder != null)
    			{
    				if (holder.thumbnail != null)
    				{
                        // The asset path is a fixed folder prefix plus the file name at this
                        // position.
                        String url = "Gallery10401/gallery_194584_99921_10401/" + this.fileNames[position];
                        
    					ImageViewCallback callback = new ImageViewCallback(holder.thumbnail, url);
    					
	                    // The tag is set before the load, so a callback still pending from an
	                    // earlier url for this reused view finds a different tag and leaves the
	                    // image alone.
	                    holder.thumbnail.setTag(url);
	                    
	                    BitmapDrawable bd = imageLoader.load(url, callback);
	                    
	                    if (bd != null)
	                    {
	                        holder.thumbnail.setImageDrawable(bd);
	                        // On a cache hit no request is queued, and clearing the tag also makes
	                        // any older pending callback for this view skip it.
	                        holder.thumbnail.setTag(null);
	                    }
    				}
    			}
    		}
    	}

        // Null is returned for a negative position or when inflation produced no view.
        return view;
    }

} //IndexAdapter
