/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the interstitial.
 * loadAD posts on the main looper either onADReceive or, for an empty position id, onNoAD; show
 * opens a dialog with a placeholder ad (its click reaches onADClicked) and a Close button. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.Placeholder;

public class UnifiedInterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(Placeholder.noAd());
                } else {
                    listener.onADReceive();
                }
            }
        });
    }

    public void show() {
        dialog = Placeholder.dialog(activity, Placeholder.view(activity, "Interstitial ad", new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }), new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        close();
    }
}
