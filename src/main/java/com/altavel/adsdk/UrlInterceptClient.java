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
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    Logger.log("shouldOverrideUrlLoading", paramString);
    try
    {
      URL localURL = new URL(paramString);
      String str1 = localURL.getPath();
      String str2 = str1.substring(str1.lastIndexOf(".") + 1);
      if (str2.equals("apk"))
      {
        NetClient.startDownload(this.activity, paramString, null, "", "", "");
        this.activity.finish();
        return true;
      }
      return super.shouldOverrideUrlLoading(paramWebView, paramString);
    }
    catch (Exception localException) {}
    return super.shouldOverrideUrlLoading(paramWebView, paramString);
  }
}
