// Stand-in for the Mobclix ad SDK's browser activity, whose core is not part of this project: the
// activity that hosts full-screen and expanded ads. Only the dp conversions do real work.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.view.ViewGroup;

public class MobclixBrowserActivity extends Activity {
	Object chromeCallback = null;
	BroadcastReceiver broadcastReceiver = null;
	Handler handler = new Handler();

	/** dp times the screen density, e.g. 30 dp is 60 px at density 2. */
	int convertDpToPx(int dp) {
		return floatToPx(dp);
	}

	int floatToPx(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	ViewGroup getBrowserLayout() {
		return (ViewGroup) findViewById(android.R.id.content);
	}
}
