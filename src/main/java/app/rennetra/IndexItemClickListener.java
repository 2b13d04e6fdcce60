package app.rennetra;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the gallery screen at the tapped position. It builds an explicit intent to a class looked
 * up by name, adds the clear-top flag and passes the position as the "index_position" extra.
 */
final class IndexItemClickListener implements AdapterView.OnItemClickListener 
{	
	
	final Gallery10401_Index index;

	IndexItemClickListener(Gallery10401_Index index)
	{
		this.index = index;
	}
	
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) 
    {
        // If the class lookup fails, the exception is caught and the tap does nothing.
        try 
        {
			Class     cls          = Class.forName("app.rennetra.Gallery10401");
			Intent    gallery      = new Intent(index, cls);

            // With this flag, if the gallery is already in the task, the activities above it are
            // finished and it receives this intent.
            gallery.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			gallery.putExtra("index_position", position);
			
			index.startActivity(gallery);
		}
        catch (ClassNotFoundException e) 
		{
		}
        
    } //onItemClick
    
} //IndexItemClickListener
