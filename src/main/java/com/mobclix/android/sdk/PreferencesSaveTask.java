/*
 * Writes each map entry as a string preference through one editor of Mobclix's shared preferences,
 * then commits. An exception, such as one from a non-String value, skips the commit entirely.
 */
package com.mobclix.android.sdk;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

final class PreferencesSaveTask implements Runnable{
	private Map values = null;
	PreferencesSaveTask(Map values) { this.values = values; }
	
	public final void run() {
		try{
			SharedPreferences.Editor editor = Mobclix.instance.sharedPrefs.edit();
			Set<Map.Entry<String, String>> entries = this.values.entrySet();
	        for (Map.Entry<String, String> entry : entries) {
				editor.putString(entry.getKey(), entry.getValue());
	        }
	        editor.commit();
		} catch (Exception e) { /*No Catch*/ }
	}
}
