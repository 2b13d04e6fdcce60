/*
 * Runs one ad request. It builds the URL from the MobclixAdRequest and tells the ad view's debug
 * listeners, then lets HttpRequestTask fetch the URL and post the result to the request's handler.
 */
package com.mobclix.android.sdk;

import android.os.Bundle;
import android.os.Message;

final class AdRequestTask extends HttpRequestTask{
	String keyword = "";
	MobclixAdRequest request = null;

	AdRequestTask(MobclixAdRequest request, String keyword){
		super("", request.handler);
		this.request = request;
		this.keyword = keyword;
	}

	public final void run() {
		try{
			this.url = this.request.buildRequestUrl(this.keyword);

			// Notify debug listeners
			if(this.request.adViewRef!=null&&this.request.adViewRef.get().debugListeners!=null){
				for (MobclixAdView.Debug debug : this.request.adViewRef.get().debugListeners) {
				    debug.onAdRequest();
				}
			}
			super.run();
		} catch (Exception e) {
			// Any exception here, including one from building the URL, posts a failure message
			// that has no errorCode.
			Bundle b = new Bundle();
		    b.putString("type", "failure");
		    Message msg = new Message();
		    msg.setData(b);
	        this.request.handler.sendMessage(msg);
		}
	}
}
