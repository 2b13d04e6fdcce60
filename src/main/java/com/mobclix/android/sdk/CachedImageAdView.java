/*
 * Shows a previously saved ad image in a full-size, vertically centred ImageView. The image is
 * read from the app's private files.
 */
package com.mobclix.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

final class CachedImageAdView extends CreativeLayout{
	private ImageView imageView;
	CachedImageAdView(final MobclixCreative creative) {
		super(creative);
		try {
			// The file name starts with the ad view's size, so each ad size has its own cached
			// image.
			InputStream in = this.creative.adView.getContext().openFileInput(this.creative.adView.getSize() + "_mc_cached_custom_ad.png");
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			this.imageView = new ImageView(this.creative.adView.getContext());
			this.imageView.setLayoutParams(layoutParams);
			this.imageView.setImageBitmap(bitmap);
			this.addView(this.imageView);
			this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} catch (Exception e) { }
		// Message 0 is sent even when loading failed, because the exceptions above are swallowed.
		this.getCreative().handler.sendEmptyMessage(0);
	}
	@Override
	final void recycle() {
		// Frees the bitmap's pixel memory; any exception is swallowed.
		try {
			((BitmapDrawable)this.imageView.getDrawable()).getBitmap().recycle();
		} catch (Exception e) { }
	}
}
