// Stand-in for the Mobclix ad SDK's ad view listener, which is not part of this project.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void onOpenAllocationEvent();
}
