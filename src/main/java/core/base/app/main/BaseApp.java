package core.base.app.main;

import android.app.Application;

/**
 * Holds the running Application; BaseApplication sets it before the app's own onCreate body.
 */
public final class BaseApp {
    public static Application baseInstance;

    private BaseApp() {
    }
}
