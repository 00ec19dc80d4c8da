package lib.common.service;

import android.content.Context;

import lib.common.config.ChannelConfig;

/**
 * Holds the app's channel config for the libraries that report by channel.
 */
public class ChannelService {
    private static ChannelConfig config;

    public static void init(Context context, ChannelConfig channelConfig) {
        config = channelConfig;
    }

    public static ChannelConfig getConfig() {
        return config;
    }
}
