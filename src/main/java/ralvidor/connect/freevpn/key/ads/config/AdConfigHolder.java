package ralvidor.connect.freevpn.key.ads.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.config.AdConfig2;
import ad.config.AdViewConfig;
import ad.data.AdPosition;
import app.ads.config.AdConfig;
import app.misc.AppPrefs;

/**
 * The ad config: admin_ad_config (body[0] of api/setting/whys/, stored by AdminAdConfigCallback)
 * read once into one AdConfig per position, kept in cachedConfig until that is dropped. Shape, by
 * AdPosition.key:
 * {"ad_connect": {"units": [{"network": "admob", "format": "interstitial", "unit_id": "...",
 * "price": 2.5}, ...], "view": {"top_ratio": 0.5, "skip_seconds": 5, "skip_button_size": 32,
 * "auto_close": false, "action_clickable": true, "icon_clickable": true, "title_clickable": true,
 * "desc_clickable": true, "media_clickable": true}}, ...}
 * network is "admob" or "facebook"; format "banner", "interstitial", "app_open" or "native". A
 * position left out has no ads; without "view" its native ads have no view config; a view field
 * left out takes AdActivity's default.
 */
public final class AdConfigHolder {
    public static final AdConfigHolder instance = new AdConfigHolder();
    public static final Object lock = new Object();
    public static Map<String, AdConfig> cachedConfig;

    private AdConfigHolder() {
    }

    /**
     * The position's config, or null when admin_ad_config has none for it.
     */
    public static AdConfig get(AdPosition position) {
        synchronized (lock) {
            if (cachedConfig == null) {
                cachedConfig = parse(AppPrefs.getInstance().mmkv.decodeString("admin_ad_config", ""));
            }
            return cachedConfig.get(position.key);
        }
    }

    private static Map<String, AdConfig> parse(String json) {
        Map<String, AdConfig> configs = new HashMap<>();
        JSONObject root;
        try {
            root = new JSONObject(json == null ? "" : json);
        } catch (JSONException e) {
            return configs;
        }
        for (AdPosition position : AdPosition.values()) {
            JSONObject entry = root.optJSONObject(position.key);
            if (entry == null) {
                continue;
            }
            List<AdConfig2> units = new ArrayList<>();
            JSONArray array = entry.optJSONArray("units");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject unit = array.optJSONObject(i);
                if (unit != null) {
                    units.add(new AdConfig2(unit.optString("network"), unit.optString("format"),
                            unit.optString("unit_id"), unit.optDouble("price", 0)));
                }
            }
            JSONObject view = entry.optJSONObject("view");
            AdViewConfig viewConfig = view == null ? null : new AdViewConfig((float) view.optDouble("top_ratio", 1),
                    view.optInt("skip_seconds", 5), view.optInt("skip_button_size", 32),
                    view.optBoolean("auto_close", false), view.optBoolean("action_clickable", true),
                    view.optBoolean("icon_clickable", true), view.optBoolean("title_clickable", true),
                    view.optBoolean("desc_clickable", true), view.optBoolean("media_clickable", true));
            configs.put(position.key, new AdConfig(units, viewConfig));
        }
        return configs;
    }
}
