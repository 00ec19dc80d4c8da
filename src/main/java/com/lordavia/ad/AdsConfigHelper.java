package com.lordavia.ad;

import android.util.Log;

import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.ad.strategy.AdUnit;
import com.lordavia.ad.strategy.AdsConfig;
import com.lordavia.ad.units.AdUnitSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Loads the ad config. There is no config server: the config ships as an asset, so every load is
 * a local one.
 */
public class AdsConfigHelper {
    public interface ConfigCallback {
        /**
         * The config is to be loaded now; the callback answers with loadConfig(this).
         */
        void onUpdateDue();

        void onConfigLoaded(AdsConfig config, boolean fromLocal);
    }

    /**
     * Reads the asset named in AdsManager.init and hands the config to the callback as a local
     * load. An asset that is missing or not a valid config is logged and nothing is handed on.
     */
    public static void loadConfig(ConfigCallback callback) {
        String asset = AdsManager.getInstance().getConfigAsset();
        try (InputStream in = AdsManager.getInstance().getApplication().getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            callback.onConfigLoaded(parse(out.toString("UTF-8")), true);
        } catch (IOException | JSONException e) {
            Log.e("AdsConfigHelper", "ad config " + asset + " not loaded", e);
        }
    }

    /**
     * The config is {"providers": {name: {"app_id", "units": [{"name", "id", "type"}]}},
     * "strategies": {name: {"show", "provider", "type", "unit"}}}.
     */
    static AdsConfig parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        AdsConfig config = new AdsConfig();
        JSONObject providers = root.getJSONObject("providers");
        for (Iterator<String> names = providers.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject provider = providers.getJSONObject(name);
            AdUnitSelector selector = new AdUnitSelector(name, provider.getString("app_id"));
            JSONArray units = provider.getJSONArray("units");
            for (int i = 0; i < units.length(); i++) {
                JSONObject unit = units.getJSONObject(i);
                selector.addUnits(new AdUnit(unit.getString("name"), unit.getString("id"), unit.getString("type")));
            }
            config.addAppIds(selector);
        }
        JSONObject strategies = root.getJSONObject("strategies");
        for (Iterator<String> names = strategies.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject strategy = strategies.getJSONObject(name);
            config.addStrategy(new AdStrategy(name, strategy.getBoolean("show"), strategy.getString("provider"),
                    strategy.getString("type"), strategy.getString("unit")));
        }
        return config;
    }
}
