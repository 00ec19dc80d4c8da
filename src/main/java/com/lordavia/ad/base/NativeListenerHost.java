package com.lordavia.ad.base;

import android.view.ViewGroup;

/**
 * Native ads load count ads and put them into the container.
 */
public interface NativeListenerHost {
    void showAd(ViewGroup container, int count);
}
