/*
 * Timer task that forwards each tick to the creative's rotation handler, so the view change runs
 * on that handler's thread, not the timer thread.
 */
package com.mobclix.android.sdk;

import java.util.TimerTask;

final class RotationTimerTask
  extends TimerTask
{
  final MobclixCreative creative;
  
  RotationTimerTask(MobclixCreative creative)
  {
    this.creative = creative;
  }
  
  public final void run()
  {
    this.creative.rotationHandler.sendEmptyMessage(0);
  }
}
