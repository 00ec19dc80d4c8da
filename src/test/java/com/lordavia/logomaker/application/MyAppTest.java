/*
 * Checks that starting the app under Robolectric leaves it fully set up: its context, its market
 * channel and free flag, the ads manager with its provider and config, the channel service config,
 * the analytics install channel and lifecycle hook, and the user data callback. Robolectric
 * creates the application before the test runs, so every value read here comes from startup alone.
 */
package com.lordavia.logomaker.application;

import com.lordavia.ad.AdsManager;
import com.lordavia.core.market.MarketLauncher;
import com.lordavia.userdatacollection.core.UserDataCollector;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.common.service.ChannelService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startSetsChannelLoadsAdsAndStartsChannelServiceAndAnalytics() throws Exception {
        // The cast only holds if Robolectric built MyApp as the application.
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getAppContext());
        assertEquals("tencent", MarketLauncher.getInstance().getChannelName());
        assertTrue(MarketLauncher.getInstance().isFree());
        assertFalse(app.isSplashDisabled());

        assertEquals("tencent", AdsManager.getInstance().getChannel());
        assertTrue(AdsManager.getInstance().isProviderRegistered("gdt"));
        assertTrue(AdsManager.getInstance().isConfigLoaded());

        // The channel service reports "qq_free", not the market channel name. The analytics
        // install channel and the apk_channel property must carry this value.
        assertEquals("qq_free", ChannelService.getConfig().getChannel());
        assertEquals(28, ChannelService.getConfig().getVersionCode());
        assertEquals("qq_free", StatConfig.getInstallChannel());
        assertEquals("qq_free", StatService.getCustomProperty().getString("apk_channel"));
        assertTrue(StatService.isLifecycleRegistered());
        // A non-null callback shows that startup handed one to the user data collector.
        assertNotNull(UserDataCollector.getInstance().getCallback());
    }
}
