package g.a.a.d;

/**
 * Stand-in for the shadowsocks helper that kills leftover ss-local processes: here it closes the
 * relays of GuardedProcessPool stand-ins still listening.
 */
public final class i {
    private i() {
    }

    public static void a() {
        for (j pool : j.RUNNING) {
            pool.shutdown(null);
        }
    }
}
