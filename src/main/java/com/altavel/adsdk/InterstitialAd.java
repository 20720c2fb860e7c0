/*
 * Loads a full-screen ad ahead of time and shows it on request. loadAd asks for an ad the size of
 * the screen, and onAdResponse builds its web view. The isLoaded flag, set once the page has
 * loaded, decides whether show opens a full-screen dialog holding the view and a Close button.
 * Closing the dialog takes the view out again and clears the flag.
 */
package com.altavel.adsdk;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/** 插屏广告：loadAd 加载，页面加载完成后 show 在全屏对话框里展示 */
public class InterstitialAd extends AdViewBase {
	/**
	 * Package-private so the load callback can set it; show opens nothing while it is false.
	 */
	boolean isLoaded;
	private AdEntity ad;
	private WZAdWebView webView;

	public InterstitialAd(Context context, String appId, String secretKey, String slotId) {
		super(context, appId, secretKey, slotId);
	}

	public void loadAd() {
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		sendAdRequest(2, screen.widthPixels, screen.heightPixels);
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	@Override
	void onAdResponse(AdEntity ad) {
		// A null answer leaves the previous ad and web view in place.
		if (ad != null) {
			this.ad = ad;
			webView = loadCreative(ad, new InterstitialListener(this));
		}
	}

	@Override
	public View getView() {
		return webView;
	}

	@Override
	public void show() {
		// With no loaded page, show returns without opening a dialog or sending a show report.
		if (!isLoaded) {
			return;
		}
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		final FrameLayout layout = new FrameLayout(context);
		// getView returns the web view built in onAdResponse.
		layout.addView(getView(), getLayoutParams());
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(v -> dialog.dismiss());
		layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		dialog.setContentView(layout);
		// Detaching the web view lets it be added to another parent later, since a view can have
		// only one; clearing isLoaded makes show do nothing until a new load finishes.
		dialog.setOnDismissListener(d -> {
			layout.removeView(webView);
			isLoaded = false;
		});
		dialog.show();
		// The show report is sent only after the dialog is shown.
		sendShowTrack(ad);
	}
}
