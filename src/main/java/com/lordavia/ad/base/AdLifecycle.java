package com.lordavia.ad.base;

/**
 * The screen's lifecycle as an ad follows it.
 */
public interface AdLifecycle {
    void onPause();

    void onResume();

    void destroy();
}
