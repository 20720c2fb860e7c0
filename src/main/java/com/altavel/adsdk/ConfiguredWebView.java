/*
 * A WebView preset for ad pages, with JavaScript and plugins enabled, normal render priority and a
 * default zoom chosen from DeviceInfo.densityDpi at construction.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.util.DisplayMetrics;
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
        // High density maps to FAR and low to CLOSE; medium and every other density, such as
        // xhigh, keep MEDIUM. The value is read once here, so later changes to densityDpi do not
        // affect existing views.
        switch (DeviceInfo.densityDpi) {
            default:
                break;
            case DisplayMetrics.DENSITY_HIGH:
                localZoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_LOW:
                localZoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                localZoomDensity = WebSettings.ZoomDensity.MEDIUM;
        }
        getSettings().setDefaultZoom(localZoomDensity);
    }
}
