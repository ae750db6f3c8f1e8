package g.h.d.v;

import android.content.Context;

import java.util.concurrent.Executor;

import g.h.d.v.n.f;
import g.h.d.v.n.j;
import g.h.d.v.n.k;
import g.h.d.v.n.m_2;

/**
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig under its obfuscated name:
 * a(key) = getString, f the fetch handler, b the executor, g_3 the get-parameter handler. Values
 * are the activated ones, else the defaults, else "". A fetch reads this machine's settings (see
 * g.h.d.v.n.k); activation (g.h.d.v.b) makes a newer fetch the active values.
 */
public final class e {
    public final Executor b;
    public final k f;
    public final m_2 g_3;
    private final j fetched = new j();
    private final j activated = new j();

    e(Context context, Executor executor) {
        this.b = executor;
        this.f = new k(executor, fetched,
                context.getSharedPreferences("firebase_remote_config_settings", Context.MODE_PRIVATE));
        this.g_3 = new m_2(activated, new j());
    }

    public String a(String key) {
        return g_3.getString(key);
    }

    /** Makes the last fetch active when it is newer than the active values. */
    boolean activate() {
        f latest = fetched.get();
        f active = activated.get();
        if (latest == null || (active != null && active.time >= latest.time)) {
            return false;
        }
        activated.put(latest);
        return true;
    }
}
