// Stand-in for the Tencent MTA analytics SDK, which no package registry serves: it keeps what the
// app reports in memory instead of sending it.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class StatService {
    private static JSONObject customProperty;
    private static final List<String> events = new ArrayList<>();
    private static boolean lifecycleRegistered;

    public static void reportCustomProperty(Context context, JSONObject property) {
        customProperty = property;
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        events.add(eventId + properties);
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
        lifecycleRegistered = true;
    }

    public static JSONObject getCustomProperty() {
        return customProperty;
    }

    /** Each event as its id followed by its properties. */
    public static List<String> getEvents() {
        return events;
    }

    public static boolean isLifecycleRegistered() {
        return lifecycleRegistered;
    }
}
