/*
 * Interstitial base that holds the activity weakly, so the ad does not keep it from being garbage
 * collected; show() ignores the container and calls loadAd.
 */
package com.lordavia.ad.base;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class InterstitialAd extends BaseAd {

    private WeakReference<Activity> activityRef;


    /**
     * Subclasses set this as the ad loads, fails or closes; isClosed exposes it.
     */
    protected boolean closed = false;
    protected String            placementId;

    public InterstitialAd( Activity activity, String placementId) {
        this.activityRef    = new WeakReference<Activity>(activity);
        this.placementId  = placementId;
        setFormat("interstitial");

    }

    public abstract void loadAd();

    @Override
    public void show(ViewGroup container) {
        loadAd();
    }

    public void onClose() {
    }

    public WeakReference<Activity> getActivityRef() {
        return this.activityRef;
    }


    public boolean isClosed() {
        return closed;
    }


}
