/*
 * Checks MarketLauncher under Robolectric: which intent it starts for a store page or a publisher
 * search on each channel string, and how setChannel derives name, region and flags. open builds a
 * new launcher each time and returns the intent Robolectric recorded as started. install makes the
 * package manager resolve one view intent to a store package, which sends the launcher to that
 * app.
 */
package com.lordavia.core.market;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketLauncherTest {
    /**
     * One Activity per test instance; install registrations on its package manager build up within
     * a test, and later asserts depend on them.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent open(String channel, boolean search) {
        MarketLauncher launcher = new MarketLauncher();
        launcher.setChannel(channel);
        if (search) launcher.openChannelSearch(activity, "Dev");
        else launcher.openChannelStore(activity, "app.pkg");
        // Each open starts exactly one activity, so each call reads back the intent it started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void install(String storePackage, String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = storePackage;
        // Registered for the exact ACTION_VIEW intent with that URI, so a store counts as
        // installed only for that one link.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void storeIsChosenByChannelTypeAndFallsBackWhenItsAppIsMissing() {
        // No store app installed: each store's web page, or the generic market link.
        assertEquals("http://app.mi.com/details?id=app.pkg", open("xiaomi_free", false).getDataString());
        assertEquals("http://sj.qq.com/myapp/detail.htm?apkName=app.pkg", open("qq_free", false).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=app.pkg", open("google", false).getDataString());
        // Channels with no web page of their own fall back to the generic market details link.
        assertEquals("market://details?id=app.pkg", open("huawei", false).getDataString());
        assertEquals("market://details?id=app.pkg", open("vivo", false).getDataString());
        // Search queries "pub:" plus the publisher name; only the web-store channel gets the http
        // search link, the others a market search link.
        assertEquals("http://play.google.com/store/search?q=pub:Dev", open("google", true).getDataString());
        assertEquals("market://search?q=pub:Dev", open("vivo", true).getDataString());
        assertEquals("market://search?q=pub:Dev", open("xiaomi", true).getDataString());

        // With the preferred store installed, the market link goes to that app.
        install("com.xiaomi.market", "market://details?id=app.pkg");
        // When the matching store app resolves the link, the market link is kept and the intent's
        // package is pinned to that app.
        Intent mi = open("xiaomi", false);
        assertEquals("com.xiaomi.market", mi.getPackage());
        assertEquals("market://details?id=app.pkg", mi.getDataString());
        // Search needs its own registration, because the details registration covers only the
        // details URI.
        install("com.xiaomi.market", "market://search?q=pub:Dev");
        assertEquals("com.xiaomi.market", open("xiaomi", true).getPackage());
        install("com.huawei.appmarket", "market://details?id=app.pkg");
        // A channel with a suffix still selects its store's app.
        assertEquals("com.huawei.appmarket", open("huawei_gtd", false).getPackage());
        // A store app of another channel is not used.
        assertNull(open("vivo", false).getPackage());
        // Google Play's intl channel (type 8) has no store of its own.
        assertEquals("market://details?id=app.pkg", open("google_intl", false).getDataString());
    }

    @Test
    public void channelSetsNameRegionAndFlags() {
        // One launcher is reused, so each setChannel overwrites what the last one set; the final
        // block depends on this.
        MarketLauncher m = new MarketLauncher();
        m.setChannel("qq_free");
        assertEquals("tencent", m.getChannelName());
        assertEquals("china", m.getChannelRegion());
        assertTrue(m.isFree());
        assertFalse(m.isOverseas());

        // "_intl" marks the channel as overseas; free is cleared because this name has no "_free".
        m.setChannel("google_intl");
        assertTrue(m.isGoogleChannel());
        assertTrue(m.isOverseas());
        assertFalse(m.isFree());

        // The intl-free variant counts as overseas but is not flagged as its store's channel,
        // unlike the plain name below.
        m.setChannel("huawei_intl_free");
        assertFalse(m.isHuawei());
        assertTrue(m.isOverseas());
        m.setChannel("huawei");
        assertTrue(m.isHuawei());
        assertEquals("china", m.getChannelRegion());

        m.setChannel("oppo_intl");
        assertTrue(m.isOppo());
        assertTrue(m.isOverseas());
        m.setChannel("samsung");
        assertTrue(m.isSamsung());
        assertTrue(m.isOverseas());

        // An unknown store name gives region "other", while a "_cn" suffix gives "china".
        m.setChannel("somestore");
        assertEquals("other", m.getChannelRegion());
        assertFalse(m.isOverseas());
        m.setChannel("somestore_cn");
        assertEquals("china", m.getChannelRegion());

        // An empty or null channel keeps the store and region but clears the free flag.
        m.setChannel("xiaomi_free");
        m.setChannel("");
        assertTrue(m.isXiaomi());
        assertFalse(m.isFree());
        m.setChannel(null);
        assertTrue(m.isXiaomi());
    }
}
