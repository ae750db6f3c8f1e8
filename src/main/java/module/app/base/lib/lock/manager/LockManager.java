package module.app.base.lib.lock.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app lock's one preferences holder; App sets context and preferences (the default
 * SharedPreferences) at start.
 */
public final class LockManager {
    private static final LockManager instance = new LockManager();

    public Context context;

    public SharedPreferences preferences;

    private LockManager() {
    }

    public static LockManager getInstance() {
        return instance;
    }
}
