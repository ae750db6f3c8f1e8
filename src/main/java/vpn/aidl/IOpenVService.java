/*
 * Defines the binder contract between a client and the OpenVPN service. A client wraps the bound
 * IBinder with asInterface and calls through Proxy, which writes the interface token and arguments
 * into a pooled Parcel and calls transact with a numeric code. In the service process,
 * Stub.onTransact checks the token, reads the arguments back in the same order, and writes results
 * after a no-exception header. Proxy sends only getState, registerCallback and unregisterCallback.
 * The remaining codes are answered in Stub by reaching into OpenVPNService.ServiceBinder and the
 * OpenVPNService held in its this$0 field.
 */
package vpn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import app.openvpn.core.VpnConnection;
import de.blinkt.openvpn.core.OpenVPNService;

import java.nio.charset.Charset;

public interface IOpenVService extends IInterface {

  /**
   * Proxy rethrows any binder failure here unchecked through sneakyThrow, so a caller can see a
   * RemoteException other than the declared DeadObjectException.
   */
  int getState() throws android.os.DeadObjectException;

  void registerCallback(IOpenVServiceCallback callback) throws RemoteException;

  void unregisterCallback(IOpenVServiceCallback callback) throws RemoteException;

  abstract class Stub extends Binder implements IOpenVService {
    /**
     * Proxy writes this string as the interface token, and enforceInterface checks it on each
     * typed code; both ends must use the same string or the call is rejected.
     */
    private static final String DESCRIPTOR = "com.vpn.basecore.aidl.IOpenVService";

    /**
     * These numbers are part of the wire format, so sender and receiver must agree on each one. A
     * case's name does not always match what it does: code 7 answers canProtectSockets and code 9
     * answers isIncluded.
     */
    static final int TRANSACTION_STATE = 1;
    static final int TRANSACTION_getConnectionInfo = 2;
    static final int TRANSACTION_registerCallback = 3;
    static final int TRANSACTION_unregisterCallback = 4;
    static final int TRANSACTION_protectVPN = 5;
    static final int TRANSACTION_setNativeCertificate = 6;
    static final int TRANSACTION_setSocketProtect = 7;
    static final int TRANSACTION_setDataEcg = 8;
    static final int TRANSACTION_firewall = 9;
    static final int TRANSACTION_setCertificate = 10;
    /**
     * Zero flags make a two-way call, where transact waits until the reply parcel is filled.
     */
    static final int NO_FLAGS = 0;

    public Stub() {
      // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface returns it
      // directly when caller and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /** Wraps a bound binder: the local object itself, else a proxy; null stays null. */
    public static IOpenVService asInterface(IBinder obj) {
      if (obj == null) return null;
      // A non-null result means the binder lives in this process and calls skip marshalling; a
      // remote binder yields null and gets a Proxy.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      return iin instanceof IOpenVService ? (IOpenVService) iin : new Proxy(obj);
    }

    @Override public IBinder asBinder() {
      return this;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      // Each typed case checks the token first, then reads arguments in the exact order the sender
      // wrote them. writeNoException must come before any result, so the Proxy's readException
      // consumes that header before readInt.
      switch (code) {
        case TRANSACTION_STATE: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getState();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getConnectionInfo: {
          data.enforceInterface(DESCRIPTOR);
          // This cast holds only when the stub instance is an OpenVPNService.ServiceBinder. Any other
          // subclass throws ClassCastException here and in every case below except state and interface.
          VpnConnection connection = ((OpenVPNService.ServiceBinder) this).this$0.connection;
          // A service with no connection answers an empty string rather than null.
          String info = connection != null ? connection.info : "";
          reply.writeNoException();
          reply.writeString(info);
          return true;
        }
        case TRANSACTION_registerCallback: {
          data.enforceInterface(DESCRIPTOR);
          IOpenVServiceCallback callback = IOpenVServiceCallback.Stub.asInterface(
              data.readStrongBinder());
          ((OpenVPNService.ServiceBinder) this).callbacks.register(callback);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback: {
          data.enforceInterface(DESCRIPTOR);
          IOpenVServiceCallback callback = IOpenVServiceCallback.Stub.asInterface(
              data.readStrongBinder());
          ((OpenVPNService.ServiceBinder) this).callbacks.unregister(callback);
          // No reply is written, because Proxy sends this code with FLAG_ONEWAY and a null reply
          // parcel, so nothing is read back.
          return true;
        }
        case TRANSACTION_protectVPN: {
          data.enforceInterface(DESCRIPTOR);
          int socket = data.readInt();
          // The boolean from protect travels as 1 or 0, because the reply carries an int.
          int _result = ((OpenVPNService.ServiceBinder) this).this$0.protect(socket) ? 1 : 0;
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setNativeCertificate: {
          data.enforceInterface(DESCRIPTOR);
          // Any non-zero int reads as true; for example, 2 means native.
          boolean isNative = data.readInt() != 0 ? true : false;
          ((OpenVPNService.ServiceBinder) this).this$0.setNativeCertificate(isNative);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setSocketProtect: {
          data.enforceInterface(DESCRIPTOR);
          // the sent int is read but not used
          data.readInt();
          boolean _result = ((OpenVPNService.ServiceBinder) this).this$0.canProtectSockets();
          reply.writeNoException();
          reply.writeInt(_result ? 1 : 0);
          return true;
        }
        case TRANSACTION_setDataEcg: {
          data.enforceInterface(DESCRIPTOR);
          String dataEcg = data.readString();
          ((OpenVPNService.ServiceBinder) this).this$0.setDataEcg(dataEcg);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_firewall: {
          data.enforceInterface(DESCRIPTOR);
          String packageName = data.readString();
          // Replies 1 when isIncluded accepts the package name, otherwise 0.
          boolean isInclude = ((OpenVPNService.ServiceBinder) this).this$0.isIncluded(packageName);
          reply.writeNoException();
          reply.writeInt(isInclude ? 1 : 0);
          return true;
        }
        case TRANSACTION_setCertificate: {
          data.enforceInterface(DESCRIPTOR);
          String certificate = data.readString();
          OpenVPNService service = ((OpenVPNService.ServiceBinder) this).this$0;
          // When service.management is null the string is dropped, yet the caller still gets a
          // normal reply.
          if (service.management != null) {
            // handed on as Base64 of the UTF-8 bytes
            String encoded = Base64.encodeToString(certificate.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
            service.management.setCertificate(encoded);
          }
          reply.writeNoException();
          return true;
        }
        // This is the framework's descriptor query; it carries no token, so none is enforced.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
      }
      // Codes not handled above fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements IOpenVService {
      /**
       * Every call from this proxy goes through this binder.
       */
      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override public IBinder asBinder() {
        return remote;
      }

      @Override public int getState() {
        try {
          // Both parcels come from the shared pool and are recycled in finally, even when transact
          // throws.
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(Stub.TRANSACTION_STATE, _data, _reply, NO_FLAGS);
            // readException rethrows an exception the service wrote before any result is read.
            _reply.readException();
            _result = _reply.readInt();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (RemoteException e) {
          // The checked RemoteException escapes unchecked because getState does not declare it.
          throw sneakyThrow(e);
        }
      }

      @Override public void registerCallback(IOpenVServiceCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
          this.remote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, NO_FLAGS);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void unregisterCallback(IOpenVServiceCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
          // One-way: transact returns without waiting, so no reply parcel is obtained and a
          // failure on the service side is not reported back.
          remote.transact(Stub.TRANSACTION_unregisterCallback, _data, null, FLAG_ONEWAY);
        } finally {
          _data.recycle();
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
