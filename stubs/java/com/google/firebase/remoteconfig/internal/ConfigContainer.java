package com.google.firebase.remoteconfig.internal;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Remote Config's ConfigContainer: values by key and when they were fetched.
 */
public final class ConfigContainer {
    public final Map<String, String> values;
    public final long time;

    public ConfigContainer(Map<String, String> values, long time) {
        this.values = Collections.unmodifiableMap(values);
        this.time = time;
    }
}
