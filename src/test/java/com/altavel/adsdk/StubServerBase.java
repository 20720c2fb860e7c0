package com.altavel.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run against the stand-in ad server (java stubs/AdServer.java): starts it for the class,
 * reads the line it prints for each request, and starts the SDK in an activity for each test.
 */
public abstract class StubServerBase {
	private static Process process;
	private static final List<String> lines = new CopyOnWriteArrayList<>();
	protected Activity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		lines.clear();
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java")
				.redirectErrorStream(true).start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		assertEquals("listening on 127.0.0.1:13777", reader.readLine());
		Thread readLines = new Thread(() -> reader.lines().forEach(lines::add));
		readLines.setDaemon(true);
		readLines.start();
	}

	@AfterClass
	public static void stopServer() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}

	@Before
	public void startSdk() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		connectWifi(activity);
		AdManager.getInstance().setDebug(false);
		AdManager.getInstance().init(activity);
	}

	/** How many requests the server has seen whose line holds the fragment. */
	public static int count(String fragment) {
		return (int) lines.stream().filter(line -> line.contains(fragment)).count();
	}

	/** Runs the main looper until the server has seen {@code times} requests whose line holds the fragment. */
	public static void await(String fragment, int times) {
		waitUntil(fragment + " in " + lines, () -> count(fragment) >= times);
	}

	public static void await(String fragment) {
		await(fragment, 1);
	}

	/** Runs the main looper, without moving its clock, until the condition holds (10 s at most). */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Robolectric's default network has no type name, which a device's always has: this one is a connected Wi-Fi. */
	public static void connectWifi(Context context) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	/** Plays the web engine's part: the page in the web view has finished loading. */
	public static void finishLoading(WebView webView) {
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "");
	}
}
