package com.mobclix.android.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * Full-screen player that takes over the video container and web view handed over through the
 * shared Mobclix references. It closes the host activity when playback ends or fails.
 */
final class VideoAdView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{
	final MobclixBrowserActivity browserActivity;
	private Activity hostActivity;
	
	private ProgressBar progressBar = null;
	MobclixWebView adView = null;
	// Container holding the video player (usually with the VideoView inside)
	private FrameLayout videoContainer = null;
	
	// The video player found inside the container
	VideoView videoView = null;
	private MediaController mediaController = null;
	
	VideoAdView(final MobclixBrowserActivity browserActivity, final Activity hostActivity) {
		super(hostActivity);
		this.browserActivity = browserActivity;
		try {
            this.hostActivity = hostActivity;
            
            // Any failure while setting up the views finishes the activity.
            LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.setLayoutParams(rl);
            this.setBackgroundColor(Color.BLACK);
            
            progressBar = new ProgressBar(this.hostActivity);
            adView = (MobclixWebView) Mobclix.getInstance().videoWebViewRef.get();
            // Each shared reference is cleared right after it is read, so the views are handed to
            // this view only once.
            Mobclix.getInstance().videoWebViewRef = null;
            videoContainer = (FrameLayout)Mobclix.getInstance().videoContainerRef.get();
            Mobclix.getInstance().videoContainerRef = null;
            
            // If we don't have the video container, finish
            if (videoContainer == null) {
                // finish() only schedules the close, so construction carries on past this point.
                this.hostActivity.finish();
            }

            // We should have the video player already set up.  If not, exit.
            try {
	            // The focused child of the container should be the VideoView
	            videoView = (VideoView)videoContainer.getFocusedChild();
	            // Listeners are registered before start() so that preparation, errors and
	            // completion all reach this view.
	            videoView.setOnPreparedListener(this);
	            videoView.setOnCompletionListener(this);
	            videoView.setOnErrorListener(this);
	            mediaController = new MediaController(this.hostActivity);
	            mediaController.setAnchorView(videoView);
	            videoView.setMediaController(mediaController);
	            
	            
	            // Set up the View that will hold the video and progress bar
	            LayoutParams vsrl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                vsrl.addRule(RelativeLayout.CENTER_HORIZONTAL);
                vsrl.addRule(RelativeLayout.CENTER_VERTICAL);
    	        videoContainer.setLayoutParams(vsrl);
    	        
    	        // Set up the progress bar
    	        LayoutParams pbrl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	        pbrl.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	        pbrl.addRule(RelativeLayout.CENTER_VERTICAL);
    	        progressBar.setLayoutParams(pbrl);
    	        
    	        Mobclix.getInstance().videoContainerRef = null;
    	        
    	        // Display the new view
    	        this.addView(videoContainer);
    	        this.addView(progressBar);
    	        
    	        // Get the video player running!
	            videoView.start();
	            // Seeking to 0 after start() makes playback begin from the start.
	            videoView.seekTo(0);
            } catch (Exception e) {
                // If we couldn't find the focused view, show the video player on 
                // our own View.
                LayoutParams vsrl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // This branch runs when the focused child is missing or is not a VideoView. The
                // container is then shown without listeners, controller or progress bar, so
                // nothing here closes the activity.
                vsrl.addRule(RelativeLayout.CENTER_HORIZONTAL);
                vsrl.addRule(RelativeLayout.CENTER_VERTICAL);
                videoContainer.setLayoutParams(vsrl);
                
                this.addView(videoContainer);
            }
            
            
        } catch (Exception e) {
            this.hostActivity.finish();
        }
	}
	
	/**
     * Called to indicate the media file is ready for
     * playback. Hides the progress bar.
     *
     * @param mp the MediaPlayer that is ready for playback.
     */
	@Override
	public final void onPrepared(MediaPlayer mp) {
		// The spinner stays visible until the media is prepared.
		progressBar.setVisibility(View.GONE);
	}
	
	/**
     * Called to indicate an error when reading the media
     * file. Finishes the activity.
     *
     * @param mp the MediaPlayer the error pertains to.
     * @param msg the type of error that has occurred.
     * @param code an extra code regarding the error.
     * @return Always true.
     */
	@Override
	public final boolean onError(MediaPlayer mp, int msg, int code) {
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		hostActivity.finish();
		return true;
	}
	
	/**
     * Called when media file has completely finished playing.
     */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		hostActivity.finish();
	}
}
