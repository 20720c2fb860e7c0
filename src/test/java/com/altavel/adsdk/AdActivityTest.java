/*
 * Robolectric tests for the landing page activity and for APK downloads. They open the page from
 * an intent, check the web view loads the URL and that Close ends the activity, and check that an
 * APK link or a direct startDownload saves the file and opens the installer on it. For a download
 * tied to an ad they also check the reports and tracking calls that follow.
 */
package com.altavel.adsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.altavel.adsdk.net.NetClient;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest extends StubServerBase {
	private static final String APK_URL = "http://api.adservice.example:13777/files/demo.apk";

	private static ViewGroup layout(AdActivity activity) {
		// The content frame's first child is the FrameLayout that onCreate built, holding the web
		// view at 0 and the Close button at 1.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static AdActivity landingPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
				.putExtra("url", "http://api.adservice.example:13777/landing");
		// setup takes the activity through onCreate to resumed, so the page load has already been
		// asked for.
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
	}

	/** The installer opened on the downloaded file, once the download is done. */
	private static Intent installer() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// The download runs on another thread, so this polls until the application records a
		// started activity.
		waitUntil("the installer", () -> shadowOf(application).peekNextStartedActivity() != null);
		Intent intent = shadowOf(application).getNextStartedActivity();
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "demo.apk");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(file), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The saved file must match the fixture byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/demo.apk")), Files.readAllBytes(file.toPath()));
		return intent;
	}

	@Test
	public void loadsTheUrlAndCloses() {
		AdActivity activity = landingPage();
		WebView webView = (WebView) layout(activity).getChildAt(0);
		assertEquals("http://api.adservice.example:13777/landing", shadowOf(webView).getLastLoadedUrl());
		layout(activity).getChildAt(1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anApkLinkDownloadsOpensTheInstallerAndCloses() throws Exception {
		AdActivity activity = landingPage();
		WebView webView = (WebView) layout(activity).getChildAt(0);
		// The client reports the APK link as handled and closes the page instead of loading it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, APK_URL));
		assertTrue(activity.isFinishing());
		installer();
		// The download must also have reached the server as a GET of the file.
		await("GET /files/demo.apk");
	}

	@Test
	public void aDownloadForAnAdSendsItsReports() throws Exception {
		// The banner fixture has one URL for each tracking kind, so each expected GET below names
		// ad b2.
		AdEntity ad = (AdEntity) new AdEntityParser().parse(new String(Files.readAllBytes(Paths.get("stubs/ads/banner/2.json")), "UTF-8"));
		NetClient.startDownload(RuntimeEnvironment.getApplication(), APK_URL, ad, "app1", "banner", "secret1");
		installer();
		// Expects the index 4 report and its tracking GET, sent after the file is written, before
		// the index 5 pair that follows the installer.
		await("POST / action=2 index=4 slot=banner advid=b2");
		await("GET /track/downsucc/b2");
		await("POST / action=2 index=5 slot=banner advid=b2");
		await("GET /track/installstart/b2");
	}
}
