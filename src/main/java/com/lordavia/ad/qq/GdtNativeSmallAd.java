/*
 * Loads a single GDT native express ad into the container that NativeSmallAd keeps. show gives the
 * container to the superclass first and only then asks the SDK for one ad. onADLoaded takes that
 * view, swaps it into the container if getContainer() still returns one, and reports the load
 * either way. A failure is logged with its code and message and reported as an error, and destroy
 * releases the one view.
 */
package com.lordavia.ad.qq;

import android.content.Context;
import android.view.ViewGroup;

import com.lordavia.ad.base.NativeSmallAd;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;

public class GdtNativeSmallAd extends NativeSmallAd implements NativeExpressADListener {
    private NativeExpressADView adView;

    public GdtNativeSmallAd(Context context, String placementId) {
        super(context, placementId);
        setPlatform("gdt");
    }

    /**
     * Loads one ad; it fills the container that NativeSmallAd remembers, if that is still there.
     */
    @Override
    public void show(ViewGroup container) {
        // The superclass gets the container before the request, so it is in place when the SDK
        // answers.
        super.show(container);
        new NativeExpressAD(context, getSourceName(), placementId, this).loadAD(1);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        // loadAD(1) asks for one ad, so only the first view is taken.
        adView = views.get(0);
        ViewGroup container = getContainer();
        if (container != null) {
            container.removeAllViews();
            container.addView(adView);
        }
        // The load is reported even when there was no container, in which case nothing is shown.
        onLoaded();
    }

    @Override
    public void onNoAD(AdError error) {
        getLogger().error("GDTNativeSmall", String.format(Locale.US, "%s code:%d, msg:%s", getPlatform(), error.getErrorCode(), error.getErrorMsg()));
        notifyError(error.getErrorMsg());
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        onClicked();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
