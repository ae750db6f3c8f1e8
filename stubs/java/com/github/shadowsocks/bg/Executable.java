package com.github.shadowsocks.bg;

/**
 * Stand-in for the shadowsocks Executable helper that kills leftover ss-local processes: here it
 * closes the relays of GuardedProcessPool stand-ins still listening.
 */
public final class Executable {
    private Executable() {
    }

    public static void killAll() {
        for (GuardedProcessPool pool : GuardedProcessPool.RUNNING) {
            pool.close(null);
        }
    }
}
