package lib.mvp.base.presenter;

import android.content.Context;

/**
 * The app's base presenter config (model), made for one context.
 */
public class BaseAppConfig {
    public final Context context;

    public BaseAppConfig(Context context) {
        this.context = context;
    }
}
