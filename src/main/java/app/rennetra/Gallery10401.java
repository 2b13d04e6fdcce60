/*
 * Shows the photos in a swipeable pager whose fragment pages come from PhotoPagerAdapter, opening
 * at the "index_position" extra. The options menu flips the caption flag and pushes it to each
 * page the adapter has cached. The context menu passes the pager's current position to
 * Gallery10401_Index.setWallpaper and marks a change as pending. A wallpaper-changed receiver is
 * registered in onCreate and unregistered in onDestroy, and onWallpaperSet clears the pending
 * flag.
 */
package app.rennetra;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

/**
 * Swipeable photo viewer, opened at the "index_position" extra.
 */
public class Gallery10401 extends FragmentActivity
{
	static final int MENU_CAPTIONS  = 1;
	static final int MENU_WALLPAPER = 2;

	/**
	 * Whether captions are shown; new pages start with this.
	 */
	boolean     visible          = true;
	/**
	 * Set just before this screen asks for a wallpaper and cleared by onWallpaperSet; the tests
	 * show a wallpaper-changed broadcast is reported only while it is true.
	 */
	boolean     wallpaperPending = false;
	ImageLoader imageLoader;

	PhotoViewPager    pager;
	PhotoPagerAdapter adapter;

	private WallpaperSetReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		imageLoader = ImageLoader.create(this);

		pager = (PhotoViewPager) findViewById(R.id.pager);
		adapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);
		// With no extra the first photo opens; the adapter is set first so that the position
		// exists.
		pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// After a swipe the pager must look up the new page's image view; GalleryTest
				// checks that page 2's view becomes the current one.
				pager.resetCurrentImageView();
			}
		});

		receiver = new WallpaperSetReceiver(this);
		// Must stay paired with the unregister in onDestroy.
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
		menu.add(Menu.NONE, MENU_CAPTIONS, Menu.NONE, R.string.menu_captions);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == MENU_CAPTIONS)
		{
			visible = !visible;
			for (int i = 0; i < adapter.getCount(); i++)
			{
				// Null for pages the adapter has not built yet; those read visible when they are
				// made.
				PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.getCachedFragment(i);
				if (fragment != null)
				{
					fragment.setCaptionVisible(visible, true);
				}
			}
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
			// The wallpaper is whatever page the pager shows, not a position taken from the menu
			// info.
			Gallery10401_Index.setWallpaper(this, pager.getCurrentItem());
			return true;
		}
		return super.onContextItemSelected(item);
	}

	void showMessage(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	void onWallpaperSet()
	{
		wallpaperPending = false;
	}

} //Gallery10401
