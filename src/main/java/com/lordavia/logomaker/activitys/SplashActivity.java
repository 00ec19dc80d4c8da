/*
 * Entry screen that waits for privacy acceptance and the ad configuration, requests runtime
 * permissions on non-overseas builds, shows a splash ad and then moves on. Acceptance leads after
 * 300 ms to waitForConfig, then startSplashFlow, then either the permission request or
 * loadSplashAd; refusal finishes the activity. jumpToMain is the shared exit: the jumped flag lets
 * it run once, and it is held off while pendingJump is set after an ad click. Handler posts give
 * the fallbacks: a 3 s jump when no ad is shown or the ad fails, and a 5 s check for an ad that
 * never loaded. Opened with the resume action, the screen uses another ad strategy and only
 * finishes.
 */
package com.lordavia.logomaker.activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lordavia.ad.AdsManager;
import com.lordavia.ad.InterstitialHolder;
import com.lordavia.ad.InterstitialViewFactory;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.FullScreenAd;
import com.lordavia.ad.base.SplashAd;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.AdBaseApplication;
import com.lordavia.core.component.SplashComponent;
import com.lordavia.core.market.MarketLauncher;
import com.lordavia.core.utils.PermissionUtils;
import com.lordavia.logomaker.R;
import com.lordavia.userdatacollection.core.PrivacyChecker;
import com.lordavia.userdatacollection.core.impl.PrivacyCheckerImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 闪屏页，第一页
 */

public class SplashActivity extends AppCompatActivity implements SplashComponent {
    /**
     * All delayed jumps and checks post to this main-thread handler, and onDestroy clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The first jumpToMain sets this, so later callbacks and timeouts do nothing.
     */
    private boolean jumped = false;
    private InterstitialHolder splashAd;
    private ShimmerFrameLayout shimmerLayout;

    /**
     * False when started with the resume action. The "splash2" strategy is then used, and
     * jumpToMain finishes without starting MainActivity.
     */
    private boolean launchMain = true;
    /**
     * Only a weak reference to the ad container is kept. It is read when the ad is shown and when
     * the container background is tinted.
     */
    private WeakReference<ViewGroup> adContainerRef;
    private int backgroundColor = 0; // 广告容器背景色

    /**
     * Fallback jump that scheduleJump posts.
     */
    private Runnable timeoutJump = new Runnable() {
        @Override
        public void run() {
            jumpToMain();
        }
    };

    /**
     * An ad click sets this. While it is true jumpToMain refuses, and whichever of resumeJump or
     * onResume runs first clears it and jumps.
     */
    private boolean pendingJump; //恢复程序时进行跳转
    /**
     * Posted 1 s after an ad click. If the activity pauses first, onPause removes it and onResume
     * makes the jump instead.
     */
    private Runnable resumeJump = new Runnable() {
        @Override
        public void run() {
            if (pendingJump) {
                pendingJump = false;
                jumpToMain();
            }
        }
    };
    private PrivacyChecker consentHelper = new PrivacyCheckerImpl();
    /**
     * Non-null while registered, so onDestroy unregisters only a live receiver.
     */
    private BroadcastReceiver configReceiver; // 配置加载完成的回调

    /**
     * Replaces any pending fallback jump, so only the latest delay counts: a second
     * scheduleJump(3000) restarts the 3 s wait.
     */
    private void scheduleJump(long delay) {
        cancelTimeoutJump();
        handler.postDelayed(timeoutJump, delay);
    }

    /**
     * Consumes every back key event, so back cannot leave the splash.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  //按下BACK按钮
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        shimmerLayout = findViewById(R.id.shimmer_view_container);

        adContainerRef = new WeakReference<ViewGroup>(findViewById(R.id.banner_container));
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // openSplashResume in other screens sends this action to ask for a resume ad instead
            // of a first launch.
            if ("MVT_ACTION_RESUME_SPLASH_SHOW".equals(action)) {
                launchMain = false;
            }
        }
        // The check emits whether the privacy terms are accepted. Acceptance continues after a 300
        // ms delay; refusal finishes this activity.
        consentHelper
                .check(this, true)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean accepted) throws Exception {
                        if (accepted) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    waitForConfig();
                                }
                            }, 300);
                        } else {
                            finish();
                        }
                    }
                });

    }

    /**
     * 等待配置加载完成
     */
    private void waitForConfig() {
        // A loaded configuration starts the flow at once. Otherwise a one-shot receiver waits for
        // the load broadcast, unregisters itself and clears the field before starting, so
        // onDestroy does not unregister it again.
        if (AdsManager.getInstance().isConfigLoaded()) {
            startSplashFlow();
        } else {
            if (configReceiver == null) {
                configReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        unregisterReceiver(configReceiver);
                        configReceiver = null;
                        startSplashFlow();
                    }
                };
            }
            registerReceiver(configReceiver, new IntentFilter("com.lordavia.ad.action.configuration.load"));
        }
    }

    /**
     * Matched against the code in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 1024;

    /**
     * 开启闪屏
     * 国内检查运行时权限
     */
    private void startSplashFlow() {
        // Runtime permissions exist from API 23 (M). Below that, and on overseas builds, the ad
        // loads straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!MarketLauncher.getInstance().isOverseas())
                checkAndRequestPermissions();
            else if (MarketLauncher.getInstance().isOverseas())
                loadSplashAd();
        } else {
            loadSplashAd();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        // Requests only the required permissions not yet granted. If none are missing, the ad
        // loads without any prompt.
        List<String> permissions = getRequiredPermissions();
        List<String> requestList = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestList.add(permission);
            }
        }
        if (requestList.size() == 0)
            loadSplashAd();
        else {
            String[] str = new String[requestList.size()];
            requestList.toArray(str);
            requestPermissions(str, REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result that passes areRequiredPermissionsGranted loads the ad. Otherwise the denial
        // dialog appears when every permission is blocked from being asked again or any one is
        // still missing; in the remaining case the app goes to main.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (areRequiredPermissionsGranted(grantResults)) {
                loadSplashAd();
                return;
            }
            if (isPermissionPermanentlyDenied()||hasMissingPermission()) {
                showPermissionDeniedDialog();
            }else
                jumpToMain();
        }
    }

    /**
     * Passes when all results are granted or at least two are. With 3 results and 2 granted, num
     * is 2 and 2 >= 2 passes. An empty result array also passes, because 0 equals 0.
     */
    private boolean areRequiredPermissionsGranted(int[] grantResults) {
        int num = 0;
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_GRANTED)
                num++;
        }
        return (grantResults.length == num || num >= 2);
    }

    /**
     * Non-overseas builds need phone state and external storage write. Location is added by
     * registered ad provider key: fine location for either of two keys, fine and coarse for a
     * third. An overseas build with none of those keys gets an empty list.
     */
    private List<String> getRequiredPermissions() {
        List<String> permissionList = new ArrayList<>();
        if (!MarketLauncher.getInstance().isOverseas()) {
            permissionList.addAll(Arrays.asList(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }

        if (AdsManager.getInstance().isProviderRegistered("gdt") || AdsManager.getInstance().isProviderRegistered("oppo")) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }else if (AdsManager.getInstance().isProviderRegistered("vlion")) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return permissionList;
    }

    /**
     * Counts permissions that are neither held nor eligible for a rationale prompt. The result is
     * true only when every required one counts, and an empty list returns true (0 == 0).
     */
    private boolean isPermissionPermanentlyDenied() {
        List<String> requiredPermissions = getRequiredPermissions();
        int len = requiredPermissions.size();
        int i = 0;
        for (String permission : requiredPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission) && !PermissionUtils.hasPermission(this, permission))
                i++;
        }
        return i == len;
    }

    /**
     * True as soon as one required permission is not held.
     */
    private boolean hasMissingPermission() {
        List<String> requiredPermissions = getRequiredPermissions();
        for (String permission : requiredPermissions) {
            if (!PermissionUtils.hasPermission(this, permission))
                return true;
        }
        return false;
    }

    /**
     * 加载闪屏广告
     */
    private void loadSplashAd() {
        // Colour kept for onAdShown, which paints the container with it.
        backgroundColor = ContextCompat.getColor(this, com.lordavia.core.R.color.mvt_layout_border_color);
        AdStrategy adStrategy ;
        // The resume launch uses "splash2" and the first launch uses "splash".
        if(!launchMain)
            adStrategy = AdsManager.getInstance().getStrategy("splash2");
        else
            adStrategy = AdsManager.getInstance().getStrategy("splash");

        // With no strategy, or with a strategy that hides the ad, the 3 s fallback jump is the
        // only way on.
        if(adStrategy==null){
            scheduleJump(3000);
            return;
        }

        if (adStrategy.isShow()) {
            splashAd = InterstitialViewFactory.create(adStrategy);
            splashAd.setOnCloseListener(new InterstitialHolder.OnCloseListener() {
                @Override
                public void onAdFailed() {
                    scheduleJump(3000);
                }

                @Override
                public void onAdLoaded(BaseAd baseAd) {
                    if (baseAd instanceof FullScreenAd)
                        ((FullScreenAd) baseAd).setDisplayMode(1);
                    if (baseAd instanceof SplashAd) {
                        final SplashAd splashAd = (SplashAd) baseAd;
                        // A listener is attached only when the ad has none, so one supplied
                        // elsewhere is kept.
                        if (splashAd.getListener() == null) {
                            splashAd.setListener(new SplashAd.SplashListener() {
                                @Override
                                public void onAdClicked() {
                                    // The click holds jumpToMain off until resumeJump or onResume
                                    // releases it.
                                    pendingJump = true;
                                    handler.postDelayed(resumeJump, 1000);
                                }

                                @Override
                                public void onAdFailed(String error) {
                                    Log.e("SplashActivity", error);
                                    shimmerLayout.stopShimmerAnimation();
                                    cancelAdTimeout();
                                    // On every platform except the one named in the check, failure
                                    // moves on at once. On that platform no jump happens here, and
                                    // in resume mode MainActivity.restartFlag is set instead.
                                    if (!splashAd.getPlatform().equals("vlion")) {
                                        jumpToMain();
                                    } else {
                                        if (!launchMain)
                                            MainActivity.restartFlag = true;
                                    }
                                }

                                @Override
                                public void onAdDismissed() {
                                    cancelAdTimeout();
                                    // Dismissal follows the same platform split as failure.
                                    if (!splashAd.getPlatform().equals("vlion"))
                                        jumpToMain();
                                    else {
                                        if (!launchMain)
                                            MainActivity.restartFlag = true;
                                    }
                                }

                                @Override
                                public void onAdShown() {
                                    // The ad is up, so the 5 s load timeout is cancelled. When one
                                    // particular provider key is registered, the container also
                                    // gets backgroundColor.
                                    shimmerLayout.stopShimmerAnimation();
                                    cancelAdTimeout();

                                    if (AdsManager.getInstance().isProviderRegistered("facebook")) {
                                        if (adContainerRef != null && adContainerRef.get() != null) {
                                            adContainerRef.get().setBackgroundColor(backgroundColor);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
            // The holder is given the next activity and then shown. With one provider key
            // registered, the ad goes into the container's parent instead of the container.
            splashAd.setNextActivity(MainActivity.class);
            splashAd.show(AdsManager.getInstance().isProviderRegistered("tt") ? (ViewGroup) adContainerRef.get().getParent() : adContainerRef.get());
            // The timeout starts after show, and adTimeoutRunnable jumps only if the ad still has
            // not loaded.
            startAdTimeout();
        } else {
            scheduleJump(3000);
        }
    }

    private void startAdTimeout() {
        // 加载超时后应该跳转
        handler.postDelayed(adTimeoutRunnable, 5 * 1000);
    }

    /**
     * Runs 5 s after show. A loaded ad or a missing holder leaves navigation to the ad callbacks;
     * otherwise the fallback jump is cancelled and the app jumps now.
     */
    private Runnable adTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (splashAd != null && splashAd.getAd() != null && !splashAd.getAd().isLoaded()) {
                cancelTimeoutJump();
                jumpToMain();
            }
        }
    };

    /**
     * OK opens this app's system settings page and shows the dialog again, so it is still up on
     * return. Cancel loads the ad without the permissions. The dialog cannot be cancelled, so one
     * of the two buttons has to be chosen.
     */
    void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.permission_authorization).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
                showPermissionDeniedDialog();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadSplashAd();
            }
        }).show();
    }

    /**
     * Shared exit, ignored after the first call and while pendingJump is set. In launch mode it
     * starts MainActivity with the splash ad's URL as the "splashAdUrl" extra. It resets
     * MainActivity.restartFlag and finishes with a fade in both modes.
     */
    private void jumpToMain() {
        if (jumped||pendingJump) {
            return;
        }
        jumped = true;
        MainActivity.restartFlag = false;
        if (launchMain) {
            Intent intent = new Intent(this, MainActivity.class);
            if (splashAd != null && splashAd.getAd() != null) {
                BaseAd ad = splashAd.getAd();
                if (ad instanceof SplashAd)
                    intent.putExtra("splashAdUrl", ((SplashAd) ad).getAdUrl());
            }
            startActivity(intent);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void cancelAdTimeout() {
        handler.removeCallbacks(adTimeoutRunnable);
    }

    private void cancelTimeoutJump() {
        handler.removeCallbacks(timeoutJump);
    }

    @Override
    protected void onDestroy() {
        // Nothing posted by this instance runs after it is gone.
        handler.removeCallbacksAndMessages(null);
        if (splashAd != null) {
            splashAd.destroy();
        }
        if(configReceiver!=null)
            unregisterReceiver(configReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // An ad click that leads away pauses the activity. The 1 s resumeJump is removed, so the
        // jump waits for onResume.
        shimmerLayout.stopShimmerAnimation();
        if (pendingJump) {
            handler.removeCallbacks(resumeJump);
        }
        super.onPause();
        if (splashAd != null) {
            splashAd.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer restarts on every resume. A jump left pending by a click fires here on
        // return from the ad's target.
        shimmerLayout.startShimmerAnimation();
        if (pendingJump) {
            pendingJump = false;
            jumpToMain();
        }
        if (splashAd != null) {
            splashAd.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the application's ad state each time the splash starts, when the application is
        // an AdBaseApplication.
        if (getApplication() instanceof AdBaseApplication)
            ((AdBaseApplication) getApplication()).resetAdState();
    }

}
