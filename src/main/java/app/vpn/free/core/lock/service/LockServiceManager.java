package app.vpn.free.core.lock.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import ralvidor.connect.freevpn.key.lock.service.LockService;

/**
 * Starts and binds the app lock's services. One shared instance that acts on the context last
 * set in the field, so callers set context before each call.
 */
public final class LockServiceManager {
    private static final LockServiceManager instance = new LockServiceManager();

    public Context context;
    /** The bound LockService's binder, or null while not bound. */
    public IBinder binder;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    private LockServiceManager() {
    }

    public static LockServiceManager getInstance() {
        return instance;
    }

    public void startService(Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    /** Whether a service of the class runs in this app now. */
    @SuppressWarnings("deprecation")
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds LockService once, on the application context, so that it lives on while the app
     * does, whichever screen asked.
     */
    public void bind() {
        if (!bound) {
            bound = context.getApplicationContext().bindService(new Intent(context, LockService.class), connection,
                    Context.BIND_AUTO_CREATE);
        }
    }
}
