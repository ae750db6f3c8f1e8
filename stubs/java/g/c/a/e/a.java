package g.c.a.e;

import network.handler.b0;

/**
 * Stand-in for RxHttpUtils' global Retrofit holder under its obfuscated name: the field a is the
 * OkHttp client that services are built on.
 */
public final class a {
    private static a instance;
    public b0 a;

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }
}
