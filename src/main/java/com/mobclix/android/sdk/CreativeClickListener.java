/*
 * Handles clicks on creatives whose type is not html: it records the click on the creative, then
 * performs its click action.
 */
package com.mobclix.android.sdk;

import android.view.View;

final class CreativeClickListener implements View.OnClickListener{
	final MobclixCreative creative;
	CreativeClickListener(final MobclixCreative creative) {
		this.creative = creative;
	}
	@Override
	public final void onClick(View view) {
		try {
			// Clicks on html creatives do nothing here.
			if (!this.creative.type.equals("html")) {
				this.creative.handleClick();
				this.creative.clickAction.perform();
			}
		} catch (Exception e) { }
	}
}
