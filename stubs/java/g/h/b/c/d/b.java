package g.h.b.c.d;

/**
 * Stand-in for com.google.android.gms.dynamic.ObjectWrapper under its obfuscated name: wraps a
 * value handed across the SDK's binder.
 */
public final class b<T> {
    public final T a;

    public b(T value) {
        this.a = value;
    }
}
