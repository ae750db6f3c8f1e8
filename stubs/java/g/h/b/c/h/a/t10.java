package g.h.b.c.h.a;

/**
 * Stand-in for the Mobile Ads mediation adapter creator (g.h.b.c.h.a.t10), handed to fq's manager.
 */
public final class t10 {
}
