package y.a.a.b.b;

/**
 * Stand-in for org.apache.commons.codec.binary.Hex under its obfuscated name: a_4 holds its
 * lower-case digits (private in the real class, so they are written out here).
 */
public final class a {
    public static final char[] a_4 = "0123456789abcdef".toCharArray();

    private a() {
    }
}
