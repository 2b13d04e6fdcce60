package app.rennetra;

/**
 * Default gesture listener with default return values.
 * 
 * @see MultiTouchListener
 */
public class DefaultMultiTouchListener implements MultiTouchListener 
{
    /**
     * Always return <code>true</code>.
     */
    @Override
    public boolean onGesture(MultiTouchTracker tracker) 
    {
    	// Keeps the tracker active for every gesture; override to stop tracking.
        return true;
    }
}
