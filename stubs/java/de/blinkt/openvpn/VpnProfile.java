package de.blinkt.openvpn;

import java.io.Serializable;

import de.blinkt.openvpn.core.Connection;

/**
 * Stand-in for the ics-openvpn VpnProfile: the settings the app fills and the service runs. The
 * app stores it Java-serialized in files/profile_file.
 */
public class VpnProfile implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean mUseUdp = true;
    public String mName;
    public String mUsername;
    public String mPassword;
    public Connection[] mConnections = new Connection[0];
}
