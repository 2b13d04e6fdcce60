package app.rennetra;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView runs a marquee only while focused. This view always reports focus and drops focus-loss
 * calls, so scrolling text keeps moving.
 */
public class ScrollingTextView extends TextView{
	public ScrollingTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	  {
	    super(paramContext, paramAttributeSet, paramInt);
	  }

	  public ScrollingTextView(Context paramContext, AttributeSet paramAttributeSet)
	  {
	    super(paramContext, paramAttributeSet);
	  }

	  protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect)
	  {
	    if (paramBoolean)
	      super.onFocusChanged(paramBoolean, paramInt, paramRect);
	  }

	  public void onWindowFocusChanged(boolean paramBoolean)
	  {
	    if (paramBoolean)
	      super.onWindowFocusChanged(paramBoolean);
	  }

	  public boolean isFocused()
	  {
	    return true;
	  }
}
