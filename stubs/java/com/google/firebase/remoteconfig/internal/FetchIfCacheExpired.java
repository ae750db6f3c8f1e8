package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

import java.util.function.Function;

/**
 * Stand-in for Remote Config's fetch step: given the cached fetch, keeps it while younger than the
 * minimum fetch interval, else fetches anew.
 */
public final class FetchIfCacheExpired implements Function<Task<ConfigContainer>, Task<ConfigContainer>> {
    private final ConfigFetchHandler handler;
    private final long minimumIntervalSeconds;

    public FetchIfCacheExpired(ConfigFetchHandler handler, long minimumIntervalSeconds) {
        this.handler = handler;
        this.minimumIntervalSeconds = minimumIntervalSeconds;
    }

    @Override
    public Task<ConfigContainer> apply(Task<ConfigContainer> cached) {
        ConfigContainer last = cached.isSuccessful() ? cached.getResult() : null;
        if (last != null && System.currentTimeMillis() - last.time < minimumIntervalSeconds * 1000) {
            return Task.forResult(last);
        }
        return Task.forResult(handler.fetch());
    }
}
