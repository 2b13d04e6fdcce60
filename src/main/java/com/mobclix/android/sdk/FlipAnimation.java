/*
 * Animation that rotates a view about the Y axis from fromDegrees to toDegrees through a Camera,
 * turning about the given pivot point. It can also push the view along Z by an amount that depth
 * controls. The Camera is only created in initialize, so applyTransformation depends on initialize
 * having run first.
 */
package com.mobclix.android.sdk;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FlipAnimation
  extends Animation
{
  final MobclixCreative creative;
  private final float depth;
  private Camera mCamera;
  private final float pivotX;
  private final float pivotY;
  private final boolean reverse;
  private final float toDegrees;
  private final float fromDegrees;
  
  public FlipAnimation(MobclixCreative creative, float fromDegrees, float toDegrees, float pivotX, float pivotY, boolean reverse)
  {
    this.creative = creative;
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.pivotX = pivotX;
    this.pivotY = pivotY;
    // Depth is fixed at 0, so both translate branches below move by 0 and the reverse flag changes
    // nothing on screen.
    this.depth = 0.0F;
    this.reverse = reverse;
  }
  
  public final void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    this.mCamera = new Camera();
  }
  
  protected final void applyTransformation(float interpolatedTime, Transformation t)
  {
    // The angle is interpolated linearly. Example: from 0 to 90 at interpolated time 0.5 gives 45
    // degrees.
    float degrees = this.fromDegrees + interpolatedTime * (this.toDegrees - this.fromDegrees);
    Camera camera = this.mCamera;
    Matrix matrix = t.getMatrix();
    camera.save();
    if (this.reverse) {
      camera.translate(0.0F, 0.0F, interpolatedTime * this.depth);
    } else {
      camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
    }
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();
    // Moving the pivot to the origin before the rotation and back after it makes the view turn
    // about (pivotX, pivotY) instead of its top-left corner.
    matrix.preTranslate(-this.pivotX, -this.pivotY);
    matrix.postTranslate(this.pivotX, this.pivotY);
  }
}
