package g.h.b.c.h.a;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads settings manager (g.h.b.c.h.a.fq) that App.onCreate drives to start
 * the SDK: a() the instance, b the lock, d initializing, e initialized, c(Context) makes the
 * manager c, b() the SDK version, g_3 the status kept when initialization is unavailable. The
 * stand-in's ads need no start-up: the manager only marks the SDK initialized.
 */
public final class fq {
    private static final fq INSTANCE = new fq();
    public final Object b = new Object();
    public boolean d;
    public boolean e;
    public Manager c;
    public eq g_3;

    public static fq a() {
        return INSTANCE;
    }

    public void c(Context context) {
        synchronized (b) {
            if (c == null) {
                c = new Manager();
            }
        }
    }

    public String b() {
        return "stand-in-1";
    }

    public final class Manager {
        /** Sets the mediation adapter creator; the stand-in serves its own ads, without adapters. */
        public void N2(t10 adapterCreator) {
        }

        /** Initializes the SDK. */
        public void b() {
            synchronized (fq.this.b) {
                d = false;
                e = true;
            }
        }

        /** Starts the SDK's session for an app id (null: the manifest's); the stand-in has none. */
        public void J2(String appId, g.h.b.c.d.b<?> context) {
        }
    }
}
