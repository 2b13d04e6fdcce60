package app.rennetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for the gallery screen. On each broadcast it shows a success message and
 * calls onWallpaperSet only while the gallery has a wallpaper change pending; broadcasts that
 * arrive when nothing is pending do nothing.
 */
final class WallpaperSetReceiver extends BroadcastReceiver 
{

	final Gallery10401 gallery;
		
	WallpaperSetReceiver(Gallery10401 gallery)
	{
		super();
		this.gallery = gallery;
	}

	@Override
    public final void onReceive(Context context, Intent intent) 
    {
    	if (gallery.wallpaperPending)
    	{
        	gallery.showMessage("Wallpaper set successfully.");

        	gallery.onWallpaperSet();
    	}
	}
	
} //WallpaperSetReceiver
