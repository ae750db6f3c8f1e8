package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.function.Function;

/**
 * Stand-in for Remote Config's activate step: true when a newer fetch became active.
 */
public final class ActivateAfterFetch implements Function<Void, Task<Boolean>> {
    private final FirebaseRemoteConfig config;

    public ActivateAfterFetch(FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> apply(Void unused) {
        return Task.forResult(config.activate());
    }
}
