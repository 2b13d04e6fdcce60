/*
 * Loads the interface's pendingUrl into its WebView. The URL is read when this runs, not when the
 * runnable is created.
 */
package com.mobclix.android.sdk;

final class LoadUrlRunnable
  implements Runnable
{
  final MobclixJavascriptInterface javascriptInterface;
  
  LoadUrlRunnable(MobclixJavascriptInterface javascriptInterface)
  {
    this.javascriptInterface = javascriptInterface;
  }
  
  public final void run()
  {
    this.javascriptInterface.webView.loadUrl(this.javascriptInterface.pendingUrl.toString());
  }
}
