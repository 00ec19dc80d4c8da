/*
 * Rewarded video base that fixes both format and scene to "reward". display() ignores its
 * container and calls showWithRequest(null), so subclasses must accept a null request.
 */
package com.lordavia.ad.base;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 激励视频广告
 */
public abstract class RewardAd extends BaseAd {
    /**
     * 增加奖励事件的回调。
     */
    public interface RewardListener extends AdCallback {
        /**
         * Sent only to callbacks that implement this interface; plain AdCallbacks are skipped by
         * notifyRewarded.
         */
        void onRewarded();

    }

    protected final String placementId;
    protected Context context;

    public RewardAd( Context context, String placementId) {
        this.context = context;
        this.placementId    = placementId;
        setFormat("reward");
        setScene("reward");
    }

    protected abstract void showWithRequest(AdRequest request);

    /**
     * @param container 未使用。
     */
    @Override
    public void display(ViewGroup container) {
        showWithRequest(null);
    }

    /**
     * 通知回调已获得奖励。为了容错，捕获任何异常。
     */
    protected void notifyRewarded() {
        if (callbacks != null) {
            try {
                // As in BaseAd's notifiers, a throwing listener ends the loop, so later listeners
                // miss the reward event.
                for (AdCallback cb : callbacks) {
                    if (cb instanceof RewardListener) {
                        ((RewardListener)cb).onRewarded();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
