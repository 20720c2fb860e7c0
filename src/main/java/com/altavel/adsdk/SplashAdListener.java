/*
 * Callback a host app gets when the splash ad goes away.
 */
package com.altavel.adsdk;

/** 开屏广告监听 */
public interface SplashAdListener {
	/**
	 * Called when the dismiss message is handled, whether or not an ad was shown.
	 */
	void onSplashAdDismiss();
}
