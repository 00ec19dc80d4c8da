/*
 * Connects the GDT ad SDK to the AdProvider contract: initSdk turns the app channel reported by
 * AdsManager into a GDT channel code, and each create method wraps a GDT-specific ad class. Most
 * factories pass the placement id to the constructor and then hand the scene id to setPlacementId,
 * which keeps it as the ad's slot id. createFeedAd is not overridden, so it still returns null for
 * this provider.
 */
package com.lordavia.ad.qq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lordavia.ad.AdsManager;
import com.lordavia.ad.base.AdProvider;
import com.lordavia.ad.base.BannerAd;
import com.lordavia.ad.base.InterstitialAd;
import com.lordavia.ad.base.NativeAd;
import com.lordavia.ad.base.NativeBigAd;
import com.lordavia.ad.base.NativeSmallAd;
import com.lordavia.ad.base.RewardAd;
import com.lordavia.ad.base.SplashAd;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class GdtProvider extends AdProvider {

    public GdtProvider() {
        // Gives getChannelName() the value gdt instead of AdProvider's empty default.
        setChannelName("gdt");
    }

    // 渠道名映射为gdt的渠道号，无对应渠道则为-1
    private int mapChannelCode(String channel) {
        // For example, oppo yields 6, a name ending in $_baidu such as store$_baidu yields 12, and
        // an unknown name like other yields -1. A null channel fails every equals check and
        // reaches endsWith, which throws, so the caller must supply a name.
        int code = -1;
         if ("sogou".equals(channel)) {
            code = 4;
        } else if ("oppo".equals(channel)) {
            code = 6;
        } else if ("vivo".equals(channel)) {
            code = 7;
        } else if ("huawei".equals(channel)) {
            code = 8;
        } else if ("tencent".equals(channel)) {
            code = 9;
        } else if ("mi".equals(channel)) {
            code = 10;
        } else if (channel.endsWith("$_baidu")) {
            code = 12;
        } else if ("flyme".equals(channel)) {
            code = 13;
        }
        return code;
    }


    @Override
    public BannerAd createBannerAd(Context context, String placementId, String sceneId) {
        GdtBannerAd banner   = new GdtBannerAd(context, placementId);
        // The scene id is stored through setPlacementId as the slot id. GdtBannerAd.show()
        // chooses the banner type by getFormat().
        banner.setPlacementId(sceneId);
        return banner;
    }

    @Override
    public InterstitialAd createInterstitialAd(Activity activity,  String placementId, String sceneId) {
        // GdtInterstitialAd keeps the Activity weakly, so a later loadAd does nothing once the
        // Activity is collected.
        GdtInterstitialAd interstitial  = new GdtInterstitialAd(activity, placementId);
        interstitial.setPlacementId(sceneId);
        return interstitial;
    }

    @Override
    public NativeBigAd createNativeBigAd(Context context, String placementId) {
        // No scene id is set for big native ads.
        return new GdtNativeBigAd(context, placementId);
    }

    @Override
    public void initSdk(Application application, String... appIds) {
        String channel = AdsManager.getInstance().getChannel();
        // The application and appIds are not used, and this method only sets the channel.
        int channelCode = mapChannelCode(channel);
        Log.d("GDTAds", "getChannel():" + AdsManager.getInstance().getChannel()+",c:"+channelCode);
        // Only positive codes reach the SDK. Unmapped channels (-1) leave its channel setting
        // untouched.
        if (channelCode > 0) {
            GlobalSetting.setChannel(channelCode);
        }
    }
    @Override
    public NativeAd createNativeAd(Context context, String placementId, String sceneId) {
        // Here the scene id goes to the constructor, not to setPlacementId.
        return new GdtNativeAd(context, placementId, sceneId);
    }
    @Override
    public SplashAd createSplashAd(Activity activity, String placementId, String sceneId) {
        GdtSplashAd splashAd   = new GdtSplashAd(activity, placementId);
        splashAd.setPlacementId(sceneId);
        return splashAd;
    }

    @Override
    public NativeSmallAd createNativeSmallAd(Context context, String placementId, String sceneId) {
        GdtNativeSmallAd nativeAd  = new GdtNativeSmallAd(context, placementId);
        nativeAd.setPlacementId(sceneId);
        return nativeAd;
    }

    @Override
    public RewardAd createRewardAd(Context context, String placementId, String sceneId) {
        // RewardAd's constructor already sets the scene to reward, and sceneId here only becomes
        // the slot id.
        GdtRewardAd ad  = new GdtRewardAd(context, placementId);
        ad.setPlacementId(sceneId);
        return ad;
    }
}
