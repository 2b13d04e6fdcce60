/*
 * Detaches the allocation page's view from its parent, if it has one. It then cleans up the page
 * and passes the page's allocationResult to the ad view.
 */
package com.mobclix.android.sdk;

import android.view.ViewGroup;
import android.view.ViewParent;

final class RemoveViewRunnable
  implements Runnable
{
  final MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler;
  
  RemoveViewRunnable(MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler)
  {
    this.invocationHandler = invocationHandler;
  }
  
  public final void run()
  {
    // Removal failures are swallowed, so cleanUp and the hand-off of the result still run. A view
    // with no parent skips removal.
    try
    {
      ViewParent parent = this.invocationHandler.allocationPage.allocationView.getParent();
      if (parent != null) {
        ((ViewGroup)parent).removeView(this.invocationHandler.allocationPage.allocationView);
      }
    }
    catch (Exception localException) {}
    this.invocationHandler.allocationPage.cleanUp();
    this.invocationHandler.allocationPage.creative.adView.handleAllocationResult(this.invocationHandler.allocationPage.allocationResult);
  }
}
