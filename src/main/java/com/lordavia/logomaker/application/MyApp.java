/*
 * Sets up app-wide services when the process starts: the sales channel, the static context, the
 * splash screen, ads, channel tracking, analytics and user data collection.
 */
package com.lordavia.logomaker.application;

import android.content.Context;

import com.lordavia.ad.AdsManager;
import com.lordavia.ad.qq.GdtProvider;
import com.lordavia.analyze.mta.MtaAnalyzeService;
import com.lordavia.core.AdBaseApplication;
import com.lordavia.core.market.MarketLauncher;
import com.lordavia.userdatacollection.core.UserDataCollector;

import lib.common.config.ChannelConfig;
import lib.common.service.ChannelService;
import lib.common.service.DataCollectCallback;

/**
 * 自定义Application
 */
public class MyApp extends AdBaseApplication {

    private static Context appContext;

    /**
     * This is null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The channel is set before the channel checks and getChannelName below read it.
        MarketLauncher.initChannel("qq_free");
        appContext = this;
        // setSplashDisabled(false) is called for every channel except the two this check excludes;
        // for those two the base class setting is left as it is.
        if (!MarketLauncher.getInstance().isGoogleChannel() && !MarketLauncher.getInstance().isSamsung()) {
            setSplashDisabled(false);
        }

        String channelName = MarketLauncher.getInstance().getChannelName();
        AdsManager.init(this, "config.json",
                channelName,
                new GdtProvider());

        // This uses the same channel string as initChannel and the analytics start.
        ChannelService.init(this, new ChannelConfig(this, "qq_free", 28));
        new MtaAnalyzeService().start(this, "qq_free");

        // 数据采集
        UserDataCollector.getInstance().setCallback(new DataCollectCallback(this));
    }

    @Override
    public void init() {

    }
}
