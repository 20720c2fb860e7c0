package com.altavel.adsdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.altavel.adsdk.example.ExampleActivity;

/** The example app, run against the stand-in ad server, as a user would see it. */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
	@Test
	public void showsTheSplashThenTheContentWithABannerAndTheInterstitialOnTheButton() throws Exception {
		StubServer server = new StubServer();
		try {
			StubServer.connectWifi(RuntimeEnvironment.getApplication());
			AdManager.getInstance().setDebug(false);
			ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
			ExampleActivity activity = controller.get();

			StubServer.waitUntil("the splash ad", () -> activity.splashAdView.getView() != null);
			StubServer.finishLoading((WebView) activity.splashAdView.getView());
			assertTrue(activity.splashContainer.isShown());
			assertSame(activity.splashAdView.getView(), activity.splashContainer.getChildAt(0));

			StubServer.waitUntil("the banner ad", () -> activity.adView.frontWebView != null);
			StubServer.finishLoading(activity.adView.frontWebView);
			StubServer.waitUntil("the interstitial ad", () -> activity.interstitialAd.getView() != null);
			StubServer.finishLoading((WebView) activity.interstitialAd.getView());

			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdLoadCallback.LOAD_TIMEOUT_MS));
			assertNull(activity.splashContainer.getParent());
			assertTrue(activity.adView.frontWebView.isShown());

			assertNull(ShadowDialog.getLatestDialog());
			activity.interstitialButton.performClick();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(activity.interstitialAd.getView().isShown());
			server.await("POST / action=2 index=1 slot=interstitial");
			controller.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}
}
