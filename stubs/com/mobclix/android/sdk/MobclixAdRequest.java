// Stand-in for the Mobclix ad SDK's ad request, which is not part of this project. Its server is
// Mobclix's, which the mobclix.server system property sets.
package com.mobclix.android.sdk;

import android.net.Uri;
import android.os.Handler;

import java.lang.ref.WeakReference;

final class MobclixAdRequest {
	final Handler handler;
	final WeakReference<MobclixAdView> adViewRef;

	MobclixAdRequest(MobclixAdView adView, Handler handler) {
		this.adViewRef = adView != null ? new WeakReference<MobclixAdView>(adView) : null;
		this.handler = handler;
	}

	String buildRequestUrl(String keyword) {
		return Mobclix.server() + "/ad?keyword=" + Uri.encode(keyword);
	}
}
