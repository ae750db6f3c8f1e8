package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.function.Function;

/**
 * Stand-in for Remote Config's step after a fetch: drops the fetched values' task result so
 * activation can follow.
 */
public final class IgnoreFetchResult implements Function<ConfigContainer, Task<Void>> {
    public static final IgnoreFetchResult INSTANCE = new IgnoreFetchResult();

    @Override
    public Task<Void> apply(ConfigContainer fetched) {
        return Task.forResult(null);
    }
}
