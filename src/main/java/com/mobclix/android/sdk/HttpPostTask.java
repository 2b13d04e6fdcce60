/*
 * Runnable that POSTs a body string to a URL with HttpURLConnection. Success (status 200) or
 * failure is reported only when both listener and activity were set after construction, through
 * runnables posted to the activity's UI thread. Any other status, or any exception, counts as
 * failure. The output stream is flushed and closed in finally.
 */
package com.mobclix.android.sdk;

import android.app.Activity;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpPostTask
  implements Runnable {
  Activity activity;
  MobclixFeedback.Listener listener;
  Mobclix mobclix = Mobclix.getInstance();
  String url;
  String body;
  
  HttpPostTask(String feedbackUrl, String body) {
	this.url = feedbackUrl;
	this.body = body;
	this.activity = null;
	this.listener = null;
  }
  
  public final void run() {
	DataOutputStream wr = null;
    try
    {
      HttpURLConnection con = (HttpURLConnection)new URL(this.url).openConnection();
      con.setRequestMethod("POST");
      con.setDoInput(true);
      con.setDoOutput(true);
      wr = new DataOutputStream(con.getOutputStream());
      wr.writeBytes(this.body);
      // Only status 200 counts as success, so a 201 or a redirect code goes to notifyFailure.
      if (con.getResponseCode() == 200) {
        if ((this.listener != null) && (this.activity != null)) {
          try
          {
            this.activity.runOnUiThread(new FeedbackCompleteRunnable(this));
          }
          catch (Exception localException) {}
        }
      } else {
        notifyFailure();
      }
      con.disconnect();
    }
    catch (Exception localException) {
      notifyFailure();
    } finally {
    	if (wr != null) {
    		try {
    			wr.flush();
    			wr.close();
    			
    		} catch(Exception e1) {
    		}
    	}
    }
  }
  
  /**
   * Does nothing unless both listener and activity are set. A failure to post to the UI thread is
   * swallowed.
   */
  private void notifyFailure() {
    if ((this.listener != null) && (this.activity != null)) {
      try
      {
        this.activity.runOnUiThread(new FeedbackFailureRunnable(this));
      }
      catch (Exception localException) {}
    }
  }
}
