package com.mobclix.android.sdk;

import android.content.DialogInterface;

final class DialogButton1Listener
  extends DialogClickListener
{
  final MobclixJavascriptInterface javascriptInterface;
  
  DialogButton1Listener(MobclixJavascriptInterface paramMobclixJavascriptInterface, Object paramObject1, Object paramObject2)
  {
    super(paramObject1, paramObject2);
    this.javascriptInterface = paramMobclixJavascriptInterface;
  }
  
  /**
   * Calls the JS callback named by first with button index 1 and second in single quotes, e.g. 1,
   * 'ok'. Does nothing when first is null.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.first != null) {
      this.javascriptInterface.callback((String)this.first, "1, '" + (String)this.second + "'", false);
    }
  }
}
