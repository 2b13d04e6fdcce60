// Stand-in for the Mobclix ad SDK's JavaScript bridge, whose core is not part of this project. Only
// callback does real work: it runs the page's function in the web view.
package com.mobclix.android.sdk;

final class MobclixJavascriptInterface {
	final MobclixWebView webView;
	AdContainerView containerView = null;
	boolean expanded = false;
	AdExpandableLayout expandLayout = null;
	String pendingUrl = null;
	ResizableView creativeView = null;
	Object resizeParams = null;

	MobclixJavascriptInterface(MobclixWebView webView, boolean fullscreen) {
		this.webView = webView;
	}

	/** Calls the page's function name with args, e.g. javascript:done(0, 'ok'); */
	void callback(String name, String args, boolean keep) {
		webView.loadUrl("javascript:" + name + "(" + args + ");");
	}

	void pauseListeners() {
	}

	void reset() {
	}

	void adDidDisplay() {
	}

	void adFinishedResizing() {
	}

	void adWillContract() {
	}
}
