/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the banner view.
 * loadAD posts on the main looper either a placeholder ad, whose click reaches onADClicked, or,
 * for an empty position id, onNoAD. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(Placeholder.noAd());
                    return;
                }
                removeAllViews();
                addView(Placeholder.view(getContext(), "Banner ad", new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }));
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
