// Stand-in for the Mobclix ad SDK's web view client, whose core is not part of this project.
package com.mobclix.android.sdk;

import android.webkit.WebViewClient;

class MobclixWebViewClient extends WebViewClient {
	final MobclixWebView webView;

	MobclixWebViewClient(MobclixWebView webView) {
		this.webView = webView;
	}
}
