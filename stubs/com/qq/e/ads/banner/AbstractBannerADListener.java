/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the older banner's listener. */
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
