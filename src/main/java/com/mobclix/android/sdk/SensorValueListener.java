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
  
  SensorValueListener(MobclixJavascriptInterface paramMobclixJavascriptInterface, WebView paramWebView, int paramInt, String paramString)
  {
    this.javascriptInterface = paramMobclixJavascriptInterface;
    this.webView = paramWebView;
    this.sensorType = paramInt;
    this.callbackName = paramString;
  }
  
  public final void onAccuracyChanged(Sensor paramSensor, int paramInt) {}
  
  /**
   * Sends up to three values joined by commas, e.g. "0.1,9.8,0.3", only for events whose sensor
   * matches sensorType.
   */
  public final void onSensorChanged(SensorEvent paramSensorEvent)
  {
    try
    {
      if (paramSensorEvent.sensor.getType() == this.sensorType)
      {
        StringBuilder localStringBuilder = new StringBuilder("" + paramSensorEvent.values[0]);
        if (paramSensorEvent.values.length > 1)
        {
          localStringBuilder.append(",");
          localStringBuilder.append(paramSensorEvent.values[1]);
          if (paramSensorEvent.values.length > 2)
          {
            localStringBuilder.append(",");
            localStringBuilder.append(paramSensorEvent.values[2]);
          }
        }
        this.javascriptInterface.callback(this.callbackName, localStringBuilder.toString(), false);
      }
      // For type 1338, values[0] is sent on every event, whatever sensor produced it.
      if (this.sensorType == 1338) {
        this.javascriptInterface.callback(this.callbackName, "" + paramSensorEvent.values[0], false);
      }
      // Exceptions, such as an empty values array, are swallowed.
      return;
    }
    catch (Exception localException) {}
  }
}
