/*
 * Process-wide holder for one DataCollectCallback: getCallback returns null until setCallback
 * runs, and each later setCallback replaces the previous one.
 */
package com.lordavia.userdatacollection.core;

import lib.common.service.DataCollectCallback;

/**
 * Holds the app's data collection callback.
 */
public class UserDataCollector {
    private static final UserDataCollector instance = new UserDataCollector();
    private DataCollectCallback callback;

    public static UserDataCollector getInstance() {
        return instance;
    }

    public void setCallback(DataCollectCallback callback) {
        this.callback = callback;
    }

    public DataCollectCallback getCallback() {
        return callback;
    }
}
