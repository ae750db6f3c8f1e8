package ralvidor.connect.freevpn.key.lock.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.litepal.crud.DataSupport;

import app.ads.AdUtilsKt;
import app.vpn.free.core.lock.unlock.SplashPresenter;
import module.app.base.lib.lock.manager.LockManager;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.activity.UnlockAppActivity;
import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;

/**
 * Guards the locked apps: runs in the foreground, reads from usage stats which app comes to the
 * front, and opens UnlockAppActivity over a guarded app that is shut. An app opened with the
 * pattern (UNLOCK_ACTION: LOCK_SERVICE_LASTAPP at LOCK_SERVICE_LASTTIME) stays open until another
 * app comes to the front after that time; then it is shut again.
 */
public class LockService extends Service {
    public static final String UNLOCK_ACTION = "UNLOCK_ACTION";
    /** How often the app in front is looked up, in ms. */
    public static final long CHECK_INTERVAL = 500;
    /** How far back each look goes, in ms; events may be written a little late. */
    private static final long LOOK_BACK = 60_000;

    public String lastUnlockApp;
    public long lastUnlockTime;
    /** The app last seen coming to the front. */
    public String foregroundPackage;
    private SplashPresenter presenter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBinder binder = new Binder();

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastUnlockApp = intent.getStringExtra("LOCK_SERVICE_LASTAPP");
            lastUnlockTime = intent.getLongExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
        }
    };

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AdUtilsKt.showLockNotification(this, getString(R.string.app_name), "App lock is guarding your apps");
        presenter = new SplashPresenter(this);
        SharedPreferences prefs = LockManager.getInstance().preferences;
        if (prefs != null) {
            // The last unlock, as UnlockPatternListener also stores it, in case the service restarted.
            lastUnlockApp = prefs.getString("last_load_package_name", null);
            lastUnlockTime = prefs.getLong("lock_curr_milliseconds", 0);
        }
        IntentFilter filter = new IntentFilter(UNLOCK_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(unlockReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(unlockReceiver, filter);
        }
        handler.post(checkTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTask);
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    /** Reads the recent front-app changes and acts on the newest. */
    public void checkForeground() {
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - LOOK_BACK, now);
        String latest = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND) {
                continue;
            }
            String packageName = event.getPackageName();
            if (lastUnlockApp != null && event.getTimeStamp() > lastUnlockTime
                    && !lastUnlockApp.equals(packageName) && !getPackageName().equals(packageName)) {
                // The user went on to another app: the opened one is shut again.
                presenter.updateLockState(lastUnlockApp, true);
                lastUnlockApp = null;
                // Checked again even if it is back in front by now.
                foregroundPackage = null;
            }
            latest = packageName;
        }
        if (latest == null || latest.equals(foregroundPackage)) {
            return;
        }
        foregroundPackage = latest;
        if (!DataSupport.where("packageName = ? and isLocked = ? and isSetUnLock = ?", latest, "1", "0")
                .find(CommLockInfo.class).isEmpty()) {
            Intent intent = new Intent(this, UnlockAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("lock_package_name", latest);
            intent.putExtra("lock_from", "lock_from_finish");
            startActivity(intent);
        }
    }
}
