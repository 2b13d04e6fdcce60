/*
 * Sets a fetched bitmap on the layout's right icon view when one arrived. It then sends message 0
 * to the creative's resourceLoadedHandler whether or not the fetch succeeded.
 */
package com.mobclix.android.sdk;

import android.os.Message;

final class RightIconHandler
  extends BitmapLoadHandler
{
  final ImageTextLayout layout;
  
  RightIconHandler(ImageTextLayout layout)
  {
    this.layout = layout;
  }
  
  public final void handleMessage(Message msg)
  {
    if (this.bitmap != null) {
      this.layout.rightIconView.setImageBitmap(this.bitmap);
    }
    this.layout.getCreative().resourceLoadedHandler.sendEmptyMessage(0);
  }
}
