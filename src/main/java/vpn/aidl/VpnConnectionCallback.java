package vpn.aidl;

import android.os.IInterface;

/**
 * Connection callback of the VPN engine connectors (shadowsocks and OpenVPN), called on the
 * connector's handler thread.
 */
public interface VpnConnectionCallback {

    /** Time report from the shadowsocks service (onTimeUpdated). */
    void onTimeUpdated(long time);

    /** Traffic report from the shadowsocks service (onTrafficUpdated); stats may be null. */
    void onTrafficUpdated(long profileId, TrafficStats stats);

    /** Engine state change, with the host and address the service reports. */
    void onStateChanged(VpnState state, String host, String addr);

    /** The shadowsocks binder died. */
    void onShadowsocksBinderDied();

    /** An engine service is bound: the wrapped IShadowsocksService or IOpenVService. */
    void onServiceConnected(IInterface service);

    /** The shadowsocks service disconnected. */
    void onShadowsocksServiceDisconnected();

    /** The OpenVPN service disconnected. */
    void onOpenVpnServiceDisconnected();

    /** The OpenVPN binder died. */
    void onOpenVpnBinderDied();
}
