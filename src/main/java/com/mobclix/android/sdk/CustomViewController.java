package com.mobclix.android.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Shows a web page's custom view full screen over the activity's decor view. hideCustomView
 * restores the previous state.
 */
final class CustomViewController{
	Activity activity;
	
	// The currently showing custom view (null if none is showing)
    View customView;
    FrameLayout fullscreenContainer;
    WebChromeClient.CustomViewCallback customViewCallback;
    boolean customViewShown = false;
    /**
     * -1 here means no orientation was saved.
     */
    int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    
	CustomViewController(final Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Is there a custom view showing?
	 * @return <code>true</code> if a custom view is showing
	 *         <code>false</code> otherwise
	 */
	final boolean isCustomViewShowing() {
	    return this.customViewShown;
	}
	
	/**
     * Shows the given view in a full screen container.
	 * @param view A View object to be shown.
	 * @param requestedOrientation An orientation to request,
	 *            or -1 to not make orientation changes.
	 * @param callback A CustomViewCallback implementation to be invoked when
	 *            hiding the custom view.
	 */
	@SuppressLint("NewApi")
	public final void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
	    try {
            // if a view already exists then immediately terminate the new one
            if (this.customView != null) {
                // Only one custom view is shown at a time. A second request is dismissed at once
                // through its own callback, and the current view stays.
                callback.onCustomViewHidden();
            }
            else {
                // Saved so that hideCustomView can restore it.
                this.originalOrientation = this.activity.getRequestedOrientation();
                
                // If the decor view is not a FrameLayout, the cast throws, the exception is
                // swallowed, and nothing is shown.
                FrameLayout decor = (FrameLayout)this.activity.getWindow().getDecorView();
                this.fullscreenContainer = new FullscreenContainerLayout(this.activity,this);
                this.fullscreenContainer.addView(view, CustomViewController.matchParams);
                decor.addView(this.fullscreenContainer, CustomViewController.matchParams);
                this.customView = view;
                this.customViewShown = true;
                this.customViewCallback = callback;
                // SCREEN_ORIENTATION_UNSPECIFIED (-1) leaves the current orientation untouched.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    this.activity.setRequestedOrientation(requestedOrientation);
                }
            }
        } catch (Exception e) {
            
        }
	}
	
	/**
	 * Hides the custom view.
	 */
    public final void hideCustomView() {
        try {
            if (this.customView != null) {
                this.customViewShown = false;
                
                FrameLayout decor = (FrameLayout)this.activity.getWindow().getDecorView();
                // The container is removed from the decor first, then the custom view is detached
                // from the container.
                decor.removeView(this.fullscreenContainer);
                this.fullscreenContainer.removeView(this.customView);
                this.fullscreenContainer = null;
                this.customView = null;
                
                // Tell the HTML5 video proxy that playback completed, through reflection. Only old
                // WebViews have it, so a failure here must not skip the callback and the orientation.
                try {
                    Field field = this.customViewCallback.getClass().getDeclaredField("this$0");
                    field.setAccessible(true);
                    Object webkitVideoObj = field.get(this.customViewCallback);
                    Field field2 = Class.forName("android.webkit.HTML5VideoView").getDeclaredField("mProxy");
                    field2.setAccessible(true);
                    Object videoObj = field2.get(webkitVideoObj);
                    Method method = Class.forName("android.webkit.HTML5VideoViewProxy").getDeclaredMethod("onCompletion", MediaPlayer.class);
                    method.setAccessible(true);
                    // new Object[1] passes a single null MediaPlayer argument.
                    method.invoke(videoObj, new Object[1]);
                } catch (Exception e) { }
                
                if (this.customViewCallback != null) {
                    try {
                        Method onCustomViewHidden = this.customViewCallback.getClass().getMethod("onCustomViewHidden");
                        onCustomViewHidden.invoke(this.customViewCallback);
                    } catch (Exception e) { }
                }
                this.customViewCallback = null;
                // Restores the orientation saved in showCustomView.
                this.activity.setRequestedOrientation(this.originalOrientation);
            }
        } catch (Throwable e) {
            
        }
    }
	
	/**
	 * Reusable LayoutParams for launching the player
	 */
	protected static final FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);
	// Centered LayoutParams
	protected static final FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(
    		FrameLayout.LayoutParams.MATCH_PARENT,
    		FrameLayout.LayoutParams.MATCH_PARENT,
    		Gravity.CENTER);
}
