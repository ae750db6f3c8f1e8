package t.a.k;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in for io.reactivex.disposables.Disposable under its obfuscated name; it wraps the real one.
 */
public final class b {
    public final Disposable disposable;

    public b(Disposable disposable) {
        this.disposable = disposable;
    }
}
