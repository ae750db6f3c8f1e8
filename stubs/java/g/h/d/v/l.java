package g.h.d.v;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for com.google.firebase.remoteconfig.RemoteConfigComponent under its obfuscated name:
 * a FirebaseApp component; c() is the default FirebaseRemoteConfig.
 */
public final class l {
    private final e config;

    public l(Context context) {
        ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "remote-config");
            thread.setDaemon(true);
            return thread;
        });
        this.config = new e(context, executor);
    }

    public e c() {
        return config;
    }
}
