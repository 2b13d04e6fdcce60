package com.mobclix.android.sdk;

import android.view.animation.Animation;

final class ResizeAnimationListener
  implements Animation.AnimationListener, Runnable
{
  final MobclixJavascriptInterface javascriptInterface;
  int width;
  int height;
  int x;
  int y;
  int duration;
  
  /**
   * Argument order: the first int is height and the second is width.
   */
  ResizeAnimationListener(MobclixJavascriptInterface paramMobclixJavascriptInterface, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    this.javascriptInterface = paramMobclixJavascriptInterface;
    this.width = paramInt2;
    this.height = paramInt1;
    this.x = paramInt3;
    this.y = paramInt4;
    this.duration = paramInt5;
  }
  
  public final void run()
  {
    ((ResizableView)this.javascriptInterface.creativeView).animateResize(this.width, this.height, this.x, this.y, this.duration);
  }
  
  /**
   * Only the end of the animation is reported. Start and repeat events are ignored.
   */
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.javascriptInterface.adFinishedResizing();
  }
  
  public final void onAnimationRepeat(Animation paramAnimation) {}
  
  public final void onAnimationStart(Animation paramAnimation) {}
}
