/*
 * Base dialog button listener that holds one or two objects for subclasses to act on; its own
 * onClick does nothing.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
	Object first, second;
	public DialogClickListener(Object first){ this.first = first; }
	public DialogClickListener(Object first, Object second){ this.first = first; this.second = second; }
	public void onClick(DialogInterface dialog, int whichButton){ /* Subclasses handle the click */ }
}
