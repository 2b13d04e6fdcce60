/*
 * Exercises the creative classes: image and text layouts, remote and cached image views, draw and
 * click tracking, view rotation, the HTML container and its pool, open-allocation runnables and
 * browser images. The creative under test overrides handleClick, refresh and onAllocationHandled
 * to count calls, and its ad view captures allocation results, so the tests see which hook each
 * class reaches without doing the real work. Image loads run against a local HTTP server that
 * serves a solid PNG. Queued loader threads are run on the test thread, and posted messages are
 * delivered by idling the main looper, then counted by a Recorder.
 */
package com.mobclix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreativeTest
{
	MobclixBrowserActivity activity = Ads.activity();
	/**
	 * Holds the last value the ad view passed to handleAllocationResult; the open-allocation test
	 * reads it.
	 */
	Object[] allocationResult = new Object[1];
	MobclixAdView adView = new MobclixAdView(activity, "320x50")
	{
		@Override
		void handleAllocationResult(Object result)
		{
			allocationResult[0] = result;
		}
	};
	/**
	 * Counters bumped by the creative's overridden hooks in place of their real work.
	 */
	int clicks, refreshes, allocationsHandled;
	MobclixCreative creative = new MobclixCreative(adView, "image")
	{
		@Override
		void handleClick()
		{
			clicks++;
		}

		@Override
		void refresh()
		{
			refreshes++;
		}

		@Override
		void onAllocationHandled()
		{
			allocationsHandled++;
		}
	};
	/**
	 * Installed as the creative's resourceLoadedHandler, it counts one message for each resource
	 * the views report as loaded, once Ads.idle has run.
	 */
	Ads.Recorder loaded = new Ads.Recorder();
	/**
	 * Started by serveImage on a free loopback port and stopped after each test; it stays null in
	 * tests that need no server.
	 */
	HttpServer server;

	{
		creative.resourceLoadedHandler = loaded;
	}

	@After
	public void stop()
	{
		if (server != null) server.stop(0);
	}

	/**
	 * Samples the pixel at (1, 1) of the bitmap shown, which is enough for a solid-colour image;
	 * this fails with ClassCastException if the drawable is not a BitmapDrawable.
	 */
	static int pixel(ImageView view)
	{
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
	}

	void serveImage(int colour) throws Exception
	{
		// Every request, whatever its path, gets status 200 and a 48 by 48 PNG filled with the
		// colour.
		server = Ads.server(exchange -> Ads.reply(exchange, 200, Ads.png(48, 48, colour)));
	}

	@Test
	public void imageTextLayoutShowsItsTextsAndFetchesItsImages() throws Exception
	{
		serveImage(Color.GREEN);
		String image = Ads.url(server, "/image.png");
		// bgImg and leftIcon share one URL, while rightIcon is empty, so no right icon view is
		// made; the body text sets no colour.
		ImageTextLayout layout = new ImageTextLayout(new JSONObject("{bgColor:{a:255,r:0,g:0,b:0}, bgImg:'" + image + "', leftIcon:'" + image
				+ "', rightIcon:'', headerText:{alignment:'left', text:'Sale', color:{a:255,r:255,g:0,b:0}}, bodyText:{alignment:'right', text:'Today'}}"), creative);

		LinearLayout texts = (LinearLayout) layout.getChildAt(0);
		TextView header = (TextView) texts.getChildAt(0), body = (TextView) texts.getChildAt(1);
		// Alignment names map to horizontal gravity combined with CENTER_VERTICAL; the header
		// colour with a and r at 255 gives Color.RED, and the body, which has none, is expected in
		// Color.BLUE.
		assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, header.getGravity());
		assertEquals("Sale", header.getText().toString());
		assertEquals(Color.RED, header.getCurrentTextColor());
		assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, body.getGravity());
		assertEquals(Color.BLUE, body.getCurrentTextColor());
		assertNull(layout.rightIconView);

		// Two loads are queued, for the background and the left icon; popping and running them
		// here makes them synchronous, and idling the looper then delivers both loaded messages.
		assertEquals(2, creative.imageThreads.size());
		while (!creative.imageThreads.isEmpty())
			creative.imageThreads.pop().run();
		Ads.idle();
		assertEquals(2, loaded.count);
		assertEquals(Color.GREEN, pixel(layout.leftIconView));
		assertSame(layout.backgroundDrawable, layout.getBackground());
	}

	@Test
	public void parseColorNeedsAllFourParts() throws Exception
	{
		// Components are packed as ARGB, so a 255, r 0, g 0, b 255 gives 0xFF0000FF; with b
		// missing the result is 0 rather than a partial colour.
		assertEquals(0xFF0000FF, CreativeLayout.parseColor(new JSONObject("{a:255,r:0,g:0,b:255}")));
		assertEquals(0, CreativeLayout.parseColor(new JSONObject("{a:255,r:10,g:20}")));
	}

	@Test
	public void remoteAndCachedImageAdViewsShowTheirImage() throws Exception
	{
		serveImage(Color.RED);
		RemoteImageAdView remote = new RemoteImageAdView(Ads.url(server, "/ad.png"), creative);
		// Building the view queues one load in pendingThreads; running it fetches the red PNG, and
		// idling delivers one loaded message.
		creative.pendingThreads.pop().run();
		Ads.idle();
		assertEquals(1, loaded.count);
		assertEquals(Color.RED, pixel(remote.imageView));

		// The cached view reads a file in the app's private files directory named after the ad
		// size, here "320x50" followed by "_mc_cached_custom_ad.png".
		FileOutputStream out = activity.openFileOutput("320x50_mc_cached_custom_ad.png", 0);
		out.write(Ads.png(20, 20, Color.CYAN));
		out.close();
		Ads.Recorder ready = new Ads.Recorder();
		// The creative's handler is swapped for a Recorder, which receives one message once the
		// cached image is shown.
		creative.handler = ready;
		CachedImageAdView cached = new CachedImageAdView(creative);
		Ads.idle();
		assertEquals(1, ready.count);
		assertEquals(Color.CYAN, pixel((ImageView) cached.getChildAt(0)));
	}

	@Test
	public void firstDrawRecordsTheDisplayOnceAndClicksSkipHtmlCreatives()
	{
		int displays = Mobclix.getInstance().displays;
		CreativeLayout layout = new CreativeLayout(creative);
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// Drawing twice records one display: the singleton's display count rises by 1 and the ad
		// view's displayState is left at 3.
		layout.onDraw(canvas);
		layout.onDraw(canvas);
		assertEquals(displays + 1, Mobclix.getInstance().displays);
		assertEquals(3, adView.displayState);

		int[] performed = {0};
		creative.clickAction = () -> performed[0]++;
		CreativeClickListener listener = new CreativeClickListener(creative);
		// For a non-HTML creative a click runs handleClick and clickAction once each; after type
		// is set to "html" the same click does neither.
		listener.onClick(layout);
		creative.type = "html";
		listener.onClick(layout);
		assertEquals(1, clicks);
		assertEquals(1, performed[0]);
	}

	@Test
	public void rotationStepsThroughTheViewsThenLoopsOrStopsAndRefreshReachesTheCreative()
	{
		for (int i = 0; i < 3; i++)
			creative.addView(new View(activity));
		// The creative has three children, currentIndex 1 and loop on; each RotationTimerTask
		// posts its step, so the looper has to be idled before the displayed child changes.
		creative.viewCount = 3;
		creative.loop = true;
		creative.currentIndex = 1;
		creative.setDisplayedChild(1);

		new RotationTimerTask(creative).run();
		Ads.idle();
		assertEquals(2, creative.getDisplayedChild());
		// From index 2 of 3 a looping step wraps to 0, for both currentIndex and the displayed
		// child.
		new RotationTimerTask(creative).run();
		Ads.idle();
		assertEquals(0, creative.currentIndex);
		assertEquals(0, creative.getDisplayedChild());

		// Without loop, a step from the last index stays at 2 and cancels rotationTimer, which
		// assertThrowsOnSchedule checks.
		creative.loop = false;
		creative.currentIndex = 2;
		creative.rotationHandler.sendEmptyMessage(0);
		Ads.idle();
		assertEquals(2, creative.currentIndex);
		assertThrowsOnSchedule(creative);

		// A RefreshHandler message calls the creative's refresh exactly once.
		new RefreshHandler(creative).sendEmptyMessage(0);
		Ads.idle();
		assertEquals(1, refreshes);
	}

	/**
	 * java.util.Timer.schedule throws IllegalStateException once the timer is cancelled; a
	 * schedule that succeeds means rotation would go on, so it fails the test.
	 */
	static void assertThrowsOnSchedule(MobclixCreative creative)
	{
		try
		{
			creative.rotationTimer.schedule(new RotationTimerTask(creative), 1000);
			throw new AssertionError("the rotation timer still runs");
		}
		catch (IllegalStateException cancelled)
		{
		}
	}

	/**
	 * Feeds one single-finger event at (x, 10) straight to onInterceptTouchEvent, skipping
	 * dispatch, so only the container's own tap tracking is exercised.
	 */
	static void touch(AdContainerView container, int action, float x)
	{
		long now = SystemClock.uptimeMillis();
		container.onInterceptTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
	}

	@Test
	public void htmlContainerLoadsItsSavedHtmlClicksOnAStillTapAndIsRecycledThroughThePool() throws Exception
	{
		AdContainerView container = adView.containerPool.obtain(creative);
		container.loadUrl("<p>ad</p>");
		File saved = new File(Ads.lastUrl(container.adView).substring("file://".length()));
		assertEquals("<p>ad</p>", new String(Files.readAllBytes(saved.toPath())));

		int[] adClicks = {0};
		creative.actionListener = () -> adClicks[0]++;
		// A press at x 10 dragged to x 100 is not a click; a press at 10 released at 12 is, and it
		// reaches both the action listener and handleClick once.
		touch(container, MotionEvent.ACTION_DOWN, 10);
		touch(container, MotionEvent.ACTION_MOVE, 100);
		touch(container, MotionEvent.ACTION_UP, 100);
		assertEquals(0, adClicks[0]);
		touch(container, MotionEvent.ACTION_DOWN, 10);
		touch(container, MotionEvent.ACTION_UP, 12);
		assertEquals(1, adClicks[0]);
		assertEquals(1, clicks);

		// The MRAID script carries the unexpanded state, the ad unit size, and the script URL
		// taken from the singleton, quoted for JavaScript.
		String script = container.adView.buildMraidScript();
		assertTrue(script.contains("_mcIsExpanded:false,mcAdUnitType:'320x50'"));
		assertTrue(script.contains("'" + Mobclix.getInstance().getMraidJsUrl() + "'"));

		// Recycling blanks the page, clears clicked and deletes the saved HTML file; the pool then
		// hands the same container to the next creative and rebinds its web view to it.
		container.recycle();
		assertEquals("about:blank", Ads.lastUrl(container.adView));
		assertFalse(container.adView.clicked);
		assertFalse(saved.exists());
		MobclixCreative next = new MobclixCreative(adView, "html");
		assertSame(container, adView.containerPool.obtain(next));
		assertSame(next, container.adView.creative);
	}

	@Test
	public void openAllocationNotifiesListenersThenShowsOrRemovesItsView()
	{
		int[] events = {0};
		adView.listeners.add(() -> events[0]++);
		// A null listener sits in the list; notifying is expected to skip it without failing, as
		// the count of 1 shows.
		adView.listeners.add(null);
		FrameLayout parent = new FrameLayout(activity);
		View page = new View(activity);
		page.setVisibility(View.GONE);
		parent.addView(page);
		MobclixCreative.OpenAllocationPage allocation = new MobclixCreative.OpenAllocationPage(creative, page);
		allocation.allocationResult = "result";
		MobclixCreative.OpenAllocationPage.MMInvocationHandler handler = new MobclixCreative.OpenAllocationPage.MMInvocationHandler(allocation);

		// Notification reaches the one real listener and then onAllocationHandled.
		new NotifyListenersRunnable(handler).run();
		assertEquals(1, events[0]);
		assertEquals(1, allocationsHandled);
		// Showing makes the hidden page visible and sends one loaded message.
		new ShowViewRunnable(handler).run();
		Ads.idle();
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(1, loaded.count);
		// Removing detaches the page from its parent and passes allocationResult to the ad view's
		// handleAllocationResult.
		new RemoveViewRunnable(handler).run();
		assertNull(page.getParent());
		assertEquals("result", allocationResult[0]);
	}

	@Test
	public void browserImageIsSizedToTheLoadedBitmap()
	{
		BrowserImageContent content = new BrowserImageContent(activity);
		Ads.Recorder done = new Ads.Recorder();
		activity.handler = done;
		ImageLoadHandler handler = new ImageLoadHandler(content);
		// A 20 by 10 bitmap is handed to the handler directly; its message sizes the image view to
		// floatToPx of each side, shows that bitmap and sends one message to the activity's
		// handler.
		handler.bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		handler.sendEmptyMessage(0);
		Ads.idle();

		assertEquals(activity.floatToPx(20), content.imageView.getLayoutParams().width);
		assertEquals(activity.floatToPx(10), content.imageView.getLayoutParams().height);
		assertSame(handler.bitmap, ((BitmapDrawable) content.imageView.getDrawable()).getBitmap());
		assertEquals(1, done.count);
	}
}
