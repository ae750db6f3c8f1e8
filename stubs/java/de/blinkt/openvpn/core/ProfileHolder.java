package de.blinkt.openvpn.core;

import android.app.Application;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in for the ics-openvpn profile holder: the app and the current profile.
 */
public final class ProfileHolder {
    /** The application, set by the app at start. */
    public static Application app;
    /** The current profile, as last saved or loaded. */
    public static VpnProfile currentProfile;

    private ProfileHolder() {
    }
}
