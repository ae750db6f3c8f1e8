package app.vpn.client.core.lock.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Usage access: whether the user lets this app read usage stats, which LockService needs to see
 * the app in front.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean hasPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
