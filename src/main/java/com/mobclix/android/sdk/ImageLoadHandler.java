/*
 * Puts a loaded bitmap into the browser image content's ImageView, then signals the browser
 * activity's handler.
 */
package com.mobclix.android.sdk;

import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ImageLoadHandler extends BitmapLoadHandler{
	final BrowserImageContent outer;
	ImageLoadHandler(final BrowserImageContent outer) {
		this.outer = outer;
	}
	@Override
	public final void handleMessage(final Message msg) {
		if (this.bitmap != null) {
        	int width = this.bitmap.getWidth();
        	int height = this.bitmap.getHeight();
        	// The bitmap's pixel dimensions are passed through floatToPx before they become the
        	// layout width and height.
        	width = outer.browserActivity.floatToPx(width);
        	height = outer.browserActivity.floatToPx(height);
			LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(width, height);
			outer.imageView.setLayoutParams(rl);
			outer.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        	outer.imageView.setImageBitmap(this.bitmap);		
        }
		// Sent whether or not a bitmap arrived, so the activity is signalled even when loading
		// failed.
		outer.browserActivity.handler.sendEmptyMessage(0);
	}
}
