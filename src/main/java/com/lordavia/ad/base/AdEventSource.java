package com.lordavia.ad.base;

/**
 * An ad whose events reach the callbacks added to it.
 */
public interface AdEventSource {
    void addCallback(AdCallback cb);

    void clearCallbacks();
}
