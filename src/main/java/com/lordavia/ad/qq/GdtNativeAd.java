/*
 * Loads GDT native express ads and places them in a container. showAd keeps the container and
 * starts a load of count ads with this object as the SDK's listener. On success the container gets
 * the new views and the load is reported; on failure the code and message are logged and the
 * message is reported as an error; clicks are passed on. showAd must come before any SDK answer,
 * because onADLoaded writes into the container it stored, and the views are kept so that destroy
 * can release them.
 */
package com.lordavia.ad.qq;

import android.content.Context;
import android.view.ViewGroup;

import com.lordavia.ad.base.NativeAd;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;

/**
 * The listener's code is 0 when the ads arrived and the SDK's error code when none did.
 */
public class GdtNativeAd extends NativeAd implements NativeExpressADListener {
    private ViewGroup container;
    private List<NativeExpressADView> adViews;

    /**
     * @param sceneId the native type: native_small, native_middle or native_big
     */
    public GdtNativeAd(Context context, String placementId, String sceneId) {
        super(context, placementId, sceneId);
        setPlatform("gdt");
    }

    @Override
    public void showAd(ViewGroup container, int count) {
        this.container = container;
        // A new NativeExpressAD is built on every call, with the app id taken from
        // getSourceName(), which InterstitialHolder.show sets to the provider's app id.
        new NativeExpressAD(context, getSourceName(), placementId, this).loadAD(count);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        adViews = views;
        // Views from an earlier load are cleared first, so three views delivered leave exactly
        // three children in the container.
        container.removeAllViews();
        for (NativeExpressADView view : views) {
            container.addView(view);
        }
        onLoaded();
        if (listener != null) {
            listener.onAdLoaded(this, 0);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        getLogger().error("GDTNative", String.format(Locale.US, "%s code:%d, msg:%s", getPlatform(), error.getErrorCode(), error.getErrorMsg()));
        notifyError(error.getErrorMsg());
        if (listener != null) {
            listener.onAdLoaded(this, error.getErrorCode());
        }
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        onClicked();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adViews != null) {
            for (NativeExpressADView view : adViews) {
                view.destroy();
            }
            // The list is dropped once its views are destroyed, so a second destroy does nothing
            // more.
            adViews = null;
        }
    }
}
