package lib.common.service;

import android.content.Context;

/**
 * The app's hook into user data collection, handed to UserDataCollector.
 */
public class DataCollectCallback {
    private final Context context;

    public DataCollectCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
