/*
 * Web view for one ad that keeps the ad and the app and slot details it was built with. It exposes
 * its adWebClick method to the page's script, so a click in the page tells the banner listener and
 * opens the ad's landing page through a new AdWebClient built from those details.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

/** 广告页面的 web view，也是页面里的 JavaScript 对象 wzad */
final class WZAdWebView extends ConfiguredWebView {
	private AdEntity ad;
	private String appId;
	private String secretKey;
	private String slotId;
	private AdViewListener bannerListener;

	WZAdWebView(Context context) {
		super(context);
		// Registers this object under the name the page markup calls, as in
		// onclick="wzad.adWebClick()".
		addJavascriptInterface(this, "wzad");
	}

	void setAd(AdEntity ad) {
		this.ad = ad;
	}

	void setAltavelAppId(String appId) {
		this.appId = appId;
	}

	void setAltavelSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	void setAltavelSlotid(String slotId) {
		this.slotId = slotId;
	}

	void setBannerListener(AdViewListener listener) {
		this.bannerListener = listener;
	}

	/** 广告点击：打开落地页，同广告里的链接 */
	@JavascriptInterface
	public void adWebClick() {
		// The listener is optional; interstitial and splash views may never set one.
		if (bannerListener != null) {
			bannerListener.onAdClick();
		}
		// setAd must have run before a click, since the landing page is read from the ad.
		newClient().shouldOverrideUrlLoading(this, ad.landingPage);
	}

	/** 带本页广告、应用和广告位的 AdWebClient */
	AdWebClient newClient() {
		// A new client for each call, carrying this view's ad and app, slot and secret values.
		AdWebClient client = new AdWebClient(getContext());
		client.setAd(ad);
		client.setAppId(appId);
		client.setSecret(secretKey);
		client.setSlotId(slotId);
		return client;
	}
}
