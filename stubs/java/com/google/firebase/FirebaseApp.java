package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.firebase.FirebaseApp. getInstance() is the default app of the running
 * Application (found through ActivityThread, where the SDK's init provider would start it);
 * checkNotDeleted() checks it is not deleted (it never is); componentRuntime.get(type) gives the
 * app's one component of that type, made with the application context (FirebaseCrashlytics,
 * RemoteConfigComponent), or null for a type it cannot make.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Application application;
    public final ComponentRuntime componentRuntime;

    private FirebaseApp(Application application) {
        this.application = application;
        this.componentRuntime = new ComponentRuntime(application);
    }

    public static synchronized FirebaseApp getInstance() {
        Application current = ActivityThread.currentApplication();
        if (current == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        if (instance == null || instance.application != current) {
            instance = new FirebaseApp(current);
        }
        return instance;
    }

    public void checkNotDeleted() {
    }

    public static final class ComponentRuntime {
        private final Context context;
        private final Map<Class<?>, Object> made = new HashMap<>();

        ComponentRuntime(Context context) {
            this.context = context;
        }

        public synchronized <T> T get(Class<T> type) {
            Object component = made.get(type);
            if (component == null) {
                try {
                    component = type.getConstructor(Context.class).newInstance(context);
                } catch (ReflectiveOperationException e) {
                    return null;
                }
                made.put(type, component);
            }
            return type.cast(component);
        }
    }
}
