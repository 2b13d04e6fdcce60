package app.rennetra;

/**
 * Listener handed to MultiTouchTracker when it is constructed.
 */
public interface MultiTouchListener 
{

    /**
     * @return true if this tracker should remain active.
     */
    boolean onGesture(MultiTouchTracker tracker);
    
}  //MultiTouchListener
