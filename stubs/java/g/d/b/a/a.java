package g.d.b.a;

/**
 * Stand-in for an R8-outlined helper under its obfuscated name: y(s) is new StringBuilder(s).
 */
public final class a {
    private a() {
    }

    public static StringBuilder y(String s) {
        return new StringBuilder(s);
    }
}
