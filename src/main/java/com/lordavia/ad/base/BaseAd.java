/*
 * Common wrapper around one ad from a platform. It stores identifying strings (source name, unit
 * and slot ids), a lazily created AdConfig holding platform, scene and format, a callback list,
 * loaded and shown flags and a logger. Subclasses forward platform events to onLoaded, onClicked
 * and notifyError, which log through the logger and pass the event to every registered AdCallback.
 * show clears the loaded flag so the next onLoaded reports again, and destroy empties the
 * callbacks.
 */
package com.lordavia.ad.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.lordavia.ad.model.AdConfig;
import com.lordavia.ad.model.AdEvent;
import com.lordavia.ad.log.AdLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告父类。
 * 对来自广告平台的广告的封装。
 */
public abstract class BaseAd implements AdLifecycle, AdEventSource {
    private boolean shown = false;

    public void handleEvent(AdEvent event) {
    }
    /**
     * Walks the ContextWrapper chain through getBaseContext until it meets an Activity; returns
     * null when the chain ends at a non-wrapper context without finding one.
     */
    public static Activity findActivity (Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }
    /**
     * Null until one of the platform, scene, format or placement setters creates it, so
     * getPlatform, getScene and getFormat return null before that.
     */
    protected AdConfig config;
    private String sourceName;
    private String unitId;
    private String slotId;
    private String errorMessage =null;
    /**
     * Created on the first addCallback and null until then, which the notifiers and clearCallbacks
     * check for.
     */
    protected List<AdCallback> callbacks ;
    private boolean loaded = false;
    private AdLogger logger;

    public String getSourceName() {
        return sourceName;
    }

    public void destroy() {
        clearCallbacks();
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void clearCallbacks() {
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    public void onPause() { }

    public void onResume() { }

    public void display(ViewGroup container) { }


    /**
     * Clears the loaded flag so that the next onLoaded call notifies callbacks again.
     */
    public void show(ViewGroup container) {
        setLoaded(false);
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }



    public void addCallback(AdCallback cb) {
        if (callbacks==null){
            callbacks = new ArrayList<AdCallback>();
        }
        // Null callbacks are skipped, but duplicates are not: adding the same callback twice makes
        // it receive each event twice.
        if (cb != null) {
            callbacks.add(cb);
        }
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    protected void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getPlatform() {
        return config ==null?null: config.getPlatform();
    }

    public void setPlatform(String platform) {
        if (config==null){
            config = new AdConfig();
        }
        config.setPlatform(platform);
    }

    public String getScene() {
        return config ==null?null: config.getScene();
    }

    public void setScene(String scene) {
        if (config==null){
            config = new AdConfig();
        }
        config.setScene(scene);
    }

    public String getFormat() {
        return config ==null?null: config.getFormat();
    }

    public void setFormat(String format) {
       if (config==null){
           config = new AdConfig();
       }
       config.setFormat(format);
    }

    protected AdLogger getLogger() {
        return logger;
    }

    public void setLogger(AdLogger logger) {
        this.logger = logger;
    }

    /**
     * Writes the placement id into slotId, the same field setSlotId uses, so getSlotId returns it.
     */
    public void setPlacementId(String placementId) {
        if (config==null){
            config = new AdConfig();
        }
        slotId = placementId;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 通知回调点击事件，并打印日志。为了容错，捕获任何异常。
     */
    protected void onClicked() {
        // getLogger() is dereferenced directly, so setLogger must have run before any click, load
        // or error notification.
        getLogger().info("AdClicked", "onAdCallbackClicked");
        if (callbacks != null) {
            // The try wraps the whole loop, so an exception from one callback stops the remaining
            // callbacks from being called for this event.
            try {
                for (AdCallback cb : callbacks) {
                    if (cb != null) {
                        cb.onAdClicked();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知回调加载完成，只通知一次，并打印日志。为了容错，捕获任何异常。
     */
    protected void onLoaded() {
        // Guard on the loaded flag: repeated load signals, for example from an auto-refreshing
        // banner, notify only once until show() or setLoaded(false) clears it.
        if(!isLoaded()){
            setLoaded(true);
            getLogger().info("AdCallback", "onAdCallbackLoaded");
            if (callbacks != null) {
                try {
                    for (AdCallback cb : callbacks) {
                        if (cb != null) {
                            cb.onAdLoaded();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 通知回调给出错误，并打印日志。为了容错，捕获任何异常。
     */
    protected void notifyError(String error) {
        getLogger().info("AdCallback", "onAdCallbackError:"+error);
        if (callbacks != null) {
            try {
                for (AdCallback cb : callbacks) {
                    if (cb != null) {
                        cb.onAdError(error);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
