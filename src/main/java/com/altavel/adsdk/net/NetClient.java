/*
 * Sends every HTTP call the SDK makes, each on a new background thread. send reads the whole
 * response as UTF-8 and runs the parser, and posts the result to the caller's handler, if any,
 * under the given message code. headers builds the signed request headers, report fires tracking
 * URLs and a POST report unless debug is on, and startDownload saves an APK and then opens the
 * installer on the main thread.
 */
package com.altavel.adsdk.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

import com.altavel.adsdk.AdEntity;
import com.altavel.adsdk.AdEntityParser;
import com.altavel.adsdk.AdManager;
import com.altavel.adsdk.AdViewCallback;
import com.altavel.adsdk.AppInfo;
import com.altavel.adsdk.ResponseParser;
import com.altavel.adsdk.utils.Logger;
import com.altavel.adsdk.utils.TokenGenerator;

/** 网络请求：都在后台线程，结果以消息 what 交给 handler */
public final class NetClient {
	public static final String API_URL = "http://api.adservice.example:13777/";

	/** GET */
	public static void sendRequest(String url, Map<String, String> headers, int what, ResponseParser parser, Handler handler) {
		send(url, null, headers, what, parser, handler);
	}

	/** POST */
	public static void sendPost(String url, StringEntity entity, Map<String, String> headers, int what, ResponseParser parser, Handler handler) {
		send(url, entity, headers, what, parser, handler);
	}

	private static void send(final String url, final StringEntity entity, final Map<String, String> headers, final int what,
			final ResponseParser parser, final Handler handler) {
		// Each request gets its own thread, so callers on the main thread never block.
		new Thread(() -> {
			// Stays empty when any step below throws, so a failed call still reaches the parser
			// and handler, but as an empty body.
			String body = "";
			try {
				HttpURLConnection connection = open(url, headers);
				if (entity != null) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
					try (OutputStream out = connection.getOutputStream()) {
						entity.writeTo(out);
					}
				}
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				copy(connection.getInputStream(), buffer);
				body = buffer.toString("UTF-8");
			} catch (Exception e) {
				// Errors are only logged; the caller learns of a failure only through the empty
				// body.
				Logger.log("NetClient", url + " " + e);
			}
			// With no parser the raw body string is the result, e.g. for the tracking GETs in
			// report.
			Object result = parser == null ? body : parser.parse(body);
			// A null handler makes this fire-and-forget, as report uses it.
			if (handler != null) {
				handler.sendMessage(AdViewCallback.obtainMessage(what, result));
			}
		}).start();
	}

	private static HttpURLConnection open(String url, Map<String, String> headers) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each time out after 15 seconds.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return connection;
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		// The input stream is closed when copying ends or fails, while the output stream is left
		// to the caller.
		try (InputStream input = in) {
			byte[] chunk = new byte[8192];
			for (int len; (len = input.read(chunk)) != -1;) {
				out.write(chunk, 0, len);
			}
		}
	}

	/** 广告服务器请求头，U-Action 为 action */
	public static HashMap<String, String> headers(String action, String appId, String slotId, String secret) {
		// One timestamp feeds both the token and the U-Time header, so the two match.
		long timestamp = System.currentTimeMillis();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("U-Action", action);
		headers.put("U-Version", "3");
		// The "1" passed as plt matches the U-Plt value below, e.g. app "app1" gives a token from
		// md5 of "app1" + "1" + package + timestamp + secret.
		headers.put("U-Token", TokenGenerator.generate(appId, "1", AppInfo.packageName, timestamp, secret));
		headers.put("U-Time", String.valueOf(timestamp));
		headers.put("U-Appid", appId);
		headers.put("U-Plt", "1");
		headers.put("U-Pkg", AppInfo.packageName);
		headers.put("U-Slotid", slotId);
		headers.put("U-Chn", "mi");
		return headers;
	}

	/** 监测链接和上报 U-Index；调试模式不发送 */
	public static void report(AdEntity ad, String index, List<String> trackUrls, String appId, String slotId, String secret) {
		// In debug mode neither the tracking URLs nor the report are sent.
		if (AdManager.getInstance().isDebug()) {
			return;
		}
		// trackUrls must not be null; each URL is sent as a separate GET whose result is dropped.
		for (String url : trackUrls) {
			sendRequest(url, null, 261, null, null);
		}
		// Reports use action "2", and U-Index carries the index passed in, e.g. "4" after a
		// download and "5" when the installer opens.
		HashMap<String, String> headers = headers("2", appId, slotId, secret);
		headers.put("U-Index", index);
		headers.put("U-Advid", ad.adId);
		if (!TextUtils.isEmpty(ad.packageName)) {
			headers.put("U-AdPkg", ad.packageName);
		}
		// The POST body is empty; the details travel in the headers, and with no handler the
		// answer is parsed and dropped.
		sendPost(API_URL, new StringEntity("", "UTF-8"), headers, 262, new AdEntityParser(), null);
	}

	/** 下载 APK 到下载目录，然后打开安装界面 */
	public static void startDownload(final Context context, final String url, final AdEntity ad, final String appId,
			final String slotId, final String secret) {
		new Thread(() -> {
			try {
				File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				dir.mkdirs();
				String path = new URL(url).getPath();
				// The file is named after the last path segment, e.g. ".../files/demo.apk" gives
				// "demo.apk", replacing any file of that name.
				final File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
				try (OutputStream out = new FileOutputStream(file)) {
					copy(open(url, null).getInputStream(), out);
				}
				// A download started without an ad sends no reports.
				if (ad != null) {
					// Sent only after the whole file is written; any failure above skips both
					// reports and the installer.
					report(ad, "4", ad.downSuccUrls, appId, slotId, secret);
				}
				// Starting the installer is posted to the main looper, so it runs on the main
				// thread after the download thread finishes.
				new Handler(Looper.getMainLooper()).post(() -> {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// Needed because the activity starts from the application context, not from an
					// activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(intent);
					if (ad != null) {
						report(ad, "5", ad.installStartUrls, appId, slotId, secret);
					}
				});
			} catch (Exception e) {
				Logger.log("NetClient", "download " + url + " " + e);
			}
		}).start();
	}
}
