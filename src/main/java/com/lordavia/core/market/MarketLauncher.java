/*
 * Maps a build channel string to a store type and a name/region pair, then opens app detail,
 * developer or search pages in that store. setChannel fills channelType and channelInfo, and
 * openChannelStore and openChannelSearch switch on channelType to pick a store-specific method.
 * Each store method first tries a market URL pinned to that store's package through
 * tryLaunchPackage. If that app cannot handle it, the method falls back to a web URL or an
 * unpinned market URL that any installed handler may take. A shared instance is created lazily by
 * initChannel or getInstance.
 */
package com.lordavia.core.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lordavia.core.R;
import com.lordavia.core.channel.ChannelInfo;

import java.util.List;

/**
 * Help launch market details page, developer page, search page and so on.
 */
public class MarketLauncher {
    /**
     * Created on first use of initChannel or getInstance. The public constructor can still make
     * separate instances that do not share channel state.
     */
    private static MarketLauncher sharedInstance;
    /**
     * Defaults to 1, so until setChannel sets another type the instance behaves as the Google
     * channel: openChannelStore opens Google Play and isGoogleChannel is true.
     */
    private int channelType = 1;
    private boolean free = false;
    private ChannelInfo channelInfo;

    public MarketLauncher(){
        channelInfo = new ChannelInfo();
    }

    public static void initChannel(String channel) {
        if (sharedInstance == null) {
            sharedInstance = new MarketLauncher();
        }
        // Calling initChannel again reuses the same instance and only reapplies setChannel.
        sharedInstance.setChannel(channel);
    }

    public static MarketLauncher getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MarketLauncher();
        }
        return sharedInstance;
    }

    /**
     * With no preferred package, the system picks the handler; false means none could be started.
     */
    private boolean launchUrl(Context ctx, String url) {
        return tryLaunchPackage(ctx, url, null);
    }

    /**
     * @return the store name of the current channel
     */
    public String getChannelName() {
        return channelInfo.getName();
    }

    public void openStore(Context ctx, String packageName) {
        // Tries the Play Store app with a market URL first. If it is missing or cannot start, the
        // https page goes to the default handler.
        if (!tryLaunchPackage(ctx, "market://details?id=" + packageName, "com.android.vending")) {
            launchUrl(ctx, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public void sendFeedback(Context ctx, String email, String prompt, String appName, String versionCode, String versionName) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + appName);
        String tips = ctx.getString(R.string.feedback_mail_tips);
        StringBuilder sb = new StringBuilder();
        // Four blank lines come before the tips, so the body starts empty above the app details.
        sb.append("\n\n\n\n");

        sb.append(tips)
                .append("\nApp Name: ").append(appName)
                .append("\nPackage Name: ").append(ctx.getPackageName())
                .append("\nVersion Code: ").append(versionCode)
                .append("\nVersion Name: ").append(versionName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // The chooser lists apps that handle the mailto intent, titled with prompt.
        ctx.startActivity(Intent.createChooser(sendIntent, prompt));
    }

    public void setChannel(String channel) {
        // An empty or null channel leaves channelType and channelInfo as they were.
        if (!TextUtils.isEmpty(channel)) {
            // Region starts as china in every branch, and only some branches overwrite it.
            channelInfo.setRegion("china");
            // Branches are tested in order and the first substring match wins, so "huawei_qq"
            // counts as tencent and "flyme_cn" as flyme. For example, "google_intl" gives type 8,
            // name googleplay and region oversea.
            if (channel.contains("google")) {
                channelType = channel.contains("intl") ? 8 : 1;
                channelInfo.setName("googleplay");
                channelInfo.setRegion("oversea");
            } else if (channel.contains("xiaomi") || channel.contains("xiao_mi")) {
                channelType = 2;
                channelInfo.setName("mi");
            } else if (channel.contains("oppo")) {
                channelType = 3;
                if (channel.contains("intl")) channelInfo.setRegion("oversea");
                channelInfo.setName("oppo");
            } else if (channel.contains("qq")) {
                channelType = 4;
                channelInfo.setName("tencent");
            } else if (channel.contains("huawei")) {
                channelType = 10;
                // Huawei has three types: "huawei_intl" gives 7 with region oversea, "huawei_gtd"
                // gives 11, and any other huawei channel gives 10. Only 10 counts for isHuawei.
                if (channel.contains("intl")) {
                    channelType = 7;
                    channelInfo.setRegion("oversea");
                } else if (channel.contains("gtd")) {
                    channelType = 11;
                }
                channelInfo.setName("huawei");
            } else if (channel.contains("vivo")) {
                channelType = 5;
                channelInfo.setName("vivo");
            } else if (channel.contains("samsung")) {
                channelType = 9;
                channelInfo.setName("samsung");
                channelInfo.setRegion("oversea");
            } else if (channel.contains("alia")) {
                channelType = 12;
                channelInfo.setName("uc");
            } else if (channel.contains("m360")) {
                channelType = 13;
                channelInfo.setName("qihoo360");
            } else if (channel.contains("sogou")) {
                channelType = 14;
                channelInfo.setName("sogou");
            } else if (channel.contains("lenovo")) {
                // Lenovo shares type 99 with the generic Chinese branch, so channelType alone
                // cannot tell them apart; only the name differs.
                channelType = 99;
                channelInfo.setName("lenovo");
            } else if (channel.contains("flyme")) {
                channelType = 15;
                channelInfo.setName("flyme");
            } else if (!channel.contains("cn")) {
                channelType = 6;
                channelInfo.setRegion("other");
                channelInfo.setName("other");
            } else { // _cn, other Chinese channels
                channelType = 99;
                channelInfo.setName("other");
            }
        }
        // Applied even when the channel is empty: any channel ending in "free" marks the free
        // build, and a null one does not.
        free = channel != null && channel.endsWith("free");
    }

    public String getChannelRegion() {
        return channelInfo.getRegion();
    }

    public void openDeveloperPage(Context ctx, String developerName) {
        if (!tryLaunchPackage(ctx, "market://search?q=pub:" + developerName, "com.android.vending")) {
            launchUrl(ctx, "http://play.google.com/store/search?q=pub:" + developerName);
        }
    }

    public void openHuaweiStore(Context ctx, String packageName) {
        if (!tryLaunchPackage(ctx, "market://details?id=" + packageName, "com.huawei.appmarket")) {
            openMarketDetails(ctx, packageName);
        }
    }

    public boolean isFree() {
        return free;
    }

    public void openChannelStore(Context ctx, String packageName) {
        // Types without a case, such as 3, 5, 6, 8 and 99, fall to the default and open a market
        // URL with whatever handler the system picks. This includes 8, which isGoogleChannel still
        // reports as Google.
        switch (channelType) {
            case 1:
                openStore(ctx, packageName);
                break;
            case 9:
                openSamsungStore(ctx, packageName);
                break;
            case 7:
            case 10:
            case 11:
                openHuaweiStore(ctx, packageName);
                break;
            case 2:
                openXiaomiStore(ctx, packageName);
                break;
            case 4:
                openTencentStore(ctx, packageName);
                break;
            case 12:
                openWandoujiaStore(ctx, packageName);
                break;
            default:
                openMarketDetails(ctx, packageName);
        }
    }

    public boolean isGoogleChannel() {
        return channelType == 1 || channelType == 8;
    }

    public void openChannelSearch(Context ctx, String developerName) {
        switch (channelType) {
            case 1:
                openDeveloperPage(ctx, developerName);
                break;
            case 2:
                // Pinned to the store app's package; if that app cannot take the URL, the unpinned
                // market search runs instead.
                if (!tryLaunchPackage(ctx, "market://search?q=pub:" + developerName, "com.xiaomi.market")) openMarketSearch(ctx, developerName);
                break;
            case 4:
                if (!tryLaunchPackage(ctx, "market://search?q=pub:" + developerName, "com.tencent.android.qqdownloader")) openMarketSearch(ctx, developerName);
                break;
            default:
                openMarketSearch(ctx, developerName);
        }
    }

    public boolean isHuawei() {
        return channelType == 10;
    }

    public void openMarketDetails(Context ctx, String packageName) {
        launchUrl(ctx, "market://details?id=" + packageName);
    }

    public boolean isOppo() {
        return channelType == 3;
    }

    public void openMarketSearch(Context ctx, String developerName) {
        launchUrl(ctx, "market://search?q=pub:" + developerName);
    }

    public boolean isOverseas() {
        // Region comes from setChannel; until a non-empty channel is set, it is whatever
        // ChannelInfo holds by default.
        if (channelInfo != null) {
            return "oversea".equals(channelInfo.getRegion());
        }
        return false;
    }

    public void openTencentStore(Context ctx, String packageName) {
        if (!tryLaunchPackage(ctx, "market://details?id=" + packageName, "com.tencent.android.qqdownloader")) {
            launchUrl(ctx, "http://sj.qq.com/myapp/detail.htm?apkName=" + packageName);
        }
    }

    public boolean isSamsung() {
        return channelType == 9;
    }

    public void openSamsungStore(Context ctx, String packageName) {
        // The samsungapps scheme goes to whatever app registers it. If none starts, the web page
        // is opened with FLAG_ACTIVITY_NEW_TASK outside any try, so a failure there reaches the
        // caller.
        if (!launchUrl(ctx, "samsungapps://ProductDetail/" + packageName)) {
            Intent i = buildViewIntent("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        }
    }

    public boolean isVivo() {
        return channelType == 5;
    }

    /**
     * Channel type 12 lands here. If the pinned store app cannot take the URL, the unpinned market
     * URL is used.
     */
    public void openWandoujiaStore(Context ctx, String packageName) {
        if (!tryLaunchPackage(ctx, "market://details?id=" + packageName, "com.wandoujia.phoenix2")) {
            openMarketDetails(ctx, packageName);
        }
    }

    public boolean isXiaomi() {
        return channelType == 2;
    }

    public void openXiaomiStore(Context ctx, String packageName) {
        if (!tryLaunchPackage(ctx, "market://details?id=" + packageName, "com.xiaomi.market")) {
            launchUrl(ctx, "http://app.mi.com/details?id=" + packageName);
        }
    }

    /**
     * Open app store, require that the default handler will handle the url unless {@code preferPackage} is specified.
     *
     * @param ctx           the context
     * @param urlWithParam  store url with params
     * @param preferPackage if this parameter is null,
     *                      system default handler will handle it,
     *                      if none, return false and
     *                      if this parameter is specified, the app with this package name will handle the url or
     *                      the package is not installed, return false.
     * @return true if launch success.
     */
    private boolean tryLaunchPackage(Context ctx, String urlWithParam, String preferPackage) {
        Intent it = buildViewIntent(urlWithParam);
        boolean find = true;
        // The handler list is checked only when a preferred package is given. The intent is pinned
        // to that package only when it is among the activities resolving the URL; otherwise find
        // stays false and nothing is started.
        if (!TextUtils.isEmpty(preferPackage)) {
            find = false;
            List<ResolveInfo> resInfos = ctx.getPackageManager().queryIntentActivities(it, 0);
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                if (packageName.equals(preferPackage)) {
                    it.setPackage(preferPackage);
                    find = true;
                    break;
                }
            }
        }
        if (find) {
            // Start failures, such as no matching activity, are caught and turned into false,
            // which lets callers fall back to another URL.
            try {
                ctx.startActivity(it);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private Intent buildViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
