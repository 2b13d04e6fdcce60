// Stand-in for the Mobclix ad SDK's built-in images, which are not part of this project: each is a
// plain placeholder image in the file beside this one.
package com.mobclix.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class MobclixAssets {
	static Bitmap getCloseButtonImage() {
		return BitmapFactory.decodeStream(MobclixAssets.class.getResourceAsStream("close.png"));
	}

	static Bitmap getSpinnerImage() {
		return BitmapFactory.decodeStream(MobclixAssets.class.getResourceAsStream("spinner.png"));
	}
}
