package com.mobclix.android.sdk;

import android.view.View;

final class ShowViewRunnable
  implements Runnable
{
  final MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler;
  
  ShowViewRunnable(MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler)
  {
    this.invocationHandler = invocationHandler;
  }
  
  public final void run()
  {
    // The view is shown before the creative is told a resource loaded.
    this.invocationHandler.allocationPage.allocationView.setVisibility(View.VISIBLE);
    this.invocationHandler.allocationPage.getCreative().resourceLoadedHandler.sendEmptyMessage(0);
  }
}
