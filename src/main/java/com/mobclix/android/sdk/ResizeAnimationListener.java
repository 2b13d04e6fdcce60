/*
 * Serves two roles for a JavaScript resize. As a Runnable, it asks the creative view, which must
 * be a ResizableView, to animate to the stored size, position and duration. As an animation
 * listener, it tells the interface the resize finished when the animation ends.
 */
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
   * Height comes before width in these parameters, but animateResize takes width first.
   */
  ResizeAnimationListener(MobclixJavascriptInterface javascriptInterface, int height, int width, int x, int y, int duration)
  {
    this.javascriptInterface = javascriptInterface;
    this.width = width;
    this.height = height;
    this.x = x;
    this.y = y;
    this.duration = duration;
  }
  
  public final void run()
  {
    ((ResizableView)this.javascriptInterface.creativeView).animateResize(this.width, this.height, this.x, this.y, this.duration);
  }
  
  public final void onAnimationEnd(Animation animation)
  {
    this.javascriptInterface.adFinishedResizing();
  }
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation) {}
}
