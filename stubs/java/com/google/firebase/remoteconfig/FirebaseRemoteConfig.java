package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.util.concurrent.Executor;

/**
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig. Values are the activated
 * ones, else the defaults, else "". A fetch reads this machine's settings (see
 * ConfigFetchHandler); activation (ActivateAfterFetch) makes a newer fetch the active values.
 */
public final class FirebaseRemoteConfig {
    public final Executor executor;
    public final ConfigFetchHandler fetchHandler;
    public final ConfigGetParameterHandler getHandler;
    private final ConfigCacheClient fetched = new ConfigCacheClient();
    private final ConfigCacheClient activated = new ConfigCacheClient();

    FirebaseRemoteConfig(Context context, Executor executor) {
        this.executor = executor;
        this.fetchHandler = new ConfigFetchHandler(executor, fetched,
                context.getSharedPreferences("firebase_remote_config_settings", Context.MODE_PRIVATE));
        this.getHandler = new ConfigGetParameterHandler(activated, new ConfigCacheClient());
    }

    public String getString(String key) {
        return getHandler.getString(key);
    }

    /** Makes the last fetch active when it is newer than the active values. */
    boolean activate() {
        ConfigContainer latest = fetched.getBlocking();
        ConfigContainer active = activated.getBlocking();
        if (latest == null || (active != null && active.time >= latest.time)) {
            return false;
        }
        activated.put(latest);
        return true;
    }
}
