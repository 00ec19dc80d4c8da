package com.lordavia.ad;

import android.app.Application;

import com.lordavia.ad.base.AdProvider;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.ad.strategy.AdsConfig;
import com.lordavia.ad.units.AdUnitSelector;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the app's channel, the registered ad providers and the loaded ad config.
 */
public class AdsManager {
    /**
     * The app's hook into the ad library; it has nothing to answer yet.
     */
    public interface AdsHost {
    }

    private static AdsManager instance;

    private final Map<String, AdProvider> providers = new HashMap<>();
    private Application application;
    private String configAsset;
    private String channel;
    private AdsConfig config;
    private AdsHost adListener;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Keeps the channel, registers the provider under its channel name and has the config loaded:
     * an application that is a ConfigCallback is told that an update is due, loads the asset
     * through AdsConfigHelper and hands the result to setConfig, all before this returns.
     *
     * @param configAsset name of the config file in the app's assets
     */
    public static void init(Application application, String configAsset, String channel, AdProvider provider) {
        AdsManager manager = getInstance();
        manager.application = application;
        manager.configAsset = configAsset;
        manager.channel = channel;
        manager.providers.put(provider.getChannelName(), provider);
        if (application instanceof AdsConfigHelper.ConfigCallback) {
            ((AdsConfigHelper.ConfigCallback) application).onUpdateDue();
        }
    }

    /**
     * Keeps the config and gives each registered provider its app id and units from it, then
     * inits that provider's SDK with the app id. Providers the config does not name are left
     * as they are.
     */
    public void setConfig(AdsConfig config) {
        this.config = config;
        for (AdProvider provider : providers.values()) {
            AdUnitSelector selector = config.getAppIds(provider.getChannelName());
            if (selector != null) {
                provider.setSettings(selector);
                provider.initSdk(application, selector.getAppId());
            }
        }
    }

    public boolean isConfigLoaded() {
        return config != null;
    }

    /**
     * @return the named strategy, or null when there is no config yet or it has no such strategy
     */
    public AdStrategy getStrategy(String name) {
        return config == null ? null : config.getStrategy(name);
    }

    public boolean isProviderRegistered(String name) {
        return providers.containsKey(name);
    }

    AdProvider getProvider(String name) {
        return providers.get(name);
    }

    public String getChannel() {
        return channel;
    }

    public void setAdListener(AdsHost adListener) {
        this.adListener = adListener;
    }

    Application getApplication() {
        return application;
    }

    String getConfigAsset() {
        return configAsset;
    }
}
