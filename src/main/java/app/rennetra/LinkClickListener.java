package app.rennetra;

import android.view.View;

/**
 * Click listener bound to one url; each click on its view asks the about screen to open that url.
 */
final class LinkClickListener implements View.OnClickListener 
{
	final String url;

	final About14589 about;
	
	LinkClickListener(About14589 about, String url)
	{
		this.about = about;

		this.url  = url;
	}

	@Override
	public final void onClick(View v) 
	{
		this.about.openUrl(this.url);
	}
	
} //LinkClickListener
