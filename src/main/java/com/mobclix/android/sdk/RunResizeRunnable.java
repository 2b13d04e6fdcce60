/*
 * Applies the interface's resizeParams to its creative view. Both are read when this runs, not
 * when the runnable is created.
 */
package com.mobclix.android.sdk;

final class RunResizeRunnable
  implements Runnable
{
  final MobclixJavascriptInterface javascriptInterface;
  
  RunResizeRunnable(MobclixJavascriptInterface javascriptInterface)
  {
    this.javascriptInterface = javascriptInterface;
  }
  
  public final void run()
  {
    this.javascriptInterface.creativeView.applyResize(this.javascriptInterface.resizeParams);
  }
}
