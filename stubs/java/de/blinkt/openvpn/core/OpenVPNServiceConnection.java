package de.blinkt.openvpn.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import vpn.aidl.IOpenVService;
import vpn.aidl.IOpenVServiceCallback;
import vpn.aidl.VpnConnectionCallback;
import vpn.aidl.VpnState;

/**
 * Stand-in for the OpenVPN service connection: binds OpenVPNService, registers for its status and
 * hands each change to callback on the handler.
 */
public final class OpenVPNServiceConnection implements ServiceConnection, IBinder.DeathRecipient {
    private final Handler handler;
    private final boolean listenForDeath;
    /** Set while a bind is requested. */
    public boolean connectionActive;
    /** The callback that receives the service's reports. */
    public VpnConnectionCallback callback;
    /** The bound service, null while unbound. */
    public IOpenVService binder;
    private IBinder remote;

    private final IOpenVServiceCallback.Stub serviceCallback = new IOpenVServiceCallback.Stub() {
        @Override
        public void onStatusChanged(int state, String s, String s1) {
            handler.post(() -> {
                if (callback != null) callback.onStateChanged(VpnState.values()[state], s, s1);
            });
        }
    };

    public OpenVPNServiceConnection(Handler handler, boolean listenForDeath) {
        this.handler = handler;
        this.listenForDeath = listenForDeath;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        remote = service;
        IOpenVService bound = IOpenVService.Stub.asInterface(service);
        try {
            if (listenForDeath) service.linkToDeath(this, 0);
            bound.registerCallback(serviceCallback);
        } catch (RemoteException ex) {
            return;
        }
        binder = bound;
        if (callback != null) callback.onServiceConnected(bound);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        unregister();
        if (callback != null) callback.onOpenVpnServiceDisconnected();
    }

    @Override
    public void binderDied() {
        binder = null;
        remote = null;
        handler.post(() -> {
            if (callback != null) callback.onOpenVpnBinderDied();
        });
    }

    /** Unbinds and forgets the callback. */
    public void disconnect(Context context) {
        unregister();
        if (connectionActive) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException ignored) {
                // never bound
            }
        }
        connectionActive = false;
        callback = null;
    }

    private void unregister() {
        try {
            if (binder != null) binder.unregisterCallback(serviceCallback);
        } catch (RemoteException ignored) {
            // the service is gone already
        }
        if (listenForDeath && remote != null) remote.unlinkToDeath(this, 0);
        binder = null;
        remote = null;
    }
}
