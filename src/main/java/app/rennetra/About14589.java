package app.rennetra;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen: a short text and a link that opens in the browser.
 */
public class About14589 extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The link target is the about_url string resource, and MenuTest expects it to open with
		// ACTION_VIEW.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		findViewById(R.id.link).setOnClickListener(new LinkClickListener(this, getString(R.string.about_url)));
	}

	final void openUrl(String url)
	{
		BrowserLauncher.openUrl(this, url);
	}

} //About14589
