/* Stand-in for the GDT (Tencent) ad SDK, which no package registry serves: the SDK-wide settings. */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int channel;

    /**
     * The store channel the app was installed from, as the SDK's channel code.
     */
    public static void setChannel(int channel) {
        GlobalSetting.channel = channel;
    }
}
