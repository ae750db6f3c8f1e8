package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for Remote Config's ConfigFetchHandler: executor, fetchedConfigsCache the cache of
 * fetched values, frcMetadata.preferences the settings, DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
 * (12 h). The stand-in's server is this machine: a fetch takes every system property named
 * "remote_config.KEY" as the value of KEY (e.g. -Dremote_config.applock_control=1).
 */
public final class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;
    public static final String PREFIX = "remote_config.";
    public final Executor executor;
    public final ConfigCacheClient fetchedConfigsCache;
    public final ConfigMetadataClient frcMetadata;

    public ConfigFetchHandler(Executor executor, ConfigCacheClient fetched, SharedPreferences settings) {
        this.executor = executor;
        this.fetchedConfigsCache = fetched;
        this.frcMetadata = new ConfigMetadataClient(settings);
    }

    /** Fetches the values and keeps them in fetchedConfigsCache. */
    public ConfigContainer fetch() {
        Map<String, String> values = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                values.put(name.substring(PREFIX.length()), System.getProperty(name));
            }
        }
        ConfigContainer fetched = new ConfigContainer(values, System.currentTimeMillis());
        fetchedConfigsCache.put(fetched);
        return fetched;
    }

    /** Stand-in for Remote Config's ConfigMetadataClient: the settings' preferences. */
    public static final class ConfigMetadataClient {
        public final SharedPreferences preferences;

        ConfigMetadataClient(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
