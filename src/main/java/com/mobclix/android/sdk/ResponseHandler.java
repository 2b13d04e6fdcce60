/*
 * Stores the result of a request on its PendingResponse, then signals the owner's parent handler.
 */
package com.mobclix.android.sdk;

import android.os.Handler;
import android.os.Message;

final class ResponseHandler extends Handler {
	final PendingResponse owner;
	ResponseHandler(final PendingResponse owner) {
		this.owner = owner;
	}
	@Override
    public final void handleMessage(final Message msg) {
    	String type = msg.getData().getString("type");
    	// Any other type leaves response unchanged. A missing type makes equals throw.
    	if (type.equals("success")) {
			this.owner.response = msg.getData().getString("response");
    	} else if (type.equals("failure")) {
    		// Failure is stored as an empty string.
    		this.owner.response = "";
    	}
    	this.owner.parent.handler.sendEmptyMessage(0);
    }
}
