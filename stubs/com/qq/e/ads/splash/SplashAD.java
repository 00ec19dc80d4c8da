/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the splash.
 * fetchAndShowIn posts on the main looper either a placeholder ad that counts down 3 seconds and
 * is then dismissed (its click reaches onADClicked) or, for an empty position id, onNoAD. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.Placeholder;

public class SplashAD {
    private static final int COUNTDOWN_SECONDS = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    /**
     * @param fetchDelay the longest wait for an ad in ms; the stand-in answers at once
     */
    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(Placeholder.noAd());
                    return;
                }
                listener.onADLoaded();
                TextView view = Placeholder.view(activity, null, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                countDown(container, view, COUNTDOWN_SECONDS);
            }
        });
    }

    private void countDown(final ViewGroup container, final TextView view, final int seconds) {
        view.setText("Splash ad  " + seconds);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (seconds > 1) {
                    countDown(container, view, seconds - 1);
                } else {
                    container.removeView(view);
                    listener.onADDismissed();
                }
            }
        }, 1000);
    }
}
