package com.altavel.adsdk;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

class ConfiguredWebView
        extends WebView {
    ConfiguredWebView(Context paramContext) {
        super(paramContext);
        getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        WebSettings.ZoomDensity localZoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (DeviceInfo.densityDpi) {
            default:
                break;
            case 240:
                localZoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case 120:
                localZoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case 160:
                localZoomDensity = WebSettings.ZoomDensity.MEDIUM;
        }
        getSettings().setDefaultZoom(localZoomDensity);
    }
}
