package app.rennetra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Holds a photo's title and caption; slides down out of view when hidden.
 */
public class SlidingPanel extends LinearLayout
{
	public SlidingPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setPanelVisible(boolean visible, boolean animate)
	{
		if (animate)
		{
			// Slides by its own height: in from below when shown, out downward when hidden.
			Animation slide = visible ? new TranslateAnimation(0, 0, getHeight(), 0) : new TranslateAnimation(0, 0, 0, getHeight());
			slide.setDuration(300);
			startAnimation(slide);
		}
		// Visibility changes at once. The animation only draws the slide, and GONE gives up the
		// panel's space.
		setVisibility(visible ? VISIBLE : GONE);
	}

} //SlidingPanel
