// Stand-in for the Mobclix ad SDK's web view of an expandable ad, whose core is not part of this
// project.
package com.mobclix.android.sdk;

class AdWebView extends MobclixWebView {
	interface Controller {
		void stop();
	}

	static final class DisplayState {
		int closeButtonX = 0;
		int closeButtonY = 0;
		int closeButtonRotation = 0;
		boolean fullscreen = false;
	}

	boolean expandedContent = false;
	DisplayState displayState = new DisplayState();
	Controller controller = null;

	AdWebView(AdExpandableLayout layout, AdContainerView adView) {
		super(adView, "expanded");
	}

	final AdContainerView getAdView() {
		return adView;
	}
}
