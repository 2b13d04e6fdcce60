package app.rennetra;

/**
 * Receives a pinch as a scale factor about a focus point.
 */
public interface ScaleListener
{
	/**
	 * Called for each pinch step with the factor and the point it centres on.
	 */
	boolean onScale(float scaleFactor, float focusX, float focusY);

} //ScaleListener
