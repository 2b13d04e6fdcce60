package app.rennetra;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tracks a two-finger gesture from raw MotionEvents and reports it to a MultiTouchListener.
 * onTouchEvent starts tracking when a second pointer goes down and stores a copy as prevEvent.
 * Each later move copies the event, works out spans, the focus point, pressure and time delta
 * against prevEvent, then calls the listener, which can read getScaleFactor. The tracker obtains
 * and recycles its own copies, so it owns both stored events. A pointer lifting or a cancel ends
 * tracking.
 */
public final class MultiTouchTracker 
{
    private MotionEvent lastEvent;
    MotionEvent              prevEvent;
    
    private float currentSpan;
    private float prevSpan;

    float startX;
    float startY;
    float focusX;
    float focusY;
    float prevPressure;
    float pressure;
    
    boolean active;
    boolean inProgress;

    private float spanX;
    private float spanY;
    private float prevSpanX;
    private float prevSpanY;

    float     rotation;
    float     edgeSlop;

    long timeDelta;

    MultiTouchListener listener;
    Context            context;

    public MultiTouchTracker(Context context, 
    		                 MultiTouchListener  listener) 
    {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        
        this.context  = context;
        this.listener = listener;
        // The edge slop is read from ViewConfiguration, already scaled for screen density.
        edgeSlop      = configuration.getScaledEdgeSlop();
    }

    static float getPointerDeltaX(MotionEvent event) 
    {
        return event.getX() - event.getRawX() + event.getX(1);
    }

    static float getPointerDeltaY(MotionEvent event) 
    {
        return event.getY() - event.getRawY() + event.getY(1);
    }

    /**
     * Needs a non-null prevEvent and two pointers in both events; onTouchEvent calls it only while
     * inProgress, after a two-pointer down has set prevEvent.
     */
    final void updateEvent(MotionEvent event) 
    {
        final float   px0, py0;
        final float   px1, py1;
        final float   x0, y0;
        final float   x1, y1;
        final float   dx, dy;
        
        if (lastEvent != null) 
        {
            // The old copy is recycled before it is replaced, so it returns to the MotionEvent
            // pool.
            lastEvent.recycle();
        }

        // A copy is kept because the system can reuse the dispatched event after this call
        // returns.
        lastEvent = MotionEvent.obtain(event);

        // -1 marks the lazily computed values as stale, so the span getters compute them again on
        // their next call.
        currentSpan = -1;
        prevSpan = -1;
        rotation = -1;

        // Previous event swipe position.
        px0 = prevEvent.getX(0);
        py0 = prevEvent.getY(0);
        px1 = prevEvent.getX(1);
        py1 = prevEvent.getY(1);

        // Current event swipe position.
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);

        dx = x1 - x0;
        dy = y1 - y0;

        prevSpanX = px1 - px0;
        prevSpanY = py1 - py0;

        spanX = dx;
        spanY = dy;

        // Midpoint between the two pointers.
        focusX = x0 + dx * 0.5f;
        // For example, pointers at (100, 50) and (300, 150) give dx 200, dy 100 and a focus of
        // (200, 100).
        focusY = y0 + dy * 0.5f;

        // Milliseconds between this event and the stored previous event, which is not always the
        // directly preceding move.
        timeDelta = event.getEventTime() - prevEvent.getEventTime();

        pressure = event.getPressure(0) + event.getPressure(1);
        // Each pressure is the sum over both pointers, for the current and the previous event.
        prevPressure = prevEvent.getPressure(0) + prevEvent.getPressure(1);
    }

    final void reset() 
    {
        if (prevEvent != null) 
        {
            prevEvent.recycle();
            prevEvent = null;
        }
        
        if (lastEvent != null) 
        {
            lastEvent.recycle();
            lastEvent = null;
        }
        
        active     = false;
        inProgress = false;
    }

    public final float getCurrentSpan() 
    {
        if (currentSpan == -1) 
        {
            // A square root is never negative, so -1 can only mean "not yet computed"; spans of 30
            // and 40 give 50.
            currentSpan = (float)Math.sqrt((spanX * spanX + spanY * spanY));
        }

        return currentSpan;
    }

    public final float getPreviousSpan() 
    {
        if (prevSpan == -1) 
        {
            prevSpan = (float)Math.sqrt(prevSpanX * prevSpanX + prevSpanY * prevSpanY);
        }

        return prevSpan;
    }

    /**
     * A second finger down starts a gesture; each move then asks the listener, and a finger up or a
     * cancel ends it.
     */
    public final boolean onTouchEvent(MotionEvent event)
    {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // Only a pointer down that brings the count to exactly two starts tracking; a third finger
        // does not restart it.
        if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2)
        {
            // reset recycles any copies left from an earlier gesture before the new prevEvent is
            // stored.
            reset();
            prevEvent  = MotionEvent.obtain(event);
            inProgress = true;
        }
        else if (action == MotionEvent.ACTION_MOVE && inProgress)
        {
            updateEvent(event);

            // On true the current event becomes the previous one; on false the span keeps growing
            // from the older event.
            if (listener.onGesture(this))
            {
                prevEvent.recycle();
                prevEvent = MotionEvent.obtain(event);
            }
        }
        else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            // Any pointer lifting ends the gesture, even if two or more fingers remain down.
            reset();
        }

        // Every event is reported as consumed, whatever its action.
        return true;
    }

    public final boolean isInProgress()
    {
        return inProgress;
    }

    /**
     * Current span over previous span: above 1 when the fingers move apart.
     */
    public final float getScaleFactor()
    {
        // For example, a current span of 150 over a previous span of 100 gives 1.5. A previous
        // span of 0 gives Infinity in float division, or NaN if both spans are 0.
        return getCurrentSpan() / getPreviousSpan();
    }

} //MultiTouchTracker
