package g.h.d.v;

import java.util.function.Function;

import g.h.b.c.j.h;

/**
 * Stand-in for Remote Config's activate step (g.h.d.v.b): true when a newer fetch became active.
 */
public final class b implements Function<Void, h<Boolean>> {
    private final e config;

    public b(e config) {
        this.config = config;
    }

    @Override
    public h<Boolean> apply(Void unused) {
        return h.forResult(config.activate());
    }
}
