/*
 * Intercepts navigation in the ad activity's web view. A link whose path ends in .apk starts a
 * download and closes the activity; every other URL goes to the default WebViewClient handling.
 */
package com.altavel.adsdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altavel.adsdk.net.NetClient;
import com.altavel.adsdk.utils.Logger;

import java.net.URL;

final class UrlInterceptClient
  extends WebViewClient
{
  private AdActivity activity;
  
  UrlInterceptClient(AdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    Logger.log("shouldOverrideUrlLoading", url);
    try
    {
      String path = new URL(url).getPath();
      String extension = path.substring(path.lastIndexOf(".") + 1);
      if (extension.equals("apk"))
      {
        NetClient.startDownload(this.activity, url, null, "", "", "");
        this.activity.finish();
        return true;
      }
      return super.shouldOverrideUrlLoading(view, url);
    }
    catch (Exception e) {}
    return super.shouldOverrideUrlLoading(view, url);
  }
}
