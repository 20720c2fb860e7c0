/*
 * Drives clicks and page loads for an ad shown in a WebView. When a page finishes loading, the
 * optional listener gets onAdLoaded. When the page tries to navigate, the navigation is
 * intercepted. Outside debug mode, it first requests every click-tracking URL and posts a
 * header-signed click report. It then either starts an .apk download (followed by a download-start
 * report) or opens AdActivity on the URL. The ad, appId, secret and slotId fields must be set
 * through their setters before the first click, because the token and headers are built from them.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.entity.StringEntity;

import com.altavel.adsdk.net.NetClient;
import com.altavel.adsdk.utils.Logger;
import com.altavel.adsdk.utils.TokenGenerator;

final class AdWebClient extends WebViewClient {

	/**
	 * Used to start the download and to launch AdActivity; the constructor is what sets it.
	 */
	private Context context;

	/** 广告信息 */
	AdEntity ad;

	/**
	 * appId and secret are fed into TokenGenerator together with the package name and timestamp;
	 * appId and slotId are also sent as plain headers. They are null until their setters run.
	 */
	String appId;
	String secret;
	String slotId;

	private void setContext( Context context )
	{
		this.context = context;
	}
	public final void setAd( AdEntity ad )
	{
		this.ad = ad;
	}
	public final void setAppId( String appId )
	{
		this.appId = appId;
	}
	public final void setSecret( String secret )
	{
		this.secret = secret;
	}
	public final void setSlotId( String slotId )
	{
		this.slotId = slotId;
	}

	/** 监听 */
	public AdLoadCallback listener;

	public AdWebClient( Context context ) {
		this.context = context;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The listener is optional. With no listener set, finished page loads are simply passed to
		// the superclass.
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.log("AdWebClient shouldOverrideUrlLoading ", url);
		// Any exception below returns the superclass result, so the WebView handles the URL
		// itself. Examples are a null ad, or a MalformedURLException from new URL(url).
		try {
			ArrayList<String> clickUrls = this.ad.clickUrls;
			String adId = this.ad.adId;
			// Debug mode skips all tracking traffic, but the link is still handled as a download
			// or an activity launch.
			if(!AdManager.getInstance().isDebug()){
				try {
					// Each click-tracking URL gets its own request with code 261. A null clickUrls
					// list throws here; the inner catch absorbs it, which also skips the POST
					// below.
					Iterator<String> iterator = clickUrls.iterator();
					while (iterator.hasNext())
						NetClient.sendRequest(iterator.next(), null, 261, new AdEntityParser(), null);
					// The report body is empty; all of the report data travels in the U-* headers.
					StringEntity entity = new StringEntity("");
					long timestamp = System.currentTimeMillis();
					HashMap<String, String> localHashMap = new HashMap<String, String>();
					localHashMap.put("U-Action", "2");
					localHashMap.put("U-Version", "3");
					// The same timestamp is signed into U-Token and sent as U-Time, so token and
					// time header always agree.
					localHashMap.put("U-Token", TokenGenerator.generate(this.appId, "1", AppInfo.packageName, timestamp, this.secret));
					localHashMap.put("U-Time", String.valueOf(timestamp));
					// Index 2 marks a click; reportDownloadStart sends 3 instead.
					localHashMap.put("U-Index", "2");
					localHashMap.put("U-Advid", adId);
					localHashMap.put("U-Appid", this.appId);
					localHashMap.put("U-Plt", "1");
					localHashMap.put("U-Pkg", AppInfo.packageName);
					localHashMap.put("U-Slotid", this.slotId);
					localHashMap.put("U-Chn", "mi");
					NetClient.sendPost(NetClient.API_URL, entity, localHashMap, 262, new AdEntityParser(), null);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// getPath drops the query string, so "/files/game.apk?v=1" gives path
			// "/files/game.apk" and extension "apk". A path with no dot makes lastIndexOf return
			// -1, so substring(0) yields the whole path, which never equals "apk".
			String path = new URL(url).getPath();
			String extension = path.substring(path.lastIndexOf(".")+1);
			if (extension.equals("apk")) {// .apk 文件直接下载
				NetClient.startDownload(this.context, url, this.ad, this.appId, this.slotId, this.secret);
				// An empty downStartUrls list skips the download-start report entirely.
				if(ad.downStartUrls.size() != 0) {
					reportDownloadStart(ad.downStartUrls, ad.adId, ad);
				}
			} else {
				// Any link that is not an .apk opens in AdActivity under the "url" extra; the ad's
				// WebView stays on its current page.
				Intent intent = new Intent(context, AdActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);

			}
			// Returning true tells the WebView that the navigation has been handled here.
			return true;
		} catch (Exception e) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private void reportUrlClick(ArrayList<String> clickUrls, String adId){
		if(!AdManager.getInstance().isDebug()){
			try {
				Iterator<String> iterator = clickUrls.iterator();
				while (iterator.hasNext())
					NetClient.sendRequest(iterator.next(), null, 261, new AdEntityParser(), null);
				StringEntity localStringEntity = new StringEntity("");
				long timestamp = System.currentTimeMillis();
				HashMap<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("U-Action", "2");
				localHashMap.put("U-Version", "3");
				localHashMap.put("U-Token", TokenGenerator.generate(this.appId, "1", AppInfo.packageName, timestamp, this.secret));
				localHashMap.put("U-Time", String.valueOf(timestamp));
				localHashMap.put("U-Index", "2");
				localHashMap.put("U-Advid", adId);
				localHashMap.put("U-Appid", this.appId);
				localHashMap.put("U-Plt", "1");
				localHashMap.put("U-Pkg", AppInfo.packageName);
				localHashMap.put("U-Slotid", this.slotId);
				localHashMap.put("U-Chn", "mi");
				NetClient.sendPost(NetClient.API_URL, localStringEntity, localHashMap, 262, new AdEntityParser(), null);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the same report as the click path, with two differences: U-Index is 3, and U-AdPkg is
	 * added when the ad names a package. It runs only after startDownload has been called.
	 */
	private void reportDownloadStart(ArrayList<String> downStartUrls, String adId, AdEntity ad){
		if(!AdManager.getInstance().isDebug()){
			try {
				Iterator<String> iterator = downStartUrls.iterator();
				while (iterator.hasNext())
					NetClient.sendRequest(iterator.next(), null, 261, new AdEntityParser(), null);
				StringEntity localStringEntity = new StringEntity("");
				long timestamp = System.currentTimeMillis();
				HashMap<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("U-Action", "2");
				localHashMap.put("U-Version", "3");
				localHashMap.put("U-Token", TokenGenerator.generate(this.appId, "1", AppInfo.packageName, timestamp, this.secret));
				localHashMap.put("U-Time", String.valueOf(timestamp));
				localHashMap.put("U-Index", "3");
				localHashMap.put("U-Advid", adId);
				localHashMap.put("U-Appid", this.appId);
				localHashMap.put("U-Plt", "1");
				localHashMap.put("U-Pkg", AppInfo.packageName);
				localHashMap.put("U-Slotid", this.slotId);
				localHashMap.put("U-Chn", "mi");
				// Blank or null package names are left out of the headers, not sent as an empty
				// value.
				if(!TextUtils.isEmpty(ad.packageName)) {
					localHashMap.put("U-AdPkg", ad.packageName);
				}
				NetClient.sendPost(NetClient.API_URL, localStringEntity, localHashMap, 262, new AdEntityParser(), null);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}
}
