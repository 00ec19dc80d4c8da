/*
 * Interstitial wrapper for the com.qq.e SDK that acts as its own listener. loadAd creates the SDK
 * ad lazily from the weakly held activity and requests it; once received, the ad is shown at once
 * if the activity is still alive, and callbacks get onLoaded. The closed flag is cleared at each
 * load and set on close, click, error or an explicit onClose.
 */
package com.lordavia.ad.qq;

import android.app.Activity;
import android.util.Log;

import com.lordavia.ad.base.InterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class GdtInterstitialAd extends InterstitialAd implements UnifiedInterstitialADListener {

    private UnifiedInterstitialAD unifiedAd;


    public GdtInterstitialAd(Activity activity, String placementId) {
        super(activity, placementId);
        setPlatform("gdt");
    }

    @Override
    public void destroy() {
        super.destroy();
        if (unifiedAd != null) {
            unifiedAd.destroy();
            unifiedAd = null;
        }
    }

    @Override
    public void loadAd() {

        closed = false;
        if (unifiedAd == null ) {
            WeakReference<Activity> activityRef = getActivityRef();
            // If the activity is already gone the method returns without loading or notifying any
            // callback.
            if (activityRef == null || activityRef.get() == null) {

                return;
            }
            Activity context = activityRef.get();
            unifiedAd = new UnifiedInterstitialAD(context, getSourceName(), placementId, this);
        }
        unifiedAd.loadAD();
    }

    @Override
    public void onClose() {
        closed = true;
        if (unifiedAd != null) {
            unifiedAd.close();
        }
    }

    @Override
    public void onADClicked() {
        onClicked();
        // After callbacks are told of the click, the ad is closed and isClosed reports true.
        closed = true;
        if (unifiedAd != null) {
            unifiedAd.close();
        }
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADReceive() {
        Log.i("GDTInterstitial", "onADReceive");
        // Shown only while the activity exists and is not finishing; onLoaded is called either
        // way, so callbacks may hear of a load that was never displayed.
        if (unifiedAd != null && getActivityRef() != null && getActivityRef().get() != null && !getActivityRef().get().isFinishing()) {
            unifiedAd.show();
        }
        this.onLoaded();
    }

    @Override
    public void onVideoCached() {
        Log.d("GDTInterstitial", "onVideoCached");
    }

    @Override
    public void onNoAD(AdError error) {
        getLogger().error("GDTInterstitial", String.format(Locale.US, "%s code:%d, msg:%s", getPlatform(), error.getErrorCode(), error.getErrorMsg()));
        this.notifyError(error.getErrorMsg());
        closed = true;
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADClosed() {
        closed = true;
    }

}
