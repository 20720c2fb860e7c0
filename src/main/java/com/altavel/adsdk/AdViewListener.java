/*
 * Callbacks a host app gets from a banner: one when an ad is shown and one when it is clicked.
 */
package com.altavel.adsdk;

/** 横幅广告监听 */
public interface AdViewListener {
	void onAdShow(Object adView);

	void onAdClick();
}
