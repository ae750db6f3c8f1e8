package vpn.aidl;

/**
 * The VPN state, one for both engines. The binder's getState() and the callbacks' state ints index
 * these constants, so the order is fixed: 0 Idle, 1 Connecting, 2 Connected, 3 Stopping, 4 Stopped.
 */
public enum VpnState {
    Idle,
    Connecting,
    Connected,
    Stopping,
    Stopped
}
