package g.h.d.v;

import java.util.function.Function;

import g.h.b.c.j.h;
import g.h.d.v.n.f;

/**
 * Stand-in for Remote Config's step after a fetch (g.h.d.v.d, instance a_4): drops the fetched
 * values' task result so activation can follow.
 */
public final class d implements Function<f, h<Void>> {
    public static final d a_4 = new d();

    @Override
    public h<Void> apply(f fetched) {
        return h.forResult(null);
    }
}
