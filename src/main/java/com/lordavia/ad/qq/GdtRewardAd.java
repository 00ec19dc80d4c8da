/*
 * Loads a GDT reward video and plays it as soon as it has loaded. showWithRequest creates the
 * RewardVideoAD with this object as listener and starts the load. onADLoad reports the load and
 * calls showAD on that same instance. onReward passes the reward on, clicks are reported, and
 * errors are logged with their code and message before being reported.
 */
package com.lordavia.ad.qq;

import android.content.Context;

import com.lordavia.ad.base.AdRequest;
import com.lordavia.ad.base.RewardAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class GdtRewardAd extends RewardAd implements RewardVideoADListener {
    private RewardVideoAD rewardAD;

    public GdtRewardAd(Context context, String placementId) {
        super(context, placementId);
        setPlatform("gdt");
    }

    /**
     * An AdRequest carries no settings, so a null one loads the same. The video plays as soon as
     * it has loaded.
     */
    @Override
    protected void showWithRequest(AdRequest request) {
        rewardAD = new RewardVideoAD(context, getSourceName(), placementId, this);
        rewardAD.loadAD();
    }

    @Override
    public void onADLoad() {
        onLoaded();
        // rewardAD is assigned in showWithRequest before loadAD, so it is set when the SDK calls
        // back here.
        rewardAD.showAD();
    }

    @Override
    public void onReward() {
        notifyRewarded();
    }

    @Override
    public void onADClick() {
        onClicked();
    }

    @Override
    public void onError(AdError error) {
        getLogger().error("GDTReward", String.format(Locale.US, "%s code:%d, msg:%s", getPlatform(), error.getErrorCode(), error.getErrorMsg()));
        notifyError(error.getErrorMsg());
    }
}
