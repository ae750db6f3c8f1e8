package g.h.b.c.h.a;

/**
 * Stand-in for a Mobile Ads flag (g.h.b.c.h.a.jr): a value with its default.
 */
public final class jr<T> {
    final T b;

    public jr(T defaultValue) {
        this.b = defaultValue;
    }
}
