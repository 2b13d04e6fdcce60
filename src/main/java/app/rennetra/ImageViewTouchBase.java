/*
 * Shows one bitmap through a matrix made of two parts. baseMatrix fits and rotates the bitmap into
 * the view, and suppMatrix holds the user's zoom and pan on top of it. Every change rebuilds the
 * product with getImageViewMatrix and sets it on the view. A bitmap set before the view has a
 * width is held as a runnable that onLayout runs once, and each later layout refits the base
 * matrix. Scrolling is clamped to the image edges, and when no horizontal room is left the swipe
 * goes to page hooks that subclasses override, as they do the scroll-block and zoom-change hooks.
 */
package app.rennetra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

	/**
	 * Fit and rotation from fitBitmapToView, rebuilt on each bitmap change and on each layout
	 * while a bitmap is shown.
	 */
	protected Matrix baseMatrix = new Matrix();
	/**
	 * User zoom and pan, applied after baseMatrix; getScale reads its X scale, so 1 means the
	 * fitted size.
	 */
	protected Matrix suppMatrix = new Matrix();
	/**
	 * Handler on the thread that built the view; the zoom and pan animations are posted to it.
	 */
	protected Handler handler = new Handler();
	/**
	 * Pending setBitmapState call for a view not yet laid out; onLayout clears the field before
	 * running it, so it runs only once.
	 */
	protected Runnable onLayoutRunnable = null;
	/**
	 * Reused by getImageViewMatrix, so every caller gets the same object back and must not hold it
	 * across later changes.
	 */
	protected final Matrix displayMatrix = new Matrix();
	protected final float[] matrixValues = new float[9];
	protected int viewWidth = -1;
	protected int viewHeight = -1;
	/**
	 * The bitmap now shown; it is updated in place rather than replaced, so callers of
	 * getDisplayBitmap keep seeing the current one.
	 */
	protected final BitmapState displayBitmap = new BitmapState(null, 0);
	protected final float maxScale = 2.0f;
	protected float maxZoom;

	// Various listeners that are delegated to
	private Marker bitmapChangedListener;

	public ImageViewTouchBase(Context context) {
		super(context);
		init();
	}

	/**
	 * Constructor
	 */
	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Sets the listener for bitmap changes.
	 * 
	 * @param listener
	 *            bitmap change listener
	 */
	public void setOnBitmapChangedListener(Marker listener) {
		bitmapChangedListener = listener;
	}

	protected void init() {
		// With the matrix scale type, setImageMatrix places the image; other scale types ignore
		// the image matrix.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		viewWidth = right - left;
		viewHeight = bottom - top;

		final Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}

		// Refit after a size change so the bitmap stays fitted and centred in the new bounds;
		// suppMatrix is kept as it is.
		if (displayBitmap.bitmap != null) {
			fitBitmapToView(displayBitmap, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	public final void setImageBitmapReset(Bitmap bitmap) {
		setBitmapState(new BitmapState(bitmap, 0), true);
	}

	public final void setRotatedBitmap(Bitmap imageBitmap, int rotation, boolean resetSupp) {
		setBitmapState(new BitmapState(imageBitmap, rotation), resetSupp);
	}

	public void setBitmapState(BitmapState bitmapState, boolean reset) {
		// Before the first layout the view has no size to fit against, so the call is stored and
		// replayed from onLayout.
		if (getWidth() <= 0) {
			onLayoutRunnable = new SetZoomStateTask(this, bitmapState, reset);
			return;
		}

		if (bitmapState.bitmap != null) {
			fitBitmapToView(bitmapState, baseMatrix);
			// The fit uses the incoming state; setBitmapRotation then copies its bitmap and
			// rotation into displayBitmap, which maxZoom below reads.
			setBitmapRotation(bitmapState.bitmap, bitmapState.getRotation());
		} else {
			baseMatrix.reset();
			setImageBitmap(null);
		}

		// Without reset, the previous zoom and pan carry over onto the new bitmap.
		if (reset) {
			suppMatrix.reset();
		}

		setImageMatrix(getImageViewMatrix());
		// maxZoom is four times the larger image-to-view ratio. For example, a 2000x1000 bitmap in
		// a 500x1000 view gives 4 * max(4, 1) = 16. The fit enlarges at most maxScale times, so the
		// ratio counts as at least 1 / maxScale and maxZoom is never under 2. With no bitmap it is 1.
		maxZoom = displayBitmap.bitmap == null ? 1f : 4f * Math.max(1f / maxScale, Math.max((float) displayBitmap.width / viewWidth, (float) displayBitmap.height / viewHeight));
	}

	public BitmapState getDisplayBitmap() {
		return displayBitmap;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setBitmapRotation(bitmap, 0);
	}

	private void setBitmapRotation(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}

		displayBitmap.setBitmap(bitmap);
		displayBitmap.rotation = rotation;
		displayBitmap.refresh();
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * The scale is the smaller of the two view-to-image ratios, each capped at maxScale, and the
	 * result is centred. For example, a 2000x1000 bitmap in a 500x1000 view gives min(0.25, 1) =
	 * 0.25, a 500x250 image and a translation of (0, 375). A rotation first moves the source
	 * centre to the origin, rotates, then moves it to half of width and height.
	 */
	private void fitBitmapToView(BitmapState bitmapState, Matrix matrix) {
		float viewW = getWidth();
		float viewH = getHeight();
		float w = bitmapState.width;
		float h = bitmapState.height;

		matrix.reset();

		// We limit up-scaling to maxScale (2f)
		float widthScale = Math.min(viewW / w, maxScale);
		float heightScale = Math.min(viewH / h, maxScale);
		float scale = Math.min(widthScale, heightScale);

		Matrix rotationMatrix = new Matrix();
		if (bitmapState.rotation != 0) {

			rotationMatrix.preTranslate(-(bitmapState.sourceWidth / 2), -(bitmapState.sourceHeight / 2));
			rotationMatrix.postRotate(bitmapState.rotation);
			rotationMatrix.postTranslate(bitmapState.width / 2, bitmapState.height / 2);
		}

		matrix.postConcat(rotationMatrix);
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewW - (w * scale)) / 2F, (viewH - (h * scale)) / 2F);
	}

	protected RectF getBitmapRect() {
		if (displayBitmap.bitmap == null) {
			return null;
		}
		Matrix m = getImageViewMatrix();
		// The unscaled bitmap bounds mapped through the full matrix give its rectangle on screen.
		RectF rect = new RectF(0, 0, displayBitmap.bitmap.getWidth(), displayBitmap.bitmap.getHeight());
		m.mapRect(rect);
		return rect;
	}

	public float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	private void centerImage() {
		if (displayBitmap.bitmap != null) {
			RectF rect = getCenter();
			if (rect.left != 0 || rect.top != 0) {
				panBy(rect.left, rect.top);
			}
		}
	}

	private void applyImageMatrix(Matrix m) {
		setImageMatrix(m);
	}

	/**
	 * Returns the pan needed to centre the image, in left and top only. On each axis a smaller
	 * image is centred, and a larger one is pulled back so no gap shows at an edge. For example,
	 * an image 600 high with its top at 100 in a 1000-high view gives deltaY = 200 - 100 = 100.
	 */
	protected final RectF getCenter() {

		if (displayBitmap.bitmap == null) {
			return new RectF(0, 0, 0, 0);
		}
		RectF rect = getBitmapRect();

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;
		int viewHeight = getHeight();
		if (height < viewHeight) {
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = getHeight() - rect.bottom;
		}
		int viewWidth = getWidth();
		if (width < viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}

		return new RectF(deltaX, deltaY, 0, 0);
	}

	private void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);

		setImageMatrix(getImageViewMatrix());
	}

	public final void zoomToCenter(float scale, float durationMs) {
		animateZoom(scale, getWidth() / 2F, getHeight() / 2F, durationMs);
	}

	/**
	 * Scales suppMatrix by the ratio of target to current scale, keeping the point (centerX,
	 * centerY) fixed. For example, a current scale of 2 and a target of 3 post-scale by 1.5.
	 * Targets above maxZoom are capped; there is no lower cap here.
	 */
	protected final void zoomAt(float scale, float centerX, float centerY) {
		float targetScale = scale > maxZoom ? maxZoom : scale;
		float oldScale = getScale();
		float deltaScale = targetScale / oldScale;
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		onZoomChanged(getScale());
		centerImage();
	}

	protected boolean isScrollBlocked() {
		return false;
	}

	protected void onPreviousPageSwipe() {
	}

	protected void onNextPageSwipe() {
	}

	protected void onZoomChanged(float scale) {
	}

	protected static void noop() {
	}

	public final void scrollBy(float distanceX, float distanceY) {
		scrollWithinBounds(distanceX, distanceY);
	}

	/**
	 * The distances are applied as a translation of suppMatrix, so positive values move the image
	 * right and down.
	 */
	protected final void scrollWithinBounds(float distanceX, float distanceY) {
		if (isScrollBlocked()) {
			distanceX = 0;
		}
		RectF rect = getBitmapRect();
		RectF delta = new RectF(distanceX, distanceY, 0f, 0f);

		EdgeSide swipeEdge = EdgeSide.NONE;
		if (distanceX < 0) {
			swipeEdge = EdgeSide.RIGHT;
		} else if (distanceX > 0) {
			swipeEdge = EdgeSide.LEFT;
		}

		int viewWidth = getWidth();
		int viewHeight = getHeight();

		// An axis on which the image lies fully inside the view does not move.
		if (rect.top >= 0 && rect.bottom <= viewHeight) {
			delta.top = 0;
		}

		if (rect.left >= 0 && rect.right <= viewWidth) {
			delta.left = 0;
		}

		// If the move would open a gap above a taller image, the delta is cut to bring its top
		// edge to 0; the cast drops any fraction.
		if ((rect.top + delta.top) >= 0 && rect.bottom > viewHeight) {
			delta.top = (int) -rect.top;
		}

		// Likewise for the bottom edge, which is pulled to viewHeight.
		if ((rect.bottom + delta.top) <= viewHeight && rect.top < 0) {
			delta.top = (int) (viewHeight - rect.bottom);
		}

		// Like the vertical ones, the horizontal clamps apply only to an image wider than the view,
		// so a narrow image keeps its zero horizontal delta.
		if ((rect.left + delta.left) >= 0 && rect.right > viewWidth) {
			delta.left = (int) -rect.left;
		}

		if ((rect.right + delta.left) <= viewWidth && rect.left < 0) {
			delta.left = (int) (viewWidth - rect.right);
		}

		panBy(delta.left, delta.top);
		// Recentring after the pan keeps an image smaller than the view centred on that axis.
		centerImage();

		// No horizontal room left: hand the swipe over to the pager
		if (delta.left == 0) {
			// A zero request, or one zeroed by isScrollBlocked, has no edge and so changes no
			// page; a negative distance counts as a swipe toward the next page.
			if (swipeEdge != EdgeSide.NONE) {
				if (swipeEdge == EdgeSide.RIGHT) {
					onNextPageSwipe();
				} else {
					onPreviousPageSwipe();
				}
			}
		}
	}

	protected final void animateScroll(float endX, float endY) {
		long startTime = System.currentTimeMillis();

		handler.post(new PanAnimation(this, startTime, endX, endY));
	}

	protected final void animateZoom(float scale, float x, float y, float durationMs) {
		long startTime = System.currentTimeMillis();
		final float interval = durationMs;

		float endScale = scale;
		// deltaScale is the change per millisecond; for example, going from scale 1 to 3 over 300
		// ms gives 2/300 per ms.
		float deltaScale = (endScale - getScale()) / interval;
		float oldScale = getScale();

		handler.post(new ZoomAnimation(this, interval, startTime, oldScale, deltaScale, x, y));
	}

	/**
	 * Recycles the displayed bitmap and resets the view.
	 */
	public final void clear() {
		// A bitmap that is already recycled is skipped; the reset then clears the shown image and
		// both matrices, or defers that until layout.
		if (displayBitmap.bitmap != null && !displayBitmap.bitmap.isRecycled()) {
			displayBitmap.bitmap.recycle();
		}
		setImageBitmapReset(null);
	}

}
