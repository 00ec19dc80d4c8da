/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the older banner view.
 * loadAD posts on the main looper either a placeholder ad or, for an empty position id, onNoAD. */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

public class BannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private AbstractBannerADListener listener;
    private boolean showClose;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    /**
     * Refreshing is not simulated: each loadAD shows one ad.
     */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(Placeholder.noAd());
                    return;
                }
                removeAllViews();
                addView(Placeholder.view(getContext(), "Banner ad", null));
                if (showClose) {
                    addView(Placeholder.view(getContext(), "X", new Runnable() {
                        @Override
                        public void run() {
                            removeAllViews();
                        }
                    }), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
                }
                listener.onADReceiv();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
