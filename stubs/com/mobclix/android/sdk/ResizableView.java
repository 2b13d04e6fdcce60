// Stand-in for the Mobclix ad SDK's resizable creative view, whose core is not part of this project.
package com.mobclix.android.sdk;

interface ResizableView {
	void applyResize(Object params);

	void animateResize(int width, int height, int x, int y, int duration);
}
