/*
 * Handler that refreshes the creative on any message, ignoring the message contents and swallowing
 * any exception that refresh throws.
 */
package com.mobclix.android.sdk;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler
  extends Handler
{
  final MobclixCreative creative;
  
  RefreshHandler(MobclixCreative creative)
  {
    this.creative = creative;
  }
  
  public final void handleMessage(Message msg)
  {
    try
    {
      this.creative.refresh();
      return;
    }
    catch (Exception localException) {}
  }
}
