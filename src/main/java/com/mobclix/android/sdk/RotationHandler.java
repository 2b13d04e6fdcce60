/*
 * Advances the creative to its next view on each message. Example: with 3 views at index 2, next
 * is 3, so the index wraps to 0 if loop is set. Otherwise the rotation timer is cancelled and the
 * index stays at 2.
 */
package com.mobclix.android.sdk;

import android.os.Handler;
import android.os.Message;

final class RotationHandler
  extends Handler
{
  final MobclixCreative creative;
  
  RotationHandler(MobclixCreative creative)
  {
    this.creative = creative;
  }
  
  public final void handleMessage(Message msg)
  {
    int next = 1 + this.creative.currentIndex;
    if (next >= this.creative.viewCount)
    {
      if (!this.creative.loop)
      {
        this.creative.rotationTimer.cancel();
        return;
      }
      next = 0;
    }
    this.creative.currentIndex = next;
    this.creative.showNext();
  }
}
