package app.rennetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for the index screen. On each broadcast it shows a success message and calls
 * onWallpaperSet only while the index has a wallpaper change pending; broadcasts that arrive when
 * nothing is pending do nothing.
 */
final class WallpaperSetIndexReceiver extends BroadcastReceiver 
{

	final Gallery10401_Index index;
		
	WallpaperSetIndexReceiver(Gallery10401_Index index)
	{
		super();
		this.index = index;
	}
	
	@Override
    public final void onReceive(Context context, Intent intent) 
    {
    	if (index.wallpaperPending)
    	{
    		index.showMessage("Wallpaper set successfully.");
        	index.onWallpaperSet();
    	}
	}
	
} //WallpaperSetIndexReceiver
