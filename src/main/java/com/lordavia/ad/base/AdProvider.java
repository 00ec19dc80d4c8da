/*
 * Abstract per-platform factory: a subclass sets up its SDK in initSdk and then builds the ad
 * wrappers for splash, banner, native, interstitial, reward and feed formats through the create
 * methods. Each provider also carries a channel name, which only subclasses may set, and an
 * AdUnitSelector settings object that callers can read or replace.
 */
package com.lordavia.ad.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lordavia.ad.units.AdUnitSelector;

/**
 *
 * 广告平台的初始化和创建工作
 *
 */
public abstract class AdProvider {
    /**
     * Starts as a fresh selector, so getSettings returns non-null until setSettings replaces it;
     * passing null to setSettings makes getSettings return null.
     */
    private AdUnitSelector settings=new AdUnitSelector();
    /**
     * 初始化SDK。
     *
     * @param application 应用的Application实例
     * @param appIds  应用在平台的AppId
     */
    public abstract void initSdk( Application application,  String... appIds);

    /**
     * 在请求广告位前执行一些准备操作，默认不做任何处理。
     */
    public void prepare(Activity activity, String unitId){

    }

    /**
     * 创建开屏广告
     *
     * @param placementId 广告位Id
     * @param sceneId 场景Id
     */
    public abstract SplashAd createSplashAd(Activity activity, String placementId, String sceneId);

    /**
     * Starts as the empty string, so getChannelName returns "" rather than null until a subclass
     * calls setChannelName.
     */
    private String channelName = "";

    public String getChannelName() {
        return channelName;
    }

    protected void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * 创建bannerAd
     *
     * @param placementId 广告位Id
     */
    public abstract BannerAd createBannerAd(Context activity, String placementId, String sceneId);

    /**
     * 创建小尺寸原生广告。
     * @param placementId 广告点的Id
     */
    public abstract NativeSmallAd createNativeSmallAd(Context context, String placementId, String sceneId);

    /**
     * 创建原生广告。
     * @param placementId 广告点的Id
     */
    public abstract NativeAd createNativeAd(Context context, String placementId, String sceneId);

    /**
     * 创建插屏广告
     *
     */
    public abstract InterstitialAd createInterstitialAd(Activity activity, String placementId, String sceneId);

    /**
     * Reward wrappers take a plain Context, while splash and interstitial creation require an
     * Activity.
     */
    public abstract RewardAd createRewardAd( Context context, String placementId, String sceneId);


    public void setSettings(AdUnitSelector settings) {
        this.settings = settings;
    }

    public AdUnitSelector getSettings() {
        return settings;
    }

    /**
     * 创建原生大图广告。
     * @param placementId 广告点的Id
     */
    public abstract NativeBigAd createNativeBigAd(Context activity,  String placementId);

    /**
     * 默认不支持，返回null。
     *
     * @param placementId 广告点的Id
     */
    public FeedAd createFeedAd(String placementId, String sceneId ) {return null;
    }

}
