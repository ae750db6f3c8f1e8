/*
 * Defines the binder contract between clients and the Shadowsocks service. A client wraps the
 * bound IBinder with asInterface and calls through Proxy, which writes the interface token and
 * arguments and sends a transaction code. In the service, Stub.onTransact checks the token, reads
 * the same fields back and runs the matching method. The getState and callback codes go through
 * the interface methods, while the utils and update codes cast the stub to
 * ShadowsocksServiceBinder, so any other stub throws ClassCastException for them. Unregister and
 * detach are one-way, so their cases write no reply.
 */
package vpn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import vpn.shadowsocks.core.service.ShadowsocksServiceBinder;

public interface IShadowsocksService extends IInterface {

  int getState() throws android.os.DeadObjectException;

  void registerCallback(IShadowsocksServiceCallback cb) throws RemoteException;

  void unregisterCallback(IShadowsocksServiceCallback cb) throws RemoteException;

  /**
   * Proxy sends this one-way, so the caller returns before the service has detached the callback.
   */
  void detachCallback(IShadowsocksServiceCallback cb) throws RemoteException;

  abstract class Stub extends Binder implements IShadowsocksService {

    /**
     * Sender and receiver must agree on these codes. Proxy sends only 1, 3, 4 and 6; codes 2 and 5
     * are answered through ShadowsocksServiceBinder.
     */
    static final int TRANSACTION_getState = 1;
    static final int TRANSACTION_utils = 2;

    static final int TRANSACTION_registerCallback = 3;

    static final int TRANSACTION_unregisterCallback = 4;
    static final int TRANSACTION_update =  5;
    static final int TRANSACTION_detach = 6;
    static final int NO_FLAGS = 0;

    private static final String DESCRIPTOR = "com.vpn.basecore.aidl.IShadowsocksService";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /** Wraps a bound binder: the local object itself, else a proxy; null stays null. */
    public static IShadowsocksService asInterface(IBinder obj) {
      if (obj == null) return null;
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      return iin instanceof IShadowsocksService ? (IShadowsocksService) iin : new Proxy(obj);
    }

    @Override public IBinder asBinder() {
      return this;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        case TRANSACTION_getState: {
          data.enforceInterface(DESCRIPTOR);
          int state = getState();
          reply.writeNoException();
          reply.writeInt(state);
          return true;
        }
        case TRANSACTION_utils: {
          data.enforceInterface(DESCRIPTOR);
          // The string from utils is written back as is, so a null result reaches the caller as
          // null.
          String addr = ((ShadowsocksServiceBinder) this).utils();
          reply.writeNoException();
          reply.writeString(addr);
          return true;
        }
        case TRANSACTION_registerCallback: {
          data.enforceInterface(DESCRIPTOR);
          IShadowsocksServiceCallback cb = IShadowsocksServiceCallback.Stub.asInterface(
              data.readStrongBinder());
          registerCallback(cb);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback: {
          data.enforceInterface(DESCRIPTOR);
          IShadowsocksServiceCallback cb = IShadowsocksServiceCallback.Stub.asInterface(
              data.readStrongBinder());
          unregisterCallback(cb);
          // No reply is written, because Proxy sends this code one-way with a null reply parcel.
          return true;
        }
        case TRANSACTION_update: {
          data.enforceInterface(DESCRIPTOR);
          IShadowsocksServiceCallback cb = IShadowsocksServiceCallback.Stub.asInterface(
              data.readStrongBinder());
          // The interval long is read after the binder, so a sender must write them in that order.
          long interval = data.readLong();
          ((ShadowsocksServiceBinder) this).update(cb, interval);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_detach: {
          data.enforceInterface(DESCRIPTOR);
          IShadowsocksServiceCallback cb = IShadowsocksServiceCallback.Stub.asInterface(
              data.readStrongBinder());
          detachCallback(cb);
          // Also one-way, so nothing is written to the reply.
          return true;
        }
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements IShadowsocksService {
      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override public IBinder asBinder() {
        return remote;
      }

      /**
       * Uses the same pattern as the other proxies: pooled parcels are recycled in finally, and a
       * RemoteException is rethrown unchecked because getState does not declare it.
       */
      @Override public int getState() {
        try {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          int result;
          try {
            data.writeInterfaceToken(DESCRIPTOR);
            this.remote.transact(Stub.TRANSACTION_getState, data, reply, NO_FLAGS);
            reply.readException();
            result = reply.readInt();
          } finally {
            reply.recycle();
            data.recycle();
          }
          return result;
        } catch (RemoteException e) {
          throw sneakyThrow(e);
        }
      }

      @Override public void detachCallback(IShadowsocksServiceCallback cb) throws RemoteException {
        Parcel data = Parcel.obtain();

        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          // With FLAG_ONEWAY and a null reply, transact returns once the call is sent, so errors
          // inside the service's detachCallback never reach this caller.
          remote.transact(Stub.TRANSACTION_detach, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }

      @Override public void registerCallback(IShadowsocksServiceCallback cb)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          this.remote.transact(Stub.TRANSACTION_registerCallback, data, reply, NO_FLAGS);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void unregisterCallback(IShadowsocksServiceCallback cb) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          remote.transact(Stub.TRANSACTION_unregisterCallback, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }

      // rethrows a checked exception from a method that does not declare it
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }
  }
}
