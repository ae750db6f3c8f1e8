package t.a.k;

/**
 * Stand-in for io.reactivex.disposables.CompositeDisposable under its obfuscated name, with the
 * state its callers read: p is disposed, o the held disposables. d is add, b is dispose, e(set)
 * disposes a set taken out of o.
 */
public final class a {
    public volatile boolean p;
    public t.a.n.h.b<b> o;

    public boolean d(b disposable) {
        if (!p) {
            synchronized (this) {
                if (!p) {
                    if (o == null) {
                        o = new t.a.n.h.b<>();
                    }
                    o.set.add(disposable);
                    return true;
                }
            }
        }
        disposable.disposable.dispose();
        return false;
    }

    public void b() {
        if (p) {
            return;
        }
        t.a.n.h.b<b> taken;
        synchronized (this) {
            if (p) {
                return;
            }
            p = true;
            taken = o;
            o = null;
        }
        e(taken);
    }

    public void e(t.a.n.h.b<b> taken) {
        if (taken == null) {
            return;
        }
        for (Object held : taken.set.keys()) {
            if (held != null) {
                ((b) held).disposable.dispose();
            }
        }
    }
}
