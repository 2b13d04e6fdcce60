/*
 * Launcher grid whose cells are one third of the screen width, filled by IndexAdapter;
 * IndexItemClickListener opens the gallery for a tapped cell. The options menu starts the About
 * screen or the Market link. A long press on a cell opens the context menu, whose item passes that
 * cell's position to the static setWallpaper; Gallery10401 calls the same method. Like the
 * gallery, it keeps a pending flag that a wallpaper-changed receiver clears through
 * onWallpaperSet, and it registers that receiver in onCreate and unregisters it in onDestroy.
 */
package app.rennetra;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher screen: a grid of thumbnails. A tap opens the gallery at that photo; a cell's context
 * menu sets its photo as wallpaper.
 */
public class Gallery10401_Index extends Activity
{
	static final int MENU_ABOUT     = 1;
	static final int MENU_MARKET    = 2;
	static final int MENU_WALLPAPER = 3;

	/**
	 * Side of a square grid cell in pixels.
	 */
	int     thumbnailSize;
	boolean wallpaperPending = false;

	private WallpaperSetIndexReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);

		// Integer division: a 1080-pixel-wide screen gives 360-pixel cells, and a 1000-pixel-wide
		// one gives 333, dropping the remainder.
		thumbnailSize = getResources().getDisplayMetrics().widthPixels / 3;

		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new IndexAdapter(this, this));
		grid.setOnItemClickListener(new IndexItemClickListener(this));
		// Without this a long press on a cell shows no context menu.
		registerForContextMenu(grid);

		receiver = new WallpaperSetIndexReceiver(this);
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.menu_about);
		menu.add(Menu.NONE, MENU_MARKET, Menu.NONE, R.string.menu_market);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == MENU_ABOUT)
		{
			startActivity(new Intent(this, About14589.class));
			return true;
		}
		if (item.getItemId() == MENU_MARKET)
		{
			new Market4580().runIntent(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(Menu.NONE, MENU_WALLPAPER, Menu.NONE, R.string.menu_wallpaper);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if (item.getItemId() == MENU_WALLPAPER)
		{
			wallpaperPending = true;
			// For a context menu registered on an AdapterView the menu info is
			// AdapterContextMenuInfo; position is the long-pressed cell's index, which is also the
			// index into the photo file array.
			setWallpaper(this, ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Sets the full photo at this position of Gallery10401_photo_files as the wallpaper.
	 */
	static void setWallpaper(Context context, int position)
	{
		// Precondition: position lies within this array; only IOException is caught below.
		String[] files = context.getResources().getStringArray(R.array.Gallery10401_photo_files);

		try
		{
			// The asset path is this folder plus the file name, for example ".../red.png", as
			// ImageRulesTest loads it.
			InputStream stream = context.getAssets().open("Gallery10401/gallery_194584_99921_10401/" + files[position]);
			// The whole full-size photo is decoded; a failure to open the asset or to set the
			// wallpaper lands in the catch.
			WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeStream(stream));
			stream.close();
		}
		catch (IOException e)
		{
			// Uses the passed context, so the message shows on whichever screen made the request.
			Toast.makeText(context, "Wallpaper could not be set.", Toast.LENGTH_SHORT).show();
		}
	}

	void showMessage(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	void onWallpaperSet()
	{
		wallpaperPending = false;
	}

} //Gallery10401_Index
