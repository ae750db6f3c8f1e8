package g.h.d;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.firebase.FirebaseApp under its obfuscated name. b() is the default app
 * of the running Application (found through ActivityThread, where the SDK's init provider would
 * start it); a() checks it is not deleted (it never is); d.a(type) gives the app's one component
 * of that type, made with the application context (crash reporting g.h.d.m.i, remote config
 * g.h.d.v.l), or null for a type it cannot make.
 */
public final class g_2 {
    private static g_2 instance;
    private final Application application;
    public final Components d;

    private g_2(Application application) {
        this.application = application;
        this.d = new Components(application);
    }

    public static synchronized g_2 b() {
        Application current = ActivityThread.currentApplication();
        if (current == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        if (instance == null || instance.application != current) {
            instance = new g_2(current);
        }
        return instance;
    }

    public void a() {
    }

    public static final class Components {
        private final Context context;
        private final Map<Class<?>, Object> made = new HashMap<>();

        Components(Context context) {
            this.context = context;
        }

        public synchronized <T> T a(Class<T> type) {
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
