package com.mobclix.android.sdk;

import android.location.Location;

import java.util.TimerTask;

final class LastKnownLocationTask
  extends TimerTask
{
  final MobclixLocation location;
  
  LastKnownLocationTask(MobclixLocation paramMobclixLocation)
  {
    this.location = paramMobclixLocation;
  }
  
  /**
   * Reports the newer of the GPS and network last-known fixes by getTime, with ties going to
   * network. A disabled provider is not queried. Reports null when neither fix exists.
   */
  public final void run()
  {
    try
    {
      Location localLocation1 = null;
      if (this.location.gpsEnabled) {
        localLocation1 = this.location.locationManager.getLastKnownLocation("gps");
      }
      Location localLocation3 = null;
      if (this.location.networkEnabled) {
        localLocation3 = this.location.locationManager.getLastKnownLocation("network");
      }
      if ((localLocation1 != null) && (localLocation3 != null))
      {
        if (localLocation1.getTime() > localLocation3.getTime()) {
          this.location.listener.onLocationResult(localLocation1);
        } else {
          this.location.listener.onLocationResult(localLocation3);
        }
      }
      else if (localLocation1 != null) {
        this.location.listener.onLocationResult(localLocation1);
      } else if (localLocation3 != null) {
        this.location.listener.onLocationResult(localLocation3);
      } else {
        this.location.listener.onLocationResult(null);
      }
    }
    catch (Exception localException) {}
  }
}
