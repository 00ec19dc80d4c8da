/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the reward video's listener. */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onReward();

    void onADClick();

    void onError(AdError error);
}
