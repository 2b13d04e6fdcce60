/*
 * Copies each new location's latitude and longitude onto the Mobclix instance as decimal strings.
 * Any exception, such as one from a null location, is swallowed and the previous values are kept.
 */
package com.mobclix.android.sdk;

import android.location.Location;

final class LocationUpdateListener extends MobclixLocation.LocationResult{
	final Mobclix mobclix;
	LocationUpdateListener(Mobclix mobclix) { this.mobclix = mobclix; }
	@Override
	public final void onLocationChanged(Location location) {
		try{
			this.mobclix.latitude = Double.toString(location.getLatitude());
			this.mobclix.longitude = Double.toString(location.getLongitude());
		} catch (Exception e) {}
	}
}
