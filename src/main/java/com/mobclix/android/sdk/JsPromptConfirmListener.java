/*
 * Dialog button listener that confirms the JsPromptResult held as its first object. It passes
 * along the current text of the EditText held as its second object, which returns that text to the
 * page's prompt.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class JsPromptConfirmListener extends DialogClickListener{
	final MobclixWebChromeClient chromeClient;
	JsPromptConfirmListener(MobclixWebChromeClient chromeClient, Object instance, Object instance2) { super(instance, instance2); this.chromeClient = chromeClient; }
	public final void onClick(DialogInterface dialog, int whichButton) { ((JsPromptResult)first).confirm(((EditText)second).getText().toString()); }
}
