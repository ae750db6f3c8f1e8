package r.u;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for the io-to-main transformer helper under its obfuscated name: C() subscribes on
 * the io scheduler and observes on Android's main thread.
 */
public final class f {
    private f() {
    }

    public static <T> ObservableTransformer<T, T> C() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
