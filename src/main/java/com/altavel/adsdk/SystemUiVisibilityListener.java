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
    if (visibility == 0) {
      this.handler.postDelayed(this.hideRunnable, 2000L);
    }
  }
}
