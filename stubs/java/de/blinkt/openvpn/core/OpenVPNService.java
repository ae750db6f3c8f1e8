package de.blinkt.openvpn.core;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.IOException;
import java.io.ObjectInputStream;

import app.openvpn.core.VpnConnection;
import de.blinkt.openvpn.VpnProfile;
import vpn.aidl.IOpenVService;
import vpn.aidl.IOpenVServiceCallback;
import vpn.aidl.VpnState;

/**
 * Stand-in for the ics-openvpn OpenVPNService. Bound with action de.blinkt.openvpn.START_SERVICE it
 * answers the IOpenVService calls through its ServiceBinder. Started, it loads files/profile_file
 * (a Java-serialized VpnProfile): no tunnel is built; it reports Connecting, then Connected with
 * the profile's host, to every registered callback. The broadcast com.github.shadowsocks.CLOSE (the one
 * the app sends to disconnect) or a stop reports Stopping, then Stopped.
 */
public class OpenVPNService extends android.net.VpnService {
    /** The running connection, null while none runs. */
    public VpnConnection connection;
    /** The management connection of the native engine; none runs here, so it stays null. */
    public Management management;

    private final ServiceBinder binder = new ServiceBinder(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile int state = VpnState.Idle.ordinal();
    private String host;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stop(null);
        }
    };

    /** Takes commands for the native engine's management interface. */
    public interface Management {
        void setCertificate(String command);
    }

    /** The service's binder. */
    public static final class ServiceBinder extends IOpenVService.Stub {
        public final OpenVPNService this$0;
        /** The registered status callbacks. */
        public final RemoteCallbackList<IOpenVServiceCallback> callbacks = new RemoteCallbackList<>();

        ServiceBinder(OpenVPNService service) {
            this$0 = service;
        }

        @Override
        public int getState() {
            return this$0.state;
        }

        @Override
        public void registerCallback(IOpenVServiceCallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void unregisterCallback(IOpenVServiceCallback callback) {
            callbacks.unregister(callback);
        }
    }

    /** Native certificate flag: only the native engine uses it, so it is dropped here. */
    public void setNativeCertificate(boolean isNative) {
    }

    /** Whether sockets can be protected now: only while connected. */
    public boolean canProtectSockets() {
        return state == VpnState.Connected.ordinal();
    }

    /** Data for the native engine: none runs here, so it is dropped. */
    public void setDataEcg(String data) {
    }

    /** Whether the app's traffic goes through the tunnel: no per-app rule here, so every app's does. */
    public boolean isIncluded(String packageName) {
        return true;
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
        return "de.blinkt.openvpn.START_SERVICE".equals(intent.getAction()) ? binder : super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (state == VpnState.Connecting.ordinal() || state == VpnState.Connected.ordinal()) {
            return START_NOT_STICKY;
        }
        VpnProfile profile = null;
        String error = null;
        try (ObjectInputStream in = new ObjectInputStream(openFileInput("profile_file"))) {
            profile = (VpnProfile) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            error = "profile_file unreadable: " + e;
        }
        Connection server = profile != null && profile.mConnections != null && profile.mConnections.length > 0
                ? profile.mConnections[0] : null;
        host = server != null ? server.mServerName : null;
        String addr = server != null ? host + ":" + server.mServerPort : null;
        report(VpnState.Connecting, host, addr);
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(2, new Notification.Builder(this, "service-vpn")
                    .setSmallIcon(android.R.drawable.ic_lock_lock).setContentTitle(addr).build());
        }
        if (error == null && server == null) error = "profile has no server";
        if (error == null && prepare(this) != null) error = "VPN permission missing";
        if (error != null) {
            stop(error);
            return START_NOT_STICKY;
        }
        ProfileHolder.currentProfile = profile;
        VpnConnection connection = new VpnConnection(addr);
        this.connection = connection;
        handler.post(() -> {
            if (this.connection == connection) report(VpnState.Connected, host, connection.info);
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
        stop(null);
        binder.callbacks.kill();
        super.onDestroy();
    }

    private void stop(String message) {
        if (state == VpnState.Stopped.ordinal() || state == VpnState.Idle.ordinal()) return;
        report(VpnState.Stopping, host, message);
        connection = null;
        if (Build.VERSION.SDK_INT >= 24) stopForeground(STOP_FOREGROUND_REMOVE);
        report(VpnState.Stopped, host, message);
        stopSelf();
    }

    private void report(VpnState next, String host, String message) {
        state = next.ordinal();
        RemoteCallbackList<IOpenVServiceCallback> callbacks = binder.callbacks;
        for (int n = callbacks.beginBroadcast(), k = 0; k < n; k++) {
            try {
                callbacks.getBroadcastItem(k).onStatusChanged(state, host, message);
            } catch (RemoteException ignored) {
                // RemoteCallbackList drops dead callbacks
            }
        }
        callbacks.finishBroadcast();
    }
}
