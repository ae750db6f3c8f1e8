package g.h.d.v.n;

/**
 * Stand-in for Remote Config's ConfigGetParameterHandler (g.h.d.v.n.m_2): c the activated cache,
 * d the defaults cache; static c(cache, key) reads a long (null when absent or not a number),
 * static b(cache) the cache's container, a(key, container) tells read listeners of a value used
 * (the stand-in has none).
 */
public final class m_2 {
    public final j c;
    public final j d;

    public m_2(j activated, j defaults) {
        this.c = activated;
        this.d = defaults;
    }

    public static Long c(j cache, String key) {
        String value = value(cache, key);
        try {
            return value == null ? null : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static f b(j cache) {
        return cache.get();
    }

    public void a(String key, f container) {
    }

    /** The activated value, else the default, else "". */
    public String getString(String key) {
        String value = value(c, key);
        if (value == null) {
            value = value(d, key);
        }
        return value == null ? "" : value;
    }

    private static String value(j cache, String key) {
        f container = cache.get();
        return container == null ? null : container.values.get(key);
    }
}
