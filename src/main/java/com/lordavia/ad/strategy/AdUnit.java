package com.lordavia.ad.strategy;

/**
 * One ad unit on a platform: the name the strategies use, the platform's id and the ad type
 * (splash, banner, interstitial, native_small, native_middle, native_big, reward).
 */
public class AdUnit {
    private final String unitName;
    private final String unitId;
    private final String adType;

    public AdUnit(String unitName, String unitId, String adType) {
        this.unitName = unitName;
        this.unitId = unitId;
        this.adType = adType;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAdType() {
        return adType;
    }
}
