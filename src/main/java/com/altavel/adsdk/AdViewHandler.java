/*
 * Drives the banner on the thread that created this handler. Four message codes each render one
 * kind of ad into a web view and report the impression, and code 259 triggers the next request.
 * The first ad goes into frontWebView; once that exists, every later ad goes into backWebView,
 * which is reused after it is first created. Both views share adView.webClient, whose ad field is
 * overwritten with the ad being shown. Each render queues code 259 fifteen seconds later, and 259
 * either requests a new ad or, if the view is not valid, waits another fifteen seconds.
 */
package com.altavel.adsdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Holds the AdView and reads and writes its package-private fields directly: the front and back
 * views, webClient, adListener and identifiers.
 */
final class AdViewHandler extends Handler {
	private AdView adView;

	AdViewHandler(AdView adView) {
		this.adView = adView;
	}

	/**
	 * Escapes HTML special characters for text and attribute values, and passes null through
	 * unchanged. For example a.png?x=1&y=2 becomes a.png?x=1&amp;y=2, which the page reads back as
	 * the original URL.
	 */
	private static String htmlText(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	/** 图片广告的页面 */
	static String imageHtml(AdEntity ad) {
		String baseHtml = "<!DOCTYPE html>\n" + "<html>\n"
				+ "\t<head>\n" + "\t\t<meta charset=\"UTF-8\">\t\t \n"
				+ "\t\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
				+ "\t</head>\n" + "\t<style type=\"text/css\">\n"
				+ "\t\t*{margin: 0;padding: 0;}\n"
				+ "\t\timg{display: block;width: 100%;}\n" + "\t</style>\n"
				+ "\t<body>\n"
				+ "\t\t<img src=\"#IMG#\" onclick=\"wzad.adWebClick()\"/>\n"
				+ "\t</body>\n" + "</html>\n";

		// A null imgUrl reaches String.replace as a null replacement and throws
		// NullPointerException, so image ads need a URL.
		return baseHtml.replace("#IMG#", htmlText(ad.imgUrl));
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Code 257: image ad rendered with imageHtml.
		case 257:
			AdEntity ad = (AdEntity) msg.obj;
			String html = imageHtml(ad);
			
			// First ad: create the front view and fully configure it with the ad, identifiers,
			// zoom disabled and a transparent background.
			if (adView.frontWebView == null) {
				adView.frontWebView = new WZAdWebView(adView.context);
				adView.frontWebView.setAd(ad);
				adView.frontWebView.setAltavelAppId(adView.altavelAppid);
				adView.frontWebView.setAltavelSecretKey(adView.altavelSecretKey);
				adView.frontWebView.setAltavelSlotid(adView.altavelSlotid);
				
				adView.frontWebView.getSettings().setSupportZoom(false);
				adView.frontWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				adView.frontWebView.setWebViewClient(adView.webClient);
				// The shared client's ad is replaced, so it refers to the most recently rendered
				// ad, whichever view holds it.
				adView.webClient.ad = ad;
				
				adView.frontWebView.loadDataWithBaseURL("", html, "text/html",
						"UTF-8", "");
				// The impression is reported right after the load is started, not when the page
				// finishes loading.
				adView.sendShowTrack(ad);
				// The listener is optional; without it the ad is still rendered and reported.
				if (adView.adListener != null) {
					adView.frontWebView.setBannerListener(adView.adListener);
					// onAdShow receives this handler rather than a view.
					adView.adListener.onAdShow(this);
				}
			} else {

				// The back view is created once with only background and zoom set. Client, ad and
				// identifiers are set again on every render because the view is reused for each
				// later ad.
				if (adView.backWebView == null) {
					adView.backWebView = new WZAdWebView(adView.context);
					adView.backWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					adView.backWebView.getSettings().setSupportZoom(false);
				}
				adView.backWebView.setWebViewClient(adView.webClient);
				adView.webClient.ad = ad;
				
				adView.backWebView.setAd(ad);
				adView.backWebView.setAltavelAppId(adView.altavelAppid);
				adView.backWebView.setAltavelSecretKey(adView.altavelSecretKey);
				adView.backWebView.setAltavelSlotid(adView.altavelSlotid);
				adView.backWebView.loadDataWithBaseURL("", html, "text/html",
						"UTF-8", "");
				// On the back path too, each render reports its impression once, right after the
				// load starts.
				adView.sendShowTrack(ad);
				if (adView.adListener != null) {
					adView.backWebView.setBannerListener(adView.adListener);
					adView.adListener.onAdShow(this);
				}

			}
			/* 每15秒调用一次广告请求 */
			sendEmptyMessageDelayed(259, 15000);
			break;
		// Code 258: the server-supplied html is loaded as is, with the same front and back
		// handling as 257.
		case 258:
			AdEntity htm = (AdEntity) msg.obj;
			if (adView.frontWebView == null) {
				adView.frontWebView = new WZAdWebView(adView.context);
				adView.frontWebView.setAd(htm);
				adView.frontWebView.setAltavelAppId(adView.altavelAppid);
				adView.frontWebView.setAltavelSecretKey(adView.altavelSecretKey);
				adView.frontWebView.setAltavelSlotid(adView.altavelSlotid);
				adView.frontWebView.getSettings().setSupportZoom(false);
				adView.frontWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				adView.frontWebView.setWebViewClient(adView.webClient);
				adView.webClient.ad = htm;
				adView.frontWebView.loadDataWithBaseURL("", htm.html,
						"text/html", "UTF-8", "");
				adView.sendShowTrack(htm);
				if (adView.adListener != null) {
					adView.frontWebView.setBannerListener(adView.adListener);
					adView.adListener.onAdShow(this);
				}
			} else {
				if (adView.backWebView == null) {
					adView.backWebView = new WZAdWebView(adView.context);
					adView.backWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					adView.backWebView.getSettings().setSupportZoom(false);
				}
				adView.backWebView.setWebViewClient(adView.webClient);
				adView.webClient.ad = htm;
				adView.backWebView.setAd(htm);
				adView.backWebView.setAltavelAppId(adView.altavelAppid);
				adView.backWebView.setAltavelSecretKey(adView.altavelSecretKey);
				adView.backWebView.setAltavelSlotid(adView.altavelSlotid);
				adView.backWebView.loadDataWithBaseURL("", htm.html,
						"text/html", "UTF-8", "");
				adView.sendShowTrack(htm);
				if (adView.adListener != null) {
					adView.backWebView.setBannerListener(adView.adListener);
					adView.adListener.onAdShow(this);
				}
			}
			/* 每15秒调用一次广告请求 */
			sendEmptyMessageDelayed(259, 15000);
			break;
		// Code 263: text-only ad built from title and text on a solid background; the title line
		// is the click target.
		case 263:
			AdEntity apk_s = (AdEntity) msg.obj;
			// Title and text are concatenated through htmlText, so a null value appears on the
			// page as the word null.
			String html_apks = "" + "<!DOCTYPE html>\n" + "<html lang=en>\n"
					+ "<head>\n" + "    <meta charset=\"UTF-8\">\n"
					+ "    <meta name=\"viewport\" content=\"initial-scale=1\">\n"
					+ "    <title></title>\n" + "</head>\n" + "<style>\n"
					+ "    body {\n" + "        padding: 0;\n"
					+ "        margin: 0;\n"
					+ "        background-color: #4ebdc9;\n" + "    }\n"
					+ "    #logo {\n" + "        position: absolute;\n"
					+ "        bottom: 0;\n" + "        right: 0;\n"
					+ "    }\n"
					+ "    #title {\n" + "        position: absolute;\n"
					+ "        top:0;\n" + "        left: 0;\n"
					+ "        max-height: 100%;\n" + "        height: 100%;\n"
					+ "        max-width: 100%;\n" + "        width: 100%;\n"
					+ "    }\n" + "    #title-content {\n"
					+ "        width: 100%;\n" + "        margin: 0 auto;\n"
					+ "        text-align: center;\n" + "        color: #fff;\n"
					+ "    }\n" + "    #subtitle-content {\n"
					+ "        width: 100%;\n" + "        margin: 0 auto;\n"
					+ "        text-align: center;\n"
					+ "        color: #fefaba;\n" + "    }\n" + "</style>\n"
					+ "<body marginheight=\\\"0\\\";marginwidth=\\\"0\\\">\n"
					+ "<div   \n"
					+ "    <div id=\"title\">\n"
					+ "        <div id=\"title-content\" style=\"font-size:18px;margin-top: 6px\" onclick=\"wzad.adWebClick()\">" + htmlText(apk_s.title)
					+ "</div>\n" + "        <div id=\"subtitle-content\" style=\"font-size:12px;\">" + htmlText(apk_s.text)
					+ "</div>       \n" + "    </div>\n" + "</div>\n" + "</body>\n"
					+ "</html>";

			if (adView.frontWebView == null) {
				adView.frontWebView = new WZAdWebView(adView.context);
				adView.frontWebView.setAd(apk_s);
				adView.webClient.ad = apk_s;
				adView.frontWebView.setAltavelAppId(adView.altavelAppid);
				adView.frontWebView.setAltavelSecretKey(adView.altavelSecretKey);
				adView.frontWebView.setAltavelSlotid(adView.altavelSlotid);
				adView.frontWebView.getSettings().setSupportZoom(false);
				adView.frontWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				adView.frontWebView.setWebViewClient(adView.webClient);
				adView.frontWebView.loadDataWithBaseURL("", html_apks,
						"text/html", "UTF-8", "");
				adView.sendShowTrack(apk_s);
				if (adView.adListener != null) {
					adView.frontWebView.setBannerListener(adView.adListener);
					adView.adListener.onAdShow(this);
				}
			} else {

				if (adView.backWebView == null) {
					adView.backWebView = new WZAdWebView(adView.context);
					adView.backWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					adView.backWebView.getSettings().setSupportZoom(false);
				}
				adView.backWebView.setWebViewClient(adView.webClient);
				adView.backWebView.setAd(apk_s);
				adView.webClient.ad = apk_s;
				adView.backWebView.setAltavelAppId(adView.altavelAppid);
				adView.backWebView.setAltavelSecretKey(adView.altavelSecretKey);
				adView.backWebView.setAltavelSlotid(adView.altavelSlotid);
				adView.backWebView.loadDataWithBaseURL("", html_apks,
						"text/html", "UTF-8", "");
				adView.sendShowTrack(apk_s);
				if (adView.adListener != null) {
					adView.backWebView.setBannerListener(adView.adListener);
					adView.adListener.onAdShow(this);
				}
			}
			/* 每15秒调用一次广告请求 */
			sendEmptyMessageDelayed(259, 15000);
			break;
		// Code 264: title and text with the app icon on the left and a download image on the
		// right.
		case 264:
			AdEntity apk_m = (AdEntity) msg.obj;
			// The icon is placed absolutely at 80% of the page height, 5px from the top-left
			// corner.
			String html_apkm = "" + "<!DOCTYPE html>\n" + "<html lang=en>\n"
					+ "<head>\n" + "    <meta charset=\"UTF-8\">\n"
					+ "    <meta name=\"viewport\" content=\"initial-scale=1\">\n"
					+ "    <title></title>\n" + "</head>\n" + "<style>\n"
					+ "    body {\n" + "        padding: 0;\n"
					+ "        margin: 0;\n"
					+ "        background-color: #4ebdc9;\n" + "    }    \n"
					+ "    #title {\n" + "        position: absolute;\n"
					+ "        top:0;\n" + "        left: 0;\n"
					+ "        max-height: 100%;\n" + "        height: 100%;\n"
					+ "        max-width: 100%;\n" + "        width: 100%;\n"
					+ "    }\n" + "    #title-content {\n"
					+ "        width: 100%;\n" + "        margin: 0 auto;\n"
					+ "        text-align: center;\n" + "        color: #fff;\n"
					+ "    }\n" + "    #subtitle-content {\n"
					+ "        width: 100%;\n" + "        margin: 0 auto;\n"
					+ "        text-align: center;\n"
					+ "        color: #fefaba;\n" + "    }\n"
					+ "    #img-icon {\n" + "        position: absolute;\n"
					+ "        height: 80%;\n" + "        left: 5px;\n"
					+ "        top: 5px;\n" + "    }\n"
					+ "    #img-download {\n" + "        position: absolute;\n"
					+ "        right: 32pt;\n" + "        top: 32pt;\n"
					+ "    }\n" + "</style>\n"
					+ "<body marginheight=\\\"0\\\";marginwidth=\\\"0\\\">\n"
					+ "<div>    \n"
					+ "    <div id=\"title\">\n"
					+ "        <div id=\"title-content\" style=\"font-size:18px;margin-top: 6px\" onclick=\"wzad.adWebClick()\">"
					+ htmlText(apk_m.title)
					+ "</div>\n"
					+ "        <div id=\"subtitle-content\" style=\"font-size:12px;\">"
					+ htmlText(apk_m.text)
					+ "</div>\n"
					+ "        <img id=\"img-icon\" src=\"#ICON#\"/>\n"
					+ "        <img id=\"img-download\" src=\"res/img-download.png\"/>\n"
					+ "    </div>\n" + "</div>\n" + "</body>\n"
					+ "</html>\n";
			// The icon is substituted after the page is built; as with imageHtml, a null iconUrl
			// makes replace throw NullPointerException.
			String html_apkreplace =  html_apkm
					.replace("#ICON#", htmlText(apk_m.iconUrl));
			if (adView.frontWebView == null) {
				adView.frontWebView = new WZAdWebView(adView.context);
				adView.frontWebView.setAd(apk_m);
				adView.frontWebView.setAltavelAppId(adView.altavelAppid);
				adView.frontWebView.setAltavelSecretKey(adView.altavelSecretKey);
				adView.frontWebView.setAltavelSlotid(adView.altavelSlotid);
				adView.frontWebView.getSettings().setSupportZoom(false);
				adView.frontWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				adView.frontWebView.setWebViewClient(adView.webClient);
				adView.webClient.ad = apk_m;
				adView.frontWebView.loadDataWithBaseURL("",
						html_apkreplace,
						"text/html", "UTF-8", "");
				adView.sendShowTrack(apk_m);
				if (adView.adListener != null) {
					adView.frontWebView.setBannerListener(adView.adListener);
					adView.adListener.onAdShow(this);
				}
			} else {

				if (adView.backWebView == null) {
					adView.backWebView = new WZAdWebView(adView.context);
					adView.backWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					adView.backWebView.getSettings().setSupportZoom(false);
				}
				adView.backWebView.setWebViewClient(adView.webClient);
				adView.webClient.ad = apk_m;
				adView.backWebView.setAd(apk_m);
				adView.backWebView.setAltavelAppId(adView.altavelAppid);
				adView.backWebView.setAltavelSecretKey(adView.altavelSecretKey);
				adView.backWebView.setAltavelSlotid(adView.altavelSlotid);
				adView.backWebView.loadDataWithBaseURL("",
						html_apkreplace,
						"text/html", "UTF-8", "");
				adView.sendShowTrack(apk_m);
				if (adView.adListener != null) {
					adView.backWebView.setBannerListener(adView.adListener);
					adView.adListener.onAdShow(this);
				}
			}
			/* 每15秒调用一次广告请求 */
			sendEmptyMessageDelayed(259, 15000);
			break;
		// Code 259: refresh tick.
		case 259:
			/* 广告请求 */
			if (adView.checkAdViewValid() == 1) {
				// A request is sent only when checkAdViewValid returns 1; any other value retries
				// after 15 seconds. After a request this branch queues no further 259; in this
				// handler only the render cases queue it.
				adView.sendADRequest();
			} else {
				/* 每15秒调用一次广告请求 */
				sendEmptyMessageDelayed(259, 15000);
			}
			break;
		default:
			break;
		}
	}

}
