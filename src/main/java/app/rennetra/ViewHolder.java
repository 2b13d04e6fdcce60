package app.rennetra;

import android.widget.ImageView;

/**
 * Per-cell holder kept as a grid cell's tag, so the thumbnail view is looked up once.
 */
final class ViewHolder 
{
	ImageView	thumbnail	= null;
	
} //ViewHolder
