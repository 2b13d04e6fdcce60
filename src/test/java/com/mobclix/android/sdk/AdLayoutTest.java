/*
 * Drives the ad layout classes on a Robolectric-built host activity whose content is a relative
 * layout holding one AdWebView, which is also published through the singleton's webViewRef. JUnit
 * builds the fields afresh for each test, so every test starts with that web view attached to the
 * page and referenced. Each test builds a layout, close button, video view or controller directly,
 * feeds it sensor angles, clicks, images or callbacks, and checks views, window flags, requested
 * orientation and the singleton's references. The fullscreen and video tests expect those
 * references to be cleared once they are taken or closed.
 */
package com.mobclix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.SoftReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdLayoutTest
{
	MobclixBrowserActivity activity = Ads.activity();
	MobclixAdView adView = new MobclixAdView(activity, "300x250");
	MobclixCreative creative = new MobclixCreative(adView, "html");
	AdWebView web = new AdWebView(null, new AdContainerView(creative));
	RelativeLayout page = new RelativeLayout(activity);

	{
		page.addView(web);
		activity.setContentView(page);
		// The expandable test expects a layout built after this point to reuse this web view and
		// to take page as its parentView.
		Mobclix.getInstance().webViewRef = new SoftReference<MobclixWebView>(web);
	}

	/**
	 * Returns the rule array, indexed by verbs such as ALIGN_PARENT_TOP, where a set rule holds
	 * RelativeLayout.TRUE and a cleared one holds 0; the cast needs RelativeLayout params, which
	 * closeButton supplies.
	 */
	static int[] rules(View view)
	{
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
	}

	/**
	 * With no JSON the layout reuses web instead of making a new view, registers itself as the web
	 * view's expand layout, loads a script that checks the close-widget meta tags, and asks for
	 * portrait. A reading of 90 degrees then moves the close button to LandscapeRight, its only
	 * supported orientation. JSON carrying expandedUrl instead makes a separate web view, flagged
	 * as expanded content, that loads that URL.
	 */
	@Test
	public void expandableLayoutReusesTheAdWebViewOrLoadsTheExpandedUrl()
	{
		AdExpandableLayout reused = new AdExpandableLayout(activity, activity, null);
		assertFalse(reused.expanded);
		assertSame(web, reused.webView);
		assertSame(reused, web.getJsInterface().expandLayout);
		assertSame(page, reused.parentView);
		assertTrue(Ads.lastUrl(web).contains("checkCloseWidgetButtonMetaTags"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		reused.closeLayout.setSupportedOrientations("LandscapeRight");
		reused.orientationListener.onOrientationChanged(90);
		assertEquals("LandscapeRight", reused.closeLayout.orientation);

		AdExpandableLayout expanded = new AdExpandableLayout(activity, activity, "{\"expandedUrl\":\"http://localhost/big\"}");
		assertTrue(expanded.expanded);
		assertNotSame(web, expanded.webView);
		assertTrue(expanded.webView.expandedContent);
		assertEquals("http://localhost/big", Ads.lastUrl(expanded.webView));
	}

	@Test
	public void fullscreenLayoutTakesTheWebViewAndItsCloseButtonEndsIt()
	{
		// The window flags are saved so the close click can be checked to restore them exactly,
		// including the removal of FLAG_FULLSCREEN.
		int flags = activity.getWindow().getAttributes().flags;
		// A no-op receiver stored in the activity's broadcastReceiver field and registered for
		// "ad" lets the test check that closing unregisters it.
		activity.broadcastReceiver = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
			}
		};
		activity.registerReceiver(activity.broadcastReceiver, new IntentFilter("ad"));

		FullscreenAdLayout layout = new FullscreenAdLayout(activity, activity);
		assertSame(layout, web.getParent());
		assertTrue(web.displayState.fullscreen);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// One click is expected to hide the button, drop webViewRef, put back the saved flags,
		// unregister the receiver and finish the activity.
		layout.closeLayout.performClick();
		assertEquals(View.GONE, layout.closeLayout.getVisibility());
		assertNull(Mobclix.getInstance().webViewRef);
		assertEquals(flags, activity.getWindow().getAttributes().flags);
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("ad")));
		assertTrue(activity.isFinishing());
	}

	/**
	 * The 46 by 46 RelativeLayout params are needed because moveTo edits their margins and rules()
	 * casts them.
	 */
	AdCloseButtonLayout closeButton(String orientation)
	{
		AdCloseButtonLayout close = new AdCloseButtonLayout(activity, activity, orientation);
		close.setLayoutParams(new RelativeLayout.LayoutParams(46, 46));
		return close;
	}

	@Test
	public void closeButtonMovesToTheMetaTagSpotUntilOrientationsAreSupported()
	{
		AdCloseButtonLayout close = closeButton("Portrait");
		// Before any supported orientations are set, moveTo answers true; an x of 5000 lies past
		// the display, and the expected left margin is the display width less 36 dp, while the y
		// of 7 is kept as the top margin.
		assertTrue(close.moveTo(5000, 7, 0));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) close.getLayoutParams();
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels - activity.convertDpToPx(36), params.leftMargin);
		assertEquals(7, params.topMargin);

		// Names are matched after trimming and without regard to case, so "portrait" and
		// "LandscapeRight" count and "sideways" is dropped; once any orientation is supported,
		// moveTo answers false.
		close.setSupportedOrientations("portrait, LandscapeRight,sideways");
		assertTrue(close.hasSupportedOrientations && close.portraitSupported && close.landscapeRightSupported);
		assertFalse(close.landscapeLeftSupported || close.portraitUpsideDownSupported);
		assertFalse(close.moveTo(0, 0, 0));
		// A list made only of unknown names leaves hasSupportedOrientations false.
		AdCloseButtonLayout unknown = closeButton("Portrait");
		unknown.setSupportedOrientations("sideways");
		assertFalse(unknown.hasSupportedOrientations);
	}

	@Test
	public void closeButtonFollowsTheSensorBandsFromItsStartingRotation()
	{
		AdCloseButtonLayout close = closeButton("LandscapeLeft");
		close.setSupportedOrientations("Portrait,LandscapeRight");

		// The starting "LandscapeLeft" is replaced at the first reading: 300 maps to Portrait and
		// pins the button to the parent's top.
		close.onOrientationChanged(300);
		assertEquals("Portrait", close.orientation);
		assertEquals(RelativeLayout.TRUE, rules(close)[RelativeLayout.ALIGN_PARENT_TOP]);
		// -1 is OrientationEventListener.ORIENTATION_UNKNOWN, and it leaves the orientation as it
		// was.
		close.onOrientationChanged(-1);
		assertEquals("Portrait", close.orientation);
		// 0 gives LandscapeRight, with the button on the bottom edge.
		close.onOrientationChanged(0);
		assertEquals("LandscapeRight", close.orientation);
		assertEquals(RelativeLayout.TRUE, rules(close)[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// 225 and 226 sit on either side of a band edge: 225 still reads LandscapeLeft, with the
		// right-align rule cleared, and 226 reads Portrait.
		close.onOrientationChanged(225);
		assertEquals("LandscapeLeft", close.orientation);
		assertEquals(0, rules(close)[RelativeLayout.ALIGN_PARENT_RIGHT]);
		close.onOrientationChanged(226);
		assertEquals("Portrait", close.orientation);
		close.onOrientationChanged(46);
		assertEquals("PortraitUpsideDown", close.orientation);
	}

	/**
	 * Encodes a square magenta PNG with the given side in pixels as base64 text, the form the
	 * close-image setter takes.
	 */
	static String base64Png(int size)
	{
		return Base64.encodeToString(Ads.png(size, size, Color.MAGENTA), Base64.DEFAULT);
	}

	@Test
	public void base64CloseImageReplacesTheDefaultOnlyWhenLargeEnough()
	{
		AdCloseButtonLayout close = closeButton("Portrait");
		// A 10-pixel image is refused: no bitmap is kept and the spinner stays.
		close.setImageFromBase64(base64Png(10));
		assertNull(close.contentBitmap);
		assertTrue(close.spinner != null);

		// A 40-pixel image is taken and the spinner removed, and the button width becomes the
		// image width plus 12 dp, here 40 + convertDpToPx(12).
		close.setImageFromBase64(base64Png(40));
		assertEquals(40, close.contentBitmap.getWidth());
		assertNull(close.spinner);
		assertEquals(40 + activity.convertDpToPx(12), close.getLayoutParams().width);
	}

	/**
	 * Stages the handover to a video screen: the player sits focused in a FrameLayout, and both
	 * that container and web are published on the singleton before VideoAdView is built with
	 * activity as its context and host as the activity it finishes.
	 */
	VideoAdView video(Activity host, VideoView player)
	{
		FrameLayout container = new FrameLayout(activity);
		container.addView(player);
		player.setFocusable(true);
		player.requestFocus();
		Mobclix.getInstance().videoContainerRef = new SoftReference<FrameLayout>(container);
		Mobclix.getInstance().videoWebViewRef = new SoftReference<MobclixWebView>(web);
		return new VideoAdView(activity, host);
	}

	@Test
	public void videoAdViewTakesTheHandedOverPlayerAndFinishesWhenItEndsOrFails()
	{
		VideoView player = new VideoView(activity);
		VideoAdView view = video(activity, player);
		assertSame(web, view.adView);
		assertSame(player, view.videoView);
		// The player's grandparent is expected to be the new view, so the player is moved out of
		// the published container into one inside the view, and both singleton references are
		// cleared.
		assertSame(view, player.getParent().getParent());
		assertNull(Mobclix.getInstance().videoContainerRef);
		assertNull(Mobclix.getInstance().videoWebViewRef);
		assertFalse(activity.isFinishing());
		// Completion finishes the host activity.
		view.onCompletion(null);
		assertTrue(activity.isFinishing());

		MobclixBrowserActivity other = Ads.activity();
		// On an error the view is expected to answer true, meaning handled, and to finish its own
		// host, here a second activity.
		assertTrue(video(other, new VideoView(activity)).onError(null, 1, 0));
		assertTrue(other.isFinishing());
	}

	@Test
	public void customViewShowsOverTheDecorAndHidingRestoresOrientationAndTellsTheCallback()
	{
		// The orientation in place before showing is kept so that hiding can be checked to restore
		// it.
		int before = activity.getRequestedOrientation();
		int[] hidden = {0, 0};
		CustomViewController controller = new CustomViewController(activity);
		View custom = new View(activity);
		controller.showCustomView(custom, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, new WebChromeClient.CustomViewCallback()
		{
			public void onCustomViewHidden()
			{
				hidden[0]++;
			}
		});
		// The custom view's grandparent is the window's decor view, so it is shown inside a
		// wrapper added over the whole window, and the requested landscape orientation is applied.
		assertSame(activity.getWindow().getDecorView(), custom.getParent().getParent());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		// A second view offered while one is showing is turned away: its callback is told at once
		// that it is hidden, and the first view stays up.
		controller.showCustomView(new View(activity), -1, new WebChromeClient.CustomViewCallback()
		{
			public void onCustomViewHidden()
			{
				hidden[1]++;
			}
		});
		assertEquals(1, hidden[1]);

		// Hiding detaches the view, calls the first callback once and puts back the saved
		// orientation.
		controller.hideCustomView();
		assertNull(custom.getParent());
		assertFalse(controller.isCustomViewShowing());
		assertEquals(1, hidden[0]);
		assertEquals(before, activity.getRequestedOrientation());
	}

	@Test
	public void videoDownloadAutoplaysAndOpensThePlayerAndAnErrorStopsIt()
	{
		MobclixWebView ad = new MobclixWebView(creative);
		ad.displayed = true;
		creative.actionListener = () -> { };
		new VideoDownloadListener(ad).onDownloadStart("http://localhost/clip.mp4", "", "", "video/mp4", 10);
		assertTrue(creative.autoplayed);
		assertTrue(ad.clicked);
		assertTrue(MobclixAdView.lastAutoplayTimes.containsKey("300x250"));
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals("video/*", play.getType());
		assertEquals("http://localhost/clip.mp4", play.getDataString());

		int[] hidden = {0};
		ad.customViewCallback = new WebChromeClient.CustomViewCallback()
		{
			public void onCustomViewHidden()
			{
				hidden[0]++;
			}
		};
		ad.videoView = new VideoView(activity);
		// The error listener should call the pending custom-view callback once, clear it and
		// report the error as handled.
		assertTrue(new VideoErrorListener(ad).onError(null, 1, 0));
		assertEquals(1, hidden[0]);
		assertNull(ad.customViewCallback);
	}
}
