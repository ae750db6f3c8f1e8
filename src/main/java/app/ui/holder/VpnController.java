package app.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.bg.VpnService;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNServiceConnection;

import vpn.aidl.VpnConnectionCallback;

/**
 * Routes start and stop requests to one of two connectors by mode string, "ss" or "open"; any
 * other mode does nothing, and a null mode throws NullPointerException.
 */
public final class VpnController {

    public final Handler handler;

    public final ShadowsocksConnection ssConnector;

    public final OpenVPNServiceConnection openVpnConnector;


    public VpnController(Handler handler) {
        this.handler = handler;
        ssConnector = new ShadowsocksConnection(handler, true);
        openVpnConnector = new OpenVPNServiceConnection(handler, true);
    }

    /**
     * The hash cases are the String hash codes of the modes: "ss" is 115*31+115 = 3680, "open" is
     * 3417674. The equals check still runs so a colliding string is ignored.
     */
    public final void startVpn(Context context, String vMode, VpnConnectionCallback callback) {
        switch (vMode.hashCode()) {
            case 3680:
                if (vMode.equals("ss")) {
                    // bind the Shadowsocks service once and hand it the callback
                    if (!ssConnector.connectionActive) {
                        // The flag is set before binding, so a repeated start skips the bind. If
                        // the connector already holds a callback at this point, the check throws
                        // rather than overwrite it.
                        ssConnector.connectionActive = true;
                        if (ssConnector.callback != null) {
                            throw new IllegalStateException("Check failed.");
                        }
                        ssConnector.callback = callback;
                        Intent intent = new Intent(context, VpnService.class).setAction("com.github.shadowsocks.SERVICE");
                        context.bindService(intent, ssConnector, Context.BIND_AUTO_CREATE);
                    }
                    // Each mode calls disconnect(context) on the other connector, after its own
                    // bind in this branch and before it in the "open" branch.
                    openVpnConnector.disconnect(context);
                    return;
                }
                return;
            case 3417674:
                if (vMode.equals("open")) {
                    ssConnector.disconnect(context);
                    // bind the OpenVPN service once and hand it the callback
                    if (!openVpnConnector.connectionActive) {
                        openVpnConnector.connectionActive = true;
                        if (openVpnConnector.callback != null) {
                            throw new IllegalStateException("Check failed.");
                        }
                        openVpnConnector.callback = callback;
                        Intent intent = new Intent(context, OpenVPNService.class);
                        intent.setAction("de.blinkt.openvpn.START_SERVICE");
                        context.bindService(intent, openVpnConnector, Context.BIND_AUTO_CREATE);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void stopVpn(Context context, String vMode) {
        switch (vMode.hashCode()) {
            case 3417674:
                if (vMode.equals("open")) {
                    this.openVpnConnector.disconnect(context);
                    return;
                }
                return;
            case 3680:
                if (vMode.equals("ss")) {
                    this.ssConnector.disconnect(context);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
