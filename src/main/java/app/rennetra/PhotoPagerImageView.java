/*
 * Image view that reports its zoom state to a pager interface and forwards edge swipes and the
 * scroll-block check to that interface's pager. The interface is held weakly, so once it is
 * collected every hook does nothing.
 */
package app.rennetra;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class PhotoPagerImageView extends ImageViewTouch {
	private WeakReference pagerInterfaceRef = null;

	public PhotoPagerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final boolean isScrollBlocked() {
		PagerInterface pagerInterface = getPhotoImagePagerInterface();
		// Horizontal scrolling is blocked while the pager is fake dragging, so only the pager
		// moves.
		return pagerInterface != null && pagerInterface.pager != null ? pagerInterface.pager.isFakeDragging() : false;
	}

	@Override
	protected final void onPreviousPageSwipe() {
		PagerInterface pagerInterface = getPhotoImagePagerInterface();
		if (pagerInterface != null && pagerInterface.pager != null) {
			pagerInterface.pager.goToPrevious();
		}
	}

	@Override
	protected final void onNextPageSwipe() {
		PagerInterface pagerInterface = getPhotoImagePagerInterface();
		if (pagerInterface != null && pagerInterface.pager != null) {
			pagerInterface.pager.goToNext();
		}
	}

	@Override
	protected final void onZoomChanged(float scale) {
		super.onZoomChanged(scale);
		if (isZoomedIn()) {
			PagerInterface pagerInterface = getPhotoImagePagerInterface();
			if (pagerInterface != null) {
				pagerInterface.onZoomedIn();
			}
		} else {
			PagerInterface pagerInterface = getPhotoImagePagerInterface();
			if (pagerInterface != null) {
				pagerInterface.onZoomedOut();
			}
		}
	}

	private boolean isZoomedIn() {
		// currentScale is inherited; any value above 1 counts as zoomed in.
		return (currentScale > 1.0);
	}

	/**
	 * Attaching registers this view with the interface and reports the current zoom state at once;
	 * a null argument only drops the old reference.
	 */
	public void setInterface(PagerInterface pagerInterface) {
		pagerInterfaceRef = null;
		if (pagerInterface != null) {
			pagerInterfaceRef = new WeakReference(pagerInterface);
			pagerInterface.attachImageView(this);
			if (isZoomedIn()) {
				pagerInterface.onZoomedIn();
			} else {
				pagerInterface.onZoomedOut();
			}
		}
	}

	private PagerInterface getPhotoImagePagerInterface() {
		return pagerInterfaceRef != null ? (PagerInterface) pagerInterfaceRef.get() : null;
	}
}
