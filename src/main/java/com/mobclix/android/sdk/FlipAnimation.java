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
  
  public FlipAnimation(MobclixCreative paramMobclixCreative, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, boolean paramBoolean)
  {
    this.creative = paramMobclixCreative;
    this.fromDegrees = paramFloat1;
    this.toDegrees = paramFloat2;
    this.pivotX = paramFloat3;
    this.pivotY = paramFloat4;
    // depth is always 0, so both translate branches move the camera by 0 along z.
    this.depth = 0.0F;
    this.reverse = paramBoolean;
  }
  
  public final void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
    this.mCamera = new Camera();
  }
  
  protected final void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    // Linear interpolation: from 0 to 90 at time 0.5 gives 45 degrees.
    float f1 = this.fromDegrees + paramFloat * (this.toDegrees - this.fromDegrees);
    float f2 = this.pivotX;
    float f3 = this.pivotY;
    Camera localCamera = this.mCamera;
    Matrix localMatrix = paramTransformation.getMatrix();
    // save and restore keep camera state from building up across frames.
    localCamera.save();
    if (this.reverse) {
      localCamera.translate(0.0F, 0.0F, paramFloat * this.depth);
    } else {
      localCamera.translate(0.0F, 0.0F, this.depth * (1.0F - paramFloat));
    }
    localCamera.rotateY(f1);
    localCamera.getMatrix(localMatrix);
    localCamera.restore();
    // Shifting to the pivot before and back after makes the Y rotation turn around (pivotX,
    // pivotY) instead of the top-left corner.
    localMatrix.preTranslate(-f2, -f3);
    localMatrix.postTranslate(f2, f3);
  }
}
