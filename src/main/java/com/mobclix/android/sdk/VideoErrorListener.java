/*
 * Tears down the hidden video window that enterFullscreenVideo set up when playback fails. It
 * stops the video, calls onCustomViewHidden on the stored callback, then removes the container
 * from the window manager.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.WindowManager;

final class VideoErrorListener implements MediaPlayer.OnErrorListener{
	final MobclixWebView webView;
	VideoErrorListener(MobclixWebView webView){ this.webView = webView; }
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
    	try{ this.webView.videoView.stopPlayback(); } catch(Exception e) {}
		try { this.webView.customViewCallback.getClass().getMethod("onCustomViewHidden").invoke(this.webView.customViewCallback); this.webView.customViewCallback = null; } catch (Exception e) {}
		try {
			((WindowManager)this.webView.getActivity().getSystemService(Context.WINDOW_SERVICE)).removeView(this.webView.customViewContainer);
			this.webView.videoView = null;
			this.webView.customViewContainer = null;
		} catch (Exception e) {}
		// Returning true marks the error as handled, so MediaPlayer does not also call its
		// completion listener.
		return true;
    }
}
