/*
 * Reports analytics through the StatService SDK. start stores the application as the context, sets
 * the install channel from the inherited analyze channel, reports the APK channel as a custom
 * property, and sends a one-time "channel" event. It then registers activity tracking and native
 * crash monitoring, and requests a device mid whose result is only logged. The context field is
 * written only in start, so trackEvent and the report helpers need start to run first.
 */
package com.lordavia.analyze.mta;

import analytics.core.base.BaseAnalyzeService;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.mid.api.MidCallback;
import com.tencent.mid.api.MidService;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatService;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯分析统计.
 */
public class MtaAnalyzeService extends BaseAnalyzeService {
	/**
	 * Set only by start and null until then.
	 */
	private Context context;
	private void reportApkChannel(String channel) {
		try {
			JSONObject prop = new JSONObject();
			prop.put("apk_channel", channel);
			StatService.reportCustomProperty(context, prop);
		} catch (JSONException e) {
			Log.e("MtaSDK_APP_LOG", "setCustomProperty error.", e);
		}
	}

	/**
	 * The flag key includes getKeySuffix(), so the event is sent once per install for each suffix
	 * value. The flag is written after the event, so if trackEvent throws, the next start tries
	 * again.
	 */
	private void reportChannelOnce(String apkChannel, String analyzeChannel) {
		SharedPreferences sp = context.getSharedPreferences("mta_analyze_service", Context.MODE_PRIVATE);
		if (!sp.getBoolean("is_event_apk_channel" +getKeySuffix(), false)) {
			trackEvent("channel", new String[]{"apkChannel", apkChannel} , new String[]{"analyzeChannel", analyzeChannel});
			sp.edit().putBoolean("is_event_apk_channel" + getKeySuffix(), true).apply();
		}
	}

	public void start(Application application, String apkChannel) {
		this.context = application;
		String channel = getAnalyzeChannel();

		Log.i("MtaSDK_APP_LOG", "AnalyzeService -analyzeChannel:" + channel + " ,apkChannel:" + apkChannel);
		StatConfig.setInstallChannel(channel);

		reportApkChannel(apkChannel);

		reportChannelOnce(apkChannel, channel);

		//注册所有activity，会自动探测activity的节点的变化
		StatService.registerActivityLifecycleCallbacks(application);

		//启动C++ Native闪退监控
		StatCrashReporter crashReporter = StatCrashReporter.getStatCrashReporter(application);
		crashReporter.setJniNativeCrashStatus(true);

		//获取mid
		MidService.requestMid(application, new MidCallback() {
			@Override
			public void onFail(int errCode, String msg) {
				Log.e("MtaSDK_APP_LOG", "Analytics failed to get mid, errCode:" + errCode + ",msg:" + msg);
			}

			@Override
			public void onSuccess(Object mid) {
				Log.i("MtaSDK_APP_LOG", "AnalyzeService success to get mid:" + mid);
			}
		});

	}

	/**
	 * Put key-value properties.
	 *
	 * @param params key-value pairs
	 */
	public void trackEvent(String eventName, String[] ... params) {
		// Each params array gives its key at index 0 and its value at index 1. A shorter array
		// throws, a null key or value makes Properties throw, and a repeated key keeps the last
		// value; e.g. {"apkChannel","google"} becomes apkChannel=google.
		Properties props = new Properties();
		for (String[] p : params) {
			props.setProperty(p[0], p[1]);
		}
		StatService.trackCustomKVEvent(context, eventName, props);
	}

}
