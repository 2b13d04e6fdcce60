// Stand-in for the Mobclix ad SDK's orientation listener, which is not part of this project: it
// passes each orientation on to the layout's close button.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.OrientationEventListener;

final class OrientationMonitor extends OrientationEventListener {
	final AdExpandableLayout layout;

	OrientationMonitor(AdExpandableLayout layout, Context context) {
		super(context);
		this.layout = layout;
	}

	public void onOrientationChanged(int orientation) {
		layout.closeLayout.onOrientationChanged(orientation);
	}
}
