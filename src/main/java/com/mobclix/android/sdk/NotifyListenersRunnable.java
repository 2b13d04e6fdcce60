/*
 * Tells every non-null listener on the creative's ad view about an open-allocation event. Once all
 * have been told, it calls the creative's onAllocationHandled.
 */
package com.mobclix.android.sdk;

import java.util.Iterator;

final class NotifyListenersRunnable
  implements Runnable
{
  final MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler;
  
  NotifyListenersRunnable(MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler)
  {
    this.invocationHandler = invocationHandler;
  }
  
  public final void run()
  {
    Iterator iterator = this.invocationHandler.allocationPage.creative.adView.listeners.iterator();
    while (iterator.hasNext())
    {
      MobclixAdViewListener listener = (MobclixAdViewListener)iterator.next();
      if (listener != null)
      {
        listener.onOpenAllocationEvent();
      }
    }
    // This runs even when the ad view has no listeners.
    this.invocationHandler.allocationPage.creative.onAllocationHandled();
  }
}
