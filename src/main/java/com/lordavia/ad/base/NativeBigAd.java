/*
 * Base for big native ads: the constructor keeps the context and placement id for subclasses and
 * fixes the format, show() hands rendering to ViewAd's showAd, and pause and resume do nothing.
 */
package com.lordavia.ad.base;

import android.content.Context;
import android.view.ViewGroup;

public abstract class  NativeBigAd extends ViewAd implements NativeListenerHost {




    protected Context context;
    protected String  placementId;

    public NativeBigAd(Context context, String placementId) {
        this.context        = context;
        this.placementId    = placementId;
        // getFormat() returns native_big unless a subclass sets another format.
        setFormat("native_big");
    }

    @Override
    public void destroy() {
        super.destroy();
    }



    @Override
    public void show(ViewGroup container) {
        // Always passes a count of 1 to showAd.
        showAd(container, 1);
    }

    /**
     * Ignored in this base class, together with setAutoPlay.
     */
    public void setAdCount(int count) {}

    public void setAutoPlay(boolean autoPlay){}

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


}
