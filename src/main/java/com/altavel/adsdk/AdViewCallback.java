/*
 * Relays an ad-load completion to its AdView, and builds android.os.Message objects with a code
 * and payload.
 */
package com.altavel.adsdk;

import android.os.Message;

public class AdViewCallback implements AdLoadCallback{
    AdView adView;

    private AdViewCallback() {

    }

    AdViewCallback(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        adView.onLoadAdFinish();
    }

    @Override
    public void onAdClosed() {

    }

    public static Message obtainMessage(int what, Object obj) {
        // Message.obtain takes a recycled instance from the global pool instead of allocating a
        // new one.
        final Message m = Message.obtain();
        m.what = what;
        m.obj = obj;
        return m;
    }

}
