/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the splash's listener. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADLoaded();

    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onNoAD(AdError error);
}
