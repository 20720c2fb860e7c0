/*
 * Shows a banner that requests one ad at a time and shows it in a container whose height follows
 * the screen width. Each answer goes to the handler as a message that depends on its type; a
 * missing or unknown answer schedules another request 15 seconds later. A new ad loads into the
 * back web view and fades in over the front one, then switchAdView swaps the two. release stops
 * all further work.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/** 横幅广告：每 15 秒刷新，新广告淡入 */
public class AdView extends AdViewBase {
	/** 广告消息，按 adtype 1 到 4 */
	private static final int[] AD_MESSAGES = {257, 258, 263, 264};

	/**
	 * The web view currently shown; after a swap it holds the ad that just faded in.
	 */
	WZAdWebView frontWebView;
	/**
	 * The web view the next ad loads into; after a swap it holds the previous front view.
	 */
	WZAdWebView backWebView;
	AdWebClient webClient;
	AdViewListener adListener;
	private final FrameLayout container;
	private final AdViewHandler handler = new AdViewHandler(this);
	private final int width;
	private final int height;
	/**
	 * Set by release; once true, onAdResponse drops answers that are still in flight.
	 */
	private boolean released;

	public AdView(Context context, String appId, String secretKey, String slotId) {
		super(context, appId, secretKey, slotId);
		container = new FrameLayout(context);
		webClient = new AdWebClient(context);
		webClient.setAppId(appId);
		webClient.setSecret(secretKey);
		webClient.setSlotId(slotId);
		webClient.listener = new AdViewCallback(this);
		width = context.getResources().getDisplayMetrics().widthPixels;
		// Keeps a 320:50 banner shape using integer division, e.g. a 1080 px wide screen gives
		// 1080 * 50 / 320 = 168 px.
		height = width * 50 / 320;
	}

	public void setAdListener(AdViewListener listener) {
		this.adListener = listener;
	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	public void show() {
		sendADRequest();
	}

	@Override
	public void release() {
		released = true;
		// The null token removes every pending message and callback, including a scheduled
		// refresh.
		handler.removeCallbacksAndMessages(null);
	}

	/** 容器显示中为 1 */
	int checkAdViewValid() {
		return container.isShown() ? 1 : 0;
	}

	void sendADRequest() {
		sendAdRequest(1, width, height);
	}

	@Override
	void onAdResponse(AdEntity ad) {
		if (released) {
			return;
		}
		// The ad type picks a message by position, e.g. adType 2 gives AD_MESSAGES[1], which is
		// 258; a null ad or any type outside 1 to 4 takes the retry path instead.
		if (ad != null && ad.adType >= 1 && ad.adType <= AD_MESSAGES.length) {
			handler.sendMessage(AdViewCallback.obtainMessage(AD_MESSAGES[ad.adType - 1], ad));
		} else {
			// No ad to show, so the same request is asked again after 15000 ms.
			handler.sendEmptyMessageDelayed(259, 15000);
		}
	}

	/** 页面加载完成：第一个广告放入容器，之后的盖在上面淡入 */
	void onLoadAdFinish() {
		// frontWebView must be set before this runs, or the call throws.
		if (frontWebView.getParent() == null) {
			container.addView(frontWebView, new FrameLayout.LayoutParams(width, height));
		} else if (backWebView != null && backWebView.getParent() == null) {
			container.addView(backWebView, new FrameLayout.LayoutParams(width, height));
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(AdLoadCallback.FADE_DURATION_MS);
			fadeIn.setAnimationListener(new SwitchAnimationListener(this));
			backWebView.startAnimation(fadeIn);
		}
	}

	/** 淡入结束：旧广告移出，前后交换 */
	void switchAdView() {
		// Only the old front leaves the container; the faded-in view stays as its only child and
		// becomes the front.
		container.removeView(frontWebView);
		WZAdWebView oldFront = frontWebView;
		frontWebView = backWebView;
		backWebView = oldFront;
	}
}
