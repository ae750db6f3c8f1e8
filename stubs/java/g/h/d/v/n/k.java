package g.h.d.v.n;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for Remote Config's ConfigFetchHandler (g.h.d.v.n.k): c the executor, e the cache of
 * fetched values, g_3.a the settings, i the default minimum fetch interval (12 h, in seconds).
 * The stand-in's server is this machine: a fetch takes every system property named
 * "remote_config.KEY" as the value of KEY (e.g. -Dremote_config.applock_control=1).
 */
public final class k {
    public static final long i = 12 * 60 * 60;
    public static final String PREFIX = "remote_config.";
    public final Executor c;
    public final j e;
    public final Settings g_3;

    public k(Executor executor, j fetched, SharedPreferences settings) {
        this.c = executor;
        this.e = fetched;
        this.g_3 = new Settings(settings);
    }

    /** Fetches the values and keeps them in e. */
    public f fetch() {
        Map<String, String> values = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                values.put(name.substring(PREFIX.length()), System.getProperty(name));
            }
        }
        f fetched = new f(values, System.currentTimeMillis());
        e.put(fetched);
        return fetched;
    }

    public static final class Settings {
        public final SharedPreferences a;

        Settings(SharedPreferences preferences) {
            this.a = preferences;
        }
    }
}
