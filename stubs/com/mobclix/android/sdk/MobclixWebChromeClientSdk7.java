// Stand-in for the Mobclix ad SDK's chrome client for SDK 7 and later, which MobclixWebView loads
// by name; the SDK's core is not part of this project.
package com.mobclix.android.sdk;

public class MobclixWebChromeClientSdk7 extends MobclixWebChromeClient {
	public MobclixWebChromeClientSdk7(MobclixWebView webView, MobclixCreative creative) {
		super(webView, creative);
	}
}
