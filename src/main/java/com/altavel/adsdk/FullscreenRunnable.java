/*
 * Dims the ad activity's system bars by setting the low-profile flag on its decor view; that flag
 * needs API level 11.
 */
package com.altavel.adsdk;

import android.annotation.TargetApi;
import android.view.View;

final class FullscreenRunnable
  implements Runnable
{
  private AdActivity activity;
  
  FullscreenRunnable(AdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  @TargetApi(11)
  public final void run()
  {
    this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
  }
}
