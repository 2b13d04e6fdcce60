/*
 * Dialog button listener that confirms the JsResult held as its first object, so the page's
 * pending dialog call receives a positive result.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmConfirmListener extends DialogClickListener{
	final MobclixWebChromeClient chromeClient;
	JsConfirmConfirmListener(MobclixWebChromeClient chromeClient, Object instance) { super(instance); this.chromeClient = chromeClient; }
	public final void onClick(DialogInterface dialog, int whichButton) { ((JsResult)first).confirm(); }
}
