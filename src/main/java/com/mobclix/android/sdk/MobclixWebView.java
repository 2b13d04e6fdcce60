/*
 * WebView that shows one ad, hosted by a banner creative, a full-screen ad view or an ad container
 * view; each constructor sets one of these hosts. configure applies the settings and installs
 * clients, some of them by reflection depending on the API level. loadAd then loads an override
 * URL, the full-screen URL or the HTML stored by saveHtml. The first onDraw marks the view
 * displayed and tells the JavaScript interface, touches that stay within touchSlop become a single
 * handled click, and reset clears the state so the view can be reused.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

class MobclixWebView extends WebView implements View.OnClickListener, View.OnTouchListener{
	/**
	 * Only one host is set at a time. getActivity checks creative first, then fullScreenAdView,
	 * then adView, and setCreative clears the other two.
	 */
	MobclixCreative creative = null;
	MobclixFullScreenAdView fullScreenAdView = null;
	AdContainerView adView = null;
	String adUnitType = "";
	boolean adLoaded = false;
	/**
	 * displayed and jsReady become true on the first draw and clicked after the first onClick;
	 * reset clears all three.
	 */
	boolean displayed = false;
	boolean jsReady = false;
	boolean clicked = false;
	MobclixJavascriptInterface jsInterface = null;

    MobclixWebChromeClient chromeClient = null;
    
    /**
     * Holds the HTML written by saveHtml, which loadAd loads as a last resort and reset deletes.
     */
    private File tempFile = null;
    private float touchSlop;
    private boolean touchMoved = false;
    private float downX = 0;
    private float downY = 0;
    
    // For fullscreen video
	Object customViewCallback = null;
	FrameLayout customViewContainer;
	VideoView videoView = null;
	boolean videoPlaying = false;
	
	/** Primary constructor used for various adViews
	 * 
	 * @param creative is a MobclixCreative object
	 */
	public MobclixWebView(MobclixCreative creative) {
		// The application context is used here; configure later swaps the view's context for the
		// host activity.
		super(creative.adView.getContext().getApplicationContext());
		// 20 dp expressed in pixels, for example 30 px at a density of 1.5; onTouch compares
		// finger movement against it.
		this.touchSlop = 20 * getResources().getDisplayMetrics().density;
		this.creative = creative;
		this.jsInterface = new MobclixJavascriptInterface(this, false);
		this.adUnitType = creative.adView.getSize();
        this.configure();
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
	}
	
	/** Constructor for a full screen ad
	 * 
	 * @param context is the full screen ad view this web view belongs to.
	 */
	public MobclixWebView(MobclixFullScreenAdView context) {
		super(context.getActivity().getApplicationContext());
		this.touchSlop = 20 * getResources().getDisplayMetrics().density;
		this.fullScreenAdView = context;
		this.jsInterface = new MobclixJavascriptInterface(this, true);
		this.adUnitType = "fullscreen";
        this.configure();
	}

	/** Constructor for a web view inside an ad container view
	 * 
	 * @param context is the container view this web view belongs to.
	 * @param adType is the ad unit type.
	 */
	public MobclixWebView(AdContainerView context, String adType) {
		super(context.getContext().getApplicationContext());
		this.touchSlop = 20 * getResources().getDisplayMetrics().density;
		this.adView = context;
		this.jsInterface = new MobclixJavascriptInterface(this, true);
		// Makes getAdContext return the container's context rather than the activity.
		this.jsInterface.containerView = this.adView;
		this.adUnitType = adType;
        this.configure();
        WebSettings ws = this.getSettings();
    	ws.setBuiltInZoomControls(true);
    	ws.setSupportZoom(true);
    	this.initChromeClient();
	}

    private void configure() {
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// Below API 12 the chrome client is installed now. From 12 on, it waits for the first
		// click on a creative, the first draw of a full-screen view, or the container constructor.
		if(sdkVersion<12) {
	    	this.initChromeClient();
		}
    	this.setOnClickListener(this);
    	this.setOnTouchListener(this);
        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Before API 17 every public method, getClass() included, was open to the page's scripts.
        if(sdkVersion>=17) this.addJavascriptInterface(this.jsInterface, "MOBCLIX");
        
        WebSettings ws = this.getSettings();

        // Javascript
        ws.setJavaScriptEnabled(true);

        // File access
        ws.setAllowFileAccess(true);

        // Plugins
        ws.setPluginsEnabled(false);

        // Cache mode
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		Class<?>[] settingsClasses = WebSettings.class.getClasses();

		// Enable HTML5 localstorage
        try {
			// Called by reflection, so an API level that lacks the method only skips this setting.
			Method method = WebSettings.class.getMethod("setDomStorageEnabled", new Class[] { Boolean.TYPE });
	        method.invoke(ws, new Object[] { Boolean.valueOf(true) });
        } catch (Exception e) {}
        
		// Enable GEO Access
        try {
        	Method method = WebSettings.class.getMethod("setGeolocationEnabled", new Class[] { Boolean.TYPE });
	        method.invoke(ws, new Object[] { Boolean.valueOf(true) });
        } catch (Exception e) {}
        
        // Disable Plugins
        if (settingsClasses != null) {
	        Class<?> pluginStateClass = null;
	        for (int i = 0; i < settingsClasses.length; i++) {
        		if (settingsClasses[i].getName().equals("android.webkit.WebSettings$PluginState"))
        			pluginStateClass = settingsClasses[i];
	        }
	        if (pluginStateClass != null) {
	        	try{
					Object pluginState = pluginStateClass.getField("OFF").get(null);
			        Method method = WebSettings.class.getMethod("setPluginState", new Class[] { pluginStateClass });
			        method.invoke(ws, new Object[] { pluginState });
	        	} catch (Exception e) {}
	        }
        }
        
        // Web view focus
        this.setFocusable(true);
        this.requestDisallowInterceptTouchEvent(true);
        
        // Install web view clients
        if(sdkVersion<11){
            this.setWebViewClient(new MobclixWebViewClient(this));	
        } else {
    		Class<?> handlerClass;
    		try {
    			handlerClass = Class.forName("com.mobclix.android.sdk.MobclixWebViewClientSdk11");
	            Constructor<?> constructor = handlerClass.asSubclass(WebViewClient.class).getConstructor( new Class[] { MobclixWebView.class } );
	            this.setWebViewClient((WebViewClient)constructor.newInstance(this));
    		} catch (Exception e) {}
        }
        this.setDownloadListener(new VideoDownloadListener(this));
        
        // Replace the view's context with the activity via reflection, if allowed
        try{
        	// Replaces the application context given to super with the host activity, so
        	// getContext returns the activity; if the field cannot be set, the application context
        	// stays.
        	Field f = View.class.getDeclaredField("mContext");
        	f.setAccessible(true);
        	f.set(this, this.getActivity());
        } catch (Exception e) {}
	}

	/**
	 * Below API 11, a window.mraid stub is injected after every non-javascript URL, but only once
	 * the first draw has set jsReady; the script is built and mraid.js is written even when it is
	 * not injected. The javascript: URL passed back in skips this step, so injection does not
	 * recurse.
	 */
	public void loadUrl(String url){
		try{
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			if(sdkVersion<11){
				String s = null;
				if(!url.contains("javascript:")){
					String js = this.buildMraidScript();
					s = new String("javascript:" + js);
				}
				super.loadUrl(url);
				if(s!=null&&this.jsReady){
					this.loadUrl(s);
				}
			} else {
				super.loadUrl(url);
			}
		} catch (Exception e){ /* No Catch*/ }
	}
		
	/** Return the activity context of this web view
	 * 
	 * @return the activity context
	 */
    public final Activity getActivity() {
		// Throws a ClassCastException if the chosen host's context is not an Activity, and a
		// NullPointerException if no host is set.
		return (this.creative!=null?(Activity)this.creative.adView.getContext():
				(this.fullScreenAdView!=null?this.fullScreenAdView.getActivity():
					(Activity)this.adView.getContext()));
    }

	/** Return the context of the javascript interface's container view, or the activity.
	 * 
	 * @return the ad context
	 */
    public final Context getAdContext() {
		Context activity = this.getActivity();
		return (this.getJsInterface()!=null&&this.getJsInterface().containerView!=null?
				this.getJsInterface().containerView.getContext():activity);
    }
    
	/** Set the creative this web view is associated with
	 * 
	 * @param creative
	 */
	public final void setCreative(MobclixCreative creative) {
    	// Clearing the other hosts makes getActivity and loadAd use the creative, and makes
    	// buildMraidScript report expanded only when the JavaScript interface is expanded.
    	this.creative = creative;
    	this.fullScreenAdView = null;
    	this.adView = null;
	}
	
	/** Get the javascript interface
	 * 
	 * @return the javascript interface
	 */
	public final MobclixJavascriptInterface getJsInterface() {
		return this.jsInterface;
	}
	
	/** Initialize the web chrome client.
	 * 
	 */
	private void initChromeClient() {
		// Builds the client only once: below API 5 the base class, below 7 the Sdk5 subclass, and
		// otherwise the Sdk7 subclass, the last two loaded by name. If loading fails, the field
		// stays null.
		if (this.chromeClient==null) {
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			if(sdkVersion<5){
				this.chromeClient = new MobclixWebChromeClient(this, this.creative);
			} else if(sdkVersion<7){
				Class<?> handlerClass;
				try {
					handlerClass = Class.forName("com.mobclix.android.sdk.MobclixWebChromeClientSdk5");
		            Constructor<?> constructor = handlerClass.asSubclass(MobclixWebChromeClient.class).getConstructor( new Class[] { MobclixWebView.class, MobclixCreative.class } );
		            this.chromeClient = (MobclixWebChromeClient)constructor.newInstance(this, this.creative);
				} catch (Exception e) {}
			}  else {
				Class<?> handlerClass;
				try {
					handlerClass = Class.forName("com.mobclix.android.sdk.MobclixWebChromeClientSdk7");
		            Constructor<?> constructor = handlerClass.asSubclass(MobclixWebChromeClient.class).getConstructor( new Class[] { MobclixWebView.class, MobclixCreative.class } );
		            this.chromeClient = (MobclixWebChromeClient)constructor.newInstance(this, this.creative);
				} catch (Exception e) {}
			}
			// The browser layout comes from a MobclixBrowserActivity reached through a
			// RelativeLayout parent; without such a parent, the cast or call fails silently and no
			// layout is set.
			try{
				if(this.fullScreenAdView!=null)
					this.chromeClient.setBrowserLayout(((MobclixBrowserActivity)((RelativeLayout)this.getParent()).getContext()).getBrowserLayout());
				else if(this.adView!=null)
					this.chromeClient.setBrowserLayout(((MobclixBrowserActivity)((RelativeLayout)this.getParent()).getContext()).getBrowserLayout());
			} catch (Exception e) {}
		}
		// Runs even when the client already existed, so a later call reattaches it.
		this.setWebChromeClient(this.chromeClient);
	}
	
	/** Returns the ad unit size type of this adview.
	 * 
	 */
	final String getAdUnitType(){
		return this.adUnitType;
	}

    /**
     * Builds a stub window.mraid that reports the state "loading" and queues listeners in
     * tmpListeners. The full script is added once, as a script tag whose source comes from
     * getMraidJsUrl. A full-screen view yields "_mcIsExpanded:true,mcAdUnitType:'fullscreen',".
     * Each call also rewrites mraid.js in the cache folder.
     */
    public final synchronized String buildMraidScript(){
    	StringBuffer mraidScript = new StringBuffer("" +
    			"window.mraid={" +
    					"jsLoading:false," +
    					"tmpListeners:{}," +
    					"_mcIsExpanded:");
    	if(this.fullScreenAdView!=null||this.adView!=null||this.jsInterface.expanded){
    		mraidScript.append("true");
    	} else {
    		mraidScript.append("false");
    	}
    	mraidScript.append(",");
    	mraidScript.append("mcAdUnitType:'");
    	mraidScript.append(this.adUnitType);
    	mraidScript.append("',");
    	mraidScript.append("getState:function(){"+
    				"this.loadjs();"+
    				"return \"loading\";"+
    			"},"+
    			"loadjs:function(){"+
    				"if (!this.jsLoading){"+
    					"this.jsLoading = true;"+
    					"var objJS = document.createElement('script'); objJS.setAttribute('type', 'text/javascript');"+
    					"objJS.setAttribute('src', '");
    	mraidScript.append(Mobclix.getInstance().getMraidJsUrl());
    	mraidScript.append(		    			"');"+
    					"document.getElementsByTagName('head')[0].appendChild(objJS);"+
    				"}"+
    			"},"+
    			"addEventListener:function(event, func){"+
    				"if (event && func){"+
    					"if (!this.tmpListeners[event]) this.tmpListeners[event] = new Array();"+
    					"this.tmpListeners[event].push(func);"+
    				"}"+
    				"this.loadjs();"+
    			"}"+
    		"};window.isMobclix=true;");
    	
    	writeTempFile("mraid.js", mraidScript.toString());
    	return mraidScript.toString();
    }
    
    public final void saveHtml(String html) {
    	// Each file gets a name with a millisecond timestamp, and tempFile points only at the
    	// newest one.
    	this.tempFile = writeTempFile("mobclix_temp_"+ System.currentTimeMillis() + ".html", html);
    }
    
    /**
     * Writes into a mobclix folder under the cache directory, using the platform's default
     * charset. The File is returned even when an IOException stopped the write.
     */
    private File writeTempFile(String name, String content) {
    	File file = null;
        try {
    		File cacheDir = new File(this.getContext().getCacheDir(), "mobclix");
    		if (!cacheDir.exists()) cacheDir.mkdir();
    		file = new File(cacheDir, name);
    		
			FileOutputStream out;
			out = new FileOutputStream(file);
			out.write(content.getBytes());
			out.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
    	return file;
    }
    
    /**
     * Prefers the creative's override URL, then the full-screen ad URL, then the saved HTML file.
     * If saveHtml was never called, the null tempFile throws and nothing loads.
     */
    public final void loadAd(){
    	try{
    		if(this.creative!=null&&this.creative.adView.getOverrideAdUrlForAdView()!=null){
    			this.loadUrl(this.creative.adView.getOverrideAdUrlForAdView());
    		} else if(this.fullScreenAdView!=null&&this.fullScreenAdView.getAdUrl()!=null){
    			this.loadUrl(this.fullScreenAdView.getAdUrl());
    		} else {
    			this.loadUrl("file://" + this.tempFile.getAbsolutePath());
    		}
    	} catch (Exception e) { /*No Catch*/ }
    }
    @Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas); // Calls real onDraw
    	// Only the first draw after construction or reset runs this. The full-screen host gets its
    	// chrome client here because its parent now exists for the browser layout lookup.
    	if (!this.displayed) {
    		this.displayed = true;
    		this.jsReady = true;
    		try{
        		if(this.fullScreenAdView!=null){ this.initChromeClient(); }
        	} catch (Exception e) { /*No Catch*/ }
    		if (this.jsInterface != null) {
	    		this.jsInterface.adDidDisplay();
	    	}
		}
	}
    
    /**
     * A gesture counts as a click unless a move strays more than touchSlop on either axis from the
     * down point. With a 30 px slop, a touch down at (100,100) that moves to (125,120) still
     * clicks, but a move to (100,131) does not. Returns false so the WebView still handles every
     * event.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	this.touchMoved = false;
        	this.downX = event.getX();
        	this.downY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            if(!this.touchMoved){
	        	this.onClick(this);
            }
        	break;
        case MotionEvent.ACTION_MOVE:
          	if(Math.abs(event.getX() - this.downX) > this.touchSlop ||
           	   Math.abs(event.getY() - this.downY) > this.touchSlop){
        		this.touchMoved = true;
        	}
            break;
        }
        return false; 
    }
    
	/**
	 * Only the first click acts. A full-screen host handles the click itself, a creative handles
	 * it and gets its chrome client, and only a creative notifies its action listener. clicked is
	 * set even if a handler throws, so a failed click is not retried.
	 */
	public void onClick(View v){
		try{
	        if (!this.clicked) {
	        	if(this.fullScreenAdView!=null){
	        		this.fullScreenAdView.handleClick();
	    		} else if(this.creative!=null){
		        	this.creative.handleClick();
		        	this.initChromeClient();
				} 
		        if(this.creative!=null) this.creative.actionListener.onAdClick();
	        }
		} catch (Exception e){ /*No Catch*/ }
        this.clicked = true;
    }
	
	/**
	 * Below API 12, the web view and the custom view are parked in soft references on the Mobclix
	 * instance, and MobclixBrowserActivity is started with type html5Video. From API 12 on, the
	 * custom view is dismissed at once. The callback is stored in either case.
	 */
	final void showCustomView(final View view, final Object callback){
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion<12) {
			Mobclix.getInstance().webViewRef = new SoftReference<MobclixWebView>(this);
			Mobclix.getInstance().customViewRef = new SoftReference<View>(view);
			Intent intent = new Intent();
			String packageName = this.getContext().getPackageName();
			intent.setClassName(packageName, MobclixBrowserActivity.class.getName()).putExtra(packageName + ".type","html5Video");
			this.getContext().startActivity(intent);
		} else {
			try { callback.getClass().getMethod("onCustomViewHidden").invoke(callback); } catch (Exception e) {}
		}
		this.customViewCallback = callback;
	}
	
	final void enterFullscreenVideo(final View view){
		// The view must be a FrameLayout whose focused child is a VideoView; otherwise a
		// ClassCastException leaves this method.
		this.customViewContainer = (FrameLayout)view;
		this.videoView = (VideoView)this.customViewContainer.getFocusedChild();

		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// Below API 9, the video is stopped and hidden immediately, and the callback is cleared.
		if(sdkVersion < 9){
			this.videoView.stopPlayback();
			try { this.customViewCallback.getClass().getMethod("onCustomViewHidden").invoke(this.customViewCallback); this.customViewCallback = null; } catch (Exception e) {}
		} else {
			// From API 9 on, the container is shrunk to 0x0 and added as a 1x1 window with a fixed
			// URI and no media controller. VideoErrorListener removes that window if playback
			// fails.
			this.videoView.setOnErrorListener(new VideoErrorListener(this));
			this.videoView.setVideoURI(Uri.parse("http://ads.example/fail"));
			this.customViewContainer.setLayoutParams(new ViewGroup.LayoutParams(0,0));
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(1,1);
			((WindowManager)this.getActivity().getSystemService(Context.WINDOW_SERVICE)).addView(this.customViewContainer, params);
			this.videoView.setMediaController(null);
			this.videoPlaying = true;
		}		
	}
	
	/**
	 * Pauses HTML5 video through a private WebView field and a hidden class; where either is
	 * missing, this silently does nothing.
	 */
	final void pauseVideo(){
		try {
			Field videoFlashProxy = android.webkit.WebView.class.getDeclaredField("mHTML5VideoViewProxy");
			videoFlashProxy.setAccessible(true);
			Object videoFlash = videoFlashProxy.get(this);
			Method m = Class.forName("android.webkit.HTML5VideoViewProxy").getDeclaredMethod("pause");
			m.setAccessible(true);
			m.invoke(videoFlash);
		} catch (Exception e) {}
	}
	
	final void reset(){
		this.scrollTo(0, 0);
		this.clearHistory();
		this.clearCache(false);
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// From API 12 on, the chrome client is dropped so that the next initChromeClient builds a
		// fresh one; below 12, the existing client stays attached.
		if(sdkVersion >= 12){
			this.setWebChromeClient(null);
			this.chromeClient = null;
		}
		this.jsInterface.reset();
		// Clearing these flags lets the next draw fire adDidDisplay again and lets the next click
		// be handled.
		this.adLoaded = false;
		this.displayed = false;
		this.jsReady = false;
		this.clicked = false;
		this.loadUrl("about:blank");
		if(this.tempFile!=null&&this.tempFile.exists()){
    		this.tempFile.delete();
    	}
	}
}
