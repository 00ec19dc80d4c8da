/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: banner sizes. */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
