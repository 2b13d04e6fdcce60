// Stand-in for the Mobclix ad SDK's creative, whose core is not part of this project: a view
// flipper with the state that the SDK pieces read and write.
package com.mobclix.android.sdk;

import android.os.Handler;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.Stack;
import java.util.Timer;

/**
 * A view flipper on the ad view's context that holds the creative's type, thread stacks, handlers
 * and rotation state. Its lifecycle methods have empty bodies here.
 */
class MobclixCreative extends ViewFlipper {
	interface Action {
		void perform();
	}

	interface ActionListener {
		void onAdClick();
	}

	final MobclixAdView adView;
	String type;
	final Stack<Thread> imageThreads = new Stack<Thread>();
	final Stack<Thread> pendingThreads = new Stack<Thread>();
	Handler handler = new Handler();
	Handler resourceLoadedHandler = new Handler();
	Handler rotationHandler = new RotationHandler(this);
	Timer rotationTimer = new Timer();
	int currentIndex = 0;
	int viewCount = 0;
	boolean loop = false;
	boolean autoplayed = false;
	Action clickAction = null;
	ActionListener actionListener = null;

	MobclixCreative(MobclixAdView adView, String type) {
		super(adView.getContext());
		this.adView = adView;
		this.type = type;
	}

	void onDisplayed() {
	}

	void handleClick() {
	}

	void refresh() {
	}

	void onAllocationHandled() {
	}

	static class OpenAllocationPage {
		final MobclixCreative creative;
		final View allocationView;
		Object allocationResult = null;

		OpenAllocationPage(MobclixCreative creative, View allocationView) {
			this.creative = creative;
			this.allocationView = allocationView;
		}

		final MobclixCreative getCreative() {
			return creative;
		}

		void cleanUp() {
		}

		static class MMInvocationHandler {
			final OpenAllocationPage allocationPage;

			MMInvocationHandler(OpenAllocationPage allocationPage) {
				this.allocationPage = allocationPage;
			}
		}
	}
}
