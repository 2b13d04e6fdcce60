package com.mobclix.android.sdk;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Generic ad view container, keeps the ad from intercepting the touch events.
 *
 */
class AdContainerView extends CreativeLayout {
	// Full screen ad container/dialog
	private MobclixFullScreenAdView fullScreenAd = null;
	
	/**
	 * 20 dp converted to pixels, for example 40 px at density 2.0.
	 */
	private final float touchSlop = 20 * getResources().getDisplayMetrics().density; // in dp.
	private boolean touchMoved = false;
	private float downX = 0;
	private float downY = 0;
	
	MobclixWebView adView;

	/**
	 * AdContainerView constructor declaration.
	 * @param creative The creative to associate with this view.
	 */
	AdContainerView(final MobclixCreative creative) {
		super(creative);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Asks parents not to intercept this container's touch events.
		this.requestDisallowInterceptTouchEvent(true);
		try {
			if (this.fullScreenAd == null) {
				this.adView =  new MobclixWebView(this.creative);
			} else {
				this.adView =  new MobclixWebView(this.fullScreenAd);
			}
			RelativeLayout.LayoutParams wvrl = this.fullScreenAd == null ? 
					new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) : 
						new RelativeLayout.LayoutParams(this.fullScreenAd.getAdWidth(), this.fullScreenAd.getAdHeight());
			adView.setLayoutParams(wvrl);
			this.addView(adView);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Binds the current creative to a previous adContainer extracted from one. 
	 * @param creative The pending creative.
	 */
	final void bind(final MobclixCreative creative) {
		this.creative = creative;
		if (this.adView != null) this.adView.setCreative(creative);
	}
	
	/**
	 * Loads the specified url to be displayed.  For use with custom creatives.
	 * @param url The url to be loaded.
	 */
	final void loadUrl(final String url) {
		adView.saveHtml(url);
		adView.loadAd();
	}
	
	// If the view is removed from the window, pause all the JS listeners
	@Override
	public void onDetachedFromWindow() {
	    try {
	        // Pauses the page's JS listeners while the view is off screen.
	        adView.jsInterface.pauseListeners();
	    } catch (Exception e) {}
	}
	
	/**
	 * Method for intercepting Android's touch events. Watches the event and
	 * passes a tap that did not move past the slop on to the web view as a click.
	 * @return Always false, the event is never intercepted.
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchMoved = false;
			this.downX = event.getX();
			this.downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A tap that never moved past the slop is forwarded to the web view as a click.
			if(!this.touchMoved && this.adView != null) { 
			    this.adView.onClick(this.adView);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - this.downX) > this.touchSlop || Math.abs(event.getY() - this.downY) > this.touchSlop) {
				this.touchMoved = true;
			}
			break;
		}

		super.onInterceptTouchEvent(event);
		
		// Never intercepts, so the web view still receives the whole gesture.
		return false;
	}

	// Recycles the contents of this view if it needs to be reused
	@Override
	final void recycle() {
		try {
			// Listeners are paused before reset, and a failure here does not stop the recycling.
			adView.jsInterface.pauseListeners();
		} catch (Exception e) {}
		try {
			adView.reset();
			AdViewPool r = creative.adView.containerPool;
			try {
				if (this.getParent() != null) {
					((ViewGroup)this.getParent()).removeView(this);
				}
				drawn = false;
			} catch (Exception e) { }
			// At most three containers are pooled through this path. Past that, the web view is
			// destroyed instead of kept.
			if (r.pool.size() > 2) {
				adView.destroy();
				adView = null;
			} else {
				r.pool.add(this);
			}
		} catch (Exception e) { }
	}
}
