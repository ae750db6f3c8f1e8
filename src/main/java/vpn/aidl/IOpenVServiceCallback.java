/*
 * Defines the callback the OpenVPN service uses to push status to a client. The client implements
 * Stub.onStatusChanged and hands its binder to registerCallback. The service then calls through
 * Proxy, which sends the state and two strings as a two-way transaction.
 */
package vpn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenVServiceCallback extends IInterface {

  void onStatusChanged(int state, String s, String s1) throws RemoteException;

  abstract class Stub extends Binder implements IOpenVServiceCallback {
    /**
     * Must be equal on both ends; enforceInterface rejects a statusChanged call whose token
     * differs.
     */
    private static final String DESCRIPTOR = "com.vpn.basecore.aidl.IOpenVServiceCallback";

    static final int TRANSACTION_statusChanged = 1;
    static final int NO_FLAGS = 0;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IOpenVServiceCallback asInterface(IBinder obj) {
      if ((obj == null)) return null;
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // Returns the local implementation when the callback lives in the same process, which avoids
      // a parcel round trip.
      if (((iin != null) && (iin instanceof IOpenVServiceCallback))) {
        return ((IOpenVServiceCallback) iin);
      }
      return new Proxy(obj);
    }

    @Override public IBinder asBinder() {
      return this;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_statusChanged: {
          data.enforceInterface(DESCRIPTOR);
          // Arguments are read as int, string, string, matching the write order in
          // Proxy.onStatusChanged; reordering either side swaps the values.
          int mState = data.readInt();
          String mStr1 = data.readString();
          String mStr2 = data.readString();
          this.onStatusChanged(mState, mStr1, mStr2);
          reply.writeNoException();
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements IOpenVServiceCallback {

      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override public IBinder asBinder() {
        return remote;
      }

      public void onStatusChanged(int state, String s, String s1) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(state);
          _data.writeString(s);
          _data.writeString(s1);
          // Two-way: the sender blocks until the client's onStatusChanged returns, and
          // readException then rethrows anything the client reported.
          this.remote.transact(Stub.TRANSACTION_statusChanged, _data, _reply, NO_FLAGS);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
