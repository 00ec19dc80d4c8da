// Stand-in for the Tencent MID SDK, which no package registry serves: it makes a device id once,
// keeps it in the app's preferences and answers every request with it.
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MidService {

    public static void requestMid(Context context, MidCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("mid_service", Context.MODE_PRIVATE);
        String mid = sp.getString("mid", null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("mid", mid).apply();
        }
        callback.onSuccess(mid);
    }
}
