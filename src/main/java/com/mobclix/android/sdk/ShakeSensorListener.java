/*
 * Detects a shake from accelerometer events and fires the named JavaScript callback with no
 * arguments. Each reading is turned into its magnitude in units of g. The callback fires when the
 * magnitude drops to below 1.4 g right after a reading above 1.4 g, which is the end of a strong
 * jolt.
 */
package com.mobclix.android.sdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.webkit.WebView;

final class ShakeSensorListener
  implements SensorEventListener
{
  String callbackName;
  WebView webView;
  final MobclixJavascriptInterface javascriptInterface;
  /**
   * Magnitude of the previous accelerometer reading. Starting at 0 means the first reading can
   * never trigger the callback.
   */
  private double lastMagnitude;
  
  ShakeSensorListener(MobclixJavascriptInterface javascriptInterface, WebView webView, String callbackName)
  {
    this.javascriptInterface = javascriptInterface;
    this.webView = webView;
    this.callbackName = callbackName;
    this.lastMagnitude = 0.0D;
  }
  
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
  
  public final void onSensorChanged(SensorEvent event)
  {
    // Sensors other than the accelerometer are ignored.
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
    {
      // Each axis is divided by standard gravity before taking the length. Example: values 0, 0,
      // 9.81 give 1 g, a device at rest, and 0, 9.81, 9.81 give about 1.41 g.
      double magnitude = Math.sqrt(0.0D + Math.pow(event.values[0] / SensorManager.STANDARD_GRAVITY, 2.0D) + Math.pow(event.values[1] / SensorManager.STANDARD_GRAVITY, 2.0D) + Math.pow(event.values[2] / SensorManager.STANDARD_GRAVITY, 2.0D));
      if ((magnitude < 1.4F) && (this.lastMagnitude > 1.4F)) {
        this.javascriptInterface.callback(this.callbackName, "", false);
      }
      this.lastMagnitude = magnitude;
    }
  }
}
