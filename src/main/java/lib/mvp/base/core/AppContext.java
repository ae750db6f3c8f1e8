package lib.mvp.base.core;

import android.content.Context;

/**
 * The application context, set by BaseApplication when the process starts.
 */
public final class AppContext {
    public static Context context;

    private AppContext() {
    }
}
