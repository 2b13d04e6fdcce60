// Stand-in for the Mobclix ad SDK's image page of its browser, which is not part of this project.
package com.mobclix.android.sdk;

import android.widget.ImageView;
import android.widget.LinearLayout;

final class BrowserImageContent extends LinearLayout {
	final MobclixBrowserActivity browserActivity;
	final ImageView imageView;

	BrowserImageContent(MobclixBrowserActivity browserActivity) {
		super(browserActivity);
		this.browserActivity = browserActivity;
		this.imageView = new ImageView(browserActivity);
		addView(imageView);
	}
}
