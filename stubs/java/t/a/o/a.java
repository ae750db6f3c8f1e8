package t.a.o;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for io.reactivex.schedulers.Schedulers under its obfuscated name: a_4 is io().
 */
public final class a {
    public static final Scheduler a_4 = Schedulers.io();

    private a() {
    }
}
