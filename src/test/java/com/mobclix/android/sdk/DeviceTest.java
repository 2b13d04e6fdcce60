/*
 * Covers the device-facing helpers around an ad web view and its JavaScript interface: sensor
 * listeners, dialog and JavaScript-dialog listeners, resize and load runnables, location lookup
 * and updates, the battery receiver, preference saving, priority sorting and display utilities.
 * Most helpers report by loading a javascript: URL into the page, so the tests read the last URL
 * the shadow web view saw. The location tests drive a shadowed LocationManager through the
 * instance initializer, which points a MobclixLocation at it and records each fix its listener
 * receives.
 */
package com.mobclix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest
{
	MobclixBrowserActivity activity = Ads.activity();
	/**
	 * Each test gets a fresh page wrapped around an HTML creative on a 320x50 ad view; js is the
	 * interface that page hands out.
	 */
	MobclixWebView page = new MobclixWebView(new MobclixCreative(new MobclixAdView(activity, "320x50"), "html"));
	MobclixJavascriptInterface js = page.getJsInterface();

	/**
	 * Builds an event for a shadow sensor of the given type carrying the given readings.
	 */
	static SensorEvent event(int type, float... values)
	{
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build();
	}

	@Test
	public void shakeFiresOnceAsTheMagnitudeFallsBackUnder1point4g()
	{
		ShakeSensorListener shake = new ShakeSensorListener(js, page, "onShake");
		float g = 9.80665f;
		// Readings of 1.6 g and 1.5 g don't fire, and the gyroscope event is ignored by its type.
		shake.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0, 0, 1.6f * g));
		shake.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0, 0, 1.5f * g));
		shake.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 0, 0, 0));
		assertNull(Ads.lastUrl(page));
		// Dropping to 1.2 g fires the callback once as "javascript:onShake();".
		shake.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0, 1.2f * g, 0));
		assertEquals("javascript:onShake();", Ads.lastUrl(page));

		// The page is reset to about:blank, and a further reading of 1 g, still low, fires nothing
		// more, so one shake gives one call.
		page.loadUrl("about:blank");
		shake.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0, 0, g));
		assertEquals("about:blank", Ads.lastUrl(page));
	}

	@Test
	public void sensorValuesReachThePageForTheirOwnSensorOnly()
	{
		SensorValueListener motion = new SensorValueListener(js, page, Sensor.TYPE_GYROSCOPE, "onMotion");
		// A gyroscope listener ignores an accelerometer event.
		motion.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 1, 2, 3));
		assertNull(Ads.lastUrl(page));
		motion.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 0.5f, 9.5f, 0.25f));
		// Values are written as Java floats joined by commas without spaces, so 0.5, 9.5 and 0.25
		// become "onMotion(0.5,9.5,0.25)", and a whole 7 becomes "7.0".
		assertEquals("javascript:onMotion(0.5,9.5,0.25);", Ads.lastUrl(page));

		// With 1338 as its type, the listener still passes a light reading on.
		new SensorValueListener(js, page, 1338, "onAny").onSensorChanged(event(Sensor.TYPE_LIGHT, 7));
		assertEquals("javascript:onAny(7.0);", Ads.lastUrl(page));
	}

	@Test
	public void pageReachesTheBridgeOnlyFromApi17AndDialogButtonsAndJsDialogsAnswerIt()
	{
		// At the test's API level the interface is registered under the name "MOBCLIX".
		assertSame(js, shadowOf(page).getJavascriptInterface("MOBCLIX"));
		String sdk = Build.VERSION.SDK;
		// Build.VERSION.SDK is set to "16" only while the second page is built and is then
		// restored, so later code sees the real level; that page registers no interface.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "16");
		MobclixWebView old = new MobclixWebView(page.creative);
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
		assertNull(shadowOf(old).getJavascriptInterface("MOBCLIX"));

		// Each button listener calls the named function with its index 0, 1 or 2 and the quoted
		// label; with a null function name nothing is loaded, so the last URL stays the "Later"
		// call.
		new DialogButton0Listener(js, "onButton", "Yes").onClick(null, 0);
		assertEquals("javascript:onButton(0, 'Yes');", Ads.lastUrl(page));
		new DialogButton1Listener(js, "onButton", "No").onClick(null, 0);
		assertEquals("javascript:onButton(1, 'No');", Ads.lastUrl(page));
		new DialogButton2Listener(js, "onButton", "Later").onClick(null, 0);
		assertEquals("javascript:onButton(2, 'Later');", Ads.lastUrl(page));
		new DialogButton0Listener(js, null, "Yes").onClick(null, 0);
		assertEquals("javascript:onButton(2, 'Later');", Ads.lastUrl(page));

		List<Boolean> answers = new ArrayList<Boolean>();
		// The receiver logs each result that completes through it; only the three confirm
		// listeners add true, and the three cancelled results are checked through their shadows.
		JsResult.ResultReceiver receiver = result -> answers.add(result.getResult());
		JsResult[] cancelled = {new JsResult(receiver), new JsResult(receiver), new JsPromptResult(receiver)};
		new JsAlertConfirmListener(null, new JsResult(receiver)).onClick(null, 0);
		new JsConfirmConfirmListener(null, new JsResult(receiver)).onClick(null, 0);
		new JsDialogConfirmListener(null, new JsResult(receiver)).onClick(null, 0);
		new JsAlertCancelListener(null, cancelled[0]).onClick(null, 0);
		new JsConfirmCancelListener(null, cancelled[1]).onClick(null, 0);
		new JsPromptCancelListener(null, cancelled[2]).onClick(null, 0);
		assertEquals(Arrays.asList(true, true, true), answers);
		for (JsResult result : cancelled)
			assertTrue(shadowOf(result).wasCancelled());

		// Confirming a prompt passes the text field's content as the string result.
		JsPromptResult prompt = new JsPromptResult(receiver);
		EditText field = new EditText(activity);
		field.setText("Ann");
		new JsPromptConfirmListener(null, prompt, field).onClick(null, 0);
		assertEquals("Ann", prompt.getStringResult());
	}

	@Test
	public void resizeAndLoadRunnablesReachTheCreativeViewAndThePage()
	{
		Object[] seen = new Object[2];
		js.creativeView = new ResizableView()
		{
			public void applyResize(Object params)
			{
				seen[0] = params;
			}

			public void animateResize(int width, int height, int x, int y, int duration)
			{
				seen[1] = width + "x" + height + " at " + x + "," + y + " in " + duration;
			}
		};
		// The listener takes height before width, so 50 and 320 reach animateResize as 320 by 50
		// at (1, 2) over 300.
		new ResizeAnimationListener(js, 50, 320, 1, 2, 300).run();
		assertEquals("320x50 at 1,2 in 300", seen[1]);
		js.resizeParams = "params";
		// RunResizeRunnable hands js.resizeParams to the creative view unchanged, and
		// LoadUrlRunnable loads js.pendingUrl into the page.
		new RunResizeRunnable(js).run();
		assertEquals("params", seen[0]);
		js.pendingUrl = "http://localhost/next";
		new LoadUrlRunnable(js).run();
		assertEquals("http://localhost/next", Ads.lastUrl(page));
	}

	/**
	 * Robolectric shadows this service, so the tests can set fixes and read back its listeners.
	 */
	LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	MobclixLocation location = new MobclixLocation();
	List<Location> reported = new ArrayList<Location>();

	{
		location.locationManager = manager;
		// Records every fix the location object reports, null included, in order.
		location.listener = new MobclixLocation.LocationResult()
		{
			void onLocationChanged(Location fix)
			{
				reported.add(fix);
			}
		};
	}

	/**
	 * Installs a fix with the given timestamp as the provider's last known location, replacing any
	 * earlier one.
	 */
	Location fix(String provider, long time)
	{
		Location fix = new Location(provider);
		fix.setTime(time);
		shadowOf(manager).setLastKnownLocation(provider, fix);
		return fix;
	}

	@Test
	public void lastKnownLocationReportsTheNewerEnabledFixWithTiesToNetwork()
	{
		location.gpsEnabled = location.networkEnabled = true;
		// GPS at time 200 beats network at 100; a network fix also at 200 wins the tie; with
		// network off, GPS is used; with both off, null is reported.
		Location gps = fix(LocationManager.GPS_PROVIDER, 200);
		fix(LocationManager.NETWORK_PROVIDER, 100);
		new LastKnownLocationTask(location).run();
		Location network = fix(LocationManager.NETWORK_PROVIDER, 200);
		new LastKnownLocationTask(location).run();
		location.networkEnabled = false;
		new LastKnownLocationTask(location).run();
		location.gpsEnabled = false;
		new LastKnownLocationTask(location).run();

		// Each run appends one report, which gives the four results in run order.
		assertEquals(Arrays.asList(gps, network, gps, null), reported);
	}

	@Test
	public void firstFixCancelsTheTimeoutStopsBothListenersAndFillsMobclix()
	{
		Mobclix mobclix = Mobclix.getInstance();
		location.listener = new LocationUpdateListener(mobclix);
		location.gpsListener = new GpsUpdateListener(location);
		location.networkListener = new NetworkUpdateListener(location);
		// Each round registers both listeners and a timeout timer, then delivers a fix through one
		// of them, network first and GPS second.
		for (LocationListener first : new LocationListener[] {location.networkListener, location.gpsListener})
		{
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, location.gpsListener);
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, location.networkListener);
			location.timeoutTimer = new Timer();
			Location fix = new Location("fix");
			fix.setLatitude(first == location.gpsListener ? 1.5 : -3);
			fix.setLongitude(2.25);
			// The first fix is expected to cancel and null the timer and to remove both listeners
			// from the manager.
			first.onLocationChanged(fix);

			assertNull(location.timeoutTimer);
			assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		}
		// The GPS round runs last, so its latitude of 1.5 overwrites the network round's -3;
		// coordinates are stored as strings.
		assertEquals("1.5", mobclix.latitude);
		assertEquals("2.25", mobclix.longitude);
	}

	@Test
	public void batteryLevelIsReadOnceAndPreferencesAreSaved()
	{
		Mobclix mobclix = Mobclix.getInstance();
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 73);
		activity.registerReceiver(new BatteryLevelReceiver(mobclix), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// One broadcast stores the level 73, after which the receiver has unregistered itself.
		activity.sendBroadcast(battery);
		Ads.idle();
		assertEquals(73, mobclix.batteryLevel);
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(battery));

		mobclix.sharedPrefs = activity.getSharedPreferences("mobclix", Context.MODE_PRIVATE);
		// PreferencesSaveTask writes each entry of the map into the singleton's sharedPrefs.
		new PreferencesSaveTask(Collections.singletonMap("deviceId", "abc")).run();
		assertEquals("abc", mobclix.sharedPrefs.getString("deviceId", null));
	}

	/**
	 * Builds a one-entry map holding only a priority string.
	 */
	static Map<String, String> priority(String value)
	{
		Map<String, String> entry = new HashMap<String, String>();
		entry.put("priority", value);
		return entry;
	}

	@Test
	public void priorityOrdersEntriesAndDisplayUtilsReadAndEscape()
	{
		// Priorities compare as numbers, so "10" sorts after "2", which a string comparison would
		// not do; the two equal "2" entries stay side by side.
		List<Map<String, String>> entries = new ArrayList<Map<String, String>>(Arrays.asList(priority("10"), priority("2"), priority("2"), priority("1")));
		Collections.sort(entries, new PriorityComparator(null));
		assertEquals(Arrays.asList(priority("1"), priority("2"), priority("2"), priority("10")), entries);

		assertEquals("Portrait", DisplayUtils.getOrientation(activity));
		// Apostrophes get a backslash, and a carriage return and a line feed each become a space,
		// so "a\r\ntest" becomes "a  test" with two spaces.
		assertEquals("it\\'s a  test", DisplayUtils.escapeJs("it's a\r\ntest"));
	}
}
