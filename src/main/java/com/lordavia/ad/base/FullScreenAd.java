package com.lordavia.ad.base;

/**
 * An ad that covers the whole screen.
 */
public abstract class FullScreenAd extends BaseAd {
    /**
     * Set by the screen once the ad has loaded (the splash screen sets 1).
     */
    protected int displayMode;

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
