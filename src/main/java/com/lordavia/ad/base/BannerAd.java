/*
 * Banner base that tags each instance with format "banner" and keeps its placement id for
 * subclasses.
 */
package com.lordavia.ad.base;

import android.content.Context;

public abstract class BannerAd extends BaseAd {
    protected String                        placementId;
    public BannerAd(Context context, String placementId) {
        setFormat("banner");
        this.placementId    = placementId;
    }

}
