package g.h.b.c.h.a;

/**
 * Stand-in for the Mobile Ads initialization status (g.h.b.c.h.a.eq) kept when initialization is
 * unavailable for the session.
 */
public final class eq {
    public final fq a;

    public eq(fq settings) {
        this.a = settings;
    }
}
