/*
 * Feed ad wrapper that only keeps the placement id it was given.
 */
package com.lordavia.ad.base;

public class FeedAd extends BaseAd {
    protected String placementId;

    public FeedAd( String placementId) {
        this.placementId = placementId;
    }

}
