package t.a.j.a;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Stand-in for io.reactivex.android.schedulers.AndroidSchedulers under its obfuscated name: a() is
 * mainThread().
 */
public final class a {
    private a() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
