/*
 * Runs the example app through one user session: the splash ad shows in its container and is
 * removed after LOAD_TIMEOUT_MS, the banner stays shown below it, and the button opens the loaded
 * interstitial in a dialog, which sends its show report. The activity is then taken through pause,
 * stop and destroy.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.altavel.adsdk.example.ExampleActivity;

/** The example app, run against the stand-in ad server, as a user would see it. */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest extends StubServerBase {
	@Test
	public void showsTheSplashThenTheContentWithABannerAndTheInterstitialOnTheButton() throws Exception {
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		ExampleActivity example = controller.get();

		// The splash view exists only after the ad answer arrives, so the test polls for it.
		waitUntil("the splash ad", () -> example.splashAdView.getView() != null);
		finishLoading((WebView) example.splashAdView.getView());
		assertTrue(example.splashContainer.isShown());
		// After its page loads, the splash web view is the container's first child.
		assertSame(example.splashAdView.getView(), example.splashContainer.getChildAt(0));

		waitUntil("the banner ad", () -> example.adView.frontWebView != null);
		finishLoading(example.adView.frontWebView);
		// The banner and interstitial ads are loaded too, so both are ready once the splash goes.
		waitUntil("the interstitial ad", () -> example.interstitialAd.getView() != null);
		finishLoading((WebView) example.interstitialAd.getView());

		// Moving the clock by the splash timeout runs the dismissal, which takes the splash
		// container out of its parent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdLoadCallback.LOAD_TIMEOUT_MS));
		assertNull(example.splashContainer.getParent());
		assertTrue(example.adView.frontWebView.isShown());

		// No dialog is open before the button is pressed.
		assertNull(ShadowDialog.getLatestDialog());
		example.interstitialButton.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(example.interstitialAd.getView().isShown());
		// Showing the interstitial must send its index 1 report.
		await("POST / action=2 index=1 slot=interstitial");
		controller.pause().stop().destroy();
	}
}
