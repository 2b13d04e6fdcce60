/*
 * Checks the image rules without any activity: BitmapState sizes, and how ImageViewTouchBase fits,
 * centres and scrolls a bitmap in a 1000x600 view. Scrolling past an edge calls the swipe hooks,
 * which the anonymous subclass counts. It also checks that the ImageLoader loads a released cache
 * entry again.
 */
package app.rennetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRulesTest
{
	/**
	 * Counts how many times a scroll past an edge was handed on as a page swipe.
	 */
	int nextSwipes, previousSwipes;

	static Bitmap bitmap(int width, int height)
	{
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** A 1000x600 view showing a 400x300 bitmap. */
	ImageViewTouchBase view()
	{
		ImageViewTouchBase view = new ImageViewTouchBase(RuntimeEnvironment.getApplication())
		{
			@Override
			protected void onNextPageSwipe()
			{
				nextSwipes++;
			}

			@Override
			protected void onPreviousPageSwipe()
			{
				previousSwipes++;
			}
		};
		// Laid out before the bitmap is set, so that the fit uses the 1000x600 size.
		view.layout(0, 0, 1000, 600);
		view.setImageBitmapReset(bitmap(400, 300));
		return view;
	}

	@Test
	public void bitmapStateSwapsSizesForQuarterTurns()
	{
		BitmapState upright = new BitmapState(bitmap(400, 300), 180);
		BitmapState turned = new BitmapState(bitmap(400, 300), 270);
		BitmapState empty = new BitmapState(null, 90);

		assertEquals(400, upright.width);
		assertEquals(300, upright.height);
		assertEquals(300, turned.width);
		assertEquals(400, turned.height);
		assertEquals(400, turned.sourceWidth);
		assertEquals(0, empty.width + empty.height);
	}

	@Test
	public void fitScalesUpAtMostTwiceAndCentresTheRotatedImage()
	{
		ImageViewTouchBase view = view();
		// Scale min(1000/400, 600/300) = 2 gives 800x600, centred from 100 to 900.
		assertEquals(new RectF(100, 0, 900, 600), view.getBitmapRect());

		view.setImageBitmapReset(bitmap(100, 50));
		// Filling would need scale 10, but the fit stops at 2: 200x100 centred at 400..600 and
		// 250..350.
		assertEquals(new RectF(400, 250, 600, 350), view.getBitmapRect());
		assertEquals(2f, view.getMaxZoom(), 0f);

		view.setRotatedBitmap(bitmap(400, 300), 90, true);
		// Turned 90 it is 300x400; scale min(3.33, 1.5) = 1.5 gives 450x600, with left
		// (1000-450)/2 = 275.
		assertEquals(new RectF(275, 0, 725, 600), view.getBitmapRect());
	}

	@Test
	public void centreCentresASmallImageAndClosesAGapAtALargeOnesEdge()
	{
		ImageViewTouchBase view = view();
		view.suppMatrix.postTranslate(-60, 0);
		// The image moved to 40..840, so it needs +60 to be centred again; the result holds dx in
		// left and dy in top.
		assertEquals(new RectF(60, 0, 0, 0), view.getCenter());

		view.suppMatrix.postScale(2, 2, 500, 300);
		view.suppMatrix.postTranslate(520, -700);
		// Scaling about the centre gives -420..1180 by -300..900, and the shift gives 100..1700 by
		// -1000..200: close the 100-pixel left gap with -100 and the 400-pixel bottom gap with
		// +400.
		assertEquals(new RectF(-100, 400, 0, 0), view.getCenter());
	}

	@Test
	public void scrollStopsAtTheImageEdgesAndThenHandsTheSwipeToThePager()
	{
		ImageViewTouchBase view = view();
		// Doubled about the centre: -300..1700 by -300..900.
		view.zoomAt(2, 500, 300);

		view.scrollWithinBounds(-200, 50);
		assertEquals(new RectF(-500, -250, 1100, 950), view.getBitmapRect());
		view.scrollWithinBounds(-500, -900);
		// The image shifts only 100 left and 350 up, just enough to bring its right and bottom
		// edges to the view's.
		assertEquals(new RectF(-600, -600, 1000, 600), view.getBitmapRect());
		assertEquals(0, nextSwipes);

		view.scrollWithinBounds(-10, 0);
		// Already at the right edge, a further leftward scroll becomes a next-page swipe.
		assertEquals(1, nextSwipes);
		view.scrollWithinBounds(2000, 0);
		view.scrollWithinBounds(10, 0);
		assertEquals(0f, view.getBitmapRect().left, 0f);
		// 2000 is clamped to the 600 that brings the left edge to 0; the next 10 becomes a
		// previous-page swipe.
		assertEquals(1, previousSwipes);

		view.setImageBitmapReset(bitmap(300, 400));
		view.zoomAt(1.2f, 500, 300);
		// Fitted at 450x600 and zoomed 1.2 to 540 wide, narrower than the view, so any horizontal
		// scroll is handed on.
		view.scrollWithinBounds(-10, 0);
		assertEquals(2, nextSwipes);
	}

	@Test
	public void releasedCacheEntryIsLoadedAgainButNotDeliveredOnceReleased() throws Exception
	{
		ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
		String url = "Gallery10401/gallery_194584_99921_10401/red.png";
		BitmapDrawable[] loaded = new BitmapDrawable[1];
		// A null entry stands for a released one.
		loader.cache.put(url, null);

		// A released entry is not served: load returns null and loads the file again in the
		// background.
		assertNull(loader.load(url, drawable -> loaded[0] = drawable));
		Screen.until(() -> loaded[0] != null);
		assertNotNull(loader.cache.get(url));

		LoadRequest request = new LoadRequest(loader);
		request.url = url;
		request.callback = drawable -> loaded[0] = null;
		loader.cache.put(url, null);
		// With the entry released again, the cached result is not delivered, so the callback that
		// would clear loaded[0] never runs.
		new DeliverCachedResult(new LoaderTask(loader), request).run();
		assertNotNull(loaded[0]);
	}
}
