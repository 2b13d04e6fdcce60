package app.rennetra;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class Market4580 {

	public void runIntent(Context context) {
		String sublink = context.getApplicationContext().getResources().getString(R.string.Market4580_sublink);
		String marketUri = "market://" + sublink;
		String browserUri;
		// Links starting with details? sit under the store's apps path.
		if (sublink.startsWith("details?"))
			browserUri = "http://play.google.com/store/apps/" + sublink;
		else
			browserUri = "http://play.google.com/store/" + sublink;

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ignore) {
			try {
				BrowserLauncher.openUrl(context, browserUri);
			} catch (ActivityNotFoundException ignore1) {
				Toast.makeText(context, "No application found to open Google Play link.", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
