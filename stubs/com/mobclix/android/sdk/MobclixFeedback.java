// Stand-in for the Mobclix ad SDK's feedback API, which is not part of this project.
package com.mobclix.android.sdk;

public final class MobclixFeedback {
	public interface Listener {
		void onSuccess();

		void onComplete();
	}
}
