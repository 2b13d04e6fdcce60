/*
 * Pager that shares horizontal drags with the current page's image view. While that view's
 * pager_tag is not true, the pager handles touches normally and ends any fake drag. While it is
 * true, goToPrevious or goToNext from the image view starts a fake drag, and touch moves in
 * onInterceptTouchEvent drag the pager along until the finger turns back or lifts. The current
 * image view is found once through the adapter and cached until resetCurrentImageView.
 */
package app.rennetra;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class PhotoViewPager extends ViewPager {
	private float touchDownX;
	private int scrollStartX;
	private ScrollDirection scrollDirection;
	private PagerInterface pagerInterface = null;
	private WeakReference currentImageViewRef = null;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagerInterface = new PagerInterface(this);
	}

	@Override
	public final void endFakeDrag() {
		super.endFakeDrag();
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;

		if (ev == null) {
			return super.onInterceptTouchEvent(ev);
		}

		if (!isCurrentImageDragging()) {
			if (isFakeDragging()) {
				super.endFakeDrag();
			}
			// An ArrayIndexOutOfBoundsException from the superclass is swallowed, and the event
			// counts as not intercepted.
			try {
				result = super.onInterceptTouchEvent(ev);
			} catch (ArrayIndexOutOfBoundsException ignore) {
			}
			return result;
		}

		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			touchDownX = ev.getX();
			scrollStartX = getScrollX();
		} else if (action == MotionEvent.ACTION_MOVE) {
			float x = ev.getX();
			if (isFakeDragging()) {
				// A finger that moves back past the touch-down point, against the direction that
				// started the drag, ends the fake drag and hands movement back to the image.
				if (scrollDirection == ScrollDirection.TO_PREVIOUS && x < touchDownX || scrollDirection == ScrollDirection.TO_NEXT && x > touchDownX) {
					super.endFakeDrag();
					setImageViewDragging(getCurrentImageView(), true);
				} else {
					// For example, with touch-down at 500, scroll start 1080 and x at 450, newX is
					// 1130. With getScrollX() at 1080, offsetX is -50, and fakeDragBy scrolls to 1130.
					float offsetX = x - touchDownX;
					float newX = scrollStartX - offsetX;
					offsetX = getScrollX() - newX;
					// Drag the pager along with the finger. fakeDragBy clamps to the loaded pages and
					// feeds the velocity tracker, so that ending the fake drag can settle on a page.
					fakeDragBy(offsetX);
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (isFakeDragging())
				super.endFakeDrag();
		}

		// Returns false in the dragging branch, so the events keep going to the image view.
		return result;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		// While the image is dragging, the pager ignores the touch and returns false.
		if (!isCurrentImageDragging()) {
			if (isFakeDragging())
				super.endFakeDrag();
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	public final void goToPrevious() {
		setScrollDirection(ScrollDirection.TO_PREVIOUS);
	}

	public final void goToNext() {
		setScrollDirection(ScrollDirection.TO_NEXT);
	}

	private void setScrollDirection(ScrollDirection direction) {
		scrollDirection = direction;
		beginFakeDrag();
	}

	public PhotoPagerImageView getCurrentImageView() {
		if (currentImageViewRef == null) {
			// The cache is filled only when the page has a view; until resetCurrentImageView runs,
			// the cached view is returned even after the current item changes.
			PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) getAdapter().instantiateItem(this, getCurrentItem());
			PhotoPagerImageView photoView = photoViewerFragment.getPhotoView();
			if (photoView != null) {
				currentImageViewRef = new WeakReference(photoView);
				photoView.setInterface(pagerInterface);
			}
		}
		return currentImageViewRef != null ? (PhotoPagerImageView) currentImageViewRef.get() : null;
	}

	public final void resetCurrentImageView() {
		currentImageViewRef = null;
	}

	public final void setImageViewDragging(ImageView imageView, boolean dragging) {
		imageView.setTag(R.id.pager_tag, Boolean.valueOf(dragging));
		// Ending a drag also ends any fake drag in progress.
		if (!dragging && isFakeDragging()) {
			super.endFakeDrag();
		}
	}

	private boolean isCurrentImageDragging() {
		PhotoPagerImageView imageView = getCurrentImageView();
		if (imageView != null) {
			Object tag = imageView.getTag(R.id.pager_tag);
			if (tag instanceof Boolean)
				return ((Boolean) tag).booleanValue();
		}
		return false;
	}
}
