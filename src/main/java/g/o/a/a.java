package g.o.a;

import android.os.IInterface;

import vpn.aidl.TrafficStats;

/**
 * Connection callback of the VPN engine connectors (shadowsocks and OpenVPN), called on the
 * connector's handler thread.
 */
public interface a {

    /** Time report from the shadowsocks service (onTimeUpdated). */
    void W(long time);

    /** Traffic report from the shadowsocks service (onTrafficUpdated); stats may be null. */
    void n0(long profileId, TrafficStats stats);

    /** Engine state change, with the host and address the service reports. */
    void o0(f state, String host, String addr);

    /** The shadowsocks binder died. */
    void p0();

    /** An engine service is bound: the wrapped IShadowsocksService or IOpenVService. */
    void q0(IInterface service);

    /** The shadowsocks service disconnected. */
    void r0();

    /** The OpenVPN service disconnected. */
    void s0();

    /** The OpenVPN binder died. */
    void t0();
}
