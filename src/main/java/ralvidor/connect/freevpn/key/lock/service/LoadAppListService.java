package ralvidor.connect.freevpn.key.lock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;

/**
 * Brings the lock table in line with the launchable apps the package manager reports, off the
 * main thread, then stops.
 */
public class LoadAppListService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadApps(context);
                stopSelf(startId);
            }
        }, "LoadAppList").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Adds a row (not locked) for each launchable app other than this one that has none, and
     * drops the rows of apps no longer there. Rows kept keep their lock flags.
     */
    public static synchronized void loadApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, Boolean> installed = new HashMap<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(context.getPackageName())) {
                ApplicationInfo app = info.activityInfo.applicationInfo;
                installed.put(packageName, app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            }
        }
        Set<String> known = new HashSet<>();
        for (CommLockInfo info : DataSupport.findAll(CommLockInfo.class)) {
            if (!installed.containsKey(info.getPackageName())) {
                DataSupport.deleteAll(CommLockInfo.class, "packageName = ?", info.getPackageName());
            } else {
                known.add(info.getPackageName());
            }
        }
        for (Map.Entry<String, Boolean> entry : installed.entrySet()) {
            if (!known.contains(entry.getKey())) {
                new CommLockInfo(entry.getKey(), entry.getValue()).save();
            }
        }
    }
}
