package com.lordavia.ad.strategy;

/**
 * Whether and how one place of the app shows an ad: which provider, which ad type and which of
 * the provider's units.
 */
public class AdStrategy {
    private final String name;
    private final boolean show;
    private final String provider;
    private final String type;
    private final String unit;

    public AdStrategy(String name, boolean show, String provider, String type, String unit) {
        this.name = name;
        this.show = show;
        this.provider = provider;
        this.type = type;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public boolean isShow() {
        return show;
    }

    public String getProvider() {
        return provider;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }
}
