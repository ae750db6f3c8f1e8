package com.github.shadowsocks.database;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shadowsocks Profile: one server and its settings.
 */
public final class Profile {
    public String name = "";
    public String city = "";
    public String host = "";
    public String method = "aes-256-gcm";
    public String mode;
    public int remotePort = 8388;
    /** Port ss-local listens on. */
    public int localPort = 1080;
    public String password = "";
    /** Route (ACL name): "all", "bypass-lan", ... */
    public String route = "all";

    public void setHost(String host) {
        this.host = host;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The ss-local config of this profile. */
    public JSONObject toJson() {
        try {
            return new JSONObject().put("server", host).put("server_port", remotePort).put("password", password)
                    .put("method", method).put("remarks", name).put("route", route);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
