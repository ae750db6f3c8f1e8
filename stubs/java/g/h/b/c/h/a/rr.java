package g.h.b.c.h.a;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads flag set (g.h.b.c.h.a.rr): c3 is "initialization available" (on).
 * a(Context) loads the flags; the stand-in has no flag service, so they keep their defaults.
 */
public final class rr {
    public static final jr<Boolean> c3 = new jr<>(true);

    public static void a(Context context) {
    }
}
