/*
 * Routes splash dismissal messages: a message with what 265 calls the SplashAdView listener's
 * onSplashAdDismiss when one is set; other codes are ignored.
 */
package com.altavel.adsdk;

import android.os.Handler;
import android.os.Message;

/**
 * ◎功能描述：SplashAd关闭事件处理handler
 */
final class SplashDismissHandler extends Handler {
    private SplashAdView adView;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so the
     * listener runs on that thread.
     */
    SplashDismissHandler(SplashAdView view) {
        super();
        this.adView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 265:
                if (this.adView.splashAdListener != null) {
                    this.adView.splashAdListener.onSplashAdDismiss();
                }
                break;
        }
    }
}
