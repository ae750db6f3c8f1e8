package g.h.d.v.n;

import java.util.function.Function;

import g.h.b.c.j.h;

/**
 * Stand-in for Remote Config's fetch step (g.h.d.v.n.g_2): given the cached fetch, keeps it while
 * younger than the minimum fetch interval, else fetches anew.
 */
public final class g_2 implements Function<h<f>, h<f>> {
    private final k handler;
    private final long minimumIntervalSeconds;

    public g_2(k handler, long minimumIntervalSeconds) {
        this.handler = handler;
        this.minimumIntervalSeconds = minimumIntervalSeconds;
    }

    @Override
    public h<f> apply(h<f> cached) {
        f last = cached.l() ? cached.getResult() : null;
        if (last != null && System.currentTimeMillis() - last.time < minimumIntervalSeconds * 1000) {
            return h.forResult(last);
        }
        return h.forResult(handler.fetch());
    }
}
