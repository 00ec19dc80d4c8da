package com.lordavia.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lordavia.ad.base.AdCallback;
import com.lordavia.ad.base.AdProvider;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.SplashAd;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.ad.strategy.AdUnit;
import com.lordavia.ad.log.AdLogger;

/**
 * Shows the ad of one strategy: finds the strategy's registered provider and unit, creates the
 * ad of the strategy's type and reports its load or failure to the OnCloseListener.
 */
public class InterstitialHolder {
    public interface OnCloseListener {
        void onAdFailed();

        void onAdLoaded(BaseAd baseAd);
    }

    private final AdStrategy strategy;
    private OnCloseListener onCloseListener;
    private Class nextActivity;
    private boolean vivoChannel;
    private BaseAd ad;

    InterstitialHolder(AdStrategy strategy) {
        this.strategy = strategy;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Handed to a splash ad as its launch target.
     */
    public void setNextActivity(Class nextActivity) {
        this.nextActivity = nextActivity;
    }

    /**
     * vivo asks for banners the user can close: the ad is marked shown, which gives a GDT banner
     * its close button.
     */
    public void setVivoChannel(boolean vivoChannel) {
        this.vivoChannel = vivoChannel;
    }

    /**
     * A provider that is not registered, a unit the provider does not have, or an ad type it
     * cannot create in this container fails at once; otherwise the ad loads into the container.
     */
    public void show(ViewGroup container) {
        final AdLogger logger = new AdLogger(strategy.getName());
        AdProvider provider = AdsManager.getInstance().getProvider(strategy.getProvider());
        AdUnit unit = provider == null ? null : provider.getSettings().findUnit(strategy.getUnit(), strategy.getType());
        ad = unit == null ? null : createAd(provider, container.getContext(), unit.getUnitId());
        if (ad == null) {
            logger.error("InterstitialHolder", "no " + strategy.getType() + " ad of " + strategy.getProvider() + " for unit " + strategy.getUnit());
            notifyFailed();
            return;
        }
        final BaseAd shownAd = ad;
        shownAd.setSourceName(provider.getSettings().getAppId());
        shownAd.setLogger(logger);
        if (vivoChannel) {
            shownAd.setShown(true);
        }
        if (nextActivity != null && shownAd instanceof SplashAd) {
            ((SplashAd) shownAd).launchTarget(nextActivity);
        }
        shownAd.addCallback(new AdCallback() {
            @Override
            public void onAdLoaded() {
                if (onCloseListener != null) {
                    onCloseListener.onAdLoaded(shownAd);
                }
            }

            @Override
            public void onAdError(String error) {
                notifyFailed();
            }

            @Override
            public void onAdClicked() {
                logger.info("InterstitialHolder", "clicked");
            }
        });
        // show() loads view ads and interstitials; display() loads the ads that need no
        // container, such as the reward video.
        shownAd.show(container);
        shownAd.display(container);
    }

    private BaseAd createAd(AdProvider provider, Context context, String unitId) {
        String type = strategy.getType();
        Activity activity = BaseAd.findActivity(context);
        switch (type) {
            case "splash":
                return activity == null ? null : provider.createSplashAd(activity, unitId, type);
            case "banner":
                return provider.createBannerAd(context, unitId, type);
            case "interstitial":
                return activity == null ? null : provider.createInterstitialAd(activity, unitId, type);
            case "native_small":
                return provider.createNativeSmallAd(context, unitId, type);
            case "native_middle":
                return provider.createNativeAd(context, unitId, type);
            case "native_big":
                return provider.createNativeBigAd(context, unitId);
            case "reward":
                return provider.createRewardAd(context, unitId, type);
            default:
                return null;
        }
    }

    private void notifyFailed() {
        if (onCloseListener != null) {
            onCloseListener.onAdFailed();
        }
    }

    /**
     * @return the ad of the last show(), or null before it, after destroy() or when it failed at once
     */
    public BaseAd getAd() {
        return ad;
    }

    public void pause() {
        if (ad != null) {
            ad.onPause();
        }
    }

    public void resume() {
        if (ad != null) {
            ad.onResume();
        }
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
