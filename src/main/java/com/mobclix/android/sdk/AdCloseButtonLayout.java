/*
 * Draws the close control for an expanded ad: a 30 dp close image with a small spinner on top,
 * inside a RelativeLayout whose own size and alignment it changes. setImageFromBase64 can swap in
 * an image supplied by the page, after which the spinner is removed and contentBitmap drives all
 * later sizing. There are two positioning paths, and only one applies. Once
 * setSupportedOrientations records a name, onOrientationChanged pins the layout to a corner;
 * otherwise moveTo places it at given coordinates.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class AdCloseButtonLayout extends RelativeLayout {

	final MobclixBrowserActivity activity;
	/**
	 * spinner becomes null when no spinner image exists, so every user checks it for null.
	 */
	ImageView closeButton = null, spinner = null;
	
	/**
	 * Decoded custom close image; while it is null the default asset is shown and rotations are
	 * skipped.
	 */
	Bitmap contentBitmap = null;
	/**
	 * True when the image was too small and its pixel sizes are read as dp; see getScaledSize.
	 */
	boolean scaled = false;

	boolean hasSupportedOrientations = false;
	boolean portraitSupported = false;
	boolean portraitUpsideDownSupported = false;
	boolean landscapeLeftSupported = false;
	boolean landscapeRightSupported = false;
	/**
	 * Degrees added to sensor readings so angles are measured from the orientation the layout was
	 * created in.
	 */
	int initialRotation = 0;
	String orientation = "";
	
	public AdCloseButtonLayout (MobclixBrowserActivity activity, Context context, String initialOrientation) {
		super(context);
		this.activity = activity;
		if(initialOrientation != null)orientation = initialOrientation;
		// A null or unrecognised name leaves initialRotation at 0, the Portrait case.
		if(orientation.equals("PortraitUpsideDown"))initialRotation = 180;
		else if(orientation.equals("LandscapeLeft"))initialRotation = 90;
		else if(orientation.equals("LandscapeRight"))initialRotation = 270;
		
		closeButton = new ImageView(activity);
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(activity.convertDpToPx(30), activity.convertDpToPx(30));
		closeButtonParams.setMargins(activity.convertDpToPx(6), activity.convertDpToPx(6), 0, 0);
		closeButton.setLayoutParams(closeButtonParams);
		if(MobclixAssets.getCloseButtonImage() != null)closeButton.setImageBitmap(MobclixAssets.getCloseButtonImage());
		addView(closeButton);

		spinner = new ImageView(activity);
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(activity.convertDpToPx(10), activity.convertDpToPx(10));
		// The 16 dp left margin centres the 10 dp spinner horizontally on the button, since 6 + 15
		// = 16 + 5.
		spinnerParams.setMargins(activity.convertDpToPx(16), activity.convertDpToPx(14), 0, 0);
		spinner.setLayoutParams(spinnerParams);
		if(MobclixAssets.getSpinnerImage() != null){
			spinner.setImageBitmap(MobclixAssets.getSpinnerImage());
			addView(spinner);
		}else{
			spinner = null;
		}
	}
	
	public final void setSupportedOrientations(String supportedOrientations){
		// Matching ignores case and spaces, so "Portrait, landscapeLeft" sets two flags. Unknown
		// names are skipped, and no call ever clears a flag.
		String[] orientations = supportedOrientations.toLowerCase().split(",");
		for(int i=0;i<orientations.length;i++){
			orientations[i] = orientations[i].replaceAll(" ", "");
			
			if(orientations[i].equals("Portrait".toLowerCase()))portraitSupported = true;
			else if(orientations[i].equals("PortraitUpsideDown".toLowerCase()))portraitUpsideDownSupported = true;
			else if(orientations[i].equals("LandscapeLeft".toLowerCase()))landscapeLeftSupported = true;
			else if(orientations[i].equals("LandscapeRight".toLowerCase()))landscapeRightSupported = true;
		}
		
		// If no name matched, moveTo stays the positioning path.
		if(portraitSupported || portraitUpsideDownSupported || 
		   landscapeLeftSupported || landscapeRightSupported){
			hasSupportedOrientations = true;
		}
		
	}
		
	public final void onOrientationChanged(int orientationChange){
		// ORIENTATION_UNKNOWN, which the sensor reports when the device lies flat, is ignored so
		// the button does not jump.
		if(hasSupportedOrientations && orientationChange != OrientationEventListener.ORIENTATION_UNKNOWN){
			
			// Example: created in LandscapeLeft (90) and the sensor reports 300, so (90 + 300) %
			// 360 = 30, which falls in the Portrait band.
			int currentRotation = (initialRotation + orientationChange) % 360;
			String newOrientation = "";
			
			// Determine new orientation
			if(currentRotation > 45 && currentRotation <= 135) newOrientation = "LandscapeRight";
			else if(currentRotation > 135 && currentRotation <= 225) newOrientation = "PortraitUpsideDown";
			else if(currentRotation > 225 && currentRotation <= 315) newOrientation = "LandscapeLeft";
			else newOrientation = "Portrait";

			// If the orientation changed, move and resize accordingly
			if(!newOrientation.equals(orientation)){
				int degrees = 0;
				// Fresh params drop earlier alignment rules but keep the size. For an unsupported
				// orientation no rule is added and degrees stays 0, so the layout returns to the
				// top-left unrotated, while orientation is still updated.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height);
				
				if(newOrientation.equals("Portrait") && portraitSupported){
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}else if(newOrientation.equals("PortraitUpsideDown") && portraitUpsideDownSupported){
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					degrees = 180;
				}else if(newOrientation.equals("LandscapeLeft") && landscapeLeftSupported){
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					degrees = 90;
				}else if(newOrientation.equals("LandscapeRight") && landscapeRightSupported){
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					degrees = -90;		
				}
		
				setLayoutParams(params);
				// rotateBitmap always starts from the unrotated contentBitmap, so angles do not
				// pile up across changes.
				if(contentBitmap != null)rotateBitmap(degrees, 6);
				
				orientation = newOrientation;
			}
		}
	}
	
	/**
	 * Returns true only if it moved the layout. It returns false when supported orientations take
	 * over or when any step throws.
	 */
	public final boolean moveTo(int x, int y, int degrees){
		boolean success = false;
		try{
			// Only move based on meta tag if app doesn't have any supported orientations
			if (!hasSupportedOrientations) {

				// Java's % keeps the sign, so -450 becomes -90.
				degrees = degrees % 360;
				int width, height;

				if (contentBitmap != null) {
					int[] size = getScaledSize(contentBitmap);
					width = size[0];
					height = size[1];
				} else {
					// 36 dp is the 30 dp button plus its 6 dp margin.
					width = height = activity.convertDpToPx(36);
				}

				// Make sure position is still on visible screen
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) getContext()).getWindowManager()
						.getDefaultDisplay().getMetrics(metrics);
				// Only the right and bottom edges are enforced: on a 480 px screen a 54 px layout
				// asked for at x = 450 moves to 426. Negative coordinates pass through.
				if (x + width > metrics.widthPixels) {
					x = metrics.widthPixels - width;
				}
				if (y + height > metrics.heightPixels) {
					y = metrics.heightPixels - height;
				}

				// Adjust position
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				params.leftMargin = x;
				params.topMargin = y;
				setLayoutParams(params);

				// Adjust rotation
				if (contentBitmap != null)
					rotateBitmap(degrees, 0);
				success = true;

			}
		}catch(Exception e){}
		
		return success;
	}
	
	/**
	 * Shows a rotated copy of contentBitmap and resizes the layout to the copy's bounds, so a
	 * 90-degree turn swaps width and height.
	 */
	private void rotateBitmap(int degrees, int padding){
		int width = contentBitmap.getWidth();
		int height = contentBitmap.getHeight();

		// Rotate Bitmap
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap bitmap = Bitmap.createBitmap(contentBitmap, 0, 0, width, height, matrix, true);
		
		// Adjust Image and outer AdCloseButtonLayout size
		int[] size = getScaledSize(bitmap);
		resizeLayout(size[0], size[1], padding);
		closeButton.setImageBitmap(bitmap);
	}
	
	private int[] getScaledSize(Bitmap bitmap){
		int[] size = { 0, 0 };
		
		if(scaled){
			size[0] = activity.convertDpToPx(bitmap.getWidth());
			size[1] = activity.convertDpToPx(bitmap.getHeight());
		}else{
			size[0] = bitmap.getWidth();
			size[1] = bitmap.getHeight();
		}
		
		return size;
	}

	/**
	 * If either side is under 25 dp, the pixel sizes are read as dp. If the image is still too
	 * small, the call returns and leaves the default image and spinner. Bad data makes
	 * decodeByteArray return null; the resulting exception clears contentBitmap and scaled.
	 */
	public final void setImageFromBase64(String base64){
		try{
			byte[] decodedString = Base64.decode(base64);
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			
			scaled = false;
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			// Example, if convertDpToPx doubled values: 25 dp is 50 px, so a 20 x 40 image becomes
			// 40 x 80, is still under 50, and is rejected.
			if(height < activity.convertDpToPx(25) || width < activity.convertDpToPx(25)){
				height = activity.convertDpToPx(height);				
				width = activity.convertDpToPx(width);
				
				// Still too small after scaling, keep the default image
				if(height < activity.convertDpToPx(25) || width < activity.convertDpToPx(25)){
					return;
				}
				
				scaled = true;
			}
			resizeLayout(width, height, 6);
			closeButton.setImageBitmap(bitmap);
			// This must run before contentBitmap is set, because stopSpinner only acts while
			// contentBitmap is null.
			stopSpinner();
			removeView(spinner);
			spinner = null;
			contentBitmap = bitmap;			
		} catch (Exception e) {			
			contentBitmap = null;
			scaled = false;
		}		
	}
	
	/**
	 * A padding of -1 means the default 6. Example: a 60 x 40 px image with padding 6 makes the
	 * layout 60 + dp(12) by 40 + dp(12), with the button inset dp(6).
	 */
	private void resizeLayout(int width, int height, int padding){
		if(padding == -1) padding = 6;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.width = width + activity.convertDpToPx(padding * 2);
		params.height = height + activity.convertDpToPx(padding * 2);
		setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		params.width = width;
		params.height = height;
		params.leftMargin = activity.convertDpToPx(padding);
		params.topMargin = activity.convertDpToPx(padding);
	}
	
	public final void stopSpinner(){
		if(spinner != null && contentBitmap == null) spinner.setAnimation(null); 	// Stop the spinner animation
	}
	
}
