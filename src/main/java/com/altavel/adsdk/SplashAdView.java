/*
 * Shows a splash ad that fills a container the host passes in. show asks for an ad the size of the
 * screen; with no ad, the dismiss message is sent at once. Otherwise the web view is added to the
 * container once its page finishes loading, a show report is sent, and dismissal is scheduled for
 * LOAD_TIMEOUT_MS later.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/** 开屏广告：填满容器，LOAD_TIMEOUT_MS 后关闭 */
public class SplashAdView extends AdViewBase {
	SplashAdListener splashAdListener;
	private final ViewGroup container;
	private final SplashDismissHandler handler = new SplashDismissHandler(this);
	private AdEntity ad;
	private WZAdWebView webView;

	public SplashAdView(Context context, ViewGroup container, String appId, String secretKey, String slotId,
			SplashAdListener listener) {
		super(context, appId, secretKey, slotId);
		this.container = container;
		this.splashAdListener = listener;
	}

	@Override
	public void show() {
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		sendAdRequest(4, screen.widthPixels, screen.heightPixels);
	}

	@Override
	public View getView() {
		return webView;
	}

	@Override
	void onAdResponse(AdEntity ad) {
		if (ad == null) {
			// The same message used for the timed dismissal, sent with no delay, so the host goes
			// on at once when there is no ad.
			handler.sendEmptyMessage(265);
			return;
		}
		this.ad = ad;
		webView = loadCreative(ad, new SplashListener(this));
	}

	void onLoadAdFinish() {
		// The view fills the container, and the dismissal timer starts only once the page is in
		// place, not when the request is sent.
		container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		sendShowTrack(ad);
		handler.sendEmptyMessageDelayed(265, AdLoadCallback.LOAD_TIMEOUT_MS);
	}
}
