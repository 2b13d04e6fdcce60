/*
 * Drives the launcher and the gallery as a user would, with taps, touch events sent through
 * Screen, menus and broadcasts. open() starts the index, waits for its three cells, clicks one and
 * builds the gallery from the intent that the click started, so the extra travels as it does in
 * the app. The photo shown is told apart by the colour of pixel (1,1), which it compares with the
 * colours in IndexTest. Each test then checks fit, swiping, pinch and double-tap zoom, drag
 * hand-off to the pager, captions or wallpaper.
 */
package app.rennetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest
{
	Gallery10401_Index index;
	ActivityController<Gallery10401> opened;
	Gallery10401 gallery;

	/** Starts the index, taps the thumbnail at this position and opens the gallery it starts. */
	PhotoPagerImageView open(int position) throws Exception
	{
		index = Robolectric.buildActivity(Gallery10401_Index.class).setup().get();
		GridView grid = (GridView) index.findViewById(R.id.grid);
		// The grid holds three photos; waits until all three cells are laid out.
		Screen.until(() -> grid.getChildCount() == 3);
		grid.performItemClick(grid.getChildAt(position), position, position);
		opened = Robolectric.buildActivity(Gallery10401.class, shadowOf(index).getNextStartedActivity()).setup();
		gallery = opened.get();
		// Photos load off the main thread, so it waits until the page's view has a drawable.
		Screen.until(() -> photo(position) != null && photo(position).getDrawable() != null);
		return photo(position);
	}

	PhotoPagerImageView photo(int position)
	{
		// Null for a page the adapter has not created.
		PhotoViewerFragment page = (PhotoViewerFragment) gallery.adapter.getCachedFragment(position);
		return page == null ? null : page.getPhotoView();
	}

	View page(int position, int id)
	{
		return gallery.adapter.getCachedFragment(position).getView().findViewById(id);
	}

	@Test
	public void tapOnThumbnailOpensThatPhotoFittedWithTitleAndCaptionAlsoAfterTheProcessRestarts() throws Exception
	{
		PhotoPagerImageView photo = open(1);

		assertEquals(1, gallery.pager.getCurrentItem());
		assertEquals(IndexTest.GREEN, photo.getDisplayBitmap().bitmap.getPixel(1, 1));
		RectF shown = photo.getBitmapRect();
		// Fitted: the image spans the view's width and is centred vertically.
		assertEquals(photo.getWidth(), shown.width(), 0.5f);
		assertEquals(photo.getHeight() / 2f, shown.centerY(), 0.5f);
		assertEquals("Green", ((TextView) page(1, R.id.title)).getText().toString());
		Spanned caption = (Spanned) ((TextView) page(1, R.id.caption)).getText();
		assertEquals("A green placeholder.", caption.toString());
		// Exactly one StyleSpan, so the caption keeps its styled text rather than arriving as
		// plain text.
		assertEquals(1, caption.getSpans(0, caption.length(), StyleSpan.class).length);
		assertEquals(View.VISIBLE, page(1, R.id.textHolder).getVisibility());

		Bundle state = new Bundle();
		opened.saveInstanceState(state);
		// Clearing the fragment's static loader imitates a restarted process, where statics are
		// lost; the restored page must still load its photo.
		ReflectionHelpers.setStaticField(PhotoViewerFragment.class, "sImageLoader", null);
		gallery = Robolectric.buildActivity(Gallery10401.class, gallery.getIntent()).setup(state).get();
		Screen.until(() -> photo(1) != null && photo(1).getDrawable() != null);
		assertEquals(IndexTest.GREEN, photo(1).getDisplayBitmap().bitmap.getPixel(1, 1));
	}

	@Test
	public void swipeMovesToNextPhotoAndAttachesItsView() throws Exception
	{
		open(1);
		// Looked up before the swipe so that the later assertSame shows the lookup moved on to
		// page 2.
		gallery.pager.getCurrentImageView();

		Screen.touch(gallery.pager, MotionEvent.ACTION_DOWN, 300, 100);
		// Moves go 260, 220, ... 20 in 40-pixel steps, then the finger lifts at 20, a leftward
		// swipe of 280 pixels.
		for (float x = 260; x > 0; x -= 40)
			Screen.touch(gallery.pager, MotionEvent.ACTION_MOVE, x, 100);
		Screen.touch(gallery.pager, MotionEvent.ACTION_UP, 20, 100);

		assertEquals(2, gallery.pager.getCurrentItem());
		assertSame(photo(2), gallery.pager.getCurrentImageView());
		// The new page's view starts without the drag.
		assertEquals(Boolean.FALSE, photo(2).getTag(R.id.pager_tag));
	}

	@Test
	public void pinchZoomsWithinItsRangeAndZoomedImageTakesTheDrag() throws Exception
	{
		PhotoPagerImageView photo = open(0);

		Screen.touch(gallery.pager, MotionEvent.ACTION_DOWN, 160, 100);
		// A second finger goes down 40 pixels below the first.
		Screen.touch(gallery.pager, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 100, 160, 140);
		// The fingers are now 80 apart, twice the 40 they started at, so the scale doubles to 2
		// and the zoomed image takes the drag.
		Screen.touch(gallery.pager, MotionEvent.ACTION_MOVE, 160, 80, 160, 160);
		assertEquals(2f, photo.getScale(), 0.01f);
		assertEquals(Boolean.TRUE, photo.getTag(R.id.pager_tag));

		// 400 apart against 80 would mean five times more; the scale stops at the maximum zoom.
		Screen.touch(gallery.pager, MotionEvent.ACTION_MOVE, 160, 200, 160, 600);
		assertEquals(photo.getMaxZoom(), photo.getScale(), 0.01f);
		// 1 apart against 400 shrinks far below 1 but stops at 0.9; below 1 the pager takes the
		// drag back.
		Screen.touch(gallery.pager, MotionEvent.ACTION_MOVE, 160, 120, 160, 121);
		assertEquals(0.9f, photo.getScale(), 0.01f);
		assertEquals(Boolean.FALSE, photo.getTag(R.id.pager_tag));
	}

	void tap(View view, float x, float y)
	{
		Screen.touch(view, MotionEvent.ACTION_DOWN, x, y);
		Screen.touch(view, MotionEvent.ACTION_UP, x, y);
		// Advances 100 ms after each tap, so two calls in a row still count as a double tap.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void doubleTapZoomsInAndBackWhilePanAndFlingStayInsideTheImage() throws Exception
	{
		PhotoPagerImageView photo = open(0);

		tap(gallery.pager, 160, 150);
		tap(gallery.pager, 160, 150);
		// From scale 1 a double tap goes to min(maxZoom, 2) = 2.
		assertEquals(2f, photo.getScale(), 0.01f);

		Screen.touch(gallery.pager, MotionEvent.ACTION_DOWN, 100, 150);
		Screen.touch(gallery.pager, MotionEvent.ACTION_MOVE, 130, 150);
		Screen.touch(gallery.pager, MotionEvent.ACTION_MOVE, 160, 150);
		assertEquals(-100f, photo.getBitmapRect().left, 1f);
		// Before the lift the drag has only panned; the fling on lift carries the left edge to 0
		// and no further.
		Screen.touch(gallery.pager, MotionEvent.ACTION_UP, 160, 150);
		// The clamps truncate to whole pixels, so the fling may stop under a pixel short of the edge.
		assertEquals(0f, photo.getBitmapRect().left, 1f);

		// Lets the fling end and the gesture timers run out before the next double tap.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(gallery.pager, 160, 150);
		tap(gallery.pager, 160, 150);
		// At scale 2, which is above 1, a double tap goes back to 1.
		assertEquals(1f, photo.getScale(), 0.01f);

		// A fling on a page that never saw its finger go down comes without a first event.
		Screen.touch(photo(1), MotionEvent.ACTION_MOVE, 100, 150);
		Screen.touch(photo(1), MotionEvent.ACTION_MOVE, 200, 150);
		Screen.touch(photo(1), MotionEvent.ACTION_UP, 300, 150);
		// At scale 1 the image fits, so neither the drag nor the fling moves its left edge.
		assertEquals(0f, photo(1).getBitmapRect().left, 0f);
	}

	@Test
	public void dragPastTheZoomedImageEdgeFakeDragsToTheNextPhoto() throws Exception
	{
		PhotoPagerImageView photo = open(1);
		// Zoomed to 2 so that the image has room to pan before its edge is reached.
		photo.zoomAt(2f, 160, 150);

		Screen.touch(gallery.pager, MotionEvent.ACTION_DOWN, 310, 150);
		// Moves at 250, 190, 130, 70 and 10, 60 pixels each, more than the zoomed image can pan.
		for (float x = 250; x >= 10; x -= 60)
			Screen.touch(gallery.pager, MotionEvent.ACTION_MOVE, x, 150);
		// The right edge stops at the view's edge; the rest of the drag goes to the pager as a
		// fake drag.
		assertEquals(photo.getWidth(), photo.getBitmapRect().right, 0.5f);
		Screen.touch(gallery.pager, MotionEvent.ACTION_UP, 10, 150);

		assertEquals(2, gallery.pager.getCurrentItem());
	}

	@Test
	public void captionsMenuHidesAndShowsEveryLivePanel() throws Exception
	{
		open(1);

		shadowOf(gallery).clickMenuItem(Gallery10401.MENU_CAPTIONS);
		// Pages 0, 1 and 2 are all cached around page 1, and each hides.
		for (int position = 0; position < 3; position++)
			assertEquals(View.GONE, page(position, R.id.textHolder).getVisibility());
		shadowOf(gallery).clickMenuItem(Gallery10401.MENU_CAPTIONS);
		assertEquals(View.VISIBLE, page(0, R.id.textHolder).getVisibility());
	}

	/** Picks the only item of the context menu that a long press showed. */
	static void pickFromContextMenu()
	{
		// Robolectric shows the context menu as an alert dialog; clicking row 0 picks its only
		// item.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
	}

	static int wallpaperColour()
	{
		// The colour of the system wallpaper at pixel (1,1) shows which photo was set.
		return shadowOf(WallpaperManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1);
	}

	@Test
	public void longPressOnPhotoSetsItAsWallpaper() throws Exception
	{
		open(2);

		Screen.touch(gallery.pager, MotionEvent.ACTION_DOWN, 160, 150);
		// The finger stays down past the long-press timeout, which opens the context menu.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pickFromContextMenu();

		assertEquals(IndexTest.BLUE, wallpaperColour());
		assertTrue(gallery.wallpaperPending);
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The broadcast is reported because a change was pending, and reporting it clears the
		// flag.
		assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
		assertFalse(gallery.wallpaperPending);
	}

	@Test
	public void gridCellContextMenuSetsItsPhotoAndOnlyAPendingChangeIsReported() throws Exception
	{
		index = Robolectric.buildActivity(Gallery10401_Index.class).setup().get();
		GridView grid = (GridView) index.findViewById(R.id.grid);
		Screen.until(() -> grid.getChildCount() == 3);

		grid.getChildAt(1).performLongClick();
		pickFromContextMenu();
		assertEquals(IndexTest.GREEN, wallpaperColour());

		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Setting the wallpaper shows no toast on success, so the one toast is the broadcast's
		// report.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(index.wallpaperPending);
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A second broadcast with nothing pending shows no new toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
