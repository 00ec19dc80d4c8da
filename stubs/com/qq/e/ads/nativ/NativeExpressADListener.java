/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the native ads' listener. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeExpressADListener {
    void onADLoaded(List<NativeExpressADView> views);

    void onNoAD(AdError error);

    void onADClicked(NativeExpressADView view);
}
