package v;

/**
 * Stand-in for kotlin.Unit under its obfuscated name: a is INSTANCE.
 */
public final class o {
    public static final o a = new o();

    private o() {
    }
}
