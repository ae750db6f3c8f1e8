package support.app.common;

import android.app.Application;

/**
 * What App hands to the VPN side at start: the application and the class name its
 * notification opens.
 */
public final class LaunchTarget {
    public static Application application;

    public static String pendingClassName;

    private LaunchTarget() {
    }
}
