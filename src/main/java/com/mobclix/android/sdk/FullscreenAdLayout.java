/*
 * Turns the existing ad web view into a fullscreen ad. Null data makes the parent adopt that web
 * view, which is moved from its old parent into this layout under the close button while its
 * window goes fullscreen. close restores the saved window flags, releases the web view and
 * finishes the host activity.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

final class FullscreenAdLayout extends AdExpandableLayout {

	final MobclixBrowserActivity activity;
	
	@SuppressWarnings("deprecation")
	FullscreenAdLayout(final MobclixBrowserActivity browser, final Activity a) {
		super(browser, a, null);
		activity = browser;
		
		try{
			// Set to full screen
			webView.getActivity().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			// Add the new webView to the layout
			parentView.removeView(webView);
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
																						RelativeLayout.LayoutParams.FILL_PARENT);
			webView.setLayoutParams(contentParams);
					
			webView.displayState.fullscreen = true;
			addView(webView);
			
			if (this.closeLayout != null)
				closeLayout.bringToFront();
			
			// Reflection rebinds the web view's context to the browser activity that now holds it.
			Field mContext = View.class.getDeclaredField("mContext");
			mContext.setAccessible(true);
			mContext.set(webView, browser);
			
		} catch (Exception e) {
			a.finish();
		}
		
	}
	
	@Override
	public synchronized final void close(int animate) {
		try {
			super.close(animate);
	
			// Returns early when the shared reference is already cleared, as on a second close,
			// since the reference is set to null just below.
			if (Mobclix.getInstance().webViewRef == null || Mobclix.getInstance().webViewRef.get() == null) return;
			webView.getJsInterface().expandLayout = null;
			Mobclix.getInstance().webViewRef = null;
			active = false;
			Window w = webView.getActivity().getWindow();
			WindowManager.LayoutParams attrs = w.getAttributes();
			attrs.flags = originalWindowFlags;
			w.setAttributes(attrs);
	
			activity.unregisterReceiver(activity.broadcastReceiver);
			this.removeAllViews();
			webView.getJsInterface().adWillContract();
			webView.getJsInterface().pauseListeners();
			// The web view is only stopped and destroyed when it has a controller.
			if(webView.controller != null){
				webView.controller.stop();
				webView.destroy();
				webView = null;
			}
			
			hostActivity.finish();
		} catch (Exception e) {
			hostActivity.finish();
		}
	}

}
