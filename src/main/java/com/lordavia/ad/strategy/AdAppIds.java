package com.lordavia.ad.strategy;

/**
 * A platform's name and the app's id on it.
 */
public class AdAppIds {
    protected String adName;
    protected String appId;

    public String getAdName() {
        return adName;
    }

    public String getAppId() {
        return appId;
    }
}
