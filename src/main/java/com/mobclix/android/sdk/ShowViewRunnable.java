package com.mobclix.android.sdk;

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
    // 0 is View.VISIBLE. The view is shown before the creative is told a resource loaded.
    this.invocationHandler.allocationPage.allocationView.setVisibility(0);
    this.invocationHandler.allocationPage.getCreative().resourceLoadedHandler.sendEmptyMessage(0);
  }
}
