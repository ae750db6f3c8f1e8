package g.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shadowsocks Profile under its obfuscated name: one server and its settings.
 */
public final class f {
    /** Name. */
    public String b = "";
    /** City. */
    public String c = "";
    public String host = "";
    public String method = "aes-256-gcm";
    /** Mode. */
    public String r;
    /** Remote port. */
    public int f = 8388;
    /** Local port. */
    public int g_3 = 1080;
    /** Password. */
    public String h = "";
    /** Route (ACL name): "all", "bypass-lan", ... */
    public String j_2 = "all";

    public void a(String host) {
        this.host = host;
    }

    public void b(String method) {
        this.method = method;
    }

    public void c(String password) {
        this.h = password;
    }

    /** The ss-local config of this profile. */
    public JSONObject d() {
        try {
            return new JSONObject().put("server", host).put("server_port", f).put("password", h)
                    .put("method", method).put("remarks", b).put("route", j_2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
