package app.rennetra;

import android.view.View;

/**
 * Forwards a click to about.openUrl with the URL fixed at construction.
 */
final class AboutLinkClickListener implements View.OnClickListener {

    final About14589 about;
    final String url;

    AboutLinkClickListener(About14589 about, String url) {
        this.about = about;
        this.url = url;
    }

    public final void onClick(View view) {

        about.openUrl(url);

    }
}
