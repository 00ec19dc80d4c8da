package com.lordavia.ad.q;

/**
 * What an ad reports to its callbacks: loaded, failed with a message, clicked.
 */
public interface AdCallback {
    void onAdLoaded();

    void onAdError(String error);

    void onAdClicked();
}
