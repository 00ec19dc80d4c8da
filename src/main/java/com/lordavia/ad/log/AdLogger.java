package com.lordavia.ad.log;

import android.util.Log;

/**
 * Logs an ad's events, each message prefixed with the strategy it serves.
 */
public class AdLogger {
    private final String name;

    public AdLogger(String name) {
        this.name = name;
    }

    public void info(String tag, String msg) {
        Log.i(tag, name + ": " + msg);
    }

    public void error(String tag, String msg) {
        Log.e(tag, name + ": " + msg);
    }
}
