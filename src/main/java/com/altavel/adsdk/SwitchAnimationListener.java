/*
 * Calls AdView.switchAdView when an animation ends, so the view swap happens only after the
 * transition finishes; start and repeat events are ignored.
 */
package com.altavel.adsdk;

import android.view.animation.Animation;

 final class SwitchAnimationListener
  implements Animation.AnimationListener
{
  private AdView adView;
  
  SwitchAnimationListener(AdView adView)
  {
    this.adView = adView;
  }
  
  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.adView.switchAdView();
  }
  
  @Override
  public final void onAnimationRepeat(Animation paramAnimation) {}
  
  @Override
  public final void onAnimationStart(Animation paramAnimation) {}
}
