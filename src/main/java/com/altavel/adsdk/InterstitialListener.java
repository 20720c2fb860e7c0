/*
 * Load callback for an interstitial ad: onAdLoaded sets the wrapped InterstitialAd's isLoaded
 * flag, and onAdClosed does nothing. Its static fields hold request parameter names, timings and
 * message codes.
 */
package com.altavel.adsdk;

public class InterstitialListener implements AdLoadCallback {
	
		
	private static String appTag = "app";
	/**
	 * 15000 ms is 15 seconds, and the retry delay below is 5 seconds.
	 */
	private static long loadTimeoutMillis = 15000;
	private static long retryDelayMillis = 5000L;
	
	private static String apiUrl = "http://api.adservice.example:13777/";

	/**
	 * 1000 ms, i.e. one second.
	 */
	private static int pollIntervalMillis = 1000;
	private static boolean debugEnabled = true;

	private static String protocolVersion = "3";

	private static String actionType = "1";

	private static String slotIdParam = "slotid";
	private static String appIdParam = "appid";

	/** 广告类型参数名 */
	private static String adTypeParam = "adt";

	/** 广告宽度参数名 */
	private static String adWidthParam = "adw";

	/** 广告高度参数名 */
	private static String adHeightParam = "adh";

	/** 设备信息参数名 */
	private static String deviceParam = "device";

	private static int counter;

	private static int levelOne = 1;

	private static int levelFour = 4;

	private static String signingSalt = "SIGNING_SALT_PLACEHOLDER";

	private static int msgCode256 = 256;

	private static int msgCode257 = 257;

	private static int msgCode258 = 258;

	private static int msgCode259 = 259;

	private static int msgCode260 = 260;

	/**
	 * 261 and 262 match the codes AdWebClient passes to sendRequest for tracking URLs and to
	 * sendPost for reports.
	 */
	private static int clickRequestCode = 261;

	private static int reportRequestCode = 262;

	private static int msgCode263 = 263;

	private static int msgCode264 = 264;

	private static int msgCode265 = 265;



	/**
	 * Only the package constructor sets this. onAdLoaded dereferences it, so an instance made with
	 * the no-arg constructor needs it assigned before the load fires.
	 */
	InterstitialAd interstitialAd;

	public InterstitialListener() {
	}

	InterstitialListener(InterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	@Override
	public void onAdLoaded() {
		this.interstitialAd.isLoaded = true;
	}

	@Override
	public void onAdClosed() {

	}
}
