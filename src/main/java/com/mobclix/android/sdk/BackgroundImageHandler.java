package com.mobclix.android.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

final class BackgroundImageHandler
  extends BitmapLoadHandler
{
  final ImageTextLayout layout;
  
  BackgroundImageHandler(ImageTextLayout layout)
  {
    this.layout = layout;
  }
  
  public final void handleMessage(Message msg)
  {
    if (this.bitmap != null)
    {
      // Kept in backgroundDrawable so that recycle can recycle the bitmap later. It replaces the
      // background color set in the layout's constructor.
      this.layout.backgroundDrawable = new BitmapDrawable(this.bitmap);
      this.layout.setBackgroundDrawable(this.layout.backgroundDrawable);
    }
    this.layout.getCreative().resourceLoadedHandler.sendEmptyMessage(0);
  }
}
