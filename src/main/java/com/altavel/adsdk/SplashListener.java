/*
 * Load callback for a splash ad: onAdLoaded calls onLoadAdFinish on the wrapped SplashAdView, and
 * onAdClosed does nothing. Its static fields hold report header names and values.
 */
package com.altavel.adsdk;

public class SplashListener implements AdLoadCallback {

	private static String appTag = "4";

	/**
	 * These keys are the same header names AdWebClient puts into its signed reports.
	 */
	private static String actionKey = "U-Action";

	private static String versionKey = "U-Version";

	private static String tokenKey = "U-Token";

	private static String indexKey = "U-Index";

	private static String advidKey = "U-Advid";

	private static String timeKey = "U-Time";

	private static String platformKey = "U-Plt";

	private static String pkgKey = "U-Pkg";

	private static String appidKey = "U-Appid";

	private static String slotidKey = "U-Slotid";

	private static String channelKey = "U-Chn";

	private static String adPkgKey = "U-AdPkg";

	/**
	 * Matches the U-Chn value that AdWebClient sends.
	 */
	private static String channelName = "mi";

	private static String platformValue = "1";

	private static String actionValue2 = "2";

	private static String indexValue3 = "3";

	private static String actionValue4 = "4";

	private static String actionValue5 = "5";

	private static String actionValue6 = "6";

	private static String indexValue1 = "1";

	private static String indexValue2 = "2";

	private static String indexValue3Alt = "3";

	/**
	 * Must be set through the package constructor before onAdLoaded, which calls into it.
	 */
	SplashAdView splashView;

	public SplashListener() {
	}
	SplashListener(SplashAdView splashView) {
		this.splashView = splashView;
	}
	
	@Override
	public void onAdLoaded() {
		splashView.onLoadAdFinish();
	}

	@Override
	public void onAdClosed() {
		
	}
}
