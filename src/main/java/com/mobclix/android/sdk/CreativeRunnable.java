package com.mobclix.android.sdk;

final class CreativeRunnable implements Runnable{
	final AdViewController owner;
	CreativeRunnable(AdViewController owner) { this.owner = owner; }

	public final void run() {
		owner.listener.onComplete();
	}
}
