package app.rennetra;

/**
 * Five kinds of image adjustment: center, move, zoom, layout and reset.
 */
public enum ImageAction
{
	  Center,
	  Move, 
	  Zoom, 
	  Layout, 
	  Reset,
	
} //ImageAction
