package com.lordavia.core.channel;

/**
 * The store name and region of the channel that MarketLauncher.setChannel parsed.
 */
public class ChannelInfo {
    private String name;
    private String region;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
