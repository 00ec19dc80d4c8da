package com.lordavia.ad.base;

/**
 * An ad shown as a view inside the screen's own layout.
 */
public abstract class ViewAd extends BaseAd {
    /**
     * True when the app lays out the ad's content itself rather than taking the platform's view.
     */
    protected boolean customRender;

    public void setCustomRender(boolean customRender) {
        this.customRender = customRender;
    }
}
