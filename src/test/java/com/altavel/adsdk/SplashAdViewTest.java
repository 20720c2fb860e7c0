/*
 * Robolectric tests for the splash ad in a container set as the activity's content. One checks
 * that the loaded ad fills the container, is reported, and is dismissed after exactly
 * LOAD_TIMEOUT_MS of main-looper time. The other checks that a slot with no ad is dismissed
 * without any wait.
 */
package com.altavel.adsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAdViewTest extends StubServerBase {
	private FrameLayout container;
	private boolean dismissed;

	@Before
	public void setUp() {
		container = new FrameLayout(activity);
		activity.setContentView(container);
	}

	private SplashAdView showSplash(String slot) {
		// The lambda sets the flag when the splash is dismissed.
		SplashAdView splash = new SplashAdView(activity, container, "app1", "secret1", slot, () -> dismissed = true);
		splash.show();
		return splash;
	}

	@Test
	public void fillsTheContainerReportsAndIsDismissedAfterTheDelay() {
		SplashAdView splash = showSplash("splash");
		waitUntil("the ad", () -> splash.getView() != null);
		finishLoading((WebView) splash.getView());
		assertSame(splash.getView(), container.getChildAt(0));
		await("POST / action=2 index=1 slot=splash advid=s1");
		// One millisecond short of the timeout the splash must still be up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdLoadCallback.LOAD_TIMEOUT_MS - 1));
		assertFalse(dismissed);
		// The last millisecond runs the dismissal.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(dismissed);
	}

	@Test
	public void aSlotWithNoAdIsDismissedAtOnce() {
		showSplash("none");
		// The dismissal is sent with no delay, so no clock advance is needed.
		waitUntil("the dismissal", () -> dismissed);
	}
}
