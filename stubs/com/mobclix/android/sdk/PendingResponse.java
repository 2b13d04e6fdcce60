// Stand-in for the Mobclix ad SDK's pending ad response, which is not part of this project.
package com.mobclix.android.sdk;

final class PendingResponse {
	String response = null;
	final MobclixAdRequest parent;

	PendingResponse(MobclixAdRequest parent) {
		this.parent = parent;
	}
}
