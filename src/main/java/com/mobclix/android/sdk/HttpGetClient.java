/*
 * Wraps one GET request whose cookie and user-agent headers come from Mobclix at construction;
 * fetch runs it, saves the client's cookies for the URL, and returns null on any failure.
 */
package com.mobclix.android.sdk;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class HttpGetClient extends DefaultHttpClient{
	String url;
	HttpGet request;
	
	public HttpGetClient(String url){
		this.url = url;
		this.request = new HttpGet(this.url);
		this.request.setHeader("Cookie", Mobclix.getCookieHeader(this.url));
		this.request.setHeader("User-Agent", Mobclix.instance.getUserAgent());
	}

	public final HttpResponse fetch(){
		HttpResponse response = null;
		try {
			response = super.execute(this.request);
			Mobclix.saveCookies(super.getCookieStore(), this.url);
		} catch (Throwable e){ /*No Catch*/ }
		return response;
	}
}
