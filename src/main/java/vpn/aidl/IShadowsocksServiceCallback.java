/*
 * Defines the callback the Shadowsocks service uses to push state, traffic and elapsed-time
 * updates to a client. The client implements Stub and passes its binder to the service, which then
 * calls through Proxy. Every Proxy method here sends one-way, so the service never waits on the
 * client and Stub writes no reply. Traffic updates carry an optional TrafficStats, marked by a
 * leading int flag.
 */
package vpn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShadowsocksServiceCallback extends IInterface {

  /**
   * Proxy turns a RemoteException into an unchecked throw, since this method declares none;
   * onTrafficUpdated does the same.
   */
  void onTimeUpdated(long time);

  void onTrafficUpdated(long id, TrafficStats stats);

  void onStateChanged(int state, String host, String addr) throws RemoteException;

  abstract class Stub extends Binder implements IShadowsocksServiceCallback {
    static final int NO_FLAGS = 0;
    private static final String DESCRIPTOR = "com.vpn.basecore.aidl.IShadowsocksServiceCallback";
    /**
     * Each code has its own field layout: 1 carries an int and two strings, 2 a long plus a
     * flagged TrafficStats, and 3 a single long.
     */
    static final int TRANSACTION_stateChanged = 1;
    static final int TRANSACTION_trafficUpdated = 2;
    static final int TRANSACTION_timeUpdated = 3;

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    //将对象转换成需要的类型
    public static IShadowsocksServiceCallback asInterface(IBinder obj) {
      if ((obj == null)) return null;

      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IShadowsocksServiceCallback))) {
        return ((IShadowsocksServiceCallback) iin);
      }

      return new Proxy(obj);
    }

    public IBinder asBinder() {
      return this;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        // No typed case calls writeNoException, because all three codes arrive one-way and there
        // is no reply for the sender to read.
        case TRANSACTION_stateChanged: {
          data.enforceInterface(DESCRIPTOR);
          int state = data.readInt();
          String host = data.readString();
          String addr = data.readString();
          this.onStateChanged(state, host, addr);
          return true;
        }
        case TRANSACTION_trafficUpdated: {
          data.enforceInterface(DESCRIPTOR);
          long profileId = data.readLong();
          TrafficStats stats;
          // A zero flag means the sender passed null stats; any other value means four longs
          // follow, which TrafficStats.CREATOR reads.
          if (data.readInt() != 0) {
            stats = TrafficStats.CREATOR.createFromParcel(data);
          } else {
            stats = null;
          }
          this.onTrafficUpdated(profileId, stats);
          return true;
        }
        case TRANSACTION_timeUpdated: {
          data.enforceInterface(DESCRIPTOR);
          long time = data.readLong();
          this.onTimeUpdated(time);
          return true;
        }
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements IShadowsocksServiceCallback {
      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override public IBinder asBinder() {
        return remote;
      }

      @Override public void onTimeUpdated(long time) {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeLong(time);
          // One-way send: a failure inside the client's onTimeUpdated is not reported, only errors
          // raised by transact itself.
          this.remote.transact(TRANSACTION_timeUpdated, data, null, FLAG_ONEWAY);
        } catch (RemoteException e) {
          throw sneakyThrow(e);
        } finally {
          data.recycle();
        }
      }

      @Override public void onTrafficUpdated(long id, TrafficStats stats) {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeLong(id);
          // a leading flag tells the reader whether stats follow
          if (stats != null) {
            data.writeInt(1);
            // writeToParcel ignores its flags argument and writes four longs.
            stats.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          this.remote.transact(TRANSACTION_trafficUpdated, data, null, FLAG_ONEWAY);
        } catch (RemoteException e) {
          throw sneakyThrow(e);
        } finally {
          data.recycle();
        }
      }

      @Override public void onStateChanged(int state, String host, String addr)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(state);
          data.writeString(host);
          data.writeString(addr);
          // Unlike the other two methods, a RemoteException here propagates as declared.
          this.remote.transact(TRANSACTION_stateChanged, data, null, FLAG_ONEWAY);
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
