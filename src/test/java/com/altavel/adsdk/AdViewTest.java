/*
 * Robolectric tests for the banner. The first follows one banner through the first ad, its show
 * report, a click that opens the landing page, and the refresh 15 seconds later, which fades the
 * second ad in and swaps the views. Others check that an empty slot is asked again after 15
 * seconds, that each message code builds the markup for its ad type with escaped text, and that
 * debug mode sends no reports.
 */
package com.altavel.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest extends StubServerBase {

	private AdView showBanner(String slot) {
		AdView adView = new AdView(activity, "app1", "secret1", slot);
		FrameLayout root = new FrameLayout(activity);
		// The container must be attached to a visible window, since checkAdViewValid counts it as
		// valid only while it is shown.
		root.addView(adView.getView(), adView.getLayoutParams());
		activity.setContentView(root);
		adView.show();
		return adView;
	}

	private static String page(WZAdWebView webView) {
		// The markup the web view was last given through loadDataWithBaseURL.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void showsReportsOpensTheLandingPageAndRefreshesWithAFade() {
		AdView adView = showBanner("banner");
		FrameLayout container = (FrameLayout) adView.getView();
		waitUntil("the first ad", () -> adView.frontWebView != null);
		assertTrue(page(adView.frontWebView).contains("<img src=\"http://api.adservice.example:13777/files/ad.png\""));
		// Nothing is added to the container until the page reports that it has finished loading.
		finishLoading(adView.frontWebView);
		assertSame(adView.frontWebView, container.getChildAt(0));
		await("POST / action=2 index=1 slot=banner advid=b1");
		await("GET /track/imp/b1");

		// Calls the method the page's onclick would call through the wzad name.
		adView.frontWebView.adWebClick();
		await("POST / action=2 index=2 slot=banner advid=b1");
		await("GET /track/click/b1");
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), landing.getComponent().getClassName());
		assertEquals("http://api.adservice.example:13777/landing", landing.getStringExtra("url"));

		WZAdWebView first = adView.frontWebView;
		// Moving the main looper's clock 15 seconds on runs the scheduled refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		waitUntil("the second ad", () -> adView.backWebView != null);
		assertTrue(page(adView.backWebView).contains("files/demo.apk"));
		finishLoading(adView.backWebView);
		// During the fade both ads are in the container, with the new one on top.
		assertEquals(2, container.getChildCount());
		// Once the fade has run its full duration the old front is removed and the views swap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdLoadCallback.FADE_DURATION_MS));
		assertEquals(1, container.getChildCount());
		// The first web view is kept as the back view for the next ad to load into.
		assertSame(first, adView.backWebView);
		assertSame(adView.frontWebView, container.getChildAt(0));
		assertTrue(page(adView.frontWebView).contains("files/demo.apk"));
		adView.release();
	}

	@Test
	public void asksAgain15sLaterWhenThereIsNoAd() {
		AdView adView = showBanner("none");
		await("POST / action=1 index=- slot=none");
		// The retry must be set for exactly 15000 ms after the empty answer.
		long refresh = SystemClock.uptimeMillis() + 15000;
		waitUntil("the refresh", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() == refresh);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		// The same request must now have been seen twice.
		await("POST / action=1 index=- slot=none", 2);
		adView.release();
	}

	@Test
	public void eachAdTypeHasItsMarkup() {
		// Debug mode keeps the direct handler calls below from sending reports.
		AdManager.getInstance().setDebug(true);
		AdView adView = new AdView(activity, "app1", "secret1", "banner");
		// The handler is driven directly, so no server answer is needed.
		AdViewHandler handler = new AdViewHandler(adView);
		AdEntity ad = new AdEntity();
		ad.imgUrl = "http://x/a.png?b=1&c=2";
		ad.html = "<p>html ad</p>";
		ad.title = "Get <b>";
		ad.text = "Fast & free";
		ad.iconUrl = "http://x/icon.png";
		// Code 257, the first one, fills frontWebView; each later code loads into backWebView.
		handler.handleMessage(AdViewCallback.obtainMessage(257, ad));
		// The & in the image URL must be escaped as &amp; inside the attribute.
		assertTrue(page(adView.frontWebView).contains("<img src=\"http://x/a.png?b=1&amp;c=2\" onclick=\"wzad.adWebClick()\"/>"));
		handler.handleMessage(AdViewCallback.obtainMessage(258, ad));
		// Code 258 loads the HTML as given, unescaped.
		assertEquals("<p>html ad</p>", page(adView.backWebView));
		handler.handleMessage(AdViewCallback.obtainMessage(263, ad));
		// Code 263 escapes both the title and the text.
		assertTrue(page(adView.backWebView).contains("onclick=\"wzad.adWebClick()\">Get &lt;b&gt;</div>"));
		assertTrue(page(adView.backWebView).contains(">Fast &amp; free</div>"));
		handler.handleMessage(AdViewCallback.obtainMessage(264, ad));
		// Code 264 adds the icon image to the same escaped title.
		assertTrue(page(adView.backWebView).contains("<img id=\"img-icon\" src=\"http://x/icon.png\"/>"));
		assertTrue(page(adView.backWebView).contains("onclick=\"wzad.adWebClick()\">Get &lt;b&gt;</div>"));
	}

	@Test
	public void debugModeSendsNoReportOrTracking() throws Exception {
		// With debug on, the click still opens the landing page but nothing is sent.
		AdManager.getInstance().setDebug(true);
		AdView adView = showBanner("splash");
		waitUntil("the ad", () -> adView.frontWebView != null);
		finishLoading(adView.frontWebView);
		adView.frontWebView.adWebClick();
		assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Gives any stray background request time to arrive before the count is checked.
		Thread.sleep(500);
		assertEquals(0, count("s1"));
		adView.release();
	}
}
