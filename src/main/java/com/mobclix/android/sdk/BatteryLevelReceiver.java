/*
 * Stores the battery "level" extra on the Mobclix instance, or 0 if the extra is absent, then
 * unregisters itself so that only the first broadcast after registration is read.
 */
package com.mobclix.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryLevelReceiver extends BroadcastReceiver{
	final Mobclix mobclix;
	BatteryLevelReceiver(Mobclix mobclix) { this.mobclix = mobclix; }
	public final void onReceive(Context context, Intent intent) {
		try{
			this.mobclix.batteryLevel = intent.getIntExtra("level",0);
			context.unregisterReceiver(this);
		} catch (Exception e) { /*No Catch*/ }
	}
}
