/*
 * Dialog button listener that cancels the JsResult held as its first object, ending the pending
 * JavaScript dialog with a negative answer.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertCancelListener extends DialogClickListener{
	final MobclixWebChromeClient chromeClient;
	JsAlertCancelListener(MobclixWebChromeClient chromeClient, Object instance) { super(instance); this.chromeClient = chromeClient; }
	public final void onClick(DialogInterface dialog, int which) { ((JsResult)first).cancel(); }
}
