package g.c.a.c;

import network.handler.b0;

/**
 * Stand-in for RxHttpUtils' OkHttp config under its obfuscated name: a is the cache path, c the
 * shared client builder, d the client built from it.
 */
public final class a {
    private static a instance;
    public static String a;
    public static b0.a c;
    public static b0 d;

    /**
     * getInstance(): makes the instance and the builder on first use.
     */
    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
            c = new b0.a();
        }
        return instance;
    }
}
