/*
 * Load and close notifications for an ad, with shared millisecond timing constants.
 */
package com.altavel.adsdk;

/**
 * 广告加载回调
 */
public interface AdLoadCallback{
    void onAdLoaded();
    void onAdClosed();

    long LOAD_TIMEOUT_MS = 3000;
    int RETRY_DELAY_MS = 1000;
    int FADE_DURATION_MS = 1000;
}
