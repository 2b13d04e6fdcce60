/*
 * Builds the translucent overlay that hosts an expanded ad inside a browser activity. The
 * constructor locks the host activity to its current orientation and starts an orientation
 * monitor. It adds a close button, then either opens a new AdWebView on the expandedUrl from the
 * JSON data or adopts the ad web view held by Mobclix. When it adopts that web view, it injects a
 * meta-tag helper and asks the page for close-button settings. startLoading and stopLoading drive
 * the button's spinner, and any failure while building finishes the host activity.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

class AdExpandableLayout extends RelativeLayout {
	final MobclixBrowserActivity browser;
	/**
	 * The constructor overwrites orientation from the current display; initialOrientation keeps
	 * that first value.
	 */
	String orientation = "Portrait", initialOrientation = "Portrait", deviceType = "phone";
	AdCloseButtonLayout closeLayout = null;
	OrientationEventListener orientationListener = null;

	/**
	 * True only when the data names a non-empty expandedUrl other than the text "null".
	 */
	boolean expanded = false;
	boolean active = true;
	boolean loading = false;
	boolean dismissed = false;
	AdWebView webView;
	Activity hostActivity;
	ViewGroup parentView;
	/**
	 * Window flags of the web view's activity before takeover, saved so they can be restored on
	 * close.
	 */
	int originalWindowFlags;
	
	@SuppressWarnings("deprecation")
	AdExpandableLayout(final MobclixBrowserActivity browser, final Activity a, String data){
		super(a);
		this.browser = browser;
		JSONObject dataObj = null;
		String expandedUrl = null;
		try{
			hostActivity = a;
			
			if(data != null){
				try {
					dataObj = new JSONObject(data);
					if (dataObj.has("expandedUrl"))expandedUrl = dataObj.getString("expandedUrl");
					if(expandedUrl != null && !expandedUrl.equals("null") && !expandedUrl.equals(""))expanded = true;
				} catch (JSONException e) {
				}
			}
			
			// Setup Activity
			setBackgroundColor(Color.argb(128, 255, 255, 255));
			setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));

			DisplayMetrics metrics = new DisplayMetrics();
			a.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			
			// Determine starting orientation + device, set it on the activity 
			int orientation = a.getResources().getConfiguration().orientation;
			// The display rotation tells a normal orientation from a reversed one, which the
			// coarse configuration cannot.
			int displayRotation = a.getWindowManager().getDefaultDisplay().getOrientation();
		
			if(orientation == Configuration.ORIENTATION_PORTRAIT){
				
				// The reverse constants need API 9, so older devices always get plain portrait or
				// landscape. Portrait at ROTATION_270, or reversed portrait at ROTATION_90, means
				// the display's natural orientation is landscape, and that is recorded as a
				// tablet.
				if(Integer.parseInt(Build.VERSION.SDK) < 9 || displayRotation == Surface.ROTATION_0 || displayRotation == Surface.ROTATION_270){
					a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					this.orientation = "Portrait";
					if(displayRotation == Surface.ROTATION_270)deviceType = "tablet";
				}else{
					a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					this.orientation = "PortraitUpsideDown";
					if(displayRotation == Surface.ROTATION_90)deviceType = "tablet";
				}
			} else {
				if(Integer.parseInt(Build.VERSION.SDK) < 9 || displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_0){
					a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					this.orientation = "LandscapeLeft";
					if(displayRotation == Surface.ROTATION_0)deviceType = "tablet";
				}else{
					a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					this.orientation = "LandscapeRight";
					if(displayRotation == Surface.ROTATION_180)deviceType = "tablet";					
				}
			}
			initialOrientation = this.orientation;

			// Close Button
			orientationListener = new OrientationMonitor(this, getContext().getApplicationContext());
			orientationListener.enable();
			
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(browser.convertDpToPx(46), browser.convertDpToPx(46));
			// The button gets the locked orientation so its rotation offset matches the screen.
			closeLayout = new AdCloseButtonLayout(browser, browser, this.orientation);
			closeLayout.setLayoutParams(closeParams);
			closeLayout.setOnClickListener(new CloseClickListener(this));
			addView(closeLayout);

			
			// Content WebView
			if(expanded){
				// The expanded URL gets a second web view tied to the current one's ad view, and
				// the original stays where it is.
				webView = new AdWebView(this, ((AdWebView)Mobclix.getInstance().webViewRef.get()).getAdView());
				webView.expandedContent = true;
				webView.loadUrl(expandedUrl);
			}else{
				webView = (AdWebView)Mobclix.getInstance().webViewRef.get();
				webView.getJsInterface().expandLayout = this;
				parentView = (ViewGroup)webView.getParent();
				originalWindowFlags = webView.getActivity().getWindow().getAttributes().flags;		
								
				// Define a page helper that returns the content of a meta tag by name
				webView.loadUrl( "javascript:function mAdViewObjectGetMetaContents(name) {" +
																			  "name = name.toLowerCase();" +
																			  "var m = document.getElementsByTagName('meta');" +
																			  "for (var i in m) {" +
																			    "if (m[i].name != null && m[i].name.toLowerCase() == name) {" +
																			      "return m[i].content;" +
																			    "}" +
																			  "}" +
																			  "return null;" +
																			"}");
				
				// This must follow the helper injection, since the script it sends calls
				// mAdViewObjectGetMetaContents.
				checkMetaTags();
			}
				
			if(webView.chromeClient != null)webView.chromeClient.setCallback(browser.chromeCallback);

		} catch (Exception e) {
			a.finish();
		}
	}

	public final String getOrientation(){
		return orientation;
	}
		
	public final String getInitialOrientation(){
		return initialOrientation;
	}
	
	/**
	 * Applies any close-button position already held in displayState, then asks the page script to
	 * report its orientation and close-image meta tags.
	 */
	final void checkMetaTags(){
		if (webView.displayState != null)
			closeLayout.moveTo(webView.displayState.closeButtonX, webView.displayState.closeButtonY, webView.displayState.closeButtonRotation);

		webView.loadUrl("javascript:window.MOBCLIX.checkCloseWidgetButtonMetaTags(" +
				"mAdViewObjectGetMetaContents(\"MobileAdSupportedInterfaceOrientations\"), " +
				"mAdViewObjectGetMetaContents(\"MobileAdCloseWidgetButtonImage\"));");
	}
	
	public synchronized final void startLoading () {
		// Calls made while already loading do nothing, so only one animation is started.
		if (!loading) {
			loading = true;
			AdCloseButtonLayout closeLayout = this.closeLayout;
			// Spin the loading indicator until a custom close image is set
			if (closeLayout.spinner != null && closeLayout.contentBitmap == null) {
				// A pivot of 5 dp is the centre of the 10 dp spinner; it makes one turn every 700
				// ms until stopSpinner clears it.
				RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
						closeLayout.activity.convertDpToPx(5), closeLayout.activity.convertDpToPx(5));
				animation.setInterpolator(new LinearInterpolator());
				animation.setRepeatCount(Animation.INFINITE);
				animation.setDuration(700L);
				closeLayout.spinner.startAnimation(animation);
			}
		}
	}
	
	public synchronized final void stopLoading () {
		loading = false;
		closeLayout.stopSpinner();
	}
	
	/**
	 * Hides the button and drops the chrome callback. It then calls WebView's hidden
	 * removeAccessibilityApisFromJavaScript by reflection and swallows any failure.
	 */
	public synchronized void close (int animate) {
		closeLayout.setVisibility(View.GONE);
		webView.chromeClient.setCallback(null);
		
		try{		
			Method hideAccessibilityFromJavaScript = WebView.class.getDeclaredMethod("removeAccessibilityApisFromJavaScript", new Class<?>[0]);
			hideAccessibilityFromJavaScript.setAccessible(true);
			hideAccessibilityFromJavaScript.invoke(webView, new Object[0]);
		}catch(Exception e){}
	}
}
