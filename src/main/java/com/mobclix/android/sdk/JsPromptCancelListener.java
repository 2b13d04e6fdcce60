/*
 * Dialog button listener that cancels the JsPromptResult held as its first object, so the page's
 * pending prompt gets no text back.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener extends DialogClickListener{
	final MobclixWebChromeClient chromeClient;
	JsPromptCancelListener(MobclixWebChromeClient chromeClient, Object instance) { super(instance); this.chromeClient = chromeClient; }
	public final void onClick(DialogInterface dialog, int which) {((JsPromptResult)first).cancel();}
}
