package com.lordavia.core.utils;

import android.content.Context;
import android.content.Intent;

import com.lordavia.core.R;
import com.lordavia.core.market.MarketLauncher;

public class ShareUtils {

    /**
     * Opens a share chooser with the app's name and the link to its page in the channel's store:
     * the Tencent store for the tencent channel, Google Play otherwise.
     */
    public static void shareApp(Context context) {
        String appName = context.getString(R.string.app_name);
        String link = "tencent".equals(MarketLauncher.getInstance().getChannelName())
                ? "http://sj.qq.com/myapp/detail.htm?apkName=" + context.getPackageName()
                : "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + " " + link);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
