// Stand-in for the Mobclix ad SDK's ad view, whose core is not part of this project: a plain view
// with the state that the SDK pieces read.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MobclixAdView extends View {
	interface Debug {
		void onAdRequest();
	}

	static final HashMap<String, Long> lastAutoplayTimes = new HashMap<String, Long>();

	private final String size;
	int displayState = 0;
	final AdViewPool containerPool = new AdViewPool();
	final HashSet<Debug> debugListeners = new HashSet<Debug>();
	final ArrayList<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context, String size) {
		super(context);
		this.size = size;
	}

	String getSize() {
		return size;
	}

	float getScale() {
		return getResources().getDisplayMetrics().density;
	}

	void onCreativeDisplayed() {
	}

	String getOverrideAdUrlForAdView() {
		return null;
	}

	boolean allowsAutoplay() {
		return true;
	}

	void handleAllocationResult(Object result) {
	}
}
