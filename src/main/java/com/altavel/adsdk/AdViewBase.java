/*
 * Shared base for ad views that holds the context, app id, secret key and slot id. sendAdRequest
 * posts the request and passes a filtered result to the subclass's onAdResponse on the main
 * thread. loadCreative and sendShowTrack reuse the same three identifiers for the rendered page
 * and the impression report.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.altavel.adsdk.net.NetClient;

public abstract class AdViewBase {
	Context context;
	String altavelAppid;
	String altavelSecretKey;
	String altavelSlotid;

	AdViewBase(Context context, String appId, String secretKey, String slotId) {
		this.context = context;
		this.altavelAppid = appId;
		this.altavelSecretKey = secretKey;
		this.altavelSlotid = slotId;
	}

	public abstract void show();
	public void release(){
	}
	
	private static void reset(){
	}
	
	public abstract View getView();
	
	/**
	 * Default placement centres the view at its own size inside a FrameLayout; subclasses may
	 * override it.
	 */
	public ViewGroup.LayoutParams getLayoutParams()
    {
      return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
	
	private static boolean isEnabled(){
		return true;
	}

	/** 广告请求（adt 1 横幅，2 插屏，4 开屏）；应答在主线程交给 onAdResponse，无广告为 null */
	void sendAdRequest(int adt, int width, int height) {
		// Any exception while building or sending the request is printed and not rethrown.
		try {
			JSONObject body = new JSONObject();
			body.put("slotid", altavelSlotid);
			body.put("appid", altavelAppid);
			body.put("adt", adt);
			body.put("adw", width);
			body.put("adh", height);
			body.put("device", DeviceInfo.deviceJson);
			body.put("app", AppInfo.appInfo);
			NetClient.sendPost(NetClient.API_URL, new StringEntity(body.toString(), "UTF-8"),
					NetClient.headers("1", altavelAppid, altavelSlotid, altavelSecretKey), 256, new AdEntityParser(),
					new Handler(Looper.getMainLooper(), msg -> {
						AdEntity ad = (AdEntity) msg.obj;
						// A reply counts as an ad only when res is 0 and adId is non-empty. Parse
						// failures (res -1) and empty replies both arrive as null.
						onAdResponse(ad.res == 0 && !TextUtils.isEmpty(ad.adId) ? ad : null);
						return true;
					}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	abstract void onAdResponse(AdEntity ad);

	/** 插屏、开屏的素材：html，或点击调用 wzad.adWebClick 的图片页 */
	WZAdWebView loadCreative(AdEntity ad, AdLoadCallback listener) {
		// Each call creates a new WZAdWebView and returns it without adding it to any layout;
		// attaching it is left to the caller.
		WZAdWebView webView = new WZAdWebView(context);
		webView.setAd(ad);
		webView.setAltavelAppId(altavelAppid);
		webView.setAltavelSecretKey(altavelSecretKey);
		webView.setAltavelSlotid(altavelSlotid);
		AdWebClient client = webView.newClient();
		client.listener = listener;
		webView.setWebViewClient(client);
		String html = TextUtils.isEmpty(ad.html) ? AdViewHandler.imageHtml(ad) : ad.html;
		webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		return webView;
	}

	/** 展示上报 */
	void sendShowTrack(AdEntity ad) {
		NetClient.report(ad, "1", ad.impUrls, altavelAppid, altavelSlotid, altavelSecretKey);
	}
}
