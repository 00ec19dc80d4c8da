/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the reward video.
 * loadAD posts on the main looper either onADLoad or, for an empty position id, onError; showAD
 * opens a dialog whose placeholder "video" plays 3 seconds and then grants the reward. */
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.qq.e.comm.util.Placeholder;

public class RewardVideoAD {
    private static final long VIDEO_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(Placeholder.noAd());
                } else {
                    listener.onADLoad();
                }
            }
        });
    }

    public void showAD() {
        final TextView video = Placeholder.view(context, "Reward video", new Runnable() {
            @Override
            public void run() {
                listener.onADClick();
            }
        });
        Dialog dialog = Placeholder.dialog(context, video, new Runnable() {
            @Override
            public void run() {
                // A video closed before its end earns nothing.
                handler.removeCallbacksAndMessages(null);
            }
        });
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                video.setText("Reward earned");
                listener.onReward();
            }
        }, VIDEO_MILLIS);
    }
}
