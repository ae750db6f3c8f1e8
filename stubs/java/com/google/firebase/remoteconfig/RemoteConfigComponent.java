package com.google.firebase.remoteconfig;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for com.google.firebase.remoteconfig.RemoteConfigComponent: a FirebaseApp component;
 * getDefault() is the default FirebaseRemoteConfig.
 */
public final class RemoteConfigComponent {
    private final FirebaseRemoteConfig config;

    public RemoteConfigComponent(Context context) {
        ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "remote-config");
            thread.setDaemon(true);
            return thread;
        });
        // Built at construction; the SDK component builds each namespace's config lazily on
        // request.
        this.config = new FirebaseRemoteConfig(context, executor);
    }

    public FirebaseRemoteConfig getDefault() {
        return config;
    }
}
