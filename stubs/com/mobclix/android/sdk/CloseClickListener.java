// Stand-in for the Mobclix ad SDK's close button listener, which is not part of this project: a
// click closes the layout.
package com.mobclix.android.sdk;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final AdExpandableLayout layout;

	CloseClickListener(AdExpandableLayout layout) {
		this.layout = layout;
	}

	public void onClick(View view) {
		layout.close(0);
	}
}
