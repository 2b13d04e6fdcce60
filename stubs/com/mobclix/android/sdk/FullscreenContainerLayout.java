// Stand-in for the Mobclix ad SDK's full-screen container, which is not part of this project.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

final class FullscreenContainerLayout extends FrameLayout {
	final CustomViewController controller;

	FullscreenContainerLayout(Activity activity, CustomViewController controller) {
		super(activity);
		this.controller = controller;
	}
}
