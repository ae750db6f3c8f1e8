package g.g.a.a.f;

/**
 * The successful result, holding its value.
 */
public final class c<T> extends a {
    public final T a;

    public c(T value) {
        this.a = value;
    }
}
