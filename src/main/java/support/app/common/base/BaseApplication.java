package support.app.common.base;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import core.base.app.main.BaseApp;
import io.reactivex.plugins.RxJavaPlugins;
import lib.mvp.base.core.AppContext;
import org.litepal.LitePal;

/**
 * The app's base Application: before the subclass's onCreate body it publishes the instance
 * (BaseApp, AppContext), initialises MMKV and LitePal, and routes undeliverable RxJava errors to onError.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApp.baseInstance = this;
        AppContext.context = getApplicationContext();
        MMKV.initialize(this);
        LitePal.initialize(this);
        RxJavaPlugins.setErrorHandler(this::onError);
    }

    public void onError(Throwable e) {
    }
}
