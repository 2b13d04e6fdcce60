/*
 * Dialog button handler that runs only when a callback name was passed as first. It calls that
 * JavaScript callback with the arguments 2 and the second value in single quotes, e.g. 2, 'ok' for
 * a second value of ok.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

final class DialogButton2Listener
  extends DialogClickListener
{
  final MobclixJavascriptInterface javascriptInterface;
  
  DialogButton2Listener(MobclixJavascriptInterface javascriptInterface, Object first, Object second)
  {
    super(first, second);
    this.javascriptInterface = javascriptInterface;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.first != null) {
      this.javascriptInterface.callback((String)this.first, "2, '" + (String)this.second + "'", false);
    }
  }
}
