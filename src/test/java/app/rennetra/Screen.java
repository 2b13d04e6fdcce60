package app.rennetra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The user's side of the screen: waits for the loader's thread while the main looper runs, and
 * touches views with one or more fingers.
 */
final class Screen
{
	/**
	 * Polls up to 500 times, 10 ms apart (about 5 s), and runs the main looper between checks so
	 * that results posted from the loader's thread get delivered. A timeout returns quietly, so
	 * callers must still assert the condition afterwards.
	 */
	static void until(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Sends the view one event, 20 ms after the last, with a finger at each (x, y) pair, then runs
	 * what it posted.
	 */
	static void touch(View view, int action, float... xy)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// Coordinates are read as (x, y) pairs; an odd trailing value is dropped.
		int fingers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
