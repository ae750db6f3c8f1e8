/*
 * Unlike the real service, no TUN interface is built and no proxy process runs, so a Connected
 * report shows only that a profile was read from pro.path and VPN permission was already granted.
 */
package com.github.shadowsocks.bg;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.database.Profile;

import vpn.aidl.IShadowsocksServiceCallback;
import vpn.aidl.TrafficStats;
import vpn.aidl.VpnState;
import vpn.shadowsocks.core.service.ShadowsocksServiceBinder;

/**
 * Stand-in for the shadowsocks VPN service. Bound with action com.github.shadowsocks.SERVICE it
 * answers the IShadowsocksService calls. Started, it runs the profile the app wrote to pro.path:
 * no tunnel is built; it reports Connecting, then Connected with the profile's host, to every
 * registered callback. The broadcast com.github.shadowsocks.CLOSE or a stop reports Stopping,
 * then Stopped.
 */
public class VpnService extends android.net.VpnService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RemoteCallbackList<IShadowsocksServiceCallback> callbacks = new RemoteCallbackList<>();
    private final RemoteCallbackList<IShadowsocksServiceCallback> listeners = new RemoteCallbackList<>();
    private volatile int state = VpnState.Idle.ordinal();
    private Profile profile;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stop(null);
        }
    };

    private final ShadowsocksServiceBinder binder = new ShadowsocksServiceBinder() {
        @Override
        public int getState() {
            return state;
        }

        @Override
        public String utils() {
            Profile running = profile;
            return running != null ? running.name : "";
        }

        @Override
        public void registerCallback(IShadowsocksServiceCallback cb) {
            callbacks.register(cb);
        }

        @Override
        public void unregisterCallback(IShadowsocksServiceCallback cb) {
            detachCallback(cb);
            callbacks.unregister(cb);
        }

        @Override
        public void update(IShadowsocksServiceCallback cb, long interval) {
            if (listeners.register(cb)) handler.post(new TrafficReport(cb, Math.max(interval, 100)));
        }

        @Override
        public void detachCallback(IShadowsocksServiceCallback cb) {
            listeners.unregister(cb);
        }
    };

    /** Thrown when the VPN cannot be set up (the user has not allowed this app's VPN). */
    public static final class NullConnectionException extends NullPointerException {
        public NullConnectionException() {
            super("VPN permission missing");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("com.github.shadowsocks.CLOSE");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return "com.github.shadowsocks.SERVICE".equals(intent.getAction()) ? binder : super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (state == VpnState.Connecting.ordinal() || state == VpnState.Connected.ordinal()) {
            return START_NOT_STICKY;
        }
        Profile next = Core.currentProfile();
        String addr = next != null ? next.host + ":" + next.remotePort : null;
        report(VpnState.Connecting, next != null ? next.host : null, addr);
        if (Build.VERSION.SDK_INT >= 26) {
            Notification.Builder notification = new Notification.Builder(this, "service-vpn")
                    .setSmallIcon(android.R.drawable.ic_lock_lock).setContentTitle(addr);
            if (Core.configureIntent != null) notification.setContentIntent(Core.configureIntent.invoke(this));
            startForeground(1, notification.build());
        }
        try {
            if (next == null) throw new IllegalStateException("no profile in pro.path");
            if (prepare(this) != null) throw new NullConnectionException();
        } catch (RuntimeException e) {
            stop(e.getMessage());
            return START_NOT_STICKY;
        }
        profile = next;
        handler.post(() -> {
            if (profile == next) report(VpnState.Connected, next.host, addr);
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        stop(null);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(closeReceiver);
        if (profile != null) stop(null);
        callbacks.kill();
        listeners.kill();
        super.onDestroy();
    }

    private void stop(String message) {
        if (state == VpnState.Stopped.ordinal() || state == VpnState.Idle.ordinal()) return;
        String host = profile != null ? profile.host : null;
        report(VpnState.Stopping, host, message);
        profile = null;
        if (Build.VERSION.SDK_INT >= 24) stopForeground(STOP_FOREGROUND_REMOVE);
        report(VpnState.Stopped, host, message);
        stopSelf();
    }

    private void report(VpnState next, String host, String addr) {
        state = next.ordinal();
        for (int n = callbacks.beginBroadcast(), k = 0; k < n; k++) {
            try {
                callbacks.getBroadcastItem(k).onStateChanged(state, host, addr);
            } catch (RemoteException ignored) {
                // RemoteCallbackList drops dead callbacks
            }
        }
        callbacks.finishBroadcast();
    }

    /** Sends this app's traffic counters to one listener every interval while it stays attached. */
    private final class TrafficReport implements Runnable {
        private final IShadowsocksServiceCallback cb;
        private final long interval;
        private long lastTx = tx();
        private long lastRx = rx();

        TrafficReport(IShadowsocksServiceCallback cb, long interval) {
            this.cb = cb;
            this.interval = interval;
        }

        @Override
        public void run() {
            boolean attached = false;
            for (int n = listeners.beginBroadcast(), k = 0; k < n; k++) {
                attached |= listeners.getBroadcastItem(k).asBinder() == cb.asBinder();
            }
            listeners.finishBroadcast();
            if (!attached) return;
            long tx = tx();
            long rx = rx();
            // The counters cover all of this app's traffic from android.net.TrafficStats, not the
            // proxied traffic the real service measures.
            TrafficStats stats = new TrafficStats((tx - lastTx) * 1000 / interval, (rx - lastRx) * 1000 / interval,
                    tx, rx, 0);
            lastTx = tx;
            lastRx = rx;
            // The profile id is always 0 here, where the real service passes the running profile's
            // id.
            cb.onTrafficUpdated(0, stats);
            handler.postDelayed(this, interval);
        }
    }

    private static long tx() {
        return Math.max(0, android.net.TrafficStats.getUidTxBytes(Process.myUid()));
    }

    private static long rx() {
        return Math.max(0, android.net.TrafficStats.getUidRxBytes(Process.myUid()));
    }
}
