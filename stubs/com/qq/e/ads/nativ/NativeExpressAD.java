/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: native ads.
 * loadAD posts on the main looper either the asked number of placeholder ads or, for an empty
 * position id, onNoAD. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.Placeholder;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(Placeholder.noAd());
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(context, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }
}
