/*
 * Drives InterstitialHolder and each ad kind under Robolectric with a fake main-looper clock. Each
 * test shows an ad through the holder, then advances time with idle so that posted loads and
 * countdowns run. It then compares the exact ordered list of event names one Recorder collected.
 * Strategies come from the shared AdsManager config or from withUnit. Clicks on found child views
 * stand in for taps, and container child counts show whether an ad view was added or removed.
 */
package com.lordavia.ad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.InterstitialAd;
import com.lordavia.ad.base.NativeAd;
import com.lordavia.ad.base.RewardAd;
import com.lordavia.ad.base.SplashAd;
import com.lordavia.ad.qq.GdtProvider;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.ad.strategy.AdUnit;
import com.lordavia.ad.log.AdLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHolderTest {
    private static final String NO_AD = "No ad for an empty position id";

    /** Hears everything an ad and its holder report, as the screens would. */
    static class Recorder implements RewardAd.RewardListener, SplashAd.SplashListener, NativeAd.Listener,
            InterstitialHolder.OnCloseListener {
        /**
         * Entries are kept in arrival order, so tests check both which callbacks fired and in what
         * order; loops clear the list by hand.
         */
        final List<String> events = new ArrayList<>();

        public void onAdLoaded() { events.add("loaded"); }
        public void onAdError(String error) { events.add("error " + error); }
        public void onAdClicked() { events.add("clicked"); }
        public void onRewarded() { events.add("rewarded"); }
        public void onAdDismissed() { events.add("dismissed"); }
        public void onAdFailed(String error) { events.add("failed " + error); }
        public void onAdShown() { events.add("shown"); }
        /**
         * The code is 0 after a successful native load and 5004 after the SDK errors in the last
         * test.
         */
        public void onAdLoaded(NativeAd nad, int code) { events.add("native " + code); }
        public void onAdFailed() { events.add("holder failed"); }

        /** Like the splash screen, the splash listener is set once the ad has loaded. */
        public void onAdLoaded(BaseAd ad) {
            events.add("holder loaded");
            if (ad instanceof SplashAd) ((SplashAd) ad).setListener(this);
        }
    }

    private final Recorder recorder = new Recorder();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // A started Activity with a FrameLayout as content, so ads get an Activity context and an
        // attached container.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private static void idle(long ms) {
        // Runs main-looper tasks due within ms of fake time; idle(0) runs only those already due,
        // such as a posted load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static AdStrategy strategy(String name) {
        return AdsManager.getInstance().getStrategy(name);
    }

    /** A strategy of the type, with a unit of that type added to the GDT provider. */
    private static AdStrategy withUnit(String type) {
        // The unit goes into the shared provider settings, so lookups made later in the same run
        // can also find it.
        AdsManager.getInstance().getProvider("gdt").getSettings().addUnits(new AdUnit(type, "900", type));
        return new AdStrategy(type, true, "gdt", type, type);
    }

    private InterstitialHolder show(AdStrategy strategy, ViewGroup into) {
        InterstitialHolder holder = InterstitialViewFactory.create(strategy);
        // Set before show, so a failure reported during show itself already reaches the Recorder
        // without any idle.
        holder.setOnCloseListener(recorder);
        holder.show(into);
        // Added after show, yet no load event is lost because those arrive only when the looper
        // runs; getAd is null when the holder failed.
        if (holder.getAd() != null) holder.getAd().addCallback(recorder);
        return holder;
    }

    private static View dialogAd(Dialog dialog) {
        // The ad view is the second child (index 1) of the first child of the dialog's content
        // frame.
        return ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void splashIsShownThenDismissedAfterItsCountdown() {
        InterstitialHolder holder = show(strategy("splash"), container);
        assertEquals("1110000001", holder.getAd().getSourceName());
        assertTrue(recorder.events.isEmpty());

        // Loading is posted to the looper, so the events list stays empty until idle(0), which
        // yields holder loaded, loaded and shown.
        idle(0);
        assertEquals(Arrays.asList("holder loaded", "loaded", "shown"), recorder.events);
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        // At 2900 ms the splash is still shown; 100 ms more, 3000 in total, ends its countdown,
        // dismissing it and removing its view.
        idle(2900);
        assertEquals(1, container.getChildCount());
        idle(100);
        // The one click is recorded twice: once through the ad callback and once through the
        // splash listener set in onAdLoaded.
        assertEquals(Arrays.asList("holder loaded", "loaded", "shown", "clicked", "clicked", "dismissed"), recorder.events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void settingsBannerLoadsIntoItsContainerAndReportsClicks() {
        InterstitialHolder holder = show(strategy("setting_page"), container);
        idle(0);
        assertEquals(Arrays.asList("holder loaded", "loaded"), recorder.events);
        // The banner is wrapped: the container's only child is a group whose first child is the
        // clickable ad view.
        assertEquals(1, container.getChildCount());
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("holder loaded", "loaded", "clicked"), recorder.events);

        // destroy removes the view and drops the ad, so getAd is null afterwards.
        holder.destroy();
        assertEquals(0, container.getChildCount());
        assertNull(holder.getAd());
    }

    @Test
    public void previewBannerOnVivoGetsACloseButtonOnceLoaded() {
        RelativeLayout box = new RelativeLayout(activity);
        InterstitialHolder holder = InterstitialViewFactory.create(strategy("main_banner"));
        // Set before show; right after show the box already holds a close button as child 1,
        // hidden until the banner loads.
        holder.setVivoChannel(true);
        holder.show(box);
        View close = box.getChildAt(1);
        assertEquals(View.GONE, close.getVisibility());
        idle(0);
        assertEquals(View.VISIBLE, close.getVisibility());

        // shown again, into another container: the banner moves there and gets a close button again
        RelativeLayout other = new RelativeLayout(activity);
        // Showing the same ad into another container moves it: the old box is left empty, and the
        // new one gets its own close button, whose click empties it.
        holder.getAd().show(other);
        idle(0);
        assertEquals(0, box.getChildCount());
        close = other.getChildAt(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(0, other.getChildCount());
    }

    @Test
    public void interstitialOpensOverTheScreenAndAClickClosesIt() {
        InterstitialHolder holder = show(withUnit("interstitial"), container);
        idle(0);
        // The interstitial appears as a Dialog over the activity, not in the container.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialogAd(dialog).performClick();
        assertEquals(Arrays.asList("holder loaded", "loaded", "clicked"), recorder.events);
        // The click both reports "clicked" and closes the dialog, after which the ad reports
        // isClosed.
        assertFalse(dialog.isShowing());
        assertTrue(((InterstitialAd) holder.getAd()).isClosed());
    }

    @Test
    public void nativeAdsOfEachSizeFillTheirContainerAndReportClicks() {
        for (AdStrategy strategy : new AdStrategy[]{strategy("float_button"), withUnit("native_middle"), withUnit("native_big")}) {
            recorder.events.clear();
            FrameLayout box = new FrameLayout(activity);
            InterstitialHolder holder = show(strategy, box);
            // Only NativeAd instances get the native listener, so only for them is "native 0"
            // inserted at index 2, between loaded and clicked.
            if (holder.getAd() instanceof NativeAd) ((NativeAd) holder.getAd()).setListener(recorder);
            idle(0);
            assertEquals(strategy.getType(), 1, box.getChildCount());
            ((ViewGroup) box.getChildAt(0)).getChildAt(0).performClick();
            List<String> expected = new ArrayList<>(Arrays.asList("holder loaded", "loaded", "clicked"));
            if (holder.getAd() instanceof NativeAd) expected.add(2, "native 0");
            assertEquals(strategy.getType(), expected, recorder.events);
        }
    }

    @Test
    public void rewardVideoPlaysAndPaysOutAtItsEnd() {
        show(withUnit("reward"), container);
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialogAd(dialog).performClick();
        // Same timing as the splash: no reward at 2900 ms, "rewarded" at 3000 ms, and no
        // "dismissed" is expected at all.
        idle(2900);
        assertEquals(Arrays.asList("holder loaded", "loaded", "clicked"), recorder.events);
        idle(100);
        assertEquals(Arrays.asList("holder loaded", "loaded", "clicked", "rewarded"), recorder.events);
    }

    @Test
    public void loadedIsReportedOncePerShow() {
        BaseAd banner = show(strategy("setting_page"), container).getAd();
        // Two shows before the looper runs still give a single pair of load events.
        banner.show(container); // a second load before the first has arrived
        idle(0);
        assertEquals(Arrays.asList("holder loaded", "loaded"), recorder.events);
        // Once the first load has arrived, a new show loads again and reports a second pair.
        banner.show(container);
        idle(0);
        assertEquals(Arrays.asList("holder loaded", "loaded", "holder loaded", "loaded"), recorder.events);
    }

    @Test
    public void missingProviderUnitOrActivityFailsAtOnce() {
        // Its context is the Application, not an Activity; it serves as the container of the third
        // case.
        FrameLayout appBox = new FrameLayout(RuntimeEnvironment.getApplication());
        // The cases: unregistered provider "tt", a "gdt" interstitial strategy named "inter", and
        // the splash strategy shown into the non-Activity container.
        AdStrategy[] strategies = {new AdStrategy("x", true, "tt", "banner", "banner"),
                new AdStrategy("x", true, "gdt", "interstitial", "inter"), strategy("splash")};
        ViewGroup[] containers = {container, container, appBox};
        for (int i = 0; i < strategies.length; i++) {
            recorder.events.clear();
            InterstitialHolder holder = show(strategies[i], containers[i]);
            // Failure is synchronous: "holder failed" is recorded during show with no idle, and no
            // ad is kept.
            assertEquals(String.valueOf(i), Arrays.asList("holder failed"), recorder.events);
            assertNull(holder.getAd());
        }
        // Five seconds of fake time bring no late events and leave no views in either container.
        idle(5000);
        assertEquals(Arrays.asList("holder failed"), recorder.events);
        assertEquals(0, container.getChildCount() + appBox.getChildCount());
    }

    @Test
    public void sdkErrorsReachTheCallbacksOfEveryKind() {
        GdtProvider gdt = new GdtProvider();
        // Every ad gets an empty position id; createNativeBigAd takes no name yet reports format
        // native_big.
        BaseAd[] ads = {gdt.createSplashAd(activity, "", "splash"), gdt.createBannerAd(activity, "", "banner"),
                gdt.createInterstitialAd(activity, "", "interstitial"), gdt.createNativeSmallAd(activity, "", "native_small"),
                gdt.createNativeAd(activity, "", "native_middle"), gdt.createNativeBigAd(activity, ""),
                gdt.createRewardAd(activity, "", "reward")};
        String[] formats = {"splash", "banner", "interstitial", "native_small", "native_middle", "native_big", "reward"};
        for (int i = 0; i < ads.length; i++) {
            BaseAd ad = ads[i];
            assertEquals(formats[i], ad.getFormat());
            recorder.events.clear();
            ad.setLogger(new AdLogger("test"));
            ad.addCallback(recorder);
            if (ad instanceof SplashAd) ((SplashAd) ad).setListener(recorder);
            if (ad instanceof NativeAd) ((NativeAd) ad).setListener(recorder);
            // Both show and display run, yet only one "error" entry is expected per ad.
            ad.show(container);
            ad.display(container);
            idle(0);
            // Every kind reports the error; a splash adds "failed" through its listener and a
            // native ad adds code 5004.
            List<String> expected = new ArrayList<>(Arrays.asList("error " + NO_AD));
            if (ad instanceof SplashAd) expected.add("failed " + NO_AD);
            if (ad instanceof NativeAd) expected.add("native 5004");
            assertEquals(ad.getClass().getSimpleName(), expected, recorder.events);
        }
    }
}
