package com.lordavia.ad.base;

/**
 * What an ad reports to its callbacks: loaded, failed with a message, clicked.
 */
public interface AdCallback {
    void onAdLoaded();

    void onAdError(String error);

    void onAdClicked();
}
