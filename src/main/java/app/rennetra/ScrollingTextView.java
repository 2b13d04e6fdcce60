/*
 * Text view that reports itself focused at all times and passes focus and window-focus changes to
 * the superclass only when focus is gained, so the superclass never handles losing either.
 */
package app.rennetra;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView{
	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle)
	  {
	    super(context, attrs, defStyle);
	  }

	  public ScrollingTextView(Context context, AttributeSet attrs)
	  {
	    super(context, attrs);
	  }

	  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	  {
	    if (focused)
	      super.onFocusChanged(focused, direction, previouslyFocusedRect);
	  }

	  public void onWindowFocusChanged(boolean hasWindowFocus)
	  {
	    if (hasWindowFocus)
	      super.onWindowFocusChanged(hasWindowFocus);
	  }

	  public boolean isFocused()
	  {
	    // Always true, whatever the real focus state.
	    return true;
	  }
}
