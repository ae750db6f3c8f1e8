package s.a.a;

import android.app.Application;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in for the ics-openvpn profile holder under its obfuscated name: the app and the current
 * profile.
 */
public final class a {
    /** The application, set by the app at start. */
    public static Application a;
    /** The current profile, as last saved or loaded. */
    public static VpnProfile c;

    private a() {
    }
}
