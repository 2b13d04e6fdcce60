/*
 * Posted to the UI thread by HttpPostTask after a 200 response, to tell the task's listener the
 * post succeeded.
 */
package com.mobclix.android.sdk;

final class FeedbackCompleteRunnable
  implements Runnable
{
  final HttpPostTask task;
  
  FeedbackCompleteRunnable(HttpPostTask task)
  {
    this.task = task;
  }
  
  public final void run()
  {
    this.task.listener.onSuccess();
  }
}
