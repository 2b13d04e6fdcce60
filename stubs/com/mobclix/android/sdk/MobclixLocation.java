// Stand-in for the Mobclix ad SDK's location lookup, which is not part of this project. Its result
// passes each fix on.
package com.mobclix.android.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Timer;

final class MobclixLocation {
	static abstract class LocationResult {
		abstract void onLocationChanged(Location location);

		final void onLocationResult(Location location) {
			onLocationChanged(location);
		}
	}

	LocationManager locationManager = null;
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	Timer timeoutTimer = null;
	LocationListener gpsListener = null;
	LocationListener networkListener = null;
	LocationResult listener = null;
}
