package app.rennetra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a url in whatever app views it. ActivityNotFoundException reaches the caller.
 */
final class BrowserLauncher
{
	static void openUrl(Context context, String url)
	{
		// Whatever app the url resolves to handles it, and nothing is caught here.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

} //BrowserLauncher
