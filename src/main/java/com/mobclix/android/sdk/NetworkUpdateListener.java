/*
 * Location listener for the network provider. On a fix it stops the shared timeout timer, passes
 * the fix to the MobclixLocation's listener, and then unregisters both itself and the GPS
 * listener. After that, neither listener delivers a second fix.
 */
package com.mobclix.android.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NetworkUpdateListener
  implements LocationListener
{
  final MobclixLocation location;
  
  NetworkUpdateListener(MobclixLocation location)
  {
    this.location = location;
  }
  
  public final void onLocationChanged(Location fix)
  {
    try
    {
      // Cancelling and nulling the shared timer stops its scheduled tasks from running after this
      // fix has been delivered.
      if (this.location.timeoutTimer != null)
      {
        this.location.timeoutTimer.cancel();
        this.location.timeoutTimer.purge();
        this.location.timeoutTimer = null;
      }
      this.location.listener.onLocationResult(fix);
    }
    catch (Exception localException2) {}
    try
    {
      // Unregistering has its own try, so it still happens if delivering the result threw.
      this.location.locationManager.removeUpdates(this);
      this.location.locationManager.removeUpdates(this.location.gpsListener);
      return;
    }
    catch (Exception localException1) {}
  }
  
  public final void onProviderDisabled(String provider) {}
  
  public final void onProviderEnabled(String provider) {}
  
  public final void onStatusChanged(String provider, int status, Bundle extras) {}
}
