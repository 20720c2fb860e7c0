package com.altavel.adsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
	private static StubServer server;
	private Activity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StubServer.connectWifi(activity);
		AdManager.getInstance().setDebug(false);
		AdManager.getInstance().init(activity);
	}

	@Test
	public void loadsShowsReportsAndCloses() {
		InterstitialAd interstitialAd = new InterstitialAd(activity, "app1", "secret1", "interstitial");
		interstitialAd.loadAd();
		StubServer.waitUntil("the ad", () -> interstitialAd.getView() != null);
		assertFalse(interstitialAd.isLoaded());
		StubServer.finishLoading((WebView) interstitialAd.getView());
		assertTrue(interstitialAd.isLoaded());

		interstitialAd.show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		server.await("POST / action=2 index=1 slot=interstitial advid=i1");
		((ViewGroup) interstitialAd.getView().getParent()).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(interstitialAd.isLoaded());
	}

	@Test
	public void aSlotWithNoAdStaysUnloaded() throws Exception {
		InterstitialAd interstitialAd = new InterstitialAd(activity, "app1", "secret1", "none");
		interstitialAd.loadAd();
		server.await("POST / action=1 index=- slot=none");
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(interstitialAd.isLoaded());
		assertNull(interstitialAd.getView());
		interstitialAd.show();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
