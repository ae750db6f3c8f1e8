package s.a.a;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in for de.blinkt.openvpn.VpnProfile under the obfuscated name some files use for it; the
 * ConfigParser stand-in gives one.
 */
public class j extends VpnProfile {
    private static final long serialVersionUID = 1L;
}
