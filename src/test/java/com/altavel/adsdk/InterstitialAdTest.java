/*
 * Robolectric tests for the interstitial. One loads an ad and checks that isLoaded turns true only
 * after the page finishes, that show opens a dialog and reports it, and that Close dismisses the
 * dialog and clears isLoaded. The other checks that an empty slot leaves no view and that show
 * then opens no dialog.
 */
package com.altavel.adsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest extends StubServerBase {

	@Test
	public void loadsShowsReportsAndCloses() {
		InterstitialAd interstitialAd = new InterstitialAd(activity, "app1", "secret1", "interstitial");
		interstitialAd.loadAd();
		waitUntil("the ad", () -> interstitialAd.getView() != null);
		// The web view exists but its page has not finished, so the ad is not yet counted as
		// loaded.
		assertFalse(interstitialAd.isLoaded());
		finishLoading((WebView) interstitialAd.getView());
		assertTrue(interstitialAd.isLoaded());

		interstitialAd.show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		await("POST / action=2 index=1 slot=interstitial advid=i1");
		((ViewGroup) interstitialAd.getView().getParent()).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Running the main looper lets the dismissal and its listener finish.
		assertFalse(dialog.isShowing());
		// The dismiss listener cleared the flag, so a second show would do nothing.
		assertFalse(interstitialAd.isLoaded());
	}

	@Test
	public void aSlotWithNoAdStaysUnloaded() throws Exception {
		InterstitialAd interstitialAd = new InterstitialAd(activity, "app1", "secret1", "none");
		interstitialAd.loadAd();
		await("POST / action=1 index=- slot=none");
		// Waits for the answer to come back and be handled before the checks below.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(interstitialAd.isLoaded());
		assertNull(interstitialAd.getView());
		interstitialAd.show();
		// show returned early, so no dialog was ever created.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
