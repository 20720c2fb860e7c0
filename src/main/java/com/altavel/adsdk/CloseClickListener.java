/*
 * Closes the ad activity by finishing it whenever the view this listener is attached to is
 * clicked.
 */
package com.altavel.adsdk;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  private AdActivity activity;
  
  CloseClickListener(AdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
