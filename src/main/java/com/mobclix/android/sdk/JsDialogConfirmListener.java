/*
 * Dialog button listener that confirms the JsResult held as its first object, releasing the
 * JavaScript that is waiting on the dialog.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsDialogConfirmListener extends DialogClickListener{
	final MobclixWebChromeClient chromeClient;
	JsDialogConfirmListener(MobclixWebChromeClient chromeClient, Object instance) { super(instance); this.chromeClient = chromeClient; }
	public final void onClick(DialogInterface dialog, int which) { ((JsResult)first).confirm(); }
}
