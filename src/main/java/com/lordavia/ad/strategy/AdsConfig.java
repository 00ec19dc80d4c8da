package com.lordavia.ad.strategy;

import com.lordavia.ad.units.AdUnitSelector;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad configuration: the strategies by name and each platform's app id and units.
 */
public class AdsConfig {
    private final Map<String, AdStrategy> strategies = new HashMap<>();
    private final Map<String, AdUnitSelector> appIds = new HashMap<>();

    public void addStrategy(AdStrategy strategy) {
        strategies.put(strategy.getName(), strategy);
    }

    public AdStrategy getStrategy(String name) {
        return strategies.get(name);
    }

    public void addAppIds(AdUnitSelector selector) {
        appIds.put(selector.getAdName(), selector);
    }

    /**
     * @return the app id and units of the platform, or null when the config has none for it
     */
    public AdUnitSelector getAppIds(String adName) {
        return appIds.get(adName);
    }
}
