/*
 * Timer task that falls back on the last known fixes from the GPS and network providers, reading
 * each only if that provider is enabled. It hands the listener one result: the newer fix when both
 * exist, whichever one exists otherwise, or null when neither does.
 */
package com.mobclix.android.sdk;

import android.location.Location;

import java.util.TimerTask;

final class LastKnownLocationTask
  extends TimerTask
{
  final MobclixLocation location;
  
  LastKnownLocationTask(MobclixLocation location)
  {
    this.location = location;
  }
  
  public final void run()
  {
    try
    {
      Location gpsFix = null;
      if (this.location.gpsEnabled) {
        gpsFix = this.location.locationManager.getLastKnownLocation("gps");
      }
      Location networkFix = null;
      if (this.location.networkEnabled) {
        networkFix = this.location.locationManager.getLastKnownLocation("network");
      }
      if ((gpsFix != null) && (networkFix != null))
      {
        // Fix times are compared, and on a tie the network fix wins. Example: GPS at 1000 ms and
        // network at 1000 ms gives the network fix. An exception before delivery means the
        // listener hears nothing from this task.
        if (gpsFix.getTime() > networkFix.getTime()) {
          this.location.listener.onLocationResult(gpsFix);
        } else {
          this.location.listener.onLocationResult(networkFix);
        }
      }
      else if (gpsFix != null) {
        this.location.listener.onLocationResult(gpsFix);
      } else if (networkFix != null) {
        this.location.listener.onLocationResult(networkFix);
      } else {
        this.location.listener.onLocationResult(null);
      }
    }
    catch (Exception localException) {}
  }
}
