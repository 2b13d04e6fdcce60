package app.rennetra;

public final class Easing
{

	/***
	 * Easing equation function for a cubic (t^3) easing out: 
	     decelerating to zero velocity, starting from zero.
	 *
	 * @param t
	 *            Current time.
	 * @param c
	 *            Change in value.
	 * @param d
	 *            Duration of animation.
	 * @return The eased value.
	 ***/
	public static float easeOutCubic(float t, float c, float d) 
	{
		 // ts goes from -1 at t=0 to 0 at t=d; t=d/2 gives (-0.125+1)·c = 0.875c. Callers clamp t
		 // to d.
		 float ts = t/d - 1;
		 return (ts*(ts*ts) + 1) * c;
    }
	
} //Easing
