package com.mobclix.android.sdk;

final class CreativeRunnable implements Runnable{
	final HttpPostTask owner;
	CreativeRunnable(HttpPostTask owner) { this.owner = owner; }

	public final void run() {
		owner.listener.onComplete();
	}
}
