/*
 * Shows an ad image from a URL in a vertically centred ImageView. A thread that fetches the image
 * is created here.
 */
package com.mobclix.android.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class RemoteImageAdView extends CreativeLayout{
	ImageView imageView;
	
	private String url;
	
	RemoteImageAdView(final String url, final MobclixCreative creative) {
		super(creative);
		this.url = url;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.imageView = new ImageView(this.creative.adView.getContext());
		this.imageView.setLayoutParams(layoutParams);
		this.addView(this.imageView);
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
		// ImageFetcher downloads the URL and passes the result to a CreativeImageHandler bound to
		// this view.
		Thread image_pull_thread = new Thread(new ImageFetcher(this.url, new CreativeImageHandler(this)));
		// The thread is only pushed onto the creative's pendingThreads; it is not started in this
		// class.
		this.creative.pendingThreads.push(image_pull_thread);
	}
	@Override
	final void recycle() {
		// Frees the bitmap's pixel memory; this fails silently if no bitmap has been set yet.
		try {
			((BitmapDrawable)this.imageView.getDrawable()).getBitmap().recycle();
		} catch (Exception e) { }
	}
}
