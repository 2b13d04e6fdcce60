package app.rennetra;

import java.lang.ref.WeakReference;

/**
 * Joins the pager and its current image view: a zoomed-in image takes the drag, and at scale 1 the
 * pager takes it back.
 */
final class PagerInterface
{
	final PhotoViewPager pager;

	/**
	 * Weak, so the pager does not keep a page's view alive after the page goes. It is null until
	 * the first attach.
	 */
	private WeakReference imageViewRef = null;

	PagerInterface(PhotoViewPager pager)
	{
		this.pager = pager;
	}

	final void attachImageView(PhotoPagerImageView imageView)
	{
		imageViewRef = new WeakReference(imageView);
	}

	final void onZoomedIn()
	{
		setDragging(true);
	}

	final void onZoomedOut()
	{
		setDragging(false);
	}

	private void setDragging(boolean dragging)
	{
		// With no attached view, or one already collected, a zoom change does nothing.
		PhotoPagerImageView imageView = imageViewRef != null ? (PhotoPagerImageView) imageViewRef.get() : null;
		if (imageView != null)
		{
			pager.setImageViewDragging(imageView, dragging);
		}
	}

} //PagerInterface
