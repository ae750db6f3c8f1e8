package t.a.n.h;

import io.reactivex.internal.util.OpenHashSet;

/**
 * Stand-in for io.reactivex.internal.util.OpenHashSet under its obfuscated name; it wraps the real
 * set.
 */
public final class b<T> {
    public final OpenHashSet<T> set = new OpenHashSet<>();
}
