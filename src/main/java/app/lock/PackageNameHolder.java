/*
 * Reads the app's package name once, when the class is first loaded.
 */
package app.lock;

import ralvidor.connect.freevpn.key.base.App;

/**
 * 缓存当前应用的包名
 */
public class PackageNameHolder {
    public static final String packageName = App.getContext().getPackageName();
}
