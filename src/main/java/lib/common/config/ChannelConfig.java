/*
 * Immutable value set at construction; only the application context of the passed context is kept,
 * so handing in an activity does not hold that activity.
 */
package lib.common.config;

import android.content.Context;

/**
 * The channel this build was made for and its version code.
 */
public class ChannelConfig {
    private final Context context;
    private final String channel;
    private final int versionCode;

    public ChannelConfig(Context context, String channel, int versionCode) {
        this.context = context.getApplicationContext();
        this.channel = channel;
        this.versionCode = versionCode;
    }

    public Context getContext() {
        return context;
    }

    public String getChannel() {
        return channel;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
