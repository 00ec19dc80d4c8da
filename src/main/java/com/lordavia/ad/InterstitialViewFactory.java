package com.lordavia.ad;

import com.lordavia.ad.strategy.AdStrategy;

public class InterstitialViewFactory {
    /**
     * Nothing loads until the holder's show().
     */
    public static InterstitialHolder create(AdStrategy strategy) {
        return new InterstitialHolder(strategy);
    }
}
