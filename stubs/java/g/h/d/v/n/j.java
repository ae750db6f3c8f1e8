package g.h.d.v.n;

import g.h.b.c.j.h;

/**
 * Stand-in for Remote Config's ConfigCacheClient (g.h.d.v.n.j): holds one container in memory;
 * b() gives it as a task, get() directly (null while empty).
 */
public final class j {
    private f container;

    public synchronized h<f> b() {
        return h.forResult(container);
    }

    public synchronized f get() {
        return container;
    }

    public synchronized void put(f container) {
        this.container = container;
    }
}
