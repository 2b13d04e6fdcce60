// Stand-in for the Mobclix ad SDK's full-screen ad, which is not part of this project.
package com.mobclix.android.sdk;

import android.app.Activity;

class MobclixFullScreenAdView {
	final Activity activity;

	MobclixFullScreenAdView(Activity activity) {
		this.activity = activity;
	}

	Activity getActivity() {
		return activity;
	}

	int getAdWidth() {
		return -1;
	}

	int getAdHeight() {
		return -1;
	}

	String getAdUrl() {
		return null;
	}

	void handleClick() {
	}
}
