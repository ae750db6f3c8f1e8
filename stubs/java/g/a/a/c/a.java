package g.a.a.c;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import vpn.aidl.IShadowsocksService;
import vpn.aidl.IShadowsocksServiceCallback;
import vpn.aidl.TrafficStats;

/**
 * Stand-in for the shadowsocks ShadowsocksConnection under its obfuscated name: binds the service,
 * registers for its callbacks and hands each one to c_3 on the handler.
 */
public final class a implements ServiceConnection, IBinder.DeathRecipient {
    private final Handler handler;
    private final boolean listenForDeath;
    /** Set while a bind is requested. */
    public boolean a_4;
    /** The callback that receives the service's reports. */
    public g.o.a.a c_3;
    /** The bound service, null while unbound. */
    public IShadowsocksService binder;
    private IBinder remote;

    private final IShadowsocksServiceCallback.Stub serviceCallback = new IShadowsocksServiceCallback.Stub() {
        @Override
        public void onStateChanged(int state, String host, String addr) {
            handler.post(() -> {
                if (c_3 != null) c_3.o0(g.o.a.f.values()[state], host, addr);
            });
        }

        @Override
        public void onTrafficUpdated(long id, TrafficStats stats) {
            handler.post(() -> {
                if (c_3 != null) c_3.n0(id, stats);
            });
        }

        @Override
        public void onTimeUpdated(long time) {
            handler.post(() -> {
                if (c_3 != null) c_3.W(time);
            });
        }
    };

    public a(Handler handler, boolean listenForDeath) {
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
        if (c_3 != null) c_3.q0(bound);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        unregister();
        if (c_3 != null) c_3.r0();
    }

    @Override
    public void binderDied() {
        binder = null;
        remote = null;
        handler.post(() -> {
            if (c_3 != null) c_3.p0();
        });
    }

    /** Unbinds and forgets the callback. */
    public void a(Context context) {
        unregister();
        if (a_4) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException ignored) {
                // never bound
            }
        }
        a_4 = false;
        c_3 = null;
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
