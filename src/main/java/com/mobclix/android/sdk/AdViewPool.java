/*
 * Hands out AdContainerView instances, reusing containers that AdContainerView.recycle put in the
 * pool before creating new ones.
 */
package com.mobclix.android.sdk;

import java.util.ArrayList;

final class AdViewPool{
	ArrayList pool;
	public AdViewPool() {
		pool = new ArrayList();
	}
	final synchronized AdContainerView obtain(final MobclixCreative creative) {
		AdContainerView w;
		if (pool.size() > 0) {
			// Takes the first pooled container and rebinds it before removing it from the list.
			w = (AdContainerView)pool.get(0);
			w.bind(creative);
			pool.remove(0);
		} else {
			w = new AdContainerView(creative);
		}
		return w;
	}
}
