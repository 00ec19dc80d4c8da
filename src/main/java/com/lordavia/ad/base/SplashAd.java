/*
 * Base of the splash ads: keeps the activity, placement id, listener and a load timeout, and tags
 * format and scene as splash. InterstitialHolder passes it a launch target.
 */
package com.lordavia.ad.base;

import android.app.Activity;

public abstract class SplashAd extends FullScreenAd {




    /**
     * Splash callback
     */
    public interface SplashListener {
        void onAdDismissed();

        void onAdFailed(String type);

        void onAdClicked();

        void onAdShown();
    }


    /**
     * 15 * 1000 gives 15000 ms, fifteen seconds.
     */
    protected long              timeoutMillis   = 15 * 1000;
    protected String            placementId;
    protected SplashListener    listener;
    protected Activity          activity;

    public SplashAd( Activity activity, String placementId) {
        this.activity       = activity;
        this.placementId    = placementId;
        setFormat("splash");
        setScene("splash");
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base cleanup, so the destroyed ad keeps no reference to its listener.
        setListener(null);
    }


    public void setListener(SplashListener listener) {
        this.listener   = listener;
    }

    /**
     * Does nothing here; InterstitialHolder calls it only when a next activity is set.
     */
    public void launchTarget(Class activityClass) {}


    public SplashListener getListener() {
        return this.listener;
    }

    /**
     * Landing page of the shown ad, for a platform that reports one; null where none does.
     */
    public String getAdUrl() {
        return null;
    }
}
