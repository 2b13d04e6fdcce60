package com.mobclix.android.sdk;

import java.util.Iterator;

final class NotifyListenersRunnable
  implements Runnable
{
  final MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler;
  
  NotifyListenersRunnable(MobclixCreative.OpenAllocationPage.MMInvocationHandler paramMMInvocationHandler)
  {
    this.invocationHandler = paramMMInvocationHandler;
  }
  
  public final void run()
  {
    Iterator localIterator = this.invocationHandler.allocationPage.creative.adView.listeners.iterator();
    while (localIterator.hasNext())
    {
      MobclixAdViewListener localMobclixAdViewListener = (MobclixAdViewListener)localIterator.next();
      // Null entries in the listener list are skipped.
      if (localMobclixAdViewListener != null)
      {
        MobclixAdView localMobclixAdView = this.invocationHandler.allocationPage.creative.adView;
        localMobclixAdViewListener.onOpenAllocationEvent();
      }
    }
    // Called once after all listeners, even when the list is empty.
    this.invocationHandler.allocationPage.creative.onAllocationHandled();
  }
}
