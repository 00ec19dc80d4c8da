// Stand-in for the Tencent MTA analytics SDK, which no package registry serves: it keeps the
// native crash switch it is given.
package com.tencent.stat;

import android.content.Context;

public class StatCrashReporter {
    private static final StatCrashReporter instance = new StatCrashReporter();
    private boolean jniNativeCrashStatus;

    public static StatCrashReporter getStatCrashReporter(Context context) {
        return instance;
    }

    public void setJniNativeCrashStatus(boolean enabled) {
        jniNativeCrashStatus = enabled;
    }

    public boolean getJniNativeCrashStatus() {
        return jniNativeCrashStatus;
    }
}
