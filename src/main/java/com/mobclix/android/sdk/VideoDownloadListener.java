/*
 * Handles downloads that the web view starts, but only after the view has drawn. An unclicked
 * creative may count the download as an autoplay click, and video files open in an external
 * player.
 */
package com.mobclix.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class VideoDownloadListener implements DownloadListener{    
	final MobclixWebView webView;
    VideoDownloadListener(MobclixWebView webView){ this.webView = webView; }
    
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    	try {
    		if(this.webView.displayed){
	    		// Autoplay needs both the ad view's permission and Mobclix's per-size permission;
	    		// the time is recorded per size after the simulated click.
	    		if(!this.webView.clicked&&this.webView.creative!=null){
	    			if(!this.webView.creative.adView.allowsAutoplay()){ return; }
	    			if(!Mobclix.isAutoplayAllowed(this.webView.creative.adView.getSize())){ return; }
	    			this.webView.creative.autoplayed = true;
	    			this.webView.onClick(this.webView);
	    			MobclixAdView.lastAutoplayTimes.put(this.webView.creative.adView.getSize(), System.currentTimeMillis());
	    		}
	    		// Any other MIME type is ignored, so nothing is downloaded.
	    		if (mimetype.equals("video/mp4")||
	    			mimetype.equals("video/3gp")||
	    			mimetype.equals("video/m4v")||
	    			mimetype.equals("video/quicktime")) {
	        	    Intent intent = new Intent(Intent.ACTION_VIEW);
	        	    intent.setDataAndType(Uri.parse(url), "video/*");
		    		this.webView.getActivity().startActivity(intent);
	    		}
    		}
    	} catch (Exception e) { /*No Catch*/ }
    }
}
