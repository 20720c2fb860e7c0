/*
 * Hides the system UI again: whenever it becomes fully visible, the given runnable is posted on
 * the given handler two seconds later.
 */
package com.altavel.adsdk;

import android.os.Handler;
import android.view.View;

final class SystemUiVisibilityListener
  implements View.OnSystemUiVisibilityChangeListener
{
  private AdActivity activity;
  private final Handler handler;
  private final Runnable hideRunnable;
  
  SystemUiVisibilityListener(AdActivity activity, Handler paramHandler, Runnable paramRunnable)
  {
    this.handler = paramHandler;
    this.hideRunnable = paramRunnable;
  }
  
  @Override
  public final void onSystemUiVisibilityChange(int visibility)
  {
    // Only the all-visible value 0 starts the delay; a partly hidden state, such as low profile,
    // posts nothing.
    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
      this.handler.postDelayed(this.hideRunnable, 2000L);
    }
  }
}
