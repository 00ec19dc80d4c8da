/*
 * Application base class that keeps process-wide ad display flags in step with foreground changes.
 * onCreate installs an empty AdsManager host, registers a tracker that counts started activities,
 * then calls init. When the count rises from zero, the app is marked resumed from background and
 * the skip-once flag is cleared; when it falls back to zero, skip-once is set. Config arrives
 * through the ConfigCallback methods, which hand it to AdsManager and broadcast an action when it
 * did not come from local storage. Other code reads and resets the flags through the public
 * accessors.
 */
package com.lordavia.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.lordavia.ad.AdsConfigHelper;
import com.lordavia.ad.AdsManager;
import com.lordavia.ad.strategy.AdsConfig;

/**
 * Base application that loads the ad configuration and tracks whether the app is in the foreground.
 */
public class AdBaseApplication extends MultiDexApplication implements AdsConfigHelper.ConfigCallback {
    private boolean resumedFromBackground = false;
    private boolean splashDisabled = false;
    private boolean adSkipOnce = false;
    private boolean adDismissed = false;
    private boolean adPaused = false;

    private ForegroundTracker activityCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();
        AdsManager.getInstance().setAdListener(new AdsManager.AdsHost() {
        });
        activityCallbacks = new ForegroundTracker();
        registerActivityLifecycleCallbacks(activityCallbacks);
        init();
    }

    /**
     * Hook for the app's own start-up work, run at the end of onCreate.
     */
    public void init() {
    }

    @Override
    public void onTerminate() {
        if (activityCallbacks != null) unregisterActivityLifecycleCallbacks(activityCallbacks);
        super.onTerminate();
    }

    /**
     * It counts starts rather than resumes. When moving between two activities, B starts before A
     * stops, so the count stays above zero and only leaving the whole app reaches zero; e.g. A
     * started=1, B started=2, A stopped=1.
     */
    private class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private int activityStartCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // This is also true for the first activity of the process, so resumedFromBackground is
            // set on a cold start as well as on a return.
            if (activityStartCount == 0) {
                setResumedFromBackground();
                clearAdSkipOnce();
            }
            activityStartCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Zero means no activity is started. Skip-once stays set until the next 0-to-1 start
            // clears it or resetAdState runs.
            activityStartCount--;
            if (activityStartCount == 0) {
                setAdSkipOnce();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private void setResumedFromBackground() {
        resumedFromBackground = true;
    }

    @Override
    public void onUpdateDue() {
        // Passes this application, which implements ConfigCallback, as the argument to loadConfig.
        AdsConfigHelper.loadConfig(this);
    }

    @Override
    public void onConfigLoaded(AdsConfig config, boolean fromLocal) {
        Log.d("AdBaseApplication", "onConfigurationLoaded,remote:" + fromLocal);
        // The config is applied to AdsManager for both local and remote loads; only non-local
        // loads broadcast.
        AdsManager.getInstance().setConfig(config);
        if (!fromLocal) { // remote config loaded
            Intent configLoadIt = new Intent("com.lordavia.ad.action.configuration.load");
            configLoadIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendBroadcast(configLoadIt);
        }
    }

    public void setSplashDisabled(boolean splashDisabled) {
        this.splashDisabled = splashDisabled;
    }

    public void setAdSkipOnce() {
        adSkipOnce = true;
    }

    public void clearAdSkipOnce() {
        adSkipOnce = false;
    }

    public boolean isAdDismissed() {
        return adDismissed;
    }

    public boolean isAdPaused() {
        return adPaused;
    }

    public boolean isResumedFromBackground() {
        return resumedFromBackground;
    }

    public boolean isAdSkipOnce() {
        return adSkipOnce;
    }

    public boolean isSplashDisabled() {
        return splashDisabled;
    }

    /**
     * Clears only the three ad flags; resumedFromBackground and splashDisabled keep their values.
     */
    public void resetAdState() {
        Log.d("AdBaseApplication", "ad base application reset- skip for some activity");
        adDismissed = false;
        adSkipOnce = false;
        adPaused = false;
    }

    public void clearResumedFromBackground() {
        resumedFromBackground = false;
    }

    public void setAdDismissed() {
        adDismissed = true;
    }

    /**
     * Unlike setAdDismissed, this leaves the app not dismissed but paused; only resetAdState
     * clears the paused flag again.
     */
    public void pauseAdDismissal() {
        adDismissed = false;
        adPaused = true;
    }
}
