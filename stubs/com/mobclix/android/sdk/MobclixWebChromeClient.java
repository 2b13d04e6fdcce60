// Stand-in for the Mobclix ad SDK's chrome client, whose core is not part of this project.
package com.mobclix.android.sdk;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;

class MobclixWebChromeClient extends WebChromeClient {
	final MobclixWebView webView;
	final MobclixCreative creative;

	MobclixWebChromeClient(MobclixWebView webView, MobclixCreative creative) {
		this.webView = webView;
		this.creative = creative;
	}

	void setBrowserLayout(ViewGroup layout) {
	}

	void setCallback(Object callback) {
	}
}
