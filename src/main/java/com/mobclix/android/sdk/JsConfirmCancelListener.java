/*
 * Dialog button listener that cancels the JsResult held as its first object, so the page's pending
 * dialog call receives a negative result.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener extends DialogClickListener{
	final MobclixWebChromeClient chromeClient;
	JsConfirmCancelListener(MobclixWebChromeClient chromeClient, Object instance) { super(instance); this.chromeClient = chromeClient; }
	public final void onClick(DialogInterface dialog, int which) { ((JsResult)first).cancel(); }
}
