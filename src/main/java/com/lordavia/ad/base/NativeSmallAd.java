/*
 * Small native ad base that marks itself custom-rendered with format "native_small". show() only
 * remembers the container weakly, and subclasses fetch it later through getContainer when they
 * render.
 */
package com.lordavia.ad.base;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class  NativeSmallAd extends ViewAd {
    protected Context context;
    protected String  placementId;
    private String title;
    private WeakReference<ViewGroup> containerRef;

    public NativeSmallAd(Context context, String placementId) {
        this.context        = context;
        this.placementId    = placementId;
        setFormat("native_small");
        setCustomRender(true);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Source name reads and writes the title field, so BaseAd's own sourceName stays unset for
     * this type.
     */
    @Override
    public String getSourceName() {
        return title;
    }

    @Override
    public void setSourceName(String title) {
        this.title = title;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    // 只保存容器，不在此处加载
    @Override
    public void show(ViewGroup container) {
        this.containerRef = new WeakReference<ViewGroup>(container);
    }

    protected ViewGroup getContainer() {
        // Returns null if show() was never called or the container has been garbage collected.
        return (containerRef != null && containerRef.get() != null) ? containerRef.get() : null;
    }
}
