/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: one native ad, a placeholder
 * view whose click reaches the listener's onADClicked. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

public class NativeExpressADView extends FrameLayout {
    NativeExpressADView(Context context, final NativeExpressADListener listener) {
        super(context);
        addView(Placeholder.view(context, "Native ad", new Runnable() {
            @Override
            public void run() {
                listener.onADClicked(NativeExpressADView.this);
            }
        }));
    }

    public void destroy() {
        removeAllViews();
    }
}
