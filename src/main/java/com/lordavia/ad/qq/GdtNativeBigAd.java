/*
 * Does the same work as the other GDT native express ad, but for the big native type, and it gives
 * no code to a listener. showAd stores the container and asks for count ads with this object as
 * the listener. On success, onADLoaded replaces the container's views with the new batch. On
 * failure, onNoAD logs the code and message and reports the message as an error. destroy releases
 * every view the SDK delivered.
 */
package com.lordavia.ad.qq;

import android.content.Context;
import android.view.ViewGroup;

import com.lordavia.ad.base.NativeBigAd;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;

public class GdtNativeBigAd extends NativeBigAd implements NativeExpressADListener {
    private ViewGroup container;
    private List<NativeExpressADView> adViews;

    public GdtNativeBigAd(Context context, String placementId) {
        super(context, placementId);
        setPlatform("gdt");
    }

    @Override
    public void showAd(ViewGroup container, int count) {
        this.container = container;
        // The app id passed to the SDK comes from getSourceName().
        new NativeExpressAD(context, getSourceName(), placementId, this).loadAD(count);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        adViews = views;
        // The old views are removed so only this batch is shown.
        container.removeAllViews();
        for (NativeExpressADView view : views) {
            container.addView(view);
        }
        onLoaded();
    }

    @Override
    public void onNoAD(AdError error) {
        getLogger().error("GDTNativeBig", String.format(Locale.US, "%s code:%d, msg:%s", getPlatform(), error.getErrorCode(), error.getErrorMsg()));
        notifyError(error.getErrorMsg());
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
            // Clearing the list keeps a repeated destroy from touching the views again.
            adViews = null;
        }
    }
}
