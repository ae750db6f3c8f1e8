package com.google.android.gms.ads.internal;

import android.content.Context;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Stand-in for the Mobile Ads settings manager that App.onCreate drives to start the SDK:
 * createManager(Context) makes the manager, getVersionString() the SDK version,
 * initializationStatus the status kept when initialization is unavailable. The stand-in's ads need
 * no start-up: the manager only marks the SDK initialized.
 */
public final class MobileAdsSettingManager {
    private static final MobileAdsSettingManager INSTANCE = new MobileAdsSettingManager();
    public final Object lock = new Object();
    public boolean initializing;
    public boolean initialized;
    public Manager manager;
    public UnavailableInitializationStatus initializationStatus;

    public static MobileAdsSettingManager getInstance() {
        return INSTANCE;
    }

    public void createManager(Context context) {
        synchronized (lock) {
            if (manager == null) {
                manager = new Manager();
            }
        }
    }

    public String getVersionString() {
        return "stand-in-1";
    }

    public final class Manager {
        /** Sets the mediation adapter creator; the stand-in serves its own ads, without adapters. */
        public void setAdapterCreator(AdapterCreator adapterCreator) {
        }

        /** Initializes the SDK. */
        public void initialize() {
            synchronized (lock) {
                initializing = false;
                initialized = true;
            }
        }

        /** Starts the SDK's session for an app id (null: the manifest's); the stand-in has none. */
        public void startSession(String appId, ObjectWrapper<?> context) {
        }
    }
}
