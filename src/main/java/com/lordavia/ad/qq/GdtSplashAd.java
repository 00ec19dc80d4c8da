/*
 * Fetches and shows a GDT splash ad for the activity given to SplashAd, within its timeout. show
 * hands the container to the SDK, which fetches the ad, shows it there and calls back on this
 * object. The load goes to the callbacks. Presentation, clicks and dismissal go to the screen's
 * SplashListener when one is set. A failure is logged, reported as an error and passed to the
 * listener with the SDK's message.
 */
package com.lordavia.ad.qq;

import android.app.Activity;
import android.view.ViewGroup;

import com.lordavia.ad.base.SplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class GdtSplashAd extends SplashAd implements SplashADListener {

    public GdtSplashAd(Activity activity, String placementId) {
        super(activity, placementId);
        setPlatform("gdt");
    }

    /**
     * The SDK fetches the ad and shows it in the container itself.
     */
    @Override
    public void show(ViewGroup container) {
        super.show(container);
        // The long timeout is cast to int for the SDK, and the default 15000 ms passes through
        // unchanged.
        new SplashAD(activity, getSourceName(), placementId, this, (int) timeoutMillis).fetchAndShowIn(container);
    }

    /**
     * Callbacks hear of the load first, so the screen can set its SplashListener before the ad
     * is presented.
     */
    @Override
    public void onADLoaded() {
        onLoaded();
    }

    @Override
    public void onADPresent() {
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    public void onADClicked() {
        // Callbacks hear of the click before the screen's listener does.
        onClicked();
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onADDismissed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onNoAD(AdError error) {
        getLogger().error("GDTSplash", String.format(Locale.US, "%s code:%d, msg:%s", getPlatform(), error.getErrorCode(), error.getErrorMsg()));
        notifyError(error.getErrorMsg());
        if (listener != null) {
            listener.onAdFailed(error.getErrorMsg());
        }
    }
}
