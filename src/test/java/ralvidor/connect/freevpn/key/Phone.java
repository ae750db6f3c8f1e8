/*
 * Sets up, for Robolectric tests, a phone on which the user has already allowed the VPN and on
 * which binding either VPN engine's action reaches an engine service created here.
 * allowVpnAndEngines creates each service from its action intent and then registers that service's
 * binder with the shadow application. Later bindService calls with an equal intent connect to that
 * binder. The controllers stay in static fields so tests can reach the running services.
 */
package ralvidor.connect.freevpn.key;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.github.shadowsocks.bg.VpnService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * What the phone does for the app under Robolectric: the user allows the VPN, and binding the
 * engines' actions reaches the engine services created here.
 */
public final class Phone {
    /**
     * Set by allowVpnAndEngines and overwritten on each call; null until the first call.
     */
    public static ServiceController<VpnService> ss;
    public static ServiceController<OpenVPNService> openVpn;

    private Phone() {
    }

    public static void allowVpnAndEngines() {
        // With a null prepare result, VpnService.prepare reports that consent is already given, so
        // no consent screen is started.
        ShadowVpnService.setPrepareResult(null);
        Application app = RuntimeEnvironment.getApplication();
        Intent ssIntent = new Intent(app, VpnService.class).setAction("com.github.shadowsocks.SERVICE");
        ss = Robolectric.buildService(VpnService.class, ssIntent).create();
        // The service must already be created, because register calls its onBind directly to get
        // the binder handed out on bind.
        register(app, ssIntent, ss.get());
        Intent openIntent = new Intent(app, OpenVPNService.class).setAction("de.blinkt.openvpn.START_SERVICE");
        openVpn = Robolectric.buildService(OpenVPNService.class, openIntent).create();
        register(app, openIntent, openVpn.get());
    }

    private static void register(Application app, Intent intent, Service service) {
        // From now on, a bindService with an intent equal to this one connects to this component
        // and binder instead of finding nothing.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service.getClass()), service.onBind(intent));
    }
}
