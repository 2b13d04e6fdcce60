/*
 * Checks the launcher's options menu: About starts its screen, whose link starts a view intent for
 * the web page. The Market item tries a market link first, then the web link, and shows a toast
 * when neither can be opened.
 */
package app.rennetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	static final String WEB_LINK = "http://play.google.com/store/apps/details?id=app.rennetra";

	/**
	 * JUnit makes a new instance per test, so each test gets a fresh index screen.
	 */
	Gallery10401_Index index = Robolectric.buildActivity(Gallery10401_Index.class).setup().get();

	@Test
	public void aboutOpensAndItsLinkOpensTheUrl()
	{
		shadowOf(index).clickMenuItem(Gallery10401_Index.MENU_ABOUT);
		Intent about = shadowOf(index).getNextStartedActivity();
		assertEquals(About14589.class.getName(), about.getComponent().getClassName());

		About14589 screen = Robolectric.buildActivity(About14589.class, about).setup().get();
		screen.findViewById(R.id.link).performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(WEB_LINK, view.getDataString());
	}

	@Test
	public void marketLinkFallsBackToTheBrowserThenToAToast()
	{
		shadowOf(index).clickMenuItem(Gallery10401_Index.MENU_MARKET);
		// Robolectric does not check for a handler yet, so the market link is started.
		assertEquals("market://details?id=app.rennetra", shadowOf(index).getNextStartedActivity().getDataString());

		// From here, starting an intent that nothing resolves fails, so the market link fails.
		shadowOf(index.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_LINK));
		// Only the web link now has a handler, so the menu falls back to it.
		shadowOf(index.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(index).clickMenuItem(Gallery10401_Index.MENU_MARKET);
		assertEquals(WEB_LINK, shadowOf(index).getNextStartedActivity().getDataString());
		assertNull(ShadowToast.getTextOfLatestToast());

		shadowOf(index.getPackageManager()).removeResolveInfosForIntent(web, "browser");
		// With the browser removed nothing resolves, so no activity starts and the toast explains
		// why.
		shadowOf(index).clickMenuItem(Gallery10401_Index.MENU_MARKET);
		assertNull(shadowOf(index).getNextStartedActivity());
		assertEquals("No application found to open Google Play link.", ShadowToast.getTextOfLatestToast());
	}
}
