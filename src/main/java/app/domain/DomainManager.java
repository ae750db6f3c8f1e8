/*
 * Lazily created singleton that picks the API base URL. It uses the stored recently_domain if one
 * is set, and otherwise the built-in currentDomain.
 */
package app.domain;

import app.misc.AppPrefs;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class DomainManager {
    public static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, DomainManagerFactory.INSTANCE);
    public static final DomainManager INSTANCE = null;

    public static DomainManager getInstance() {
        return (DomainManager) instanceLazy.getValue();
    }

    public String currentDomain = "api.service.example";

    public final String getBaseUrl() {
        AppPrefs prefs = AppPrefs.getInstance();
        String recentlyDomain = prefs.mmkv.decodeString("recently_domain", "");

        // 如果 MMKV 中没有，使用当前域名
        if (recentlyDomain.length() == 0) {
            recentlyDomain = currentDomain;
        }

        currentDomain = recentlyDomain;
        return "https://" + recentlyDomain + "/";
    }
}
