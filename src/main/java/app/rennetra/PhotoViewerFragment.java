/*
 * Shows one photo with a title and an HTML caption in a sliding panel. Its arguments carry the
 * file name, the texts and the initial caption visibility, and the visibility is then kept across
 * saved state. The view asks a shared static loader for the bitmap; it sets the bitmap at once
 * when one comes back and otherwise leaves a callback bound to the view and file name. The pager
 * reaches the image view through getPhotoView, which returns null once the view is destroyed.
 */
package app.rennetra;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PhotoViewerFragment extends Fragment {
	private static ImageLoader sImageLoader = null;
	private PhotoPagerImageView photoView = null;
	private boolean contextMenuEnabled = true;
	private boolean saveEnabled = true;
	private boolean hasTitleOrCaption;
	private String title = "";
	private String caption = "";
	private boolean captionVisible = true;
	private boolean captionPending = false;
	String filename;
	/**
	 * The loader is held in a static field, so every fragment uses the one passed to the most
	 * recent call. A fragment the system restores without this call takes its activity's loader.
	 */
	static PhotoViewerFragment newInstance(String filename, String title, String caption, boolean captionVisible, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();

		Bundle bundle = new Bundle();
		bundle.putString("filename", filename);
		bundle.putString("title", title);
		bundle.putString("caption", caption);
		bundle.putBoolean("initial_caption_visibiliity", captionVisible);
		fragment.setArguments(bundle);
		PhotoViewerFragment.sImageLoader = imageLoader;
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the file falls back to missing.png, with empty texts and a visible
		// caption.
		filename = getArguments() != null ? getArguments().getString("filename") : "missing.png";
		title = getArguments() != null ? getArguments().getString("title") : "";
		caption = getArguments() != null ? getArguments().getString("caption") : "";
		captionVisible = getArguments() != null ? getArguments().getBoolean("initial_caption_visibiliity") : true;
		if (savedInstanceState != null) {
			// A saved visibility wins over the argument, so the user's choice survives recreation.
			captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
		}
		// When both texts are empty, the panel stays hidden whatever captionVisible says.
		hasTitleOrCaption = !(title.equals("") && caption.equals(""));
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null)
			outState.putBoolean("initial_caption_visibiliity", captionVisible);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo_viewer, container, false);
		if (view != null) {
			photoView = (PhotoPagerImageView) view.findViewById(R.id.photo);
			// Clearing first recycles any bitmap the view still held and resets its matrices.
			photoView.clear();

			photoView.setImageDrawable(null);
			photoView.setBackgroundDrawable(null);

			ImageLoadCallback callback = new ImageLoadCallback(photoView, filename);
			
			// The tag keeps the file name unless the loader returns a drawable right away, in
			// which case it is cleared.
			photoView.setTag(filename);
			if (sImageLoader == null)
				sImageLoader = ((Gallery10401) getActivity()).imageLoader;
			BitmapDrawable drawable = sImageLoader.load(filename, callback);
			if (drawable != null) {
				photoView.setImageBitmapReset(drawable.getBitmap());
			    photoView.setTag(null);
			}

			if (contextMenuEnabled || saveEnabled) {
				registerForContextMenu(view);
			}
			
			TextView titleView = (TextView) view.findViewById(R.id.title);
			if (titleView != null)
				titleView.setText(title);
			TextView captionView = (TextView)view.findViewById(R.id.caption);
			if (captionView != null)
				captionView.setText(Html.fromHtml(caption));
		    if(savedInstanceState != null)
		    	captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
		    SlidingPanel panel = (SlidingPanel)view.findViewById(R.id.textHolder);
		    if (panel != null) {
		    	boolean visible = captionVisible && hasTitleOrCaption;
		    	// On creation the panel is set without animation.
		    	panel.setPanelVisible(visible, false);
		    }
		}
		return view;
	}

	public void onDestroyView() {
		if (photoView != null) {
			// Dropping the drawables lets the bitmap go with the destroyed view, and nulling
			// photoView makes getPhotoView return null.
			photoView.setImageDrawable(null);
			photoView.setBackgroundDrawable(null);
			photoView = null;
		}

		super.onDestroyView();
	}
	
	public final void setCaptionVisible(boolean visible, boolean animate) {
		// The value is stored even when there is no view, so a later onCreateView applies it.
		captionVisible = visible;
		View view = getView();
		if (view != null) {
			captionPending = false;
		    SlidingPanel panel = (SlidingPanel)view.findViewById(R.id.textHolder);
		    if (panel != null) {
		    	visible = visible && hasTitleOrCaption;
		    	panel.setPanelVisible(visible, animate);
		    }
		}
	}

	public void onStart() {
		super.onStart();
	}

	public final PhotoPagerImageView getPhotoView() {
		return photoView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
}
