package app.openvpn.core;

/**
 * The OpenVPN service's current connection; getConnectionInfo answers with its info.
 */
public final class VpnConnection {
    public final String info;

    public VpnConnection(String info) {
        this.info = info;
    }
}
