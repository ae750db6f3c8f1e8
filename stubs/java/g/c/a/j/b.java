package g.c.a.j;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for RxHttpUtils' URL manager under its obfuscated name: the map a holds the base URLs
 * by key ("rx_default_url_key" for the default).
 */
public final class b {
    private static b instance;
    public final Map<String, String> a = Collections.synchronizedMap(new HashMap<>());

    public static synchronized b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }
}
