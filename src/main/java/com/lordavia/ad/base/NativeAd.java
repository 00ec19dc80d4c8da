/*
 * Native ad base for the small, middle and big native formats, holding the context, placement id
 * and a Listener for load results; show() delegates to showAd(container, 1).
 */
package com.lordavia.ad.base;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public abstract class NativeAd extends ViewAd implements NativeListenerHost {
    protected Context       context;
    protected String        placementId;
    protected Listener  listener;


    public NativeAd(Context context, String placementId, String type) {
        // Only "native_small", "native_big" and "native_middle" are accepted; any other type only
        // logs an error, leaving context, placementId and the format null.
        if ("native_small".equals(type) || "native_big".equals(type) ||
                "native_middle".equals(type)) {
            this.context        = context;
            this.placementId    = placementId;
            setFormat(type);
        } else {
            Log.e("adsample","列表中只支持原生广告");
        }

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setListener(Listener listener) {
        this.listener   = listener;
    }

    @Override
    public void show(ViewGroup container) {
        showAd(container, 1);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public interface Listener {
        void onAdLoaded(NativeAd nad, int code);
    }
    public Listener getListener() {
        return listener;
    }
}
