// Stand-in for the Mobclix ad SDK's image handler base, which is not part of this project: it
// carries the bitmap that an ImageFetcher loaded.
package com.mobclix.android.sdk;

import android.graphics.Bitmap;
import android.os.Handler;

class BitmapLoadHandler extends Handler {
	Bitmap bitmap = null;
}
