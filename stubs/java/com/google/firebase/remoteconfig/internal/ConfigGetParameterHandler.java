package com.google.firebase.remoteconfig.internal;

/**
 * Stand-in for Remote Config's ConfigGetParameterHandler: activatedConfigsCache and
 * defaultConfigsCache; getLongFromCache(cache, key) reads a long (null when absent or not a
 * number), getConfigsFromCache(cache) the cache's container, callListeners(key, container) tells
 * read listeners of a value used (the stand-in has none).
 */
public final class ConfigGetParameterHandler {
    public final ConfigCacheClient activatedConfigsCache;
    public final ConfigCacheClient defaultConfigsCache;

    public ConfigGetParameterHandler(ConfigCacheClient activated, ConfigCacheClient defaults) {
        this.activatedConfigsCache = activated;
        this.defaultConfigsCache = defaults;
    }

    public static Long getLongFromCache(ConfigCacheClient cache, String key) {
        String value = value(cache, key);
        try {
            return value == null ? null : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static ConfigContainer getConfigsFromCache(ConfigCacheClient cache) {
        return cache.getBlocking();
    }

    public void callListeners(String key, ConfigContainer container) {
    }

    /** The activated value, else the default, else "". */
    public String getString(String key) {
        String value = value(activatedConfigsCache, key);
        if (value == null) {
            value = value(defaultConfigsCache, key);
        }
        return value == null ? "" : value;
    }

    private static String value(ConfigCacheClient cache, String key) {
        ConfigContainer container = cache.getBlocking();
        return container == null ? null : container.values.get(key);
    }
}
