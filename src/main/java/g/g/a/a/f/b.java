package g.g.a.a.f;

/**
 * The failed result; a is the one instance.
 */
public final class b extends a {
    public static final b a = new b();

    private b() {
    }
}
