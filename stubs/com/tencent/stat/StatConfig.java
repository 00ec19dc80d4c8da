// Stand-in for the Tencent MTA analytics SDK, which no package registry serves: it keeps the
// install channel it is given.
package com.tencent.stat;

public class StatConfig {
    private static String installChannel;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static String getInstallChannel() {
        return installChannel;
    }
}
