// Stand-in for the Mobclix ad SDK's core singleton, which is not part of this project. It holds the
// shared state that the SDK pieces read and write; only the cookie jar does real work.
package com.mobclix.android.sdk;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import java.lang.ref.SoftReference;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Mobclix {
	/** The SDK's core makes it when the app starts; the pieces read it directly. */
	static Mobclix instance = new Mobclix();
	/** Cookies by host, in the order they were first set. */
	private static final HashMap<String, LinkedHashMap<String, String>> cookies = new HashMap<String, LinkedHashMap<String, String>>();

	SoftReference<MobclixWebView> webViewRef = null;
	SoftReference<View> customViewRef = null;
	SoftReference<MobclixWebView> videoWebViewRef = null;
	SoftReference<FrameLayout> videoContainerRef = null;
	int batteryLevel = -1;
	String latitude = "null";
	String longitude = "null";
	SharedPreferences sharedPrefs = null;
	int displays = 0;

	public static Mobclix getInstance() {
		return instance;
	}

	/** The ad server; the mobclix.server system property points it at a machine. */
	static String server() {
		return System.getProperty("mobclix.server", "http://localhost");
	}

	String getMraidJsUrl() {
		return server() + "/mraid.js";
	}

	void recordDisplay() {
		displays++;
	}

	void prepareRequest() {
	}

	String getUserAgent() {
		return "Android " + Build.VERSION.RELEASE;
	}

	static boolean isAutoplayAllowed(String size) {
		return true;
	}

	/** The Cookie header for a request to this url: every cookie its host has set, as name=value pairs. */
	static synchronized String getCookieHeader(String url) {
		StringBuilder header = new StringBuilder();
		LinkedHashMap<String, String> jar = cookies.get(URI.create(url).getHost());
		if (jar != null) {
			for (Map.Entry<String, String> cookie : jar.entrySet()) {
				if (header.length() > 0) header.append("; ");
				header.append(cookie.getKey()).append('=').append(cookie.getValue());
			}
		}
		return header.toString();
	}

	/** Keeps the cookies that the response to this url set. */
	static synchronized void saveCookies(CookieStore store, String url) {
		String host = URI.create(url).getHost();
		if (!cookies.containsKey(host)) cookies.put(host, new LinkedHashMap<String, String>());
		for (Cookie cookie : store.getCookies()) {
			cookies.get(host).put(cookie.getName(), cookie.getValue());
		}
	}
}
