package de.blinkt.openvpn.core;

import java.io.Serializable;

/**
 * Stand-in for the ics-openvpn Connection: one server endpoint of a VpnProfile.
 */
public class Connection implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mServerName;
    public String mServerPort = "1194";
}
