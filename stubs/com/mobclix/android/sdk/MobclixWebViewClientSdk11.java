// Stand-in for the Mobclix ad SDK's web view client for SDK 11 and later, which MobclixWebView loads
// by name; the SDK's core is not part of this project.
package com.mobclix.android.sdk;

public class MobclixWebViewClientSdk11 extends MobclixWebViewClient {
	public MobclixWebViewClientSdk11(MobclixWebView webView) {
		super(webView);
	}
}
