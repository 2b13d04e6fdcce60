/*
 * Forwards sensor readings to a named JavaScript callback. For events of the configured sensor
 * type, it joins up to three values with commas, e.g. 0.5,9.8,1.2, and sends them as the callback
 * arguments. Accuracy changes are ignored.
 */
package com.mobclix.android.sdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.webkit.WebView;

final class SensorValueListener
  implements SensorEventListener
{
  int sensorType;
  String callbackName;
  WebView webView;
  final MobclixJavascriptInterface javascriptInterface;
  
  SensorValueListener(MobclixJavascriptInterface javascriptInterface, WebView webView, int sensorType, String callbackName)
  {
    this.javascriptInterface = javascriptInterface;
    this.webView = webView;
    this.sensorType = sensorType;
    this.callbackName = callbackName;
  }
  
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
  
  public final void onSensorChanged(SensorEvent event)
  {
    // Any exception, such as an event with an empty values array, is swallowed.
    try
    {
      if (event.sensor.getType() == this.sensorType)
      {
        StringBuilder joined = new StringBuilder("" + event.values[0]);
        if (event.values.length > 1)
        {
          joined.append(",");
          joined.append(event.values[1]);
          if (event.values.length > 2)
          {
            joined.append(",");
            joined.append(event.values[2]);
          }
        }
        this.javascriptInterface.callback(this.callbackName, joined.toString(), false);
      }
      // When sensorType is 1338, the first value of every event is sent, whatever the event's
      // sensor type.
      if (this.sensorType == 1338) {
        this.javascriptInterface.callback(this.callbackName, "" + event.values[0], false);
      }
      return;
    }
    catch (Exception localException) {}
  }
}
