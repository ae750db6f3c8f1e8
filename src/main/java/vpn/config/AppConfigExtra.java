/*
 * Holds the same fields as AppConfig: the package name and channel are read from the App
 * singletons when an instance is built.
 */
package vpn.config;

import android.content.Context;

import lib.mvp.base.presenter.BaseAppConfig;

import ralvidor.connect.freevpn.key.base.App;

public final class AppConfigExtra extends BaseAppConfig {
    public final String packageName = App.getContext().getPackageName();

    public final String channel = App.getInstance().getChannel();

    public AppConfigExtra(Context context) {
        super(context);
    }
}
