/*
 * Unlike the shadowsocks connection, this stub has no connect method: the caller binds the service
 * itself, sets connectionActive, and sets callback before the bind completes so that
 * onServiceConnected reaches it.
 */
package com.github.shadowsocks.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import vpn.aidl.IShadowsocksService;
import vpn.aidl.IShadowsocksServiceCallback;
import vpn.aidl.TrafficStats;
import vpn.aidl.VpnConnectionCallback;
import vpn.aidl.VpnState;

/**
 * Stand-in for the shadowsocks ShadowsocksConnection: binds the service, registers for its
 * callbacks and hands each one to callback on the handler.
 */
public final class ShadowsocksConnection implements ServiceConnection, IBinder.DeathRecipient {
    private final Handler handler;
    private final boolean listenForDeath;
    /** Set while a bind is requested. */
    public boolean connectionActive;
    /** The callback that receives the service's reports. */
    public VpnConnectionCallback callback;
    /** The bound service, null while unbound. */
    public IShadowsocksService binder;
    private IBinder remote;

    private final IShadowsocksServiceCallback.Stub serviceCallback = new IShadowsocksServiceCallback.Stub() {
        @Override
        public void onStateChanged(int state, String host, String addr) {
            handler.post(() -> {
                if (callback != null) callback.onStateChanged(VpnState.values()[state], host, addr);
            });
        }

        @Override
        public void onTrafficUpdated(long id, TrafficStats stats) {
            handler.post(() -> {
                if (callback != null) callback.onTrafficUpdated(id, stats);
            });
        }

        @Override
        public void onTimeUpdated(long time) {
            handler.post(() -> {
                if (callback != null) callback.onTimeUpdated(time);
            });
        }
    };

    public ShadowsocksConnection(Handler handler, boolean listenForDeath) {
        this.handler = handler;
        this.listenForDeath = listenForDeath;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        remote = service;
        IShadowsocksService bound = IShadowsocksService.Stub.asInterface(service);
        try {
            if (listenForDeath) service.linkToDeath(this, 0);
            bound.registerCallback(serviceCallback);
        } catch (RemoteException e) {
            return;
        }
        binder = bound;
        if (callback != null) callback.onServiceConnected(bound);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        unregister();
        if (callback != null) callback.onShadowsocksServiceDisconnected();
    }

    @Override
    public void binderDied() {
        binder = null;
        remote = null;
        handler.post(() -> {
            if (callback != null) callback.onShadowsocksBinderDied();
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
