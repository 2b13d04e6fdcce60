/*
 * Puts a fetched bitmap into the remote-image ad's image view when one arrived. It then sends
 * message 0 to the creative's resourceLoadedHandler whether or not a bitmap arrived.
 */
package com.mobclix.android.sdk;

import android.os.Message;

final class CreativeImageHandler
  extends BitmapLoadHandler
{
  final RemoteImageAdView view;
  
  CreativeImageHandler(RemoteImageAdView view)
  {
    this.view = view;
  }
  
  public final void handleMessage(Message msg)
  {
    if (this.bitmap != null) {
      this.view.imageView.setImageBitmap(this.bitmap);
    }
    this.view.getCreative().resourceLoadedHandler.sendEmptyMessage(0);
  }
}
