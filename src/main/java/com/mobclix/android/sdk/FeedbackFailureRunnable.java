/*
 * Calls onComplete on the listener of the HttpPostTask that created it.
 */
package com.mobclix.android.sdk;

final class FeedbackFailureRunnable implements Runnable{
	final HttpPostTask owner;
	FeedbackFailureRunnable(HttpPostTask owner) { this.owner = owner; }

	public final void run() {
		owner.listener.onComplete();
	}
}
