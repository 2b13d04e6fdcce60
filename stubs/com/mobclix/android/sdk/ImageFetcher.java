// Stand-in for the Mobclix ad SDK's image fetcher, which is not part of this project: it fetches
// and decodes an image, then tells its handler, also when the fetch failed.
package com.mobclix.android.sdk;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

final class ImageFetcher implements Runnable {
	final String url;
	final BitmapLoadHandler handler;

	ImageFetcher(String url, BitmapLoadHandler handler) {
		this.url = url;
		this.handler = handler;
	}

	public void run() {
		try {
			InputStream stream = new URL(url).openStream();
			handler.bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (Exception e) {
		}
		handler.sendEmptyMessage(0);
	}
}
