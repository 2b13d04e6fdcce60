/*
 * Sets a fetched bitmap on the layout's left icon view when one arrived. It then sends message 0
 * to the creative's resourceLoadedHandler whether or not the fetch succeeded.
 */
package com.mobclix.android.sdk;

import android.os.Message;

final class LeftIconHandler
  extends BitmapLoadHandler
{
  final ImageTextLayout layout;
  
  LeftIconHandler(ImageTextLayout layout)
  {
    this.layout = layout;
  }
  
  public final void handleMessage(Message msg)
  {
    if (this.bitmap != null) {
      this.layout.leftIconView.setImageBitmap(this.bitmap);
    }
    this.layout.getCreative().resourceLoadedHandler.sendEmptyMessage(0);
  }
}
