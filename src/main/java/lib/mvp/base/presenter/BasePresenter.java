package lib.mvp.base.presenter;

import android.content.Context;
import android.os.Bundle;

/**
 * The app's base presenter: view is the view, appConfig the config that createAppConfig() makes,
 * context the context; onCreate(Bundle), onStart(), onResume(), onStop() and onDestroy() are the
 * create, start, resume, stop and destroy hooks.
 */
public abstract class BasePresenter {
    public Object view;

    public BaseAppConfig appConfig;

    public final Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public abstract BaseAppConfig createAppConfig();

    public void onCreate(Bundle bundle) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    /**
     * Drops the view, so late callbacks find none.
     */
    public void onDestroy() {
        this.view = null;
    }
}
