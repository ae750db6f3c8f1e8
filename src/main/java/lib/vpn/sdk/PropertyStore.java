package lib.vpn.sdk;

import com.tencent.mmkv.MMKV;

/**
 * The VPN side's key-value store: what the app tells it about itself (ver_name, pkg_name,
 * os_version, device_id) and the server it connects to (server_host). Kept in its own MMKV
 * file, so the values outlive the process.
 */
public final class PropertyStore {
    private static PropertyStore instance;

    public final MMKV store = MMKV.mmkvWithID("vpn_sdk");

    private PropertyStore() {
    }

    public static synchronized PropertyStore getInstance() {
        if (instance == null) {
            instance = new PropertyStore();
        }
        return instance;
    }
}
